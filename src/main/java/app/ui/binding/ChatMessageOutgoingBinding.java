/*
 * Binds the outgoing chat message row to typed fields. inflate builds the row from its layout, can
 * add it to a parent, and passes the root to bind. bind finds the barrier, bubble, text and time
 * views by id and wraps them with the root in one immutable holder. Unlike the incoming row, it
 * looks up no avatar, so this layout is not required to contain interlocutor_avatar.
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

import com.google.android.material.textview.MaterialTextView;
import com.priravik.base.R;

public final class ChatMessageOutgoingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View messageBubble;

  @NonNull
  public final MaterialTextView messageText;

  @NonNull
  public final MaterialTextView messageTime;

  private ChatMessageOutgoingBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull View messageBubble, @NonNull MaterialTextView messageText,
      @NonNull MaterialTextView messageTime) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.messageBubble = messageBubble;
    this.messageText = messageText;
    this.messageTime = messageTime;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageOutgoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated row instead of the parent. Attaching is done by hand
    // below, so bind never sees the parent.
    View root = inflater.inflate(R.layout.item_chat_message_outgoing, parent, false);
    // A true flag with a null parent fails on the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageOutgoingBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block and report that child's id.
    int id;
    // The checks run in this order: barrier, chat_message_bubble, message_text, message_time. Only
    // the first absent one can be reported.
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

      // A root of any type other than ConstraintLayout throws ClassCastException here, after all
      // four lookups have succeeded.
      return new ChatMessageOutgoingBinding((ConstraintLayout) rootView, barrier, messageBubble,
          messageText, messageTime);
    }
    // For example, if barrier is present but chat_message_bubble is absent, id was last set to
    // R.id.chat_message_bubble. The message names that child, even when message_text is missing
    // too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
