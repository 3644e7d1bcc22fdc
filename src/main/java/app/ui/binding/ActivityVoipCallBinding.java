/*
 * Holds references to the views of a call screen. These are the accept and reject sliding buttons;
 * the hang-up, mute, speaker and dialpad buttons; the call direction text and duration
 * chronometer; two button groups; a top guideline; an info image; a loader; and the main content
 * layout. bind looks up fourteen children under a CoordinatorLayout root in a fixed order and
 * throws for the first one missing. The constructor then stores several of them twice, under the
 * id-derived name and under an alias, so both names refer to one view object. The inflate
 * overloads inflate the layout and route the root through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.CustomProgressBar;
import com.priravik.priravik.ui.widgets.LogoImageVIew;
import com.priravik.priravik.ui.widgets.SlidingFloatingActionButton;

import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the activity_voip_call layout.
 */
public final class ActivityVoipCallBinding {
    @NonNull
    private final CoordinatorLayout root;

    @NonNull
    public final SlidingFloatingActionButton buttonAccept;

    @NonNull
    public final AppCompatImageButton buttonDialpad;

    @NonNull
    public final FloatingActionButton endCall;

    /** The same view as {@link #endCall}, under the name its callers use. */
    @NonNull
    public final FloatingActionButton buttonHangup;

    @NonNull
    public final AppCompatImageButton buttonMute;

    @NonNull
    public final SlidingFloatingActionButton buttonReject;

    @NonNull
    public final AppCompatImageButton buttonSpeaker;

    @NonNull
    public final AppCompatTextView callDirection;

    @NonNull
    public final Chronometer callDuration;

    /** The same view as {@link #callDuration}, under the name its callers use. */
    @NonNull
    public final Chronometer chronometer;

    /**
     * A ConstraintLayout Group. Changing its visibility applies to every view it references, so
     * the incoming and in-call button sets are shown or hidden through these Group objects.
     */
    @NonNull
    public final Group inCallButtons;

    /** The same view as {@link #inCallButtons}, under the name its callers use. */
    @NonNull
    public final Group layoutActiveCall;

    @NonNull
    public final Group incomingButtons;

    /** The same view as {@link #incomingButtons}, under the name its callers use. */
    @NonNull
    public final Group layoutIncomingCall;

    /**
     * A Guideline draws nothing; it only positions the views constrained to it, so changing its
     * position moves those views.
     */
    @NonNull
    public final Guideline topGuideline;

    @NonNull
    public final LogoImageVIew info;

    @NonNull
    public final CustomProgressBar loader;

    /** The same view as {@link #loader}, under the name its callers use. */
    @NonNull
    public final CustomProgressBar layoutConnecting;

    @NonNull
    public final ConstraintLayout mainContent;

    /** The same view as {@link #mainContent}, under the name its callers use. */
    @NonNull
    public final ConstraintLayout layoutContent;

    /** The same view as {@link #mainContent}, under the name its callers use. */
    @NonNull
    public final ConstraintLayout layoutContainer;

    /**
     * Takes only the fourteen looked-up views. The seven alias fields are filled from these same
     * arguments, and because all fields are final, an alias and its original can never point at
     * different views.
     */
    private ActivityVoipCallBinding(@NonNull CoordinatorLayout root,
            @NonNull SlidingFloatingActionButton buttonAccept, @NonNull AppCompatImageButton buttonDialpad,
            @NonNull FloatingActionButton endCall, @NonNull AppCompatImageButton buttonMute,
            @NonNull SlidingFloatingActionButton buttonReject, @NonNull AppCompatImageButton buttonSpeaker,
            @NonNull AppCompatTextView callDirection, @NonNull Chronometer callDuration,
            @NonNull Group inCallButtons, @NonNull Group incomingButtons,
            @NonNull Guideline topGuideline, @NonNull LogoImageVIew info,
            @NonNull CustomProgressBar loader, @NonNull ConstraintLayout mainContent) {
        this.root = root;
        this.buttonAccept = buttonAccept;
        this.buttonDialpad = buttonDialpad;
        this.endCall = endCall;
        // A listener or visibility change made through buttonHangup is the same as one made
        // through endCall, since both fields hold one reference.
        this.buttonHangup = endCall;
        this.buttonMute = buttonMute;
        this.buttonReject = buttonReject;
        this.buttonSpeaker = buttonSpeaker;
        this.callDirection = callDirection;
        this.callDuration = callDuration;
        this.chronometer = callDuration;
        this.inCallButtons = inCallButtons;
        this.layoutActiveCall = inCallButtons;
        this.incomingButtons = incomingButtons;
        this.layoutIncomingCall = incomingButtons;
        this.topGuideline = topGuideline;
        this.info = info;
        this.loader = loader;
        this.layoutConnecting = loader;
        this.mainContent = mainContent;
        this.layoutContent = mainContent;
        this.layoutContainer = mainContent;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityVoipCallBinding bind(@NonNull View rootView) {
        // id lives outside the labelled block so that the code after the block can report which
        // lookup broke out.
        int id;
        // Lookups run in the order of the assignments below, and the first null breaks out with id
        // still set. Example: with every view present except loader, the twelve lookups before it
        // succeed, id is R.id.loader at the break, and the message names the loader resource.
        missingId: {
            id = R.id.button_accept;
            SlidingFloatingActionButton buttonAccept = ViewBindings.findChildViewById(rootView, id);
            if (buttonAccept == null) {
                break missingId;
            }

            id = R.id.button_dialpad;
            AppCompatImageButton buttonDialpad = ViewBindings.findChildViewById(rootView, id);
            if (buttonDialpad == null) {
                break missingId;
            }

            // The id is button_end_call; the view found here is stored both as endCall and as
            // buttonHangup.
            id = R.id.button_end_call;
            FloatingActionButton endCall = ViewBindings.findChildViewById(rootView, id);
            if (endCall == null) {
                break missingId;
            }

            id = R.id.button_mute;
            AppCompatImageButton buttonMute = ViewBindings.findChildViewById(rootView, id);
            if (buttonMute == null) {
                break missingId;
            }

            id = R.id.button_reject;
            SlidingFloatingActionButton buttonReject = ViewBindings.findChildViewById(rootView, id);
            if (buttonReject == null) {
                break missingId;
            }

            id = R.id.button_speaker;
            AppCompatImageButton buttonSpeaker = ViewBindings.findChildViewById(rootView, id);
            if (buttonSpeaker == null) {
                break missingId;
            }

            id = R.id.call_direction;
            AppCompatTextView callDirection = ViewBindings.findChildViewById(rootView, id);
            if (callDirection == null) {
                break missingId;
            }

            id = R.id.call_duration;
            Chronometer callDuration = ViewBindings.findChildViewById(rootView, id);
            if (callDuration == null) {
                break missingId;
            }

            // Groups and Guidelines are found by id like any other child, so a layout without them
            // makes bind throw even though they are never drawn.
            id = R.id.group_in_call_buttons;
            Group inCallButtons = ViewBindings.findChildViewById(rootView, id);
            if (inCallButtons == null) {
                break missingId;
            }

            id = R.id.group_incoming_buttons;
            Group incomingButtons = ViewBindings.findChildViewById(rootView, id);
            if (incomingButtons == null) {
                break missingId;
            }

            id = R.id.guideline_top;
            Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
            if (topGuideline == null) {
                break missingId;
            }

            id = R.id.info;
            LogoImageVIew info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }

            id = R.id.loader;
            CustomProgressBar loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }

            id = R.id.voip_call_main_content;
            ConstraintLayout mainContent = ViewBindings.findChildViewById(rootView, id);
            if (mainContent == null) {
                break missingId;
            }

            // The cast to CoordinatorLayout happens only after all fourteen children are found, so
            // a wrong root type surfaces as ClassCastException rather than as the missing-view
            // message.
            return new ActivityVoipCallBinding((CoordinatorLayout) rootView, buttonAccept, buttonDialpad,
                    endCall, buttonMute, buttonReject, buttonSpeaker, callDirection, callDuration, inCallButtons,
                    incomingButtons, topGuideline, info, loader, mainContent);
        }
        // getResourceName turns the numeric id into its package:type/entry form, so the message
        // names the layout id rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityVoipCallBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent with no attach means the root gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVoipCallBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so the parent's layout params apply; if attachToParent
        // is true with a null parent, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_voip_call, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
