/*
 * Binds the review-ride activity layout: a frame root holding an included toolbar, a save button,
 * an included loader and a content area with a list. inflate builds the tree and passes its root
 * to bind, which checks each child by id and throws naming the first missing one. Four of the
 * views are stored under two field names each, both referring to one object, so either name can be
 * used.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.TextAccentButton;

import androidx.viewbinding.ViewBindings;

public final class ReviewRideBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ToolbarBinding appbar;

  /** The same view as {@link #appbar}, under the name its callers use. */
  @NonNull
  public final ToolbarBinding toolbarInclude;

  @NonNull
  public final TextAccentButton bReviewSave;

  /** The same view as {@link #bReviewSave}, under the name its callers use. */
  @NonNull
  public final TextAccentButton saveButton;

  @NonNull
  public final ProgressBarBinding loader;

  /** The same view as {@link #loader}, under the name its callers use. */
  @NonNull
  public final ProgressBarBinding progressInclude;

  @NonNull
  public final CoordinatorLayout reviewContent;

  @NonNull
  public final RecyclerView reviewList;

  /** The same view as {@link #reviewList}, under the name its callers use. */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Takes one argument per distinct view and assigns each aliased pair from the same argument, so
   * the aliases need no extra lookup.
   */
  private ReviewRideBinding(@NonNull FrameLayout rootView, @NonNull ToolbarBinding appbar,
      @NonNull TextAccentButton bReviewSave, @NonNull ProgressBarBinding loader,
      @NonNull CoordinatorLayout reviewContent, @NonNull RecyclerView reviewList) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.toolbarInclude = appbar;
    this.bReviewSave = bReviewSave;
    this.saveButton = bReviewSave;
    this.loader = loader;
    this.progressInclude = loader;
    this.reviewContent = reviewContent;
    this.reviewList = reviewList;
    this.recyclerView = reviewList;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewRideBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and no attach; the root then gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewRideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the layout's own root; attaching afterwards calls
    // addView on parent, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_review_ride, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewRideBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.appbar;
      // The appbar id marks an included layout; ToolbarBinding resolves the views inside the found
      // view, and that one object is stored in both appbar and toolbarInclude.
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      ToolbarBinding binding_appbar = ToolbarBinding.bind(appbar);

      id = R.id.bReviewSave;
      TextAccentButton bReviewSave = (TextAccentButton) ViewBindings.findChildViewById(rootView, id);
      if (bReviewSave == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      ProgressBarBinding binding_loader = ProgressBarBinding.bind(loader);

      id = R.id.review_content;
      CoordinatorLayout reviewContent = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (reviewContent == null) {
        break missingId;
      }

      id = R.id.review_list;
      RecyclerView reviewList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (reviewList == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout only here, after all lookups, so a root of another type
      // passes every check and then throws ClassCastException.
      return new ReviewRideBinding((FrameLayout) rootView, binding_appbar, bReviewSave, binding_loader,
          reviewContent, reviewList);
    }
    // E.g. if review_content is absent, the appbar, save button and loader lookups have succeeded,
    // id holds R.id.review_content, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
