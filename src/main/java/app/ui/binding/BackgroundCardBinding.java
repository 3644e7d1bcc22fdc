/*
 * Holds typed references to a card layout's background image and text, taken from an existing view
 * tree whose root is a CardView. bind looks up each child by resource id and either returns an
 * object with every field filled or throws, so no instance ever holds a null view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.priravik.base.R;

public final class BackgroundCardBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView kasproText;

  private BackgroundCardBinding(@NonNull CardView rootView, @NonNull ImageView backgroundImage,
      @NonNull TextView kasproText) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.kasproText = kasproText;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundCardBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one jumps to the error below.
    int id;
    // The label lets any failed lookup jump straight to the error code while id still holds the
    // value that was just searched for.
    missingId: {
      id = R.id.ivBackgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.tvKasproText;
      TextView kasproText = ViewBindings.findChildViewById(rootView, id);
      if (kasproText == null) {
        break missingId;
      }

      // Casting the root to CardView throws ClassCastException if the view passed in has another
      // type, even after both children were found.
      return new BackgroundCardBinding((CardView) rootView, backgroundImage, kasproText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
