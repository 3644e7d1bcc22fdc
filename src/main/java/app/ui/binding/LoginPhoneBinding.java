/*
 * Gives the views of the fragment_login_phone layout typed final fields: the next button and its
 * loader, country, phone and promo-code inputs with their TextInputLayout containers, three
 * guidelines, a custom-login list and several texts. inflate creates the tree and calls bind. bind
 * looks up each child by id under the ScrollView root and throws NullPointerException at the first
 * id it cannot find. Only after all lookups succeed is the private constructor called, so every
 * field of an instance is filled. The root is cast to ScrollView and stored twice: as the private
 * root returned by getRoot and getRootView, and as the public scrollView field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.base.R;
import com.priravik.priravik.feature.phones.PhoneEditText;
import com.priravik.priravik.ui.widgets.CustomProgressBar;
import com.priravik.priravik.ui.widgets.PriravikProgressBar;
import com.priravik.priravik.ui.widgets.TextAccentButton;

/**
 * Holds only view references and adds no listeners or state of its own; each field refers to a
 * view inside the single hierarchy passed to bind.
 */
public final class LoginPhoneBinding {

    /**
     * Root {@link ScrollView}.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Continue / “Next” button R.id.bNext.
     */
    @NonNull
    public final TextAccentButton nextButton;

    /**
     * Continue button loader R.id.bNextLoader.
     */
    @NonNull
    public final CustomProgressBar nextLoader;

    /**
     * Container R.id.clScrollContainer.
     */
    @NonNull
    public final ConstraintLayout scrollContainer;

    /**
     * Snackbar border R.id.clSnackbarBorder.
     */
    @NonNull
    public final CoordinatorLayout snackbarBorder;

    /**
     * Country field R.id.etCountry.
     */
    @NonNull
    public final TextInputEditText countryEditText;

    /**
     * Phone field custom view R.id.etPhone.
     */
    @NonNull
    public final PhoneEditText phoneEditText;

    /**
     * Promo-code field R.id.etPromoCode.
     */
    @NonNull
    public final TextInputEditText promoCodeEditText;

    /**
     * Bottom guideline R.id.guideline_bottom.
     */
    @NonNull
    public final Guideline bottomGuideline;

    /**
     * End guideline R.id.guideline_end.
     */
    @NonNull
    public final Guideline endGuideline;

    /**
     * Start guideline R.id.guideline_start.
     */
    @NonNull
    public final Guideline startGuideline;

    /**
     * Country and phone loader R.id.pbCountryAndPhoneLoader.
     */
    @NonNull
    public final PriravikProgressBar countryPhoneLoader;

    /**
     * Custom-login list R.id.rvCustomLogin.
     */
    @NonNull
    public final RecyclerView customLoginList;

    /**
     * Root scroll view, same as rootView.
     */
    @NonNull
    public final ScrollView scrollView;

    /**
     * Country container R.id.tilCountry.
     */
    @NonNull
    public final TextInputLayout countryLayout;

    /**
     * Phone container R.id.tilPhone.
     */
    @NonNull
    public final TextInputLayout phoneLayout;

    /**
     * Promo-code container R.id.tilPromoCode.
     */
    @NonNull
    public final TextInputLayout promoCodeLayout;

    /**
     * Screen title R.id.title.
     */
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Custom-login text R.id.tvCustomLogin.
     */
    @NonNull
    public final AppCompatTextView customLoginText;

    /**
     * Privacy note R.id.tvPrivatePolicy.
     */
    @NonNull
    public final AppCompatTextView privacyPolicyText;

    /**
     * Private constructor forces using {@link #bind} factory.
     */
    private LoginPhoneBinding(
            @NonNull ScrollView rootView,
            @NonNull TextAccentButton nextButton,
            @NonNull CustomProgressBar nextLoader,
            @NonNull ConstraintLayout scrollContainer,
            @NonNull CoordinatorLayout snackbarBorder,
            @NonNull TextInputEditText countryEditText,
            @NonNull PhoneEditText phoneEditText,
            @NonNull TextInputEditText promoCodeEditText,
            @NonNull Guideline bottomGuideline,
            @NonNull Guideline endGuideline,
            @NonNull Guideline startGuideline,
            @NonNull PriravikProgressBar countryPhoneLoader,
            @NonNull RecyclerView customLoginList,
            @NonNull ScrollView scrollView,
            @NonNull TextInputLayout countryLayout,
            @NonNull TextInputLayout phoneLayout,
            @NonNull TextInputLayout promoCodeLayout,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView customLoginText,
            @NonNull AppCompatTextView privacyPolicyText) {
        // Arguments are stored in the order bind passes them. Many share a type, such as the three
        // Guidelines or three TextInputLayouts, so swapping two arguments would compile and mix up
        // the fields.
        this.rootView = rootView;
        this.nextButton = nextButton;
        this.nextLoader = nextLoader;
        this.scrollContainer = scrollContainer;
        this.snackbarBorder = snackbarBorder;
        this.countryEditText = countryEditText;
        this.phoneEditText = phoneEditText;
        this.promoCodeEditText = promoCodeEditText;
        this.bottomGuideline = bottomGuideline;
        this.endGuideline = endGuideline;
        this.startGuideline = startGuideline;
        this.countryPhoneLoader = countryPhoneLoader;
        this.customLoginList = customLoginList;
        // scrollView receives the same ScrollView object as rootView.
        this.scrollView = scrollView;
        this.countryLayout = countryLayout;
        this.phoneLayout = phoneLayout;
        this.promoCodeLayout = promoCodeLayout;
        this.titleText = titleText;
        this.customLoginText = customLoginText;
        this.privacyPolicyText = privacyPolicyText;
    }

    // ---------- Bind ----------

    /**
     * Binds the views of an existing hierarchy; throws if a required view is missing.
     */
    @NonNull
    public ScrollView getRoot() {
        // Returns the root ScrollView; getRootView returns the same object.
        return rootView;
    }

    /**
     * Lookups run in the order of the blocks below, and the first missing id ends the method, so
     * if both etPromoCode and tvCustomLogin are absent only etPromoCode is named in the message.
     */
    @NonNull
    public static LoginPhoneBinding bind(@NonNull View rootView) {
        // id is reset before each lookup so the failure branch that follows reports the id that
        // just failed.
        int id;

        // Continue button R.id.bNext
        id = R.id.bNext;
        // findChildViewById searches below rootView and returns null when nothing matches; the
        // assignment casts the result to TextAccentButton, so a view of another class under bNext
        // throws ClassCastException before the null check.
        TextAccentButton nextButton = ViewBindings.findChildViewById(rootView, id);
        if (nextButton == null) {
            // The message carries the resource name of the id, in the form package:id/bNext, which
            // getResourceName derives from the numeric id.
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Continue button loader R.id.bNextLoader
        id = R.id.bNextLoader;
        // nextLoader is a separate view from nextButton, and both must be present for bind to
        // succeed.
        CustomProgressBar nextLoader = ViewBindings.findChildViewById(rootView, id);
        if (nextLoader == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Scrollable container R.id.clScrollContainer
        id = R.id.clScrollContainer;
        ConstraintLayout scrollContainer = ViewBindings.findChildViewById(rootView, id);
        if (scrollContainer == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Snackbar border R.id.clSnackbarBorder
        id = R.id.clSnackbarBorder;
        // The CoordinatorLayout under clSnackbarBorder is looked up like any other child and only
        // exposed as a field; this class does nothing else with it.
        CoordinatorLayout snackbarBorder = ViewBindings.findChildViewById(rootView, id);
        if (snackbarBorder == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Country field R.id.etCountry
        id = R.id.etCountry;
        TextInputEditText countryEditText = ViewBindings.findChildViewById(rootView, id);
        if (countryEditText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Phone field R.id.etPhone
        id = R.id.etPhone;
        // The view under etPhone must be a PhoneEditText or a subclass, not a plain
        // TextInputEditText, or the assignment throws ClassCastException.
        PhoneEditText phoneEditText = ViewBindings.findChildViewById(rootView, id);
        if (phoneEditText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Promo-code field R.id.etPromoCode
        id = R.id.etPromoCode;
        TextInputEditText promoCodeEditText = ViewBindings.findChildViewById(rootView, id);
        if (promoCodeEditText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // guideline_bottom R.id.guideline_bottom
        id = R.id.guideline_bottom;
        // Guidelines are ConstraintLayout helpers that draw nothing, but they carry ids and are
        // found by the same lookup as visible widgets.
        Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
        if (bottomGuideline == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // guideline_end R.id.guideline_end
        id = R.id.guideline_end;
        Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
        if (endGuideline == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // guideline_start R.id.guideline_start
        id = R.id.guideline_start;
        Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
        if (startGuideline == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // pbCountryAndPhoneLoader R.id.pbCountryAndPhoneLoader
        id = R.id.pbCountryAndPhoneLoader;
        // pbCountryAndPhoneLoader is cast to PriravikProgressBar while bNextLoader is cast to
        // CustomProgressBar, so each id must keep its own class in the layout.
        PriravikProgressBar countryPhoneLoader = ViewBindings.findChildViewById(rootView, id);
        if (countryPhoneLoader == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // rvCustomLogin R.id.rvCustomLogin
        id = R.id.rvCustomLogin;
        // Right after this lookup the root is cast to ScrollView instead of searched for, because
        // findChildViewById skips the root itself; a root of another type throws
        // ClassCastException there.
        RecyclerView customLoginList = ViewBindings.findChildViewById(rootView, id);
        if (customLoginList == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // root scroll view
        ScrollView scrollView = (ScrollView) rootView;

        // tilCountry R.id.tilCountry
        id = R.id.tilCountry;
        // The three TextInputLayout lookups pair with the three edit texts found earlier; each
        // container and its edit text end up in separate fields.
        TextInputLayout countryLayout = ViewBindings.findChildViewById(rootView, id);
        if (countryLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // tilPhone R.id.tilPhone
        id = R.id.tilPhone;
        TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
        if (phoneLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // tilPromoCode R.id.tilPromoCode
        id = R.id.tilPromoCode;
        TextInputLayout promoCodeLayout = ViewBindings.findChildViewById(rootView, id);
        if (promoCodeLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // title R.id.title
        id = R.id.title;
        // title, tvCustomLogin and tvPrivatePolicy must each be an AppCompatTextView or a subclass
        // to pass the casts.
        AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // tvCustomLogin R.id.tvCustomLogin
        id = R.id.tvCustomLogin;
        AppCompatTextView customLoginText = ViewBindings.findChildViewById(rootView, id);
        if (customLoginText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // tvPrivatePolicy R.id.tvPrivatePolicy
        id = R.id.tvPrivatePolicy;
        AppCompatTextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
        if (privacyPolicyText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // rootView is cast again here and also passed as scrollView, so both constructor arguments
        // are the same object.
        return new LoginPhoneBinding(
                (ScrollView) rootView,
                nextButton,
                nextLoader,
                scrollContainer,
                snackbarBorder,
                countryEditText,
                phoneEditText,
                promoCodeEditText,
                bottomGuideline,
                endGuideline,
                startGuideline,
                countryPhoneLoader,
                customLoginList,
                scrollView,
                countryLayout,
                phoneLayout,
                promoCodeLayout,
                titleText,
                customLoginText,
                privacyPolicyText);
    }

    // Inflate helper
    @NonNull
    public static LoginPhoneBinding inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false so inflate returns the new root itself, which bind needs to
        // cast to ScrollView; a non-null parent still supplies layout parameters.
        View view = inflater.inflate(R.layout.fragment_login_phone, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after attaching, so a missing view throws while the new root is already inside
        // parent.
        return bind(view);
    }

    @NonNull
    public ScrollView getRootView() {
        // Same object as getRoot.
        return rootView;
    }
}
