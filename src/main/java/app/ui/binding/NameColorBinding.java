/*
 * Wraps an already inflated view with typed references to its name input, its root layout and its
 * RecyclerView. There is no inflate method, so callers inflate the view elsewhere and pass it to
 * bind. bind fails on the first missing child. Two of the fields are second names for views that
 * already have a field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

public final class NameColorBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etName;

  /** The same view as {@link #etName}, under the name its callers use. */
  @NonNull
  public final TextInputEditText nameInput;

  /**
   * Same object as the private rootView: bind casts rootView and passes it twice, so root and
   * getRoot always return the same view.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView rvColorCircles;

  /** The same view as {@link #rvColorCircles}, under the name its callers use. */
  @NonNull
  public final RecyclerView colorsList;

  @NonNull
  public final TextInputLayout tilName;

  private NameColorBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText etName,
      @NonNull LinearLayout root, @NonNull RecyclerView rvColorCircles,
      @NonNull TextInputLayout tilName) {
    this.rootView = rootView;
    this.etName = etName;
    this.nameInput = etName;
    this.root = root;
    this.rvColorCircles = rvColorCircles;
    this.colorsList = rvColorCircles;
    this.tilName = tilName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NameColorBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds its resource id for the error below.
    int id;
    missingId: {
      id = R.id.etName;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      // findChildViewById looks only below rootView and skips the view itself, so the root is
      // taken by cast and cannot be reported missing. A root that is not a LinearLayout throws
      // ClassCastException here, after etName has been found.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.rvColorCircles;
      RecyclerView rvColorCircles = ViewBindings.findChildViewById(rootView, id);
      if (rvColorCircles == null) {
        break missingId;
      }

      id = R.id.tilName;
      TextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
        break missingId;
      }

      return new NameColorBinding((LinearLayout) rootView, etName, root, rvColorCircles, tilName);
    }
    // Reached only through a break, with id holding etName, rvColorCircles or tilName, whichever
    // was the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
