/*
 * Gives the views of fragment_profile typed fields. inflate builds the tree and optionally
 * attaches it, and bind resolves the children by id one after another. The private constructor
 * only stores what bind passes in. Most lookups go straight from the root, but the loader section
 * becomes a nested LoaderBinding. rootFrame is not looked up at all; it is the root cast to
 * FrameLayout. The first lookup that finds nothing stops binding with a NullPointerException
 * naming that id, so no partly bound ProfileBinding is ever returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.TextAccentButton;

import androidx.viewbinding.ViewBindings;

public final class ProfileBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Found under the id bSave, the same id name DeliveryOptionsBinding uses. Each class searches
     * only below its own root, so the shared name does not mix their views.
     */
    @NonNull
    public final TextAccentButton saveButton;

    /**
     * The view under birth_icon must be an AppCompatImageView or a subclass. The generic lookup
     * result is cast when bind assigns it, so a view of another type throws ClassCastException
     * there.
     */
    @NonNull
    public final AppCompatImageView birthIcon;

    /**
     * The datebirth, email, fio, gender and identity groups each have a ConstraintLayout panel
     * plus text views, all found separately by their own ids. bind never checks that one of these
     * views sits inside another.
     */
    @NonNull
    public final ConstraintLayout datebirthPanel;

    @NonNull
    public final TextView datebirthSubtitle;

    @NonNull
    public final TextView datebirthTitle;

    /**
     * Typed as a plain ImageView, unlike the AppCompatImageView icons, so code using this field
     * gets only the ImageView API.
     */
    @NonNull
    public final ImageView deleteProfileIcon;

    @NonNull
    public final ConstraintLayout deleteProfilePanel;

    @NonNull
    public final TextView deleteProfileTitle;

    @NonNull
    public final AppCompatImageView emailIcon;

    @NonNull
    public final ConstraintLayout emailPanel;

    /**
     * Looked up separately from the switch and text fields below. Hiding this container in code
     * does not change the state stored in the switch.
     */
    @NonNull
    public final LinearLayout emailSubscription;

    /**
     * Because it is a SwitchCompat, callers can read and set its checked state through the
     * standard compound button methods.
     */
    @NonNull
    public final SwitchCompat emailSubscriptionSwitch;

    @NonNull
    public final TextView emailSubscriptionText;

    @NonNull
    public final TextView emailSubtitle;

    @NonNull
    public final TextView emailTitle;

    @NonNull
    public final AppCompatImageView emergencyIcon;

    @NonNull
    public final ConstraintLayout emergencyPanel;

    /**
     * The emergency group binds a title but no subtitle, unlike the datebirth, email, fio, gender,
     * identity and phone groups.
     */
    @NonNull
    public final TextView emergencyTitle;

    @NonNull
    public final AppCompatImageView fioIcon;

    @NonNull
    public final ConstraintLayout fioPanel;

    @NonNull
    public final TextView fioSubtitle;

    @NonNull
    public final TextView fioTitle;

    @NonNull
    public final AppCompatImageView genderIcon;

    @NonNull
    public final ConstraintLayout genderPanel;

    @NonNull
    public final TextView genderSubtitle;

    @NonNull
    public final TextView genderTitle;

    /**
     * Bound as an image view beside the emergency group. Nothing in this class attaches a click
     * action to it; the caller has to do that.
     */
    @NonNull
    public final AppCompatImageView goToEmergencyScreen;

    @NonNull
    public final AppCompatImageView identityIcon;

    @NonNull
    public final ConstraintLayout identityPanel;

    @NonNull
    public final TextView identitySubtitle;

    @NonNull
    public final TextView identityTitle;

    @NonNull
    public final AppCompatImageView ivPhoneIcon;

    /**
     * A nested binding that LoaderBinding.bind builds from the view with id loader, not that view
     * itself.
     */
    @NonNull
    public final LoaderBinding loader;

    @NonNull
    public final ImageView logotype;

    /**
     * Same object as rootView. bind casts the root instead of searching for a child view.
     */
    @NonNull
    public final FrameLayout rootFrame;

    /**
     * Unlike the other panels this is a RelativeLayout, and its icon field is ivPhoneIcon rather
     * than a name following the other groups' pattern.
     */
    @NonNull
    public final RelativeLayout phonePanel;

    @NonNull
    public final TextView phoneSubtitle;

    @NonNull
    public final TextView phoneTitle;

    @NonNull
    public final TextView tvProfileDescription;

    /**
     * Stores each argument in a field of the same name. Many neighbouring parameters share a type,
     * such as the TextView titles and subtitles, so an out-of-order call from bind would still
     * compile and wire the wrong views.
     */
    private ProfileBinding(@NonNull FrameLayout rootView,
            @NonNull TextAccentButton saveButton, @NonNull AppCompatImageView birthIcon,
            @NonNull ConstraintLayout datebirthPanel, @NonNull TextView datebirthSubtitle,
            @NonNull TextView datebirthTitle, @NonNull ImageView deleteProfileIcon,
            @NonNull ConstraintLayout deleteProfilePanel, @NonNull TextView deleteProfileTitle,
            @NonNull AppCompatImageView emailIcon, @NonNull ConstraintLayout emailPanel,
            @NonNull LinearLayout emailSubscription, @NonNull SwitchCompat emailSubscriptionSwitch,
            @NonNull TextView emailSubscriptionText, @NonNull TextView emailSubtitle,
            @NonNull TextView emailTitle, @NonNull AppCompatImageView emergencyIcon,
            @NonNull ConstraintLayout emergencyPanel, @NonNull TextView emergencyTitle,
            @NonNull AppCompatImageView fioIcon, @NonNull ConstraintLayout fioPanel,
            @NonNull TextView fioSubtitle, @NonNull TextView fioTitle,
            @NonNull AppCompatImageView genderIcon, @NonNull ConstraintLayout genderPanel,
            @NonNull TextView genderSubtitle, @NonNull TextView genderTitle,
            @NonNull AppCompatImageView goToEmergencyScreen,
            @NonNull AppCompatImageView identityIcon, @NonNull ConstraintLayout identityPanel,
            @NonNull TextView identitySubtitle, @NonNull TextView identityTitle,
            @NonNull AppCompatImageView ivPhoneIcon, @NonNull LoaderBinding loader,
            @NonNull ImageView logotype, @NonNull FrameLayout rootFrame,
            @NonNull RelativeLayout phonePanel, @NonNull TextView phoneSubtitle,
            @NonNull TextView phoneTitle, @NonNull TextView tvProfileDescription) {
        this.rootView = rootView;
        this.saveButton = saveButton;
        this.birthIcon = birthIcon;
        this.datebirthPanel = datebirthPanel;
        this.datebirthSubtitle = datebirthSubtitle;
        this.datebirthTitle = datebirthTitle;
        this.deleteProfileIcon = deleteProfileIcon;
        this.deleteProfilePanel = deleteProfilePanel;
        this.deleteProfileTitle = deleteProfileTitle;
        this.emailIcon = emailIcon;
        this.emailPanel = emailPanel;
        this.emailSubscription = emailSubscription;
        this.emailSubscriptionSwitch = emailSubscriptionSwitch;
        this.emailSubscriptionText = emailSubscriptionText;
        this.emailSubtitle = emailSubtitle;
        this.emailTitle = emailTitle;
        this.emergencyIcon = emergencyIcon;
        this.emergencyPanel = emergencyPanel;
        this.emergencyTitle = emergencyTitle;
        this.fioIcon = fioIcon;
        this.fioPanel = fioPanel;
        this.fioSubtitle = fioSubtitle;
        this.fioTitle = fioTitle;
        this.genderIcon = genderIcon;
        this.genderPanel = genderPanel;
        this.genderSubtitle = genderSubtitle;
        this.genderTitle = genderTitle;
        this.goToEmergencyScreen = goToEmergencyScreen;
        this.identityIcon = identityIcon;
        this.identityPanel = identityPanel;
        this.identitySubtitle = identitySubtitle;
        this.identityTitle = identityTitle;
        this.ivPhoneIcon = ivPhoneIcon;
        this.loader = loader;
        this.logotype = logotype;
        this.rootFrame = rootFrame;
        this.phonePanel = phonePanel;
        this.phoneSubtitle = phoneSubtitle;
        this.phoneTitle = phoneTitle;
        this.tvProfileDescription = tvProfileDescription;
    }

    /**
     * Returns the same object as getRoot, since both read rootView.
     */
    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching it and added to parent afterwards, so bind runs
        // on the finished tree. Passing attachToParent as true requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this block to the error code after it. The return
        // inside is reached only when all 38 id lookups have found a view.
        missingId: {
            // Lookups run in this order, so when several views are absent only the first is
            // reported. For example, if both email_title and phone_title were absent, the error
            // would name email_title.
            id = R.id.bSave;
            TextAccentButton saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.birth_icon;
            AppCompatImageView birthIcon = ViewBindings.findChildViewById(rootView, id);
            if (birthIcon == null) {
                break missingId;
            }

            id = R.id.datebirth_panel;
            ConstraintLayout datebirthPanel = ViewBindings.findChildViewById(rootView, id);
            if (datebirthPanel == null) {
                break missingId;
            }

            id = R.id.datebirth_subtitle;
            TextView datebirthSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (datebirthSubtitle == null) {
                break missingId;
            }

            id = R.id.datebirth_title;
            TextView datebirthTitle = ViewBindings.findChildViewById(rootView, id);
            if (datebirthTitle == null) {
                break missingId;
            }

            id = R.id.delete_profile_icon;
            ImageView deleteProfileIcon = ViewBindings.findChildViewById(rootView, id);
            if (deleteProfileIcon == null) {
                break missingId;
            }

            id = R.id.delete_profile_panel;
            ConstraintLayout deleteProfilePanel = ViewBindings.findChildViewById(rootView, id);
            if (deleteProfilePanel == null) {
                break missingId;
            }

            id = R.id.delete_profile_title;
            TextView deleteProfileTitle = ViewBindings.findChildViewById(rootView, id);
            if (deleteProfileTitle == null) {
                break missingId;
            }

            id = R.id.email_icon;
            AppCompatImageView emailIcon = ViewBindings.findChildViewById(rootView, id);
            if (emailIcon == null) {
                break missingId;
            }

            id = R.id.email_panel;
            ConstraintLayout emailPanel = ViewBindings.findChildViewById(rootView, id);
            if (emailPanel == null) {
                break missingId;
            }

            // Bound as a LinearLayout, so the view with id email_subscription must be that class
            // or a subclass.
            id = R.id.email_subscription;
            LinearLayout emailSubscription = ViewBindings.findChildViewById(rootView, id);
            if (emailSubscription == null) {
                break missingId;
            }

            // If this id pointed to a plain Switch or other non-SwitchCompat view, the assignment
            // would throw ClassCastException rather than the missing-view error.
            id = R.id.email_subscription_switch;
            SwitchCompat emailSubscriptionSwitch = ViewBindings.findChildViewById(rootView, id);
            if (emailSubscriptionSwitch == null) {
                break missingId;
            }

            id = R.id.email_subscription_text;
            TextView emailSubscriptionText = ViewBindings.findChildViewById(rootView, id);
            if (emailSubscriptionText == null) {
                break missingId;
            }

            id = R.id.email_subtitle;
            TextView emailSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (emailSubtitle == null) {
                break missingId;
            }

            id = R.id.email_title;
            TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
            if (emailTitle == null) {
                break missingId;
            }

            id = R.id.emergency_icon;
            AppCompatImageView emergencyIcon = ViewBindings.findChildViewById(rootView, id);
            if (emergencyIcon == null) {
                break missingId;
            }

            id = R.id.emergency_panel;
            ConstraintLayout emergencyPanel = ViewBindings.findChildViewById(rootView, id);
            if (emergencyPanel == null) {
                break missingId;
            }

            id = R.id.emergency_title;
            TextView emergencyTitle = ViewBindings.findChildViewById(rootView, id);
            if (emergencyTitle == null) {
                break missingId;
            }

            id = R.id.fio_icon;
            AppCompatImageView fioIcon = ViewBindings.findChildViewById(rootView, id);
            if (fioIcon == null) {
                break missingId;
            }

            id = R.id.fio_panel;
            ConstraintLayout fioPanel = ViewBindings.findChildViewById(rootView, id);
            if (fioPanel == null) {
                break missingId;
            }

            id = R.id.fio_subtitle;
            TextView fioSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (fioSubtitle == null) {
                break missingId;
            }

            id = R.id.fio_title;
            TextView fioTitle = ViewBindings.findChildViewById(rootView, id);
            if (fioTitle == null) {
                break missingId;
            }

            id = R.id.gender_icon;
            AppCompatImageView genderIcon = ViewBindings.findChildViewById(rootView, id);
            if (genderIcon == null) {
                break missingId;
            }

            id = R.id.gender_panel;
            ConstraintLayout genderPanel = ViewBindings.findChildViewById(rootView, id);
            if (genderPanel == null) {
                break missingId;
            }

            id = R.id.gender_subtitle;
            TextView genderSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (genderSubtitle == null) {
                break missingId;
            }

            id = R.id.gender_title;
            TextView genderTitle = ViewBindings.findChildViewById(rootView, id);
            if (genderTitle == null) {
                break missingId;
            }

            // Looked up like the icon views and typed AppCompatImageView, though its name differs
            // from the _icon pattern.
            id = R.id.go_to_emergency_screen;
            AppCompatImageView goToEmergencyScreen = ViewBindings.findChildViewById(rootView, id);
            if (goToEmergencyScreen == null) {
                break missingId;
            }

            id = R.id.identity_icon;
            AppCompatImageView identityIcon = ViewBindings.findChildViewById(rootView, id);
            if (identityIcon == null) {
                break missingId;
            }

            id = R.id.identity_panel;
            ConstraintLayout identityPanel = ViewBindings.findChildViewById(rootView, id);
            if (identityPanel == null) {
                break missingId;
            }

            id = R.id.identity_subtitle;
            TextView identitySubtitle = ViewBindings.findChildViewById(rootView, id);
            if (identitySubtitle == null) {
                break missingId;
            }

            id = R.id.identity_title;
            TextView identityTitle = ViewBindings.findChildViewById(rootView, id);
            if (identityTitle == null) {
                break missingId;
            }

            id = R.id.ivPhoneIcon;
            AppCompatImageView ivPhoneIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivPhoneIcon == null) {
                break missingId;
            }

            // Only checks that the included loader view exists; its inner views are resolved by
            // LoaderBinding.bind on the next step.
            id = R.id.loader;
            View loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }
            // The nested binding, not the raw loader view, is what gets passed to the constructor.
            LoaderBinding binding_loader = LoaderBinding.bind(loader);

            id = R.id.logotype;
            ImageView logotype = ViewBindings.findChildViewById(rootView, id);
            if (logotype == null) {
                break missingId;
            }

            // No lookup and no null check, so rootFrame can never trigger the missing-id error.
            // The cast throws ClassCastException if the root is not a FrameLayout. At this point
            // id still holds logotype's id, which is harmless because no break follows before id
            // is reassigned.
            FrameLayout rootFrame = (FrameLayout) rootView;

            // Reassigning id before this lookup means a missing phone_panel is reported by its own
            // name and not blamed on logotype.
            id = R.id.phone_panel;
            RelativeLayout phonePanel = ViewBindings.findChildViewById(rootView, id);
            if (phonePanel == null) {
                break missingId;
            }

            id = R.id.phone_subtitle;
            TextView phoneSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (phoneSubtitle == null) {
                break missingId;
            }

            id = R.id.phone_title;
            TextView phoneTitle = ViewBindings.findChildViewById(rootView, id);
            if (phoneTitle == null) {
                break missingId;
            }

            // The last lookup. Once it succeeds, every required view has been found.
            id = R.id.tvProfileDescription;
            TextView tvProfileDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileDescription == null) {
                break missingId;
            }

            // The arguments must follow the constructor's parameter order exactly. rootView and
            // rootFrame both receive the same root object.
            return new ProfileBinding((FrameLayout) rootView, saveButton, birthIcon,
                    datebirthPanel, datebirthSubtitle, datebirthTitle, deleteProfileIcon,
                    deleteProfilePanel, deleteProfileTitle, emailIcon, emailPanel, emailSubscription,
                    emailSubscriptionSwitch, emailSubscriptionText, emailSubtitle, emailTitle,
                    emergencyIcon, emergencyPanel, emergencyTitle, fioIcon, fioPanel, fioSubtitle,
                    fioTitle, genderIcon, genderPanel, genderSubtitle, genderTitle,
                    goToEmergencyScreen, identityIcon, identityPanel, identitySubtitle,
                    identityTitle, ivPhoneIcon, binding_loader, logotype, rootFrame, phonePanel,
                    phoneSubtitle, phoneTitle, tvProfileDescription);
        }
        // id holds the id of the lookup that failed, and getResourceName turns it into the
        // readable name shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
