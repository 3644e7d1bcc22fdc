/*
 * Gives typed access to the debug cache layout: three clear buttons, a memory-cache switch, an
 * images label, and a nested CancelSaveBinding for the lDebugButtons block. bind looks up each id
 * in a fixed order, stops at the first one that is absent and throws with that id's resource name.
 * inflate builds layout_debug_cache and hands it to the same bind. The root LinearLayout is
 * exposed twice, through getRoot and through the public root field, and both hold the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.priravik.base.R;

public final class DebugCacheBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton clearImagesButton;

  @NonNull
  public final MaterialButton clearPushMessagesButton;

  @NonNull
  public final MaterialButton clearTileButton;

  /**
   * A nested binding built from the lDebugButtons view, not a view itself.
   */
  @NonNull
  public final CancelSaveBinding debugButtons;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SwitchCompat disableMemoryCacheSwitch;

  @NonNull
  public final TextView imagesLabel;

  private DebugCacheBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton clearImagesButton,
      @NonNull MaterialButton clearPushMessagesButton, @NonNull MaterialButton clearTileButton,
      @NonNull CancelSaveBinding debugButtons, @NonNull LinearLayout root,
      @NonNull SwitchCompat disableMemoryCacheSwitch, @NonNull TextView imagesLabel) {
    this.rootView = rootView;
    this.clearImagesButton = clearImagesButton;
    this.clearPushMessagesButton = clearPushMessagesButton;
    this.clearTileButton = clearTileButton;
    this.debugButtons = debugButtons;
    this.root = root;
    this.disableMemoryCacheSwitch = disableMemoryCacheSwitch;
    this.imagesLabel = imagesLabel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugCacheBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind gets the layout's own root. parent still supplies
    // layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_debug_cache, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugCacheBinding bind(@NonNull View rootView) {
    // Leaving the labeled block reports the first required view that was not found.
    int id;
    missingId: {
      id = R.id.bImagesClear;
      MaterialButton clearImagesButton = ViewBindings.findChildViewById(rootView, id);
      if (clearImagesButton == null) {
        break missingId;
      }

      id = R.id.bPushMessagesClear;
      MaterialButton clearPushMessagesButton = ViewBindings.findChildViewById(rootView, id);
      if (clearPushMessagesButton == null) {
        break missingId;
      }

      id = R.id.bTileClear;
      MaterialButton clearTileButton = ViewBindings.findChildViewById(rootView, id);
      if (clearTileButton == null) {
        break missingId;
      }

      id = R.id.lDebugButtons;
      View lDebugButtons = ViewBindings.findChildViewById(rootView, id);
      if (lDebugButtons == null) {
        break missingId;
      }
      // Any exception thrown inside CancelSaveBinding.bind propagates as is, without passing
      // through the message built below.
      CancelSaveBinding bindingLDebugButtons = CancelSaveBinding.bind(lDebugButtons);

      // This is the same object as rootView. The cast comes after the earlier lookups, so a root
      // that is not a LinearLayout fails here only once those lookups have succeeded.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.scDisableMemoryCache;
      SwitchCompat disableMemoryCacheSwitch = ViewBindings.findChildViewById(rootView, id);
      if (disableMemoryCacheSwitch == null) {
        break missingId;
      }

      id = R.id.tvImagesLabel;
      TextView imagesLabel = ViewBindings.findChildViewById(rootView, id);
      if (imagesLabel == null) {
        break missingId;
      }

      return new DebugCacheBinding((LinearLayout) rootView, clearImagesButton,
          clearPushMessagesButton, clearTileButton, bindingLDebugButtons, root,
          disableMemoryCacheSwitch, imagesLabel);
    }
    // id still holds the lookup that failed, and getResourceName returns the package:type/entry
    // form. For example, a missing bTileClear yields a message ending in id/bTileClear.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
