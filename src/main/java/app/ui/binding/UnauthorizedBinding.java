package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.priravik.base.R;

/**
 * The included "log in first" screen: a picture, a text and a login button in a content block.
 */
public final class UnauthorizedBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  @NonNull
  public final Button button;

  /** The same view as {@link #content}, under the other name its callers use. */
  @NonNull
  public final LinearLayout unauthorizedLayout;

  /** The same view as {@link #text}, under the other name its callers use. */
  @NonNull
  public final TextView unauthorizedText;

  /** The same view as {@link #button}, under the other name its callers use. */
  @NonNull
  public final Button loginButton;

  private UnauthorizedBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout content, @NonNull ImageView image, @NonNull TextView text, @NonNull Button button) {
    this.rootView = rootView;
    this.content = content;
    this.image = image;
    this.text = text;
    this.button = button;
    this.unauthorizedLayout = content;
    this.unauthorizedText = text;
    this.loginButton = button;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnauthorizedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnauthorizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.unauthorized, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnauthorizedBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.unauthorized_layout;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new UnauthorizedBinding((FrameLayout) rootView, content, image, text, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
