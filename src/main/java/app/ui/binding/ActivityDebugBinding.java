/*
 * Wraps a debug screen whose root is a CoordinatorLayout and exposes its back image and menu list
 * as fields. Either inflate overload inflates the layout and hands the root to bind. bind looks up
 * both children and throws as soon as one is missing. bind can also be called directly on a view
 * that is already inflated.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the activity_debug layout.
 */
public final class ActivityDebugBinding {
    @NonNull
    private final CoordinatorLayout root;

    @NonNull
    public final AppCompatImageView back;

    @NonNull
    public final RecyclerView menu;

    private ActivityDebugBinding(@NonNull CoordinatorLayout root,
            @NonNull AppCompatImageView back, @NonNull RecyclerView menu) {
        this.root = root;
        this.back = back;
        this.menu = menu;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityDebugBinding bind(@NonNull View rootView) {
        // Children are checked in order, ivBack then rvMenu, so when both are absent only ivBack
        // is named in the exception.
        int id = R.id.ivBack;
        AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
        if (back == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.rvMenu;
        RecyclerView menu = ViewBindings.findChildViewById(rootView, id);
        if (menu == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast throws ClassCastException if the view passed to bind is not a
        // CoordinatorLayout, even when both children were found.
        return new ActivityDebugBinding((CoordinatorLayout) rootView, back, menu);
    }

    @NonNull
    public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, no parent layout params are applied and nothing is attached; the
        // caller adds the returned root itself, for example as activity content.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated without attaching so that the parent still supplies layout
        // params; attaching is done by addView only when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_debug, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
