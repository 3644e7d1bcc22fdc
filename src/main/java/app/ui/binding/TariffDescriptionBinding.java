/*
 * Binds the activity_tariff_description layout: a FrameLayout root with a WebView and an included
 * toolbar wrapped in its own binding. The one-argument inflate delegates with no parent and no
 * attach. The three-argument inflate creates the layout, optionally adds the root to the parent,
 * and calls bind. bind requires both children and throws with the name of the first missing id.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.priravik.base.R;

public final class TariffDescriptionBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Found under tariff_description_content, not an id named after the field; the cast accepts
     * only a WebView or a subclass.
     */
    @NonNull
    public final WebView webView;

    @NonNull
    public final ToolbarBinding toolbar;

    private TariffDescriptionBinding(@NonNull FrameLayout rootView, @NonNull WebView webView,
            @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.webView = webView;
        this.toolbar = toolbar;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TariffDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TariffDescriptionBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Adding the root by hand keeps bind working on the layout's root. With attachToParent
        // true, parent must not be null.
        View root = inflater.inflate(R.layout.activity_tariff_description, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TariffDescriptionBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error below.
        int id;
        missingId: {
            // The WebView is checked first, so if both children are missing, the message names
            // tariff_description_content.
            id = R.id.tariff_description_content;
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar view is wrapped only after it is found, so a missing toolbar is reported
            // by its id before ToolbarBinding.bind runs.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            return new TariffDescriptionBinding((FrameLayout) rootView, webView, binding_toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
