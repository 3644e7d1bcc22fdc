/*
 * Wraps an already inflated description screen in typed fields: a nested scroll view holding a
 * title, a description text and a preview image. There is no inflate method, so callers inflate
 * the layout themselves and pass its root to bind. bind looks up the three children by id and
 * throws naming the first one missing.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textview.MaterialTextView;
import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

public final class DescriptionScrollBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialTextView description;

  @NonNull
  public final AppCompatImageView imagePreview;

  @NonNull
  public final MaterialTextView title;

  /**
   * Refers to the same object as the root; no separate lookup is done for it.
   */
  @NonNull
  public final NestedScrollView scrollView;

  private DescriptionScrollBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialTextView description, @NonNull AppCompatImageView imagePreview,
      @NonNull MaterialTextView title, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.description = description;
    this.imagePreview = imagePreview;
    this.title = title;
    this.scrollView = scrollView;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DescriptionScrollBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    // Lookups run in the order description, image preview, title, so only the first absent id is
    // reported; e.g. with image preview and title both absent, the message names image_preview.
    missingId: {
      id = R.id.description;
      MaterialTextView description = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image_preview;
      AppCompatImageView imagePreview = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root itself is cast and reused as the scroll view, so a root of any other type fails
      // here with a ClassCastException before the binding is built.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      return new DescriptionScrollBinding((NestedScrollView) rootView, description, imagePreview,
          title, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
