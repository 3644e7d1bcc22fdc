/*
 * Binds a scrolling layout into typed fields: a ScrollView root containing a ConstraintLayout, a
 * card with an account-number text and a copy icon, a RecyclerView of instructions, and header and
 * footer texts. inflate creates the fragment layout and passes its root to bind. bind looks up
 * seven child ids in order and throws with the name of the first one missing. The root is exposed
 * twice, through getRoot() and through the scrollView field, because bind passes the same cast
 * root into both constructor slots.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.priravik.base.R;

public final class KasproWalletTopUpInfoBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ConstraintLayout contentContainer;

    @NonNull
    public final CardView accountNumberCard;

    @NonNull
    public final AppCompatImageView accountNumberCopyIcon;

    @NonNull
    public final RecyclerView instructionsList;

    @NonNull
    public final TextView accountNumberText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView headerText;

    /**
     * Not a child lookup: this field holds the root ScrollView, the same object getRoot() returns,
     * so both references act on one view.
     */
    @NonNull
    public final ScrollView scrollView;

    /**
     * Seven parameters follow the root, and three of them are TextViews in a row. Swapping two of
     * those still compiles, so arguments in bind must be matched by name.
     */
    private KasproWalletTopUpInfoBinding(@NonNull ScrollView rootView,
            @NonNull ConstraintLayout contentContainer, @NonNull CardView accountNumberCard,
            @NonNull AppCompatImageView accountNumberCopyIcon,
            @NonNull RecyclerView instructionsList, @NonNull TextView accountNumberText,
            @NonNull TextView footerText, @NonNull TextView headerText,
            @NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.accountNumberCard = accountNumberCard;
        this.accountNumberCopyIcon = accountNumberCopyIcon;
        this.instructionsList = instructionsList;
        this.accountNumberText = accountNumberText;
        this.footerText = footerText;
        this.headerText = headerText;
        this.scrollView = scrollView;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static KasproWalletTopUpInfoBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The root is added to parent by hand, so bind gets the ScrollView itself. attachToParent
        // true with a null parent throws in addView.
        View root = inflater.inflate(R.layout.fragment_kaspro_wallet_top_up_type_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KasproWalletTopUpInfoBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error below.
        int id;
        // Ids are checked from clScrollContainer down to tvHeaderText. If tvAccountNumber and
        // tvFooterText are both absent, the message names tvAccountNumber, the earlier check.
        missingId: {
            id = R.id.clScrollContainer;
            // The search covers only views below the root. That is why the root ScrollView is
            // never looked up by id and is instead cast directly further down.
            ConstraintLayout contentContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.cvAccountNumber;
            CardView accountNumberCard = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (accountNumberCard == null) {
                break missingId;
            }

            id = R.id.ivAccountNumberCopy;
            AppCompatImageView accountNumberCopyIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (accountNumberCopyIcon == null) {
                break missingId;
            }

            id = R.id.rvInstructions;
            RecyclerView instructionsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (instructionsList == null) {
                break missingId;
            }

            id = R.id.tvAccountNumber;
            TextView accountNumberText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (accountNumberText == null) {
                break missingId;
            }

            id = R.id.tvFooterText;
            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = R.id.tvHeaderText;
            TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            // Both casts run after all children are found. A root that is not a ScrollView throws
            // ClassCastException here, not the missing-view error.
            ScrollView rootView_ = (ScrollView) rootView;
            ScrollView scrollView = (ScrollView) rootView;

            return new KasproWalletTopUpInfoBinding(rootView_, contentContainer, accountNumberCard,
                    accountNumberCopyIcon, instructionsList, accountNumberText, footerText,
                    headerText, scrollView);
        }
        // The message carries the full resource name, such as package:id/rvInstructions, for the
        // first id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
