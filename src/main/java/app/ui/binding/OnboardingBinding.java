/*
 * Binds activity_onboarding, a FrameLayout root with ten required children. These are action and
 * back buttons, a picture with its container and a watermark image, a content column, separate
 * loaders for content and image, and title and description texts. Either inflate overload ends in
 * bind, and the one-argument form inflates with no parent and never attaches. bind checks the ten
 * ids in a fixed order inside a labeled block and converts the first null into a
 * NullPointerException carrying that id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.CustomProgressBar;
import com.priravik.priravik.ui.widgets.TextAccentButton;

import androidx.viewbinding.ViewBindings;

/** View binding helpers for {@code R.layout.activity_onboarding}. */
public final class OnboardingBinding {

  private OnboardingBinding(
      @NonNull FrameLayout rootView,
      @NonNull TextAccentButton actionButton,
      @NonNull FloatingActionButton backButton,
      @NonNull FrameLayout pictureContainer,
      @NonNull AppCompatImageView watermark,
      @NonNull AppCompatImageView picture,
      @NonNull LinearLayout scrollContent,
      @NonNull CustomProgressBar contentLoader,
      @NonNull CustomProgressBar imageLoader,
      @NonNull TextView description,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backButton = backButton;
    this.pictureContainer = pictureContainer;
    this.watermark = watermark;
    this.picture = picture;
    this.scrollContent = scrollContent;
    this.contentLoader = contentLoader;
    this.imageLoader = imageLoader;
    this.description = description;
    this.title = title;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout parameters from a parent. Passing false
    // keeps addView from being called on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingBinding inflate(
      @NonNull LayoutInflater inflater,
      ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach, so the view handed to bind is always the inflated root
    // rather than parent; attaching is left to addView.
    View view = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static OnboardingBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id before searching, which lets the code after the block report the
    // right missing view.
    missingId:
    {
      id = R.id.bAction;
      TextAccentButton actionButton = (TextAccentButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.bBack;
      FloatingActionButton backButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.flPictureContainer;
      FrameLayout pictureContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (pictureContainer == null) {
        break missingId;
      }

      id = R.id.ivKasproWatermark;
      AppCompatImageView watermark = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (watermark == null) {
        break missingId;
      }

      id = R.id.ivPicture;
      AppCompatImageView picture = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.llScrollContent;
      LinearLayout scrollContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.pbContentLoader;
      // contentLoader and imageLoader share the type CustomProgressBar but are distinct views
      // under different ids. Swapping the ids would bind them crosswise without any error.
      CustomProgressBar contentLoader = (CustomProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (contentLoader == null) {
        break missingId;
      }

      id = R.id.pbImageLoader;
      CustomProgressBar imageLoader = (CustomProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (imageLoader == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      // description and title are cast to plain TextView, so any TextView subclass under these ids
      // is accepted.
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The FrameLayout cast of the root happens only once all ten children have been found.
      return new OnboardingBinding(
          (FrameLayout) rootView,
          actionButton,
          backButton,
          pictureContainer,
          watermark,
          picture,
          scrollContent,
          contentLoader,
          imageLoader,
          description,
          title);
    }
    // For example, if only ivPicture is missing, the first four lookups succeed and the message
    // names ivPicture's package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull private final FrameLayout rootView;

  @NonNull public final TextAccentButton actionButton;

  @NonNull public final FloatingActionButton backButton;

  @NonNull public final FrameLayout pictureContainer;

  @NonNull public final AppCompatImageView watermark;

  @NonNull public final AppCompatImageView picture;

  @NonNull public final LinearLayout scrollContent;

  @NonNull public final CustomProgressBar contentLoader;

  @NonNull public final CustomProgressBar imageLoader;

  @NonNull public final TextView description;

  @NonNull public final TextView title;
}
