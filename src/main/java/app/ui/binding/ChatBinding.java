/*
 * Wraps an already inflated chat layout, whose root must be a LinearLayout, in an object that
 * holds typed references to fourteen of its descendants, so callers reach each child through a
 * final field instead of repeated id lookups. Instances come only from the static bind method. It
 * finds each child by id in a fixed order and wraps two of them in their own binding classes. It
 * then either returns a fully populated instance or throws, naming the first id it could not find.
 * No reference changes after construction, and the fields point at the live views in the
 * hierarchy.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.CustomProgressBar;
import com.priravik.priravik.ui.widgets.PriravikProgressBar;

public final class ChatBinding {
    /**
     * Kept private and exposed only through getRoot; it is the same object that was passed to
     * bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView bindRideBtn;
    @NonNull
    public final LinearLayout boundTrip;
    /**
     * Holds a nested binding built from the bound_trip_content view rather than the view itself,
     * so that view's children are reached through that object's fields.
     */
    @NonNull
    public final RouteItemBinding boundTripContent;
    @NonNull
    public final LinearLayout chatFooter;
    @NonNull
    public final LinearLayout chatFooterMessage;
    @NonNull
    public final TextView chatFooterMessageText;
    @NonNull
    public final TextView chatFooterMessageTitle;
    @NonNull
    public final EditText chatMessage;
    @NonNull
    public final RecyclerView chatMessages;
    @NonNull
    public final AppCompatImageView chatSend;
    @NonNull
    public final CustomProgressBar chatSending;
    /**
     * Like boundTripContent, this is a nested binding that wraps the contact_driver_panel view,
     * not the view.
     */
    @NonNull
    public final ContactButtonsBinding contactDriverPanel;
    @NonNull
    public final LinearLayout emptyChat;
    @NonNull
    public final PriravikProgressBar loader;
    /**
     * Private, so an instance exists only after bind has found every child; it stores the
     * arguments as given without checking them.
     */
    private ChatBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView bindRideBtn
            , @NonNull LinearLayout boundTrip, @NonNull RouteItemBinding boundTripContent
            , @NonNull LinearLayout chatFooter, @NonNull LinearLayout chatFooterMessage
            , @NonNull TextView chatFooterMessageText, @NonNull TextView chatFooterMessageTitle
            , @NonNull EditText chatMessage, @NonNull RecyclerView chatMessages
            , @NonNull AppCompatImageView chatSend, @NonNull CustomProgressBar chatSending
            , @NonNull ContactButtonsBinding contactDriverPanel, @NonNull LinearLayout emptyChat
            , @NonNull PriravikProgressBar loader) {
        this.rootView = rootView;
        this.bindRideBtn = bindRideBtn;
        this.boundTrip = boundTrip;
        this.boundTripContent = boundTripContent;
        this.chatFooter = chatFooter;
        this.chatFooterMessage = chatFooterMessage;
        this.chatFooterMessageText = chatFooterMessageText;
        this.chatFooterMessageTitle = chatFooterMessageTitle;
        this.chatMessage = chatMessage;
        this.chatMessages = chatMessages;
        this.chatSend = chatSend;
        this.chatSending = chatSending;
        this.contactDriverPanel = contactDriverPanel;
        this.emptyChat = emptyChat;
        this.loader = loader;
    }

    /**
     * Returns the same root view that bind received, so the whole layout can be attached or
     * returned where a single View is expected.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Each lookup searches the descendants of rootView, not rootView itself, and the lookups run
     * in source order, so the first absent id is the one reported; for example, if both chat_send
     * and loader are absent, the block breaks at chat_send and loader is never searched.
     */
    @NonNull
    public static ChatBinding bind(@NonNull View rootView) {
        // A missing child view leaves this block with its id kept in id.
        int id;
        missingId: {
            id = R.id.bind_ride_btn;
            AppCompatImageView bindRideBtn = ViewBindings.findChildViewById(rootView, id);
            if (bindRideBtn == null) {
                break missingId;
            }

            id = R.id.bound_trip;
            LinearLayout boundTrip = ViewBindings.findChildViewById(rootView, id);
            if (boundTrip == null) {
                break missingId;
            }

            id = R.id.bound_trip_content;
            View boundTripContent = ViewBindings.findChildViewById(rootView, id);
            if (boundTripContent == null) {
                break missingId;
            }
            // The nested binding is built as soon as its view is found and before the remaining
            // lookups, so a failure inside RouteItemBinding.bind would surface ahead of any later
            // missing id here.
            RouteItemBinding _boundTripContent = RouteItemBinding.bind(boundTripContent);

            id = R.id.chat_footer;
            LinearLayout chatFooter = ViewBindings.findChildViewById(rootView, id);
            if (chatFooter == null) {
                break missingId;
            }

            id = R.id.chat_footer_message;
            LinearLayout chatFooterMessage = ViewBindings.findChildViewById(rootView, id);
            if (chatFooterMessage == null) {
                break missingId;
            }

            id = R.id.chat_footer_message_text;
            TextView chatFooterMessageText = ViewBindings.findChildViewById(rootView, id);
            if (chatFooterMessageText == null) {
                break missingId;
            }

            id = R.id.chat_footer_message_title;
            TextView chatFooterMessageTitle = ViewBindings.findChildViewById(rootView, id);
            if (chatFooterMessageTitle == null) {
                break missingId;
            }

            id = R.id.chat_message;
            EditText chatMessage = ViewBindings.findChildViewById(rootView, id);
            if (chatMessage == null) {
                break missingId;
            }

            id = R.id.chat_messages;
            RecyclerView chatMessages = ViewBindings.findChildViewById(rootView, id);
            if (chatMessages == null) {
                break missingId;
            }

            id = R.id.chat_send;
            AppCompatImageView chatSend = ViewBindings.findChildViewById(rootView, id);
            if (chatSend == null) {
                break missingId;
            }

            id = R.id.chat_sending;
            CustomProgressBar chatSending = ViewBindings.findChildViewById(rootView, id);
            if (chatSending == null) {
                break missingId;
            }

            id = R.id.contact_driver_panel;
            View contactDriverPanel = ViewBindings.findChildViewById(rootView, id);
            if (contactDriverPanel == null) {
                break missingId;
            }
            ContactButtonsBinding _contactDriverPanel = ContactButtonsBinding.bind(contactDriverPanel);

            id = R.id.empty_chat;
            LinearLayout emptyChat = ViewBindings.findChildViewById(rootView, id);
            if (emptyChat == null) {
                break missingId;
            }

            id = R.id.loader;
            PriravikProgressBar loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the cast throws ClassCastException if
            // rootView is not a LinearLayout, and that check happens only here, after all ids were
            // found.
            return new ChatBinding((LinearLayout) rootView, bindRideBtn, boundTrip, _boundTripContent
                    , chatFooter, chatFooterMessage, chatFooterMessageText, chatFooterMessageTitle
                    , chatMessage, chatMessages, chatSend, chatSending, _contactDriverPanel
                    , emptyChat, loader);
        }
        // getResourceName turns the numeric id into its full resource name in the form
        // package:id/entry, so the message ends in id/chat_send in the example above.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked NullPointerException, so callers are not forced to handle it, and a layout
        // missing a required view fails at bind time rather than when a field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
