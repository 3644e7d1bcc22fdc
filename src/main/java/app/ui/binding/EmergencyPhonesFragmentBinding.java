/*
 * Wraps the emergency-phones fragment layout: a ConstraintLayout root holding a description
 * TextView, a RecyclerView for the phone entries and an included loader. inflate expands
 * fragment_emergency_phones without attaching it, optionally adds it to the parent, then calls
 * bind. bind resolves the three children in order and throws a NullPointerException naming the
 * first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.priravik.base.R;
import androidx.viewbinding.ViewBindings;

public final class EmergencyPhonesFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emergencyDescription;

  @NonNull
  public final RecyclerView emergencyPhones;

  /**
   * This is not a view but a nested holder, built by LoaderBinding.bind from the child whose id is
   * loader.
   */
  @NonNull
  public final LoaderBinding loader;

  private EmergencyPhonesFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emergencyDescription, @NonNull RecyclerView emergencyPhones,
      @NonNull LoaderBinding loader) {
    this.rootView = rootView;
    this.emergencyDescription = emergencyDescription;
    this.emergencyPhones = emergencyPhones;
    this.loader = loader;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyPhonesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Only the three-argument inflate exists here, so callers always pass a parent and an attach
    // flag. Passing true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.fragment_emergency_phones, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyPhonesFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emergency_description;
      TextView emergencyDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emergencyDescription == null) {
        break missingId;
      }

      id = R.id.emergency_phones;
      RecyclerView emergencyPhones = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (emergencyPhones == null) {
        break missingId;
      }

      id = R.id.loader;
      // Kept as a plain View because it is handed to LoaderBinding.bind instead of being cast. The
      // null check runs first, so that bind never receives null.
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      LoaderBinding binding_loader = LoaderBinding.bind(loader);

      return new EmergencyPhonesFragmentBinding((ConstraintLayout) rootView, emergencyDescription,
          emergencyPhones, binding_loader);
    }
    // Reached only through a break, when id holds the absent view's id; getResourceName turns it
    // into the full resource name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
