package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.CustomProgressBar;
import com.priravik.priravik.ui.widgets.TextAccentButton;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the cancel trip penalty screen, a FrameLayout root with a scrolling content
 * area, three loaders and the action buttons.
 */
public final class CancelTripPenaltyBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextAccentButton bAction;

  @NonNull
  public final FloatingActionButton bBack;

  /** The same view as {@link #bBack}, under the name its callers use. */
  @NonNull
  public final FloatingActionButton backButton;

  @NonNull
  public final FrameLayout flPictureContainer;

  /** The same view as {@link #flPictureContainer}, under the name its callers use. */
  @NonNull
  public final FrameLayout pictureContainer;

  @NonNull
  public final AppCompatImageView ivPicture;

  /** The same view as {@link #ivPicture}, under the name its callers use. */
  @NonNull
  public final AppCompatImageView pictureView;

  @NonNull
  public final CustomProgressBar pbActionLoader;

  /** The same view as {@link #pbActionLoader}, under the name its callers use. */
  @NonNull
  public final CustomProgressBar actionLoader;

  @NonNull
  public final CustomProgressBar pbContentLoader;

  /** The same view as {@link #pbContentLoader}, under the name its callers use. */
  @NonNull
  public final CustomProgressBar contentLoader;

  @NonNull
  public final CustomProgressBar pbPictureLoader;

  /** The same view as {@link #pbPictureLoader}, under the name its callers use. */
  @NonNull
  public final CustomProgressBar pictureLoader;

  @NonNull
  public final RecyclerView rvActionButtons;

  /** The same view as {@link #rvActionButtons}, under the name its callers use. */
  @NonNull
  public final RecyclerView actionButtonsList;

  @NonNull
  public final TextView tvDescription;

  /** The same view as {@link #tvDescription}, under the name its callers use. */
  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView tvSubtitle;

  /** The same view as {@link #tvSubtitle}, under the name its callers use. */
  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView tvTitle;

  /** The same view as {@link #tvTitle}, under the name its callers use. */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ScrollView vScroll;

  @NonNull
  public final LinearLayout llScrollContent;

  /** The same view as {@link #llScrollContent}, under the name its callers use. */
  @NonNull
  public final LinearLayout scrollContent;

  private CancelTripPenaltyBinding(@NonNull FrameLayout rootView,
      @NonNull TextAccentButton bAction, @NonNull FloatingActionButton bBack,
      @NonNull FrameLayout flPictureContainer, @NonNull AppCompatImageView ivPicture,
      @NonNull LinearLayout llScrollContent, @NonNull CustomProgressBar pbActionLoader,
      @NonNull CustomProgressBar pbContentLoader, @NonNull CustomProgressBar pbPictureLoader,
      @NonNull RecyclerView rvActionButtons, @NonNull TextView tvDescription,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull ScrollView vScroll) {
    this.rootView = rootView;
    this.bAction = bAction;
    this.bBack = bBack;
    this.backButton = bBack;
    this.flPictureContainer = flPictureContainer;
    this.pictureContainer = flPictureContainer;
    this.ivPicture = ivPicture;
    this.pictureView = ivPicture;
    this.llScrollContent = llScrollContent;
    this.scrollContent = llScrollContent;
    this.pbActionLoader = pbActionLoader;
    this.actionLoader = pbActionLoader;
    this.pbContentLoader = pbContentLoader;
    this.contentLoader = pbContentLoader;
    this.pbPictureLoader = pbPictureLoader;
    this.pictureLoader = pbPictureLoader;
    this.rvActionButtons = rvActionButtons;
    this.actionButtonsList = rvActionButtons;
    this.tvDescription = tvDescription;
    this.descriptionText = tvDescription;
    this.tvSubtitle = tvSubtitle;
    this.subtitleText = tvSubtitle;
    this.tvTitle = tvTitle;
    this.titleText = tvTitle;
    this.vScroll = vScroll;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelTripPenaltyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancelTripPenaltyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even when attachToParent is true; the view is attached by
    // addView below, so it is added at most once.
    View root = inflater.inflate(R.layout.activity_cancel_trip_penalty, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in the order below and reports only the first missing id, so a layout
   * missing several views shows just one per run.
   */
  @NonNull
  public static CancelTripPenaltyBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds its resource id for the error below.
    int id;
    missingId: {
      id = R.id.bAction;
      TextAccentButton bAction = ViewBindings.findChildViewById(rootView, id);
      if (bAction == null) {
        break missingId;
      }

      id = R.id.bBack;
      FloatingActionButton bBack = ViewBindings.findChildViewById(rootView, id);
      if (bBack == null) {
        break missingId;
      }

      id = R.id.flPictureContainer;
      FrameLayout flPictureContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPictureContainer == null) {
        break missingId;
      }

      id = R.id.ivPicture;
      AppCompatImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.llScrollContent;
      LinearLayout llScrollContent = ViewBindings.findChildViewById(rootView, id);
      if (llScrollContent == null) {
        break missingId;
      }

      id = R.id.pbActionLoader;
      CustomProgressBar pbActionLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbActionLoader == null) {
        break missingId;
      }

      id = R.id.pbContentLoader;
      CustomProgressBar pbContentLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbContentLoader == null) {
        break missingId;
      }

      id = R.id.pbPictureLoader;
      CustomProgressBar pbPictureLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbPictureLoader == null) {
        break missingId;
      }

      id = R.id.rvActionButtons;
      RecyclerView rvActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (rvActionButtons == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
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

      id = R.id.vScroll;
      ScrollView vScroll = ViewBindings.findChildViewById(rootView, id);
      if (vScroll == null) {
        break missingId;
      }

      // Constructor arguments follow the lookup order, with llScrollContent fifth, which differs
      // from the field declaration order above.
      return new CancelTripPenaltyBinding((FrameLayout) rootView, bAction, bBack, flPictureContainer,
          ivPicture, llScrollContent, pbActionLoader, pbContentLoader, pbPictureLoader,
          rvActionButtons, tvDescription, tvSubtitle, tvTitle, vScroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
