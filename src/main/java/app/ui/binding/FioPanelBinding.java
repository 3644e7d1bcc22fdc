/*
 * Holds typed references to the views of the fragment_fio_panel layout, rooted in a LinearLayout.
 * The layout has three text-input fields, each paired with its input layout, plus an action button
 * and an included header. inflate expands the layout and passes the root to bind. bind resolves
 * every child by ID and wraps the header in a HeaderBinding. A missing child makes bind throw a
 * NullPointerException naming its ID instead of returning a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.TextAccentButton;
import androidx.viewbinding.ViewBindings;

public final class FioPanelBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextAccentButton bAction;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etPatronymic;

  @NonNull
  public final TextInputEditText etSurname;

  /**
   * A nested binding built from the header child; the header's own views are reached through it.
   */
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final TextInputLayout tilName;

  @NonNull
  public final TextInputLayout tilPatronymic;

  @NonNull
  public final TextInputLayout tilSurname;

  /**
   * Private, so instances come only from bind, once all eight children have been found.
   */
  private FioPanelBinding(@NonNull LinearLayout rootView, @NonNull TextAccentButton bAction,
      @NonNull TextInputEditText etName, @NonNull TextInputEditText etPatronymic,
      @NonNull TextInputEditText etSurname, @NonNull HeaderBinding header,
      @NonNull TextInputLayout tilName, @NonNull TextInputLayout tilPatronymic,
      @NonNull TextInputLayout tilSurname) {
    this.rootView = rootView;
    this.bAction = bAction;
    this.etName = etName;
    this.etPatronymic = etPatronymic;
    this.etSurname = etSurname;
    this.header = header;
    this.tilName = tilName;
    this.tilPatronymic = tilPatronymic;
    this.tilSurname = tilSurname;
  }

  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }

  /**
   * Only this three-argument form exists here, so callers must always state a parent, which may be
   * null, and whether to attach.
   */
  @NonNull
  public static FioPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root; the parent, if any, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.fragment_fio_panel, parent, false);
    if (attachToParent) {
      // No null check on parent, so true must come with a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FioPanelBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. On a break it still names the missing view, for example
    // R.id.etPatronymic when etName is found but etPatronymic is not.
    int id;
    missingId: {
      id = R.id.bAction;
      TextAccentButton bAction = (TextAccentButton) ViewBindings.findChildViewById(rootView, id);
      if (bAction == null) {
        break missingId;
      }

      id = R.id.etName;
      TextInputEditText etName = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etPatronymic;
      TextInputEditText etPatronymic = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etPatronymic == null) {
        break missingId;
      }

      id = R.id.etSurname;
      TextInputEditText etSurname = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etSurname == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Built as soon as the header view is found, before tilName and the later lookups run.
      HeaderBinding binding_header = HeaderBinding.bind(header);

      id = R.id.tilName;
      TextInputLayout tilName = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
        break missingId;
      }

      id = R.id.tilPatronymic;
      TextInputLayout tilPatronymic = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilPatronymic == null) {
        break missingId;
      }

      id = R.id.tilSurname;
      TextInputLayout tilSurname = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilSurname == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FioPanelBinding((LinearLayout) rootView, bAction, etName, etPatronymic, etSurname,
          binding_header, tilName, tilPatronymic, tilSurname);
    }
    // Reached only after a break; it turns the recorded ID into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
