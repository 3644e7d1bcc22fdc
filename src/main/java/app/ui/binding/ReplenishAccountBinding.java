/*
 * Binds the account top-up fragment: a CurrencyEditText for the sum inside a TextInputLayout, a
 * description text, a done button and a panel LinearLayout, all under a LinearLayout root. inflate
 * builds R.layout.fragment_replenish_account and passes the root to bind, which resolves five ids
 * in a fixed order. A successful call yields a binding whose every field refers to a view in that
 * tree. Any absent id, or a root of another type, raises an exception instead.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.CurrencyEditText;
import com.priravik.priravik.ui.widgets.TextAccentButton;

public final class ReplenishAccountBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from R.id.etReplenishSum. findChildViewById is generic, so if the view under that id is
   * not a CurrencyEditText, the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CurrencyEditText replenishSumEditText;

  @NonNull
  public final TextView replenishDescription;

  @NonNull
  public final TextAccentButton replenishDoneButton;

  /**
   * Separate from rootView: this panel comes from its own id, R.id.replenish_panel, while the root
   * is the outer LinearLayout passed to bind.
   */
  @NonNull
  public final LinearLayout replenishPanel;

  /**
   * Filled from R.id.tilReplenishSum, the last of the five lookups, so it is checked only after
   * the other four were found.
   */
  @NonNull
  public final TextInputLayout replenishSumLayout;

  private ReplenishAccountBinding(@NonNull LinearLayout rootView,
      @NonNull CurrencyEditText replenishSumEditText, @NonNull TextView replenishDescription,
      @NonNull TextAccentButton replenishDoneButton, @NonNull LinearLayout replenishPanel,
      @NonNull TextInputLayout replenishSumLayout) {
    this.rootView = rootView;
    this.replenishSumEditText = replenishSumEditText;
    this.replenishDescription = replenishDescription;
    this.replenishDoneButton = replenishDoneButton;
    this.replenishPanel = replenishPanel;
    this.replenishSumLayout = replenishSumLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReplenishAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the value handed to bind is the layout's own root; attaching, if
    // requested, follows.
    View root = inflater.inflate(R.layout.fragment_replenish_account, parent, false);
    if (attachToParent) {
      // Adding the view after inflation places it in the parent while keeping root as the value
      // passed to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReplenishAccountBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one jumps to the error below.
    int id;
    // Lookup order is etReplenishSum, replenish_description, replenish_done, replenish_panel,
    // tilReplenishSum. For example, if replenish_done and tilReplenishSum are both absent, the
    // break happens at replenish_done and only that id is reported.
    missingId: {
      id = R.id.etReplenishSum;
      CurrencyEditText replenishSumEditText = ViewBindings.findChildViewById(rootView, id);
      if (replenishSumEditText == null) {
        break missingId;
      }

      id = R.id.replenish_description;
      TextView replenishDescription = ViewBindings.findChildViewById(rootView, id);
      if (replenishDescription == null) {
        break missingId;
      }

      id = R.id.replenish_done;
      TextAccentButton replenishDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (replenishDoneButton == null) {
        break missingId;
      }

      id = R.id.replenish_panel;
      LinearLayout replenishPanel = ViewBindings.findChildViewById(rootView, id);
      if (replenishPanel == null) {
        break missingId;
      }

      id = R.id.tilReplenishSum;
      TextInputLayout replenishSumLayout = ViewBindings.findChildViewById(rootView, id);
      if (replenishSumLayout == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all five lookups pass, so a missing id is
      // reported before a wrong root type.
      return new ReplenishAccountBinding((LinearLayout) rootView, replenishSumEditText,
          replenishDescription, replenishDoneButton, replenishPanel, replenishSumLayout);
    }
    // id holds whichever id caused the break, and getResourceName gives its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
