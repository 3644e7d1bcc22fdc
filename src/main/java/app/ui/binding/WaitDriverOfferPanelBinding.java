/*
 * Binds the wait-driver offer panel layout: an action button, an included header strip, a mascot
 * image, a subtitle and a title under a LinearLayout root. inflate builds the layout without
 * attaching, attaches by hand if asked, then calls bind. bind resolves each child by id in a fixed
 * order and wraps the header's view in its own binding. It throws on the first id that is absent,
 * so a built binding has every reference filled.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.TextAccentButton;

import androidx.viewbinding.ViewBindings;

public final class WaitDriverOfferPanelBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextAccentButton actionButton;

  /**
   * Holds the nested binding built from the included header view, not the view itself.
   */
  @NonNull
  public final HeaderStripBinding header;

  @NonNull
  public final AppCompatImageView mascot;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private WaitDriverOfferPanelBinding(@NonNull LinearLayout root,
      @NonNull TextAccentButton actionButton, @NonNull HeaderStripBinding header,
      @NonNull AppCompatImageView mascot, @NonNull TextView subtitle, @NonNull TextView title) {
    this.root = root;
    this.actionButton = actionButton;
    this.header = header;
    this.mascot = mascot;
    this.subtitle = subtitle;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WaitDriverOfferPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's root LinearLayout rather than the parent, which is
    // what bind casts.
    View root = inflater.inflate(R.layout.fragment_wait_driver_offer_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitDriverOfferPanelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // Any lookup that returns null breaks out of this block and skips the rest, with id left at
    // the failing lookup.
    missingId: {
      id = R.id.bAction;
      TextAccentButton actionButton = (TextAccentButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.header;
      // Only the include's root is found here; the header's own children are resolved by
      // HeaderStripBinding.bind.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // This nested bind runs before ivMascot and the texts are checked, so its failure surfaces
      // ahead of theirs.
      HeaderStripBinding binding_header = HeaderStripBinding.bind(header);

      id = R.id.ivMascot;
      AppCompatImageView mascot = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (mascot == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root is cast, so a non-LinearLayout root
      // fails with ClassCastException.
      return new WaitDriverOfferPanelBinding((LinearLayout) rootView, actionButton,
          binding_header, mascot, subtitle, title);
    }
    // Example: if bAction and header are found but ivMascot is not, id holds R.id.ivMascot and the
    // message gives its full package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
