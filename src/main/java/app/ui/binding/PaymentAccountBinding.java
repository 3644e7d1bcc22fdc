/*
 * Binds activity_payment_account. inflate builds the tree and has an overload that uses no parent
 * and no attachment. bind resolves two FrameLayouts and two included sections, passing those
 * sections to LoaderBinding.bind and ToolbarBinding.bind. All four lookups must succeed, in the
 * order flContent, fragment_container, loader, toolbar, and the root must be a CoordinatorLayout.
 * The first view that cannot be found ends binding with a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

public final class PaymentAccountBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FrameLayout flContent;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final LoaderBinding loader;

    @NonNull
    public final ToolbarBinding toolbar;

    private PaymentAccountBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout flContent,
                @NonNull FrameLayout fragmentContainer, @NonNull LoaderBinding loader,
                @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.flContent = flContent;
        this.fragmentContainer = fragmentContainer;
        this.loader = loader;
        this.toolbar = toolbar;
    }

    @NonNull
    public CoordinatorLayout getRootView() {
        return rootView;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflate(inflater, null, false). The returned root has no parent, so the caller
     * has to place it somewhere itself.
     */
    @NonNull
    public static PaymentAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PaymentAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the view afterwards keeps bind working on
        // the full tree. Passing attachToParent as true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_payment_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaymentAccountBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.flContent;
            FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
            if (flContent == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.loader;
            // Kept as a plain View. Here the included section is only checked for presence;
            // LoaderBinding.bind gives it its typed form.
            View loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }
            LoaderBinding binding_loader = LoaderBinding.bind(loader);

            // Because id is reassigned after the loader is bound, a missing toolbar is reported
            // under toolbar rather than loader.
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // Stores the nested bindings rather than the raw views, so callers reach the loader
            // and toolbar children through those two fields.
            return new PaymentAccountBinding((CoordinatorLayout) rootView, flContent,
                    fragmentContainer, binding_loader, binding_toolbar);
        }
        // id still holds the id of the lookup that returned null, and that id becomes the readable
        // name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
