/*
 * Binds the fragment_speedup_search_panel layout into typed fields: a header binding, an OK
 * button, two images, a mode switch, a price SeekBar with min, max, title and value texts, a
 * manual-price container, a nested scroll view with its content, and several other texts. inflate
 * creates the layout and passes its root to bind. bind casts the root after the first lookup,
 * checks sixteen child ids in order, and builds the header binding last. The same root serves as
 * getRoot() and as contentLayout. Any missing id ends in a NullPointerException naming it.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.SwitchView;
import com.priravik.priravik.ui.widgets.TextAccentButton;

public final class SpeedupSearchPanelBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Built from the vHeader child, which bind checks last, so every other view has been found
     * before HeaderBinding.bind runs.
     */
    @NonNull
    public final HeaderBinding header;

    @NonNull
    public final TextAccentButton okButton;

    /**
     * Holds the root itself, not a child: bind passes the same ConstraintLayout for both rootView
     * and contentLayout.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final AppCompatImageView imageOverlay;

    @NonNull
    public final LinearLayout manualPriceContainer;

    @NonNull
    public final LinearLayout scrollContent;

    /**
     * Found under sMode, and cast to the custom SwitchView class; a child of another class there
     * throws ClassCastException.
     */
    @NonNull
    public final SwitchView modeSwitch;

    @NonNull
    public final SeekBar priceSeekBar;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView autoSearchHint;

    @NonNull
    public final TextView priceText;

    /**
     * Read from the id tvPriceManuallyMax, while priceMinText comes from tvPriceManuallyMin. To
     * find these views in the layout, search by those ids, not by the field names.
     */
    @NonNull
    public final TextView priceMaxText;

    @NonNull
    public final TextView priceMinText;

    /**
     * Read from tvPriceManuallyTitle, and priceManualValue from tvPriceManuallyValue.
     */
    @NonNull
    public final TextView priceManualTitle;

    @NonNull
    public final TextView priceManualValue;

    @NonNull
    public final TextView subHeader;

    /**
     * Parameter order differs from lookup order: header comes second here but is bound last. Seven
     * TextView parameters also sit side by side, so a swap still compiles, and each argument in
     * bind must be matched by name.
     */
    private SpeedupSearchPanelBinding(@NonNull ConstraintLayout rootView,
            @NonNull HeaderBinding header, @NonNull TextAccentButton okButton,
            @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView image,
            @NonNull AppCompatImageView imageOverlay,
            @NonNull LinearLayout manualPriceContainer, @NonNull LinearLayout scrollContent,
            @NonNull SwitchView modeSwitch, @NonNull SeekBar priceSeekBar,
            @NonNull NestedScrollView scrollView, @NonNull TextView autoSearchHint,
            @NonNull TextView priceText, @NonNull TextView priceMaxText,
            @NonNull TextView priceMinText, @NonNull TextView priceManualTitle,
            @NonNull TextView priceManualValue, @NonNull TextView subHeader) {
        this.rootView = rootView;
        this.header = header;
        this.okButton = okButton;
        this.contentLayout = contentLayout;
        this.image = image;
        this.imageOverlay = imageOverlay;
        this.manualPriceContainer = manualPriceContainer;
        this.scrollContent = scrollContent;
        this.modeSwitch = modeSwitch;
        this.priceSeekBar = priceSeekBar;
        this.scrollView = scrollView;
        this.autoSearchHint = autoSearchHint;
        this.priceText = priceText;
        this.priceMaxText = priceMaxText;
        this.priceMinText = priceMinText;
        this.priceManualTitle = priceManualTitle;
        this.priceManualValue = priceManualValue;
        this.subHeader = subHeader;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SpeedupSearchPanelBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The root is inflated with attach set to false and added by hand, so bind receives the
        // panel root. attachToParent true with a null parent throws in addView.
        View root = inflater.inflate(R.layout.fragment_speedup_search_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpeedupSearchPanelBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error below.
        int id;
        // Checks stop at the first missing id. If both sbPrice and tvPrice are absent, only
        // sbPrice is reported, since it comes first.
        missingId: {
            id = R.id.bOk;
            TextAccentButton okButton = (TextAccentButton) ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            // This cast sits between lookups. A root that is not a ConstraintLayout but does
            // contain bOk throws ClassCastException here, while one lacking bOk reports the
            // missing bOk first.
            ConstraintLayout rootView_ = (ConstraintLayout) rootView;

            id = R.id.ivImage;
            AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.ivImageOverlay;
            AppCompatImageView imageOverlay = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageOverlay == null) {
                break missingId;
            }

            id = R.id.llManualPriceContainer;
            LinearLayout manualPriceContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (manualPriceContainer == null) {
                break missingId;
            }

            id = R.id.llScrollContent;
            LinearLayout scrollContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (scrollContent == null) {
                break missingId;
            }

            id = R.id.sMode;
            SwitchView modeSwitch = (SwitchView) ViewBindings.findChildViewById(rootView, id);
            if (modeSwitch == null) {
                break missingId;
            }

            id = R.id.sbPrice;
            SeekBar priceSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
            if (priceSeekBar == null) {
                break missingId;
            }

            id = R.id.svScroll;
            // This NestedScrollView is a child found by svScroll, separate from the root.
            // llScrollContent is a separate lookup, so either can be reported missing on its own.
            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tvAutoSearchHint;
            TextView autoSearchHint = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (autoSearchHint == null) {
                break missingId;
            }

            id = R.id.tvPrice;
            TextView priceText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.tvPriceManuallyMax;
            TextView priceMaxText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (priceMaxText == null) {
                break missingId;
            }

            id = R.id.tvPriceManuallyMin;
            TextView priceMinText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (priceMinText == null) {
                break missingId;
            }

            id = R.id.tvPriceManuallyTitle;
            TextView priceManualTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (priceManualTitle == null) {
                break missingId;
            }

            id = R.id.tvPriceManuallyValue;
            TextView priceManualValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (priceManualValue == null) {
                break missingId;
            }

            id = R.id.tvSubHeader;
            TextView subHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subHeader == null) {
                break missingId;
            }

            id = R.id.vHeader;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // The header is bound only after every other id has passed, from the view found under
            // vHeader.
            HeaderBinding binding_header = HeaderBinding.bind(header);

            // rootView_ appears twice, once as the root and once as contentLayout, so both fields
            // refer to the same object.
            return new SpeedupSearchPanelBinding(rootView_, binding_header, okButton, rootView_,
                    image, imageOverlay, manualPriceContainer, scrollContent, modeSwitch,
                    priceSeekBar, scrollView, autoSearchHint, priceText, priceMaxText, priceMinText,
                    priceManualTitle, priceManualValue, subHeader);
        }
        // The message names the first missing id in full, such as package:id/tvSubHeader.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
