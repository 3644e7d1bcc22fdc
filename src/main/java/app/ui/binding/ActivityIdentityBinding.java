/*
 * Gives typed, non-null references to the views of the activity_identity layout so callers read
 * fields instead of repeating id lookups. Both inflate methods inflate the layout and hand the
 * root to bind, which callers can also use directly on a tree they inflated themselves. bind
 * checks each required id in a fixed order and wraps the loader child in its own nested binding.
 * It then either returns a fully populated instance or throws naming the first id it could not
 * find.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.CustomProgressBar;
import com.priravik.priravik.ui.widgets.LogoImageVIew;
import com.priravik.priravik.ui.widgets.TextAccentButton;

public final class ActivityIdentityBinding {
  /**
   * Private root of the bound tree, exposed only through getRoot; bind requires it to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextAccentButton actionButton;

  @NonNull
  public final LogoImageVIew logoImage;

  /**
   * Nested binding over the view with id loader rather than the view itself; reach that subtree's
   * children through this object.
   */
  @NonNull
  public final ProgressBarBinding loader;

  @NonNull
  public final CustomProgressBar progressBar;

  @NonNull
  public final RecyclerView itemsList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View toolbarShadow;

  private ActivityIdentityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextAccentButton actionButton, @NonNull LogoImageVIew logoImage,
      @NonNull ProgressBarBinding loader, @NonNull CustomProgressBar progressBar,
      @NonNull RecyclerView itemsList, @NonNull Toolbar toolbar, @NonNull TextView description,
      @NonNull TextView title, @NonNull NestedScrollView scrollView,
      @NonNull View toolbarShadow) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.logoImage = logoImage;
    this.loader = loader;
    this.progressBar = progressBar;
    this.itemsList = itemsList;
    this.toolbar = toolbar;
    this.description = description;
    this.title = title;
    this.scrollView = scrollView;
    this.toolbarShadow = toolbarShadow;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a container; use the
   * three-argument form when the parent is known.
   */
  @NonNull
  public static ActivityIdentityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root by hand afterwards, so the parent only
   * supplies layout params during inflation; attachToParent true with a null parent fails at
   * parent.addView.
   */
  @NonNull
  public static ActivityIdentityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_identity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdentityBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bAction;
      // ViewBindings.findChildViewById does the lookup under rootView; a null result sends control to the throw after
      // the labelled block.
      TextAccentButton actionButton = (TextAccentButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      LogoImageVIew logoImage = (LogoImageVIew) ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // Built before the remaining lookups, so a failure inside ProgressBarBinding.bind surfaces
      // before any later id is checked.
      ProgressBarBinding binding_loader = ProgressBarBinding.bind(loader);

      id = R.id.pbInitLoader;
      CustomProgressBar progressBar = (CustomProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView itemsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vScroll;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.vToolbarShadow;
      View toolbarShadow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarShadow == null) {
        break missingId;
      }

      // The root is cast only here, after all ten lookups succeed, so a root of the wrong type
      // throws ClassCastException instead of the missing-view error.
      return new ActivityIdentityBinding((ConstraintLayout) rootView, actionButton, logoImage,
          binding_loader, progressBar, itemsList, toolbar, description, title, scrollView,
          toolbarShadow);
    }
    // Only a break reaches this, with id still holding the failed lookup; if tvTitle is absent,
    // the message ends with the resource name of R.id.tvTitle in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
