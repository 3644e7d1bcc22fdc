/*
 * Holds typed references for the layout_recaptcha layout: a FrameLayout root and a WebView inside
 * it. inflate expands the layout and passes the root to bind. bind reuses the root as
 * layoutRecaptcha and looks up the web view by ID. It throws a NullPointerException naming that ID
 * when the web view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priravik.base.R;
import androidx.viewbinding.ViewBindings;

public final class RecaptchaBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutRecaptcha;

  @NonNull
  public final WebView webView;

  private RecaptchaBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layoutRecaptcha,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.layoutRecaptcha = layoutRecaptcha;
    this.webView = webView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static RecaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_recaptcha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecaptchaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the root itself, not a lookup, so layoutRecaptcha and getRoot return the same
      // object. A root of any other type throws ClassCastException before the web view is searched
      // for.
      FrameLayout layoutRecaptcha = (FrameLayout) rootView;

      id = R.id.webView;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      // The only lookup that can fail, so the exception below can only ever name R.id.webView.
      if (webView == null) {
        break missingId;
      }

      return new RecaptchaBinding((FrameLayout) rootView, layoutRecaptcha, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
