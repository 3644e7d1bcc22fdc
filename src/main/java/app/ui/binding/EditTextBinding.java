/*
 * Binds a fragment layout for editing one text value: a header held as its own nested binding, a
 * TextInputLayout with its TextInputEditText, and an action button. inflate builds from
 * R.layout.fragment_edit_text and hands the root to bind. bind looks up bAction, etText, header
 * and tilText in that order and throws, naming the first one that is absent. The header is kept as
 * a HeaderBinding rather than as a raw view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.TextAccentButton;

public final class EditTextBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextAccentButton actionButton;

  @NonNull
  public final TextInputEditText editText;

  /**
   * Built by passing the view with id R.id.header to HeaderBinding.bind.
   */
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final TextInputLayout textInputLayout;

  private EditTextBinding(@NonNull LinearLayout rootView, @NonNull TextAccentButton actionButton,
      @NonNull TextInputEditText editText, @NonNull HeaderBinding header,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.editText = editText;
    this.header = header;
    this.textInputLayout = textInputLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind always receives the layout's own root; attaching, if
    // requested, follows.
    View root = inflater.inflate(R.layout.fragment_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one jumps to the error below.
    int id;
    missingId: {
      id = R.id.bAction;
      TextAccentButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.etText;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.header;
      // Looked up as a plain View because it is only passed on to HeaderBinding.bind, not stored
      // directly.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Any exception from HeaderBinding.bind is raised before tilText is looked up, so it takes
      // precedence over a missing tilText.
      HeaderBinding binding_header = HeaderBinding.bind(header);

      id = R.id.tilText;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // The root cast to LinearLayout is the last step, so it runs only after all four children
      // were found.
      return new EditTextBinding((LinearLayout) rootView, actionButton, editText, binding_header,
          textInputLayout);
    }
    // id holds whichever of the four ids caused the break, and its full resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
