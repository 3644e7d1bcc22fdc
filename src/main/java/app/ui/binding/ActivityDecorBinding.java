/*
 * Binds the decor screen: a ConstraintLayout root holding an icon list with its title and barrier,
 * a theme panel with title and subtitle texts, and an included toolbar. The inflate overloads
 * inflate the layout and pass its root to bind. bind resolves each child in a fixed order inside a
 * labelled block and either returns a fully populated binding or throws for the first missing id.
 * The toolbar is exposed not as a view but as a nested ToolbarBinding built from the included
 * view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the activity_decor layout.
 */
public final class ActivityDecorBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Barrier iconBarrier;

    @NonNull
    public final TextView iconTitle;

    @NonNull
    public final RecyclerView icons;

    @NonNull
    public final RelativeLayout themePanel;

    @NonNull
    public final TextView themeSubtitle;

    @NonNull
    public final LinearLayout themeText;

    @NonNull
    public final TextView themeTitle;

    @NonNull
    public final ToolbarBinding toolbar;

    private ActivityDecorBinding(@NonNull ConstraintLayout root, @NonNull Barrier iconBarrier,
            @NonNull TextView iconTitle, @NonNull RecyclerView icons,
            @NonNull RelativeLayout themePanel, @NonNull TextView themeSubtitle,
            @NonNull LinearLayout themeText, @NonNull TextView themeTitle,
            @NonNull ToolbarBinding toolbar) {
        this.root = root;
        this.iconBarrier = iconBarrier;
        this.iconTitle = iconTitle;
        this.icons = icons;
        this.themePanel = themePanel;
        this.themeSubtitle = themeSubtitle;
        this.themeText = themeText;
        this.themeTitle = themeTitle;
        this.toolbar = toolbar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityDecorBinding bind(@NonNull View rootView) {
        // id is declared outside the block so that after any break it still holds the id of the
        // lookup that failed, which the code after the block turns into the exception message.
        int id;
        // Each failed lookup breaks out of this block, and only a pass in which all eight ids are
        // found reaches the return inside it. Example: if icon_title is absent, the barrier is
        // found, id is left at R.id.icon_title, and the message names that resource.
        missingId: {
            id = R.id.icon_barrier;
            Barrier iconBarrier = ViewBindings.findChildViewById(rootView, id);
            if (iconBarrier == null) {
                break missingId;
            }

            id = R.id.icon_title;
            TextView iconTitle = ViewBindings.findChildViewById(rootView, id);
            if (iconTitle == null) {
                break missingId;
            }

            id = R.id.rvIcons;
            RecyclerView icons = ViewBindings.findChildViewById(rootView, id);
            if (icons == null) {
                break missingId;
            }

            id = R.id.theme_panel;
            RelativeLayout themePanel = ViewBindings.findChildViewById(rootView, id);
            if (themePanel == null) {
                break missingId;
            }

            id = R.id.theme_subtitle;
            TextView themeSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (themeSubtitle == null) {
                break missingId;
            }

            id = R.id.theme_text;
            LinearLayout themeText = ViewBindings.findChildViewById(rootView, id);
            if (themeText == null) {
                break missingId;
            }

            id = R.id.theme_title;
            TextView themeTitle = ViewBindings.findChildViewById(rootView, id);
            if (themeTitle == null) {
                break missingId;
            }

            // The toolBar id names an included layout, so the lookup returns a plain View that is
            // then wrapped rather than stored directly.
            id = R.id.toolBar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The include is bound through its own binding class, so an exception thrown by
            // ToolbarBinding.bind propagates out of this bind unchanged, without the missing-view
            // message built below.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // The root is cast only after every child has been found, so a root of the wrong type
            // shows up as ClassCastException rather than as a missing-view error.
            return new ActivityDecorBinding((ConstraintLayout) rootView, iconBarrier, iconTitle,
                    icons, themePanel, themeSubtitle, themeText, themeTitle, binding_toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityDecorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDecorBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated without attaching so that the parent supplies layout
        // params; addView attaches it only when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_decor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
