/*
 * Binds an audio-route layout with a LinearLayout root and three LinearLayout rows for bluetooth,
 * earpiece and speaker. inflate uses the fragment_voip_audio_route resource without attaching,
 * attaches by hand if asked, and then calls bind. bind finds the rows in that order, and the first
 * row missing throws with its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

public final class VoipAudioRouteBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout routeBluetooth;

  @NonNull
  public final LinearLayout routeEarpiece;

  @NonNull
  public final LinearLayout routeSpeaker;

  private VoipAudioRouteBinding(@NonNull LinearLayout root, @NonNull LinearLayout routeBluetooth,
      @NonNull LinearLayout routeEarpiece, @NonNull LinearLayout routeSpeaker) {
    this.root = root;
    this.routeBluetooth = routeBluetooth;
    this.routeEarpiece = routeEarpiece;
    this.routeSpeaker = routeSpeaker;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Only this three-argument form exists, so callers must pass a parent, or null, and an attach
   * flag.
   */
  @NonNull
  public static VoipAudioRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's root LinearLayout rather than the parent, which bind
    // casts.
    View root = inflater.inflate(R.layout.fragment_voip_audio_route, parent, false);
    if (attachToParent) {
      // Adding the view here after inflation means bind gets the same root whether or not it was
      // attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoipAudioRouteBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // A null lookup breaks out of this block, leaving id at that row's resource.
    missingId: {
      id = R.id.route_bluetooth;
      // Each row is cast to LinearLayout, so a row of another type with the same id fails with
      // ClassCastException.
      LinearLayout routeBluetooth = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (routeBluetooth == null) {
        break missingId;
      }

      id = R.id.route_earpiece;
      LinearLayout routeEarpiece = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (routeEarpiece == null) {
        break missingId;
      }

      id = R.id.route_speaker;
      LinearLayout routeSpeaker = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (routeSpeaker == null) {
        break missingId;
      }

      // Reached only when all three rows were found below the root.
      return new VoipAudioRouteBinding((LinearLayout) rootView, routeBluetooth, routeEarpiece,
          routeSpeaker);
    }
    // Example: if route_bluetooth is found but route_earpiece is not, id holds R.id.route_earpiece
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
