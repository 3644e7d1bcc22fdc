/*
 * Binds the incoming chat message row to typed fields. inflate builds the row from its layout
 * resource, can add it to a parent, and hands the new root to bind. bind looks up the barrier,
 * bubble, avatar, text and time views by id and packs them with the root into one immutable
 * holder. The checks run in a fixed order, so a layout missing several views reports only the
 * earliest of them. getRoot returns the view that bind received, cast to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.priravik.base.R;

public final class ChatMessageIncomingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View messageBubble;

  @NonNull
  public final ShapeableImageView interlocutorAvatar;

  @NonNull
  public final MaterialTextView messageText;

  @NonNull
  public final MaterialTextView messageTime;

  private ChatMessageIncomingBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull View messageBubble, @NonNull ShapeableImageView interlocutorAvatar,
      @NonNull MaterialTextView messageText, @NonNull MaterialTextView messageTime) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.messageBubble = messageBubble;
    this.interlocutorAvatar = interlocutorAvatar;
    this.messageText = messageText;
    this.messageTime = messageTime;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the new row rather than the parent,
    // so bind always gets the row root. A non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.item_chat_message_incoming, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageIncomingBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block and report that child's id.
    int id;
    // The code after this block runs only through a break, because a full pass returns inside the
    // block.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.chat_message_bubble;
      View messageBubble = ViewBindings.findChildViewById(rootView, id);
      if (messageBubble == null) {
        break missingId;
      }

      id = R.id.interlocutor_avatar;
      ShapeableImageView interlocutorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (interlocutorAvatar == null) {
        break missingId;
      }

      id = R.id.message_text;
      MaterialTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.message_time;
      MaterialTextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row root is not a ConstraintLayout, even when
      // every child was found.
      return new ChatMessageIncomingBinding((ConstraintLayout) rootView, barrier, messageBubble,
          interlocutorAvatar, messageText, messageTime);
    }
    // For example, if barrier and chat_message_bubble are found but interlocutor_avatar is absent,
    // id still holds R.id.interlocutor_avatar. The message then ends with that id's full resource
    // name, of the form package:id/interlocutor_avatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
