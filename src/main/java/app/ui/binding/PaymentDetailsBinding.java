/*
 * Binds the payment details layout: a LinearLayout root holding cards, debt, history, premial and
 * real groups of views, plus a replenishment text. inflate builds the view from its layout and
 * passes the root to bind. bind checks all twenty-one children in one fixed sequence and stops at
 * the first absent one, throwing with that child's resource name. Every field is final and
 * assigned once in the private constructor, so a holder exists only with all children present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.priravik.base.R;

public final class PaymentDetailsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View cardsDivider;

  @NonNull
  public final RecyclerView cardsList;

  @NonNull
  public final LinearLayout cardsPanel;

  @NonNull
  public final TextView cardsTitle;

  @NonNull
  public final RelativeLayout debtPanel;

  @NonNull
  public final TextView debtSubtitle;

  @NonNull
  public final TextView debtTitle;

  @NonNull
  public final TextView debtValue;

  @NonNull
  public final View historyDivider;

  @NonNull
  public final LinearLayout historyPanel;

  @NonNull
  public final TextView historyTitle;

  @NonNull
  public final TextView premialDescription;

  @NonNull
  public final View premialDivider;

  @NonNull
  public final LinearLayout premialPanel;

  @NonNull
  public final TextView premialSubtitle;

  @NonNull
  public final TextView premialTitle;

  @NonNull
  public final View realDivider;

  @NonNull
  public final LinearLayout realPanel;

  @NonNull
  public final TextView realSubtitle;

  @NonNull
  public final TextView realTitle;

  @NonNull
  public final TextView replenishment;

  /**
   * The constructor is private, so instances come only from bind. Its parameters are in the same
   * alphabetical order as the lookups. A new child must be added at the same position in the
   * fields, the parameters, the lookups and the call below.
   */
  private PaymentDetailsBinding(@NonNull LinearLayout rootView, @NonNull View cardsDivider,
      @NonNull RecyclerView cardsList, @NonNull LinearLayout cardsPanel,
      @NonNull TextView cardsTitle, @NonNull RelativeLayout debtPanel,
      @NonNull TextView debtSubtitle, @NonNull TextView debtTitle, @NonNull TextView debtValue,
      @NonNull View historyDivider, @NonNull LinearLayout historyPanel,
      @NonNull TextView historyTitle, @NonNull TextView premialDescription,
      @NonNull View premialDivider, @NonNull LinearLayout premialPanel,
      @NonNull TextView premialSubtitle, @NonNull TextView premialTitle, @NonNull View realDivider,
      @NonNull LinearLayout realPanel, @NonNull TextView realSubtitle, @NonNull TextView realTitle,
      @NonNull TextView replenishment) {
    this.rootView = rootView;
    this.cardsDivider = cardsDivider;
    this.cardsList = cardsList;
    this.cardsPanel = cardsPanel;
    this.cardsTitle = cardsTitle;
    this.debtPanel = debtPanel;
    this.debtSubtitle = debtSubtitle;
    this.debtTitle = debtTitle;
    this.debtValue = debtValue;
    this.historyDivider = historyDivider;
    this.historyPanel = historyPanel;
    this.historyTitle = historyTitle;
    this.premialDescription = premialDescription;
    this.premialDivider = premialDivider;
    this.premialPanel = premialPanel;
    this.premialSubtitle = premialSubtitle;
    this.premialTitle = premialTitle;
    this.realDivider = realDivider;
    this.realPanel = realPanel;
    this.realSubtitle = realSubtitle;
    this.realTitle = realTitle;
    this.replenishment = replenishment;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so inflate returns the new LinearLayout itself and bind receives that root.
    View root = inflater.inflate(R.layout.fragment_payment_details, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentDetailsBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block and report that child's id.
    int id;
    // The lookups follow the alphabetical order of the id names, not the order of the views in the
    // layout. The first absent id in that order is the one reported.
    missingId: {
      id = R.id.cards_divider;
      View cardsDivider = ViewBindings.findChildViewById(rootView, id);
      if (cardsDivider == null) {
        break missingId;
      }

      id = R.id.cards_list;
      // findChildViewById is generic, so the requested type comes from this local. A view of
      // another class under cards_list fails with ClassCastException at this assignment, not with
      // the missing-id message.
      RecyclerView cardsList = ViewBindings.findChildViewById(rootView, id);
      if (cardsList == null) {
        break missingId;
      }

      id = R.id.cards_panel;
      LinearLayout cardsPanel = ViewBindings.findChildViewById(rootView, id);
      if (cardsPanel == null) {
        break missingId;
      }

      id = R.id.cards_title;
      TextView cardsTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardsTitle == null) {
        break missingId;
      }

      id = R.id.debt_panel;
      // debt_panel is looked up as a RelativeLayout, unlike the other panels, which are
      // LinearLayouts. The type here must match the element in the layout.
      RelativeLayout debtPanel = ViewBindings.findChildViewById(rootView, id);
      if (debtPanel == null) {
        break missingId;
      }

      id = R.id.debt_subtitle;
      TextView debtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (debtSubtitle == null) {
        break missingId;
      }

      id = R.id.debt_title;
      TextView debtTitle = ViewBindings.findChildViewById(rootView, id);
      if (debtTitle == null) {
        break missingId;
      }

      id = R.id.debt_value;
      // debt_value is the only debt view that is not a title, subtitle or panel, and it is checked
      // last of the four debt lookups.
      TextView debtValue = ViewBindings.findChildViewById(rootView, id);
      if (debtValue == null) {
        break missingId;
      }

      id = R.id.history_divider;
      View historyDivider = ViewBindings.findChildViewById(rootView, id);
      if (historyDivider == null) {
        break missingId;
      }

      id = R.id.history_panel;
      LinearLayout historyPanel = ViewBindings.findChildViewById(rootView, id);
      if (historyPanel == null) {
        break missingId;
      }

      id = R.id.history_title;
      TextView historyTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle == null) {
        break missingId;
      }

      // premial_description sorts before premial_divider, so it is checked first of the premial
      // group.
      id = R.id.premial_description;
      TextView premialDescription = ViewBindings.findChildViewById(rootView, id);
      if (premialDescription == null) {
        break missingId;
      }

      id = R.id.premial_divider;
      View premialDivider = ViewBindings.findChildViewById(rootView, id);
      if (premialDivider == null) {
        break missingId;
      }

      id = R.id.premial_panel;
      LinearLayout premialPanel = ViewBindings.findChildViewById(rootView, id);
      if (premialPanel == null) {
        break missingId;
      }

      id = R.id.premial_subtitle;
      TextView premialSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (premialSubtitle == null) {
        break missingId;
      }

      id = R.id.premial_title;
      TextView premialTitle = ViewBindings.findChildViewById(rootView, id);
      if (premialTitle == null) {
        break missingId;
      }

      // The real group is checked only after the premial group has fully passed. If real_panel is
      // absent, every cards, debt, history and premial check has already succeeded.
      id = R.id.real_divider;
      View realDivider = ViewBindings.findChildViewById(rootView, id);
      if (realDivider == null) {
        break missingId;
      }

      id = R.id.real_panel;
      LinearLayout realPanel = ViewBindings.findChildViewById(rootView, id);
      if (realPanel == null) {
        break missingId;
      }

      id = R.id.real_subtitle;
      TextView realSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (realSubtitle == null) {
        break missingId;
      }

      id = R.id.real_title;
      TextView realTitle = ViewBindings.findChildViewById(rootView, id);
      if (realTitle == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return below means all twenty-one children were
      // found.
      id = R.id.replenishment;
      TextView replenishment = ViewBindings.findChildViewById(rootView, id);
      if (replenishment == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even though all
      // children were found.
      return new PaymentDetailsBinding((LinearLayout) rootView, cardsDivider, cardsList, cardsPanel,
          cardsTitle, debtPanel, debtSubtitle, debtTitle, debtValue, historyDivider, historyPanel,
          historyTitle, premialDescription, premialDivider, premialPanel, premialSubtitle,
          premialTitle, realDivider, realPanel, realSubtitle, realTitle, replenishment);
    }
    // For example, if debt_panel and real_title are both absent, the four cards checks pass, the
    // break at debt_panel fires, and the message names only debt_panel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
