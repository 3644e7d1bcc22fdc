/*
 * Binds the preferences screen layout: language and region rows with title and subtitle texts, a
 * decor section, a debug section with a count display, a scroll view and a loader with its own
 * LoaderBinding. Callers get an instance from either inflate overload, both of which build
 * R.layout.activity_preferences and then call bind, or from bind on an existing view. bind
 * resolves fifteen ids in a fixed order and throws on the first one absent. A returned object has
 * every field non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.priravik.base.R;

public final class PreferencesBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout decorText;

  @NonNull
  public final TextView decorTitle;

  /**
   * Filled from R.id.flDebugCount; the count text inside the debug section comes separately from
   * R.id.tvDebugCount.
   */
  @NonNull
  public final FrameLayout debugCountContainer;

  @NonNull
  public final RelativeLayout languagePicker;

  @NonNull
  public final TextView languageSubtitle;

  @NonNull
  public final TextView languageTitle;

  /**
   * Built by passing the view with id R.id.loader to LoaderBinding.bind.
   */
  @NonNull
  public final LoaderBinding loader;

  /** The same view as {@link #loader}, under the name its callers use. */
  @NonNull
  public final LoaderBinding progressLayout;

  /**
   * Not looked up by id: it is the root FrameLayout itself, so this field and getRoot return the
   * same object.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RelativeLayout regionPanel;

  @NonNull
  public final TextView regionSubtitle;

  @NonNull
  public final TextView regionTitle;

  @NonNull
  public final RelativeLayout debugLayout;

  @NonNull
  public final RelativeLayout decorLayout;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView debugCountText;

  @NonNull
  public final TextView debugTitleText;

  private PreferencesBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout decorText,
      @NonNull TextView decorTitle, @NonNull FrameLayout debugCountContainer,
      @NonNull RelativeLayout languagePicker, @NonNull TextView languageSubtitle,
      @NonNull TextView languageTitle, @NonNull LoaderBinding loader,
      @NonNull FrameLayout container, @NonNull RelativeLayout regionPanel,
      @NonNull TextView regionSubtitle, @NonNull TextView regionTitle,
      @NonNull RelativeLayout debugLayout, @NonNull RelativeLayout decorLayout,
      @NonNull ScrollView scroll, @NonNull TextView debugCountText,
      @NonNull TextView debugTitleText) {
    this.rootView = rootView;
    this.decorText = decorText;
    this.decorTitle = decorTitle;
    this.debugCountContainer = debugCountContainer;
    this.languagePicker = languagePicker;
    this.languageSubtitle = languageSubtitle;
    this.languageTitle = languageTitle;
    this.loader = loader;
    // Both fields are assigned from the one constructor argument, so they always point to the same
    // LoaderBinding.
    this.progressLayout = loader;
    this.container = container;
    this.regionPanel = regionPanel;
    this.regionSubtitle = regionSubtitle;
    this.regionTitle = regionTitle;
    this.debugLayout = debugLayout;
    this.decorLayout = decorLayout;
    this.scroll = scroll;
    this.debugCountText = debugCountText;
    this.debugTitleText = debugTitleText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes a null parent and false, so the root gets no parent layout
    // parameters and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the value passed to bind is the layout's own root; attaching, if
    // requested, happens next.
    View root = inflater.inflate(R.layout.activity_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one jumps to the error below.
    int id;
    // The fifteen ids are checked in this order. For example, if region_title and scroll are both
    // absent, the break happens at region_title because it comes first, and only that id appears
    // in the exception.
    missingId: {
      id = R.id.decor_text;
      LinearLayout decorText = ViewBindings.findChildViewById(rootView, id);
      if (decorText == null) {
        break missingId;
      }

      id = R.id.decor_title;
      TextView decorTitle = ViewBindings.findChildViewById(rootView, id);
      if (decorTitle == null) {
        break missingId;
      }

      id = R.id.flDebugCount;
      FrameLayout debugCountContainer = ViewBindings.findChildViewById(rootView, id);
      if (debugCountContainer == null) {
        break missingId;
      }

      id = R.id.language_picker;
      RelativeLayout languagePicker = ViewBindings.findChildViewById(rootView, id);
      if (languagePicker == null) {
        break missingId;
      }

      id = R.id.language_subtitle;
      TextView languageSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (languageSubtitle == null) {
        break missingId;
      }

      id = R.id.language_title;
      TextView languageTitle = ViewBindings.findChildViewById(rootView, id);
      if (languageTitle == null) {
        break missingId;
      }

      id = R.id.loader;
      // Looked up as a plain View because it is only handed to LoaderBinding.bind, not stored as
      // is.
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // Any exception raised by LoaderBinding.bind leaves this method before region_panel and the
      // later ids are checked.
      LoaderBinding binding_loader = LoaderBinding.bind(loader);

      // The root cast sits in the middle of the sequence, so a root that is not a FrameLayout
      // throws ClassCastException before any later missing id can be reported.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.region_panel;
      RelativeLayout regionPanel = ViewBindings.findChildViewById(rootView, id);
      if (regionPanel == null) {
        break missingId;
      }

      id = R.id.region_subtitle;
      TextView regionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (regionSubtitle == null) {
        break missingId;
      }

      id = R.id.region_title;
      TextView regionTitle = ViewBindings.findChildViewById(rootView, id);
      if (regionTitle == null) {
        break missingId;
      }

      id = R.id.rlDebug;
      RelativeLayout debugLayout = ViewBindings.findChildViewById(rootView, id);
      if (debugLayout == null) {
        break missingId;
      }

      id = R.id.rlDecor;
      RelativeLayout decorLayout = ViewBindings.findChildViewById(rootView, id);
      if (decorLayout == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tvDebugCount;
      TextView debugCountText = ViewBindings.findChildViewById(rootView, id);
      if (debugCountText == null) {
        break missingId;
      }

      id = R.id.tvDebugTitle;
      TextView debugTitleText = ViewBindings.findChildViewById(rootView, id);
      if (debugTitleText == null) {
        break missingId;
      }

      // binding_loader is passed once; the constructor stores it in both loader fields.
      return new PreferencesBinding((FrameLayout) rootView, decorText, decorTitle,
          debugCountContainer, languagePicker, languageSubtitle, languageTitle, binding_loader,
          container, regionPanel, regionSubtitle, regionTitle, debugLayout, decorLayout, scroll,
          debugCountText, debugTitleText);
    }
    // getResourceName turns the int id of the failed lookup into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
