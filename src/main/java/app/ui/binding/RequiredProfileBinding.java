/*
 * Gives typed access to the views of the fragment_required_profile layout, whose root is a
 * ConstraintLayout. inflate builds the layout and passes its top view to bind. bind looks up six
 * child views by id in a set order, stops at the first absent one and raises an error naming it;
 * otherwise it hands all six to the constructor. rvItems is also exposed as itemsList, and both
 * point to one RecyclerView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.CustomProgressBar;
import com.priravik.priravik.ui.widgets.TextAccentButton;

import androidx.viewbinding.ViewBindings;

public final class RequiredProfileBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextAccentButton bContinue;

  @NonNull
  public final MaterialButton bSkip;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final CustomProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvItems;

  /** The same view as {@link #rvItems}, under the name its callers use. */
  @NonNull
  public final RecyclerView itemsList;

  @NonNull
  public final TextView tvTitle;

  private RequiredProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextAccentButton bContinue, @NonNull MaterialButton bSkip,
      @NonNull LinearLayout llButtons, @NonNull CustomProgressBar pbLoading,
      @NonNull RecyclerView rvItems, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bContinue = bContinue;
    this.bSkip = bSkip;
    this.llButtons = llButtons;
    this.pbLoading = pbLoading;
    this.rvItems = rvItems;
    this.itemsList = rvItems;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequiredProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false even when attachToParent is true. This keeps
    // root as the layout's own top view, which bind casts to ConstraintLayout, while the parent
    // still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_required_profile, parent, false);
    // If attachToParent is true with a null parent, the call fails on addView. The view is added
    // before bind runs, so if bind throws, the view stays in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequiredProfileBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds its resource id for the error below.
    int id;
    missingId: {
      // Each lookup sets id before searching, so at a break id names the view just missed. For
      // example, with no bSkip in the tree, bContinue is found, id becomes R.id.bSkip, and the
      // message reports bSkip.
      id = R.id.bContinue;
      TextAccentButton bContinue = ViewBindings.findChildViewById(rootView, id);
      if (bContinue == null) {
        break missingId;
      }

      id = R.id.bSkip;
      MaterialButton bSkip = ViewBindings.findChildViewById(rootView, id);
      if (bSkip == null) {
        break missingId;
      }

      id = R.id.llButtons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      CustomProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All six lookups succeeded. The cast requires the root to be a ConstraintLayout, otherwise
      // it throws ClassCastException.
      return new RequiredProfileBinding((ConstraintLayout) rootView, bContinue, bSkip, llButtons,
          pbLoading, rvItems, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
