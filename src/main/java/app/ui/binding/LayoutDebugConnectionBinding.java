/*
 * Gives typed references to the controls of the layout_debug_connection layout: two text inputs,
 * four switches, a text input layout, a label and a nested binding for a group of buttons. bind
 * looks up nine ids in order and builds the nested binding as soon as its view is found. It then
 * returns a populated instance or throws naming the first missing id. rootLayout needs no lookup,
 * since it is the root itself.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.base.R;

public final class LayoutDebugConnectionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText requestDelayInput;

  @NonNull
  public final TextInputEditText serverUrlInput;

  /**
   * Nested binding built by DebugButtonsBinding.bind over the view with id lDebugButtons.
   */
  @NonNull
  public final DebugButtonsBinding debugButtons;

  /**
   * Same instance as the private root, exposed as a public field alongside getRoot.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final SwitchCompat changeServerSwitch;

  @NonNull
  public final SwitchCompat disableHttpCacheSwitch;

  @NonNull
  public final SwitchCompat disableSocketSwitch;

  @NonNull
  public final SwitchCompat enablePingSwitch;

  @NonNull
  public final TextInputLayout serverUrlLayout;

  /**
   * Bound from id tvEnablePingForDevHosts; enablePingSwitch comes from the matching
   * scEnablePingForDevHosts id.
   */
  @NonNull
  public final TextView pingLabel;

  private LayoutDebugConnectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText requestDelayInput, @NonNull TextInputEditText serverUrlInput,
      @NonNull DebugButtonsBinding debugButtons, @NonNull LinearLayout rootLayout,
      @NonNull SwitchCompat changeServerSwitch, @NonNull SwitchCompat disableHttpCacheSwitch,
      @NonNull SwitchCompat disableSocketSwitch, @NonNull SwitchCompat enablePingSwitch,
      @NonNull TextInputLayout serverUrlLayout, @NonNull TextView pingLabel) {
    this.rootView = rootView;
    this.requestDelayInput = requestDelayInput;
    this.serverUrlInput = serverUrlInput;
    this.debugButtons = debugButtons;
    this.rootLayout = rootLayout;
    this.changeServerSwitch = changeServerSwitch;
    this.disableHttpCacheSwitch = disableHttpCacheSwitch;
    this.disableSocketSwitch = disableSocketSwitch;
    this.enablePingSwitch = enablePingSwitch;
    this.serverUrlLayout = serverUrlLayout;
    this.pingLabel = pingLabel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates against parent only for layout params, then adds the root by hand when attachToParent
   * is true; a true flag with a null parent fails at parent.addView.
   */
  @NonNull
  public static LayoutDebugConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_debug_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDebugConnectionBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.etRequestDelay;
      TextInputEditText requestDelayInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (requestDelayInput == null) {
        break missingId;
      }

      id = R.id.etServerUrl;
      TextInputEditText serverUrlInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (serverUrlInput == null) {
        break missingId;
      }

      id = R.id.lDebugButtons;
      View lDebugButtons = ViewBindings.findChildViewById(rootView, id);
      if (lDebugButtons == null) {
        break missingId;
      }
      // Built before the switch lookups, so a failure inside DebugButtonsBinding.bind surfaces
      // before scChangeServer is checked.
      DebugButtonsBinding binding_lDebugButtons = DebugButtonsBinding.bind(lDebugButtons);

      // The root is cast here, before the switch lookups, so a root that is not a LinearLayout
      // throws ClassCastException even if later ids would be missing. This assignment leaves id
      // untouched.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.scChangeServer;
      SwitchCompat changeServerSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (changeServerSwitch == null) {
        break missingId;
      }

      id = R.id.scDisableHttpCache;
      SwitchCompat disableHttpCacheSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (disableHttpCacheSwitch == null) {
        break missingId;
      }

      id = R.id.scDisableSocket;
      SwitchCompat disableSocketSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (disableSocketSwitch == null) {
        break missingId;
      }

      id = R.id.scEnablePingForDevHosts;
      SwitchCompat enablePingSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (enablePingSwitch == null) {
        break missingId;
      }

      id = R.id.tilServerUrl;
      TextInputLayout serverUrlLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (serverUrlLayout == null) {
        break missingId;
      }

      id = R.id.tvEnablePingForDevHosts;
      TextView pingLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pingLabel == null) {
        break missingId;
      }

      // rootView is cast again here and is the same reference as rootLayout.
      return new LayoutDebugConnectionBinding((LinearLayout) rootView, requestDelayInput,
          serverUrlInput, binding_lDebugButtons, rootLayout, changeServerSwitch,
          disableHttpCacheSwitch, disableSocketSwitch, enablePingSwitch, serverUrlLayout,
          pingLabel);
    }
    // id holds the failed lookup; if only the ping label is absent, the message reports the
    // resource name of R.id.tvEnablePingForDevHosts.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
