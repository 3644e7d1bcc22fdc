/*
 * Holds typed references to the views of the fragment_chat_v2 layout, so callers read fields
 * instead of searching for views by id. inflate builds the tree from that layout and passes its
 * root to bind. bind looks up each required child in a fixed order and stops at the first one that
 * is absent, throwing with that view's resource name. Otherwise it hands all of them to the
 * private constructor. The result keeps the root, reachable through getRoot, next to the child
 * views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.base.R;

public final class ChatFragmentBinding {
   @NonNull
   private final ConstraintLayout rootView;
   @NonNull
   public final AppBarLayout appbar;
   @NonNull
   public final FloatingActionButton buttonSend;
   @NonNull
   public final View divider;
   @NonNull
   public final TextView emptyChat;
   @NonNull
   public final TextInputEditText enterMessage;
   @NonNull
   public final RecyclerView messageList;
   @NonNull
   public final TextInputLayout sendMessageLayout;
   @NonNull
   public final Toolbar toolbar;

   /**
    * Only bind calls this, and only after every lookup has returned a view, so no field is ever
    * null. The parameters are positional and must follow the order of the call at the end of bind.
    */
   private ChatFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
       @NonNull FloatingActionButton buttonSend, @NonNull View divider,
       @NonNull TextView emptyChat, @NonNull TextInputEditText enterMessage,
       @NonNull RecyclerView messageList, @NonNull TextInputLayout sendMessageLayout,
       @NonNull Toolbar toolbar) {
      this.rootView = rootView;
      this.appbar = appbar;
      this.buttonSend = buttonSend;
      this.divider = divider;
      this.emptyChat = emptyChat;
      this.enterMessage = enterMessage;
      this.messageList = messageList;
      this.sendMessageLayout = sendMessageLayout;
      this.toolbar = toolbar;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
      // Passing parent while attachToParent is false lets the parent supply layout params for the
      // root, and it makes inflate return the new root rather than the parent. Attaching is then
      // done by hand, which dereferences parent, so attaching needs a non-null parent.
      View root = inflater.inflate(R.layout.fragment_chat_v2, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ChatFragmentBinding bind(@NonNull View rootView) {
      // A missing view breaks out of the block with its id, which is then reported.
      int id;
      // id is reassigned before every lookup, so on a break it names the view that was not found.
      // The lookup is generic, so a view found under the right id but of another class fails with
      // a ClassCastException rather than this report.
      missingId: {
        id = R.id.appbar;
        AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
        if (appbar == null) {
          break missingId;
        }

        id = R.id.button_send;
        FloatingActionButton buttonSend = ViewBindings.findChildViewById(rootView, id);
        if (buttonSend == null) {
          break missingId;
        }

        id = R.id.divider;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider == null) {
          break missingId;
        }

        id = R.id.empty_chat;
        TextView emptyChat = ViewBindings.findChildViewById(rootView, id);
        if (emptyChat == null) {
          break missingId;
        }

        id = R.id.enter_message;
        TextInputEditText enterMessage = ViewBindings.findChildViewById(rootView, id);
        if (enterMessage == null) {
          break missingId;
        }

        id = R.id.message_list;
        RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
        if (messageList == null) {
          break missingId;
        }

        id = R.id.send_message_layout;
        TextInputLayout sendMessageLayout = ViewBindings.findChildViewById(rootView, id);
        if (sendMessageLayout == null) {
          break missingId;
        }

        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
          break missingId;
        }

        // The root is cast only after all eight lookups. A root that is not a ConstraintLayout
        // therefore throws ClassCastException even when every child was found.
        return new ChatFragmentBinding((ConstraintLayout) rootView, appbar, buttonSend, divider,
            emptyChat, enterMessage, messageList, sendMessageLayout, toolbar);
      }
      // getResourceName gives the package:type/entry form, so a missing toolbar produces a message
      // ending in id/toolbar.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
