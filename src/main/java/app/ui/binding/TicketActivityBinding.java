/*
 * Binds the activity_ticket layout: a CoordinatorLayout root with an included app bar, an included
 * chat section, a FrameLayout container and a border view. The app bar is wrapped in a
 * ToolbarBinding and the chat section in a ChatBinding, each built from the child found under its
 * id. inflate creates the layout and passes its root to bind. bind requires all four child ids and
 * throws a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.priravik.base.R;

public final class TicketActivityBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ToolbarBinding appBar;

    /** The same view as {@link #appBar}, under the name its callers use. */
    @NonNull
    public final ToolbarBinding appbar;

    /**
     * Built by ChatBinding.bind from the child with id chat_content, not the raw view.
     */
    @NonNull
    public final ChatBinding chatContent;

    /**
     * Required like every other child, so removing fragment_container from the layout makes bind
     * throw.
     */
    @NonNull
    public final FrameLayout fragmentContainer;

    /**
     * A plain View with no cast, so any view class under vSnackBorder is accepted.
     */
    @NonNull
    public final View snackBorder;

    private TicketActivityBinding(@NonNull CoordinatorLayout rootView, @NonNull ToolbarBinding appBar,
            @NonNull ChatBinding chatContent, @NonNull FrameLayout fragmentContainer,
            @NonNull View snackBorder) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.appbar = appBar;
        this.chatContent = chatContent;
        this.fragmentContainer = fragmentContainer;
        this.snackBorder = snackBorder;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TicketActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TicketActivityBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The root is inflated with attach set to false and added by hand, so bind receives the
        // CoordinatorLayout itself. attachToParent true with a null parent throws in addView.
        View root = inflater.inflate(R.layout.activity_ticket, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TicketActivityBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error below.
        int id;
        // appbar is checked first, so a layout lacking both appbar and chat_content reports
        // appbar. The ToolbarBinding is built before chat_content is even searched.
        missingId: {
            id = R.id.appbar;
            View appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }
            ToolbarBinding binding_appBar = ToolbarBinding.bind(appbar);

            id = R.id.chat_content;
            View chatContent = ViewBindings.findChildViewById(rootView, id);
            if (chatContent == null) {
                break missingId;
            }
            ChatBinding binding_chatContent = ChatBinding.bind(chatContent);

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.vSnackBorder;
            View snackBorder = ViewBindings.findChildViewById(rootView, id);
            if (snackBorder == null) {
                break missingId;
            }

            // The root is cast to CoordinatorLayout only after all four children are found;
            // another root type throws ClassCastException here.
            return new TicketActivityBinding((CoordinatorLayout) rootView, binding_appBar,
                    binding_chatContent, fragmentContainer, snackBorder);
        }
        // The message carries the full resource name, such as package:id/vSnackBorder, for the
        // first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
