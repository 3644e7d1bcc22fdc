/*
 * Holds typed references to the views of the fragment_edit_text_option layout, so callers can
 * reach them without doing their own lookups. A binding is made in one of two ways: by inflate,
 * which builds the layout and passes its top view to bind, or by calling bind on a view that is
 * already inflated. bind checks all eight child views, and the constructor only stores what bind
 * found. Every field is final and set once, so the binding shows the view tree as it was when bind
 * ran.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textfield.TextInputLayout;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.CurrencyEditText;
import com.priravik.priravik.ui.widgets.TextAccentButton;

import androidx.viewbinding.ViewBindings;

public final class EditTextOptionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextAccentButton bSave;

  @NonNull
  public final CurrencyEditText etText;

  @NonNull
  public final AppCompatImageView ivStrip;

  @NonNull
  public final LinearLayout llScrollContent;

  @NonNull
  public final TextInputLayout tilInput;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private EditTextOptionBinding(@NonNull LinearLayout rootView, @NonNull TextAccentButton bSave,
      @NonNull CurrencyEditText etText, @NonNull AppCompatImageView ivStrip,
      @NonNull LinearLayout llScrollContent, @NonNull TextInputLayout tilInput,
      @NonNull TextView tvPrice, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bSave = bSave;
    this.etText = etText;
    this.ivStrip = ivStrip;
    this.llScrollContent = llScrollContent;
    this.tilInput = tilInput;
    this.tvPrice = tvPrice;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the view that bind received, cast to LinearLayout. When the binding comes from
   * inflate, this is the layout's own top view and never the parent.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false. This lets the inflater build layout params
    // from the parent without adding the view, and it keeps root as the layout's top view rather
    // than the parent.
    View root = inflater.inflate(R.layout.fragment_edit_text_option, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextOptionBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds its resource id for the error below.
    int id;
    missingId: {
      // Views are checked in this fixed order, and the first missing one stops the search. For
      // example, if the layout lacks tilInput, the lookups for bSave through llScrollContent
      // succeed, id is left at R.id.tilInput, and that name is reported.
      id = R.id.bSave;
      TextAccentButton bSave = ViewBindings.findChildViewById(rootView, id);
      if (bSave == null) {
        break missingId;
      }

      id = R.id.etText;
      CurrencyEditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.ivStrip;
      AppCompatImageView ivStrip = ViewBindings.findChildViewById(rootView, id);
      if (ivStrip == null) {
        break missingId;
      }

      id = R.id.llScrollContent;
      LinearLayout llScrollContent = ViewBindings.findChildViewById(rootView, id);
      if (llScrollContent == null) {
        break missingId;
      }

      id = R.id.tilInput;
      TextInputLayout tilInput = ViewBindings.findChildViewById(rootView, id);
      if (tilInput == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All lookups succeeded. The cast requires rootView to be a LinearLayout; any other root
      // type throws ClassCastException here.
      return new EditTextOptionBinding((LinearLayout) rootView, bSave, etText, ivStrip,
          llScrollContent, tilInput, tvPrice, tvSubtitle, tvTitle);
    }
    // getResourceName gives the full package:type/entry name of the id, so the message names the
    // missing view; the error is thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
