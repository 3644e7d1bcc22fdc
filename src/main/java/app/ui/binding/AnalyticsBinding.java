/*
 * Binds the views of the analytics screen layout: a text view inside a scroll view, with header
 * and footer containers. inflate builds the layout and passes its root to bind, which looks up
 * each child by id and throws on the first absent one, so a returned binding has no null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.priravik.base.R;
import androidx.viewbinding.ViewBindings;

public final class AnalyticsBinding {
    /**
     * Also stored as bodyContainer; both fields hold the same FrameLayout.
     */
    private final FrameLayout rootView;

    public final TextView contentText;

    public final FrameLayout footerContainer;

    public final FrameLayout headerContainer;

    public final FrameLayout bodyContainer;

    public final ScrollView scrollView;

    private AnalyticsBinding(FrameLayout rootView, TextView contentText,
            FrameLayout footerContainer, FrameLayout headerContainer, FrameLayout bodyContainer,
            ScrollView scrollView) {
        this.rootView = rootView;
        this.contentText = contentText;
        this.footerContainer = footerContainer;
        this.headerContainer = headerContainer;
        this.bodyContainer = bodyContainer;
        this.scrollView = scrollView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AnalyticsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AnalyticsBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout root rather than parent; attaching,
        // when requested, is done by addView below and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_analytics, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AnalyticsBinding bind(@NonNull View rootView) {
        // A failed lookup breaks out with its id, which is reported below.
        int id;
        // Lookups run in the order content, footer, header, scrollView, and the first missing one
        // leaves its id in id and breaks to the throw. Example: without header, content and footer
        // are found, id is R.id.header, and the message names that id.
        missingId: {
            id = R.id.content;
            TextView contentText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.footer;
            FrameLayout footerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerContainer == null) {
                break missingId;
            }

            id = R.id.header;
            FrameLayout headerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            // Not looked up: the body container is the root itself, so a root that is not a
            // FrameLayout fails here with ClassCastException.
            FrameLayout bodyContainer = (FrameLayout) rootView;

            id = R.id.scrollView;
            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            return new AnalyticsBinding((FrameLayout) rootView, contentText, footerContainer,
                    headerContainer, bodyContainer, scrollView);
        }
        // getResourceName converts the numeric id into its readable package:type/entry name for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
