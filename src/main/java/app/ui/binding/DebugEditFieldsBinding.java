/*
 * Resolves the layout_debug_edit_fields layout into typed fields: five MaterialButtons, a nested
 * DebugButtonsBinding, a RecyclerView and a title TextView, plus the LinearLayout root. Only a
 * three-argument inflate exists, so callers pass a parent (or null) and the attach choice; it then
 * delegates to bind, which checks each required ID in a fixed order and throws on the first one
 * not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

public final class DebugEditFieldsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton actionRequestsEditButton;

  @NonNull
  public final MaterialButton backBottomButton;

  @NonNull
  public final MaterialButton backTopButton;

  @NonNull
  public final MaterialButton helloEditButton;

  @NonNull
  public final MaterialButton settingsEditButton;

  @NonNull
  public final DebugButtonsBinding debugButtons;

  /**
   * Same object as rootView, exposed under a second name.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView valuesList;

  @NonNull
  public final TextView titleView;

  private DebugEditFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton actionRequestsEditButton, @NonNull MaterialButton backBottomButton,
      @NonNull MaterialButton backTopButton, @NonNull MaterialButton helloEditButton,
      @NonNull MaterialButton settingsEditButton, @NonNull DebugButtonsBinding debugButtons,
      @NonNull LinearLayout contentLayout, @NonNull RecyclerView valuesList,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.actionRequestsEditButton = actionRequestsEditButton;
    this.backBottomButton = backBottomButton;
    this.backTopButton = backTopButton;
    this.helloEditButton = helloEditButton;
    this.settingsEditButton = settingsEditButton;
    this.debugButtons = debugButtons;
    this.contentLayout = contentLayout;
    this.valuesList = valuesList;
    this.titleView = titleView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugEditFieldsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the layout's own LinearLayout, not the parent, so
    // bind casts the right view.
    View root = inflater.inflate(R.layout.layout_debug_edit_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugEditFieldsBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every successful lookup falls through to the return; any null breaks out to
    // the code after it with id still set to the ID that failed.
    missingId: {
      id = R.id.bActionRequestsEdit;
      MaterialButton actionRequestsEditButton = ViewBindings.findChildViewById(rootView, id);
      if (actionRequestsEditButton == null) {
        break missingId;
      }

      id = R.id.bBackBottom;
      MaterialButton backBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (backBottomButton == null) {
        break missingId;
      }

      id = R.id.bBackTop;
      MaterialButton backTopButton = ViewBindings.findChildViewById(rootView, id);
      if (backTopButton == null) {
        break missingId;
      }

      id = R.id.bHelloEdit;
      MaterialButton helloEditButton = ViewBindings.findChildViewById(rootView, id);
      if (helloEditButton == null) {
        break missingId;
      }

      id = R.id.bSettingsEdit;
      MaterialButton settingsEditButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsEditButton == null) {
        break missingId;
      }

      id = R.id.lDebugButtons;
      View lDebugButtons = ViewBindings.findChildViewById(rootView, id);
      if (lDebugButtons == null) {
        break missingId;
      }
      // The debug buttons view is bound through its own binding class right after it is found,
      // before the remaining lookups run.
      DebugButtonsBinding debugButtons = DebugButtonsBinding.bind(lDebugButtons);

      // Not looked up by ID: ViewBindings.findChildViewById searches only the root's children, so
      // the root itself is reused via a cast, which throws ClassCastException if it is not a
      // LinearLayout.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.rvValues;
      RecyclerView valuesList = ViewBindings.findChildViewById(rootView, id);
      if (valuesList == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new DebugEditFieldsBinding((LinearLayout) rootView, actionRequestsEditButton,
          backBottomButton, backTopButton, helloEditButton, settingsEditButton, debugButtons,
          contentLayout, valuesList, titleView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message, e.g.
    // a missing tvTitle is reported by its resource name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
