/*
 * Holds typed references to the views of the fragment_meet_point layout: a save button, a
 * scrollable chip row, contact name, phone and message inputs with their TextInputLayout wrappers,
 * an extended panel with its title, a mascot image, a touch-catching image and several text views.
 * inflate builds the tree and passes it to bind. bind resolves seventeen children one by one in a
 * fixed order and builds the binding only after every lookup succeeds. rootView and rootContainer
 * refer to the same FrameLayout, so a change made through either field acts on one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.base.R;
import com.priravik.priravik.feature.phones.PhoneEditText;
import com.priravik.priravik.ui.widgets.MascotImageView;
import com.priravik.priravik.ui.widgets.TextAccentButton;

public final class FragmentBrariTixBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextAccentButton bSave;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final HorizontalScrollView chipScroll;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextInputEditText etContactName;

  @NonNull
  public final PhoneEditText etContactPhone;

  @NonNull
  public final TextInputEditText etMessage;

  @NonNull
  public final TextView extendPanelTitle;

  @NonNull
  public final ConstraintLayout extendedPanel;

  @NonNull
  public final MascotImageView imageMascot;

  @NonNull
  public final ImageView ivTouchCatcher;

  /**
   * This is not looked up by id; it is the root itself, cast in bind.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final TextView selfText;

  @NonNull
  public final NestedScrollView svRoot;

  @NonNull
  public final TextInputLayout tilContactName;

  @NonNull
  public final TextInputLayout tilContactPhone;

  @NonNull
  public final TextInputLayout tilMessage;

  @NonNull
  public final TextView title;

  /**
   * Takes views that are already resolved and does no checks of its own; within this class only
   * bind calls it.
   */
  private FragmentBrariTixBinding(@NonNull FrameLayout rootView,
      @NonNull TextAccentButton bSave, @NonNull ChipGroup chipGroup,
      @NonNull HorizontalScrollView chipScroll, @NonNull LinearLayout contentLayout,
      @NonNull TextInputEditText etContactName, @NonNull PhoneEditText etContactPhone,
      @NonNull TextInputEditText etMessage, @NonNull TextView extendPanelTitle,
      @NonNull ConstraintLayout extendedPanel, @NonNull MascotImageView imageMascot,
      @NonNull ImageView ivTouchCatcher, @NonNull FrameLayout rootContainer,
      @NonNull TextView selfText, @NonNull NestedScrollView svRoot,
      @NonNull TextInputLayout tilContactName, @NonNull TextInputLayout tilContactPhone,
      @NonNull TextInputLayout tilMessage, @NonNull TextView title) {
    this.rootView = rootView;
    this.bSave = bSave;
    this.chipGroup = chipGroup;
    this.chipScroll = chipScroll;
    this.contentLayout = contentLayout;
    this.etContactName = etContactName;
    this.etContactPhone = etContactPhone;
    this.etMessage = etMessage;
    this.extendPanelTitle = extendPanelTitle;
    this.extendedPanel = extendedPanel;
    this.imageMascot = imageMascot;
    this.ivTouchCatcher = ivTouchCatcher;
    this.rootContainer = rootContainer;
    this.selfText = selfText;
    this.svRoot = svRoot;
    this.tilContactName = tilContactName;
    this.tilContactPhone = tilContactPhone;
    this.tilMessage = tilMessage;
    this.title = title;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrariTixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The resource inflated is fragment_meet_point. Attaching is done by addView rather than by
    // the inflater, so the parent's layout params still apply, and parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_meet_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrariTixBinding bind(@NonNull View rootView) {
    // Leaving the block early means id holds the first view that is missing.
    int id;
    // Each id is stored just before its lookup. If etMessage and title are both absent, the search
    // stops at etMessage and never reaches title, so the exception names etMessage.
    missingId: {
      id = R.id.bSave;
      TextAccentButton bSave = ViewBindings.findChildViewById(rootView, id);
      if (bSave == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chipScroll;
      HorizontalScrollView chipScroll = ViewBindings.findChildViewById(rootView, id);
      if (chipScroll == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.etContactName;
      TextInputEditText etContactName = ViewBindings.findChildViewById(rootView, id);
      if (etContactName == null) {
        break missingId;
      }

      id = R.id.etContactPhone;
      PhoneEditText etContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (etContactPhone == null) {
        break missingId;
      }

      id = R.id.etMessage;
      TextInputEditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.extend_panel_title;
      TextView extendPanelTitle = ViewBindings.findChildViewById(rootView, id);
      if (extendPanelTitle == null) {
        break missingId;
      }

      id = R.id.extended_panel;
      ConstraintLayout extendedPanel = ViewBindings.findChildViewById(rootView, id);
      if (extendedPanel == null) {
        break missingId;
      }

      // The imageMascot field comes from the id image_maxim, so renaming that id in the layout
      // would make this lookup fail.
      id = R.id.image_maxim;
      MascotImageView imageMascot = ViewBindings.findChildViewById(rootView, id);
      if (imageMascot == null) {
        break missingId;
      }

      id = R.id.ivTouchCatcher;
      ImageView ivTouchCatcher = ViewBindings.findChildViewById(rootView, id);
      if (ivTouchCatcher == null) {
        break missingId;
      }

      // This is taken from the root between the ivTouchCatcher and self lookups and needs no null
      // check, because it is the view passed in; if that view is not a FrameLayout,
      // ClassCastException is thrown here.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.self;
      TextView selfText = ViewBindings.findChildViewById(rootView, id);
      if (selfText == null) {
        break missingId;
      }

      id = R.id.svRoot;
      NestedScrollView svRoot = ViewBindings.findChildViewById(rootView, id);
      if (svRoot == null) {
        break missingId;
      }

      id = R.id.tilContactName;
      TextInputLayout tilContactName = ViewBindings.findChildViewById(rootView, id);
      if (tilContactName == null) {
        break missingId;
      }

      id = R.id.tilContactPhone;
      TextInputLayout tilContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (tilContactPhone == null) {
        break missingId;
      }

      id = R.id.tilMessage;
      TextInputLayout tilMessage = ViewBindings.findChildViewById(rootView, id);
      if (tilMessage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast a second time here for rootView, so rootView and rootContainer hold the
      // same object.
      return new FragmentBrariTixBinding((FrameLayout) rootView, bSave, chipGroup, chipScroll,
          contentLayout, etContactName, etContactPhone, etMessage, extendPanelTitle, extendedPanel,
          imageMascot, ivTouchCatcher, rootContainer, selfText, svRoot, tilContactName,
          tilContactPhone, tilMessage, title);
    }
    // This line is reached only through a break. id holds the failing lookup's id, which
    // getResourceName turns into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
