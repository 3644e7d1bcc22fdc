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
    public final SlidingFloatingActionButton accept;

    @NonNull
    public final AppCompatImageButton dialpad;

    @NonNull
    public final FloatingActionButton endCall;

    @NonNull
    public final AppCompatImageButton mute;

    @NonNull
    public final SlidingFloatingActionButton reject;

    @NonNull
    public final AppCompatImageButton speaker;

    @NonNull
    public final AppCompatTextView callDirection;

    @NonNull
    public final Chronometer callDuration;

    @NonNull
    public final Group inCallButtons;

    @NonNull
    public final Group incomingButtons;

    @NonNull
    public final Guideline topGuideline;

    @NonNull
    public final LogoImageVIew info;

    @NonNull
    public final CustomProgressBar loader;

    @NonNull
    public final ConstraintLayout mainContent;

    private ActivityVoipCallBinding(@NonNull CoordinatorLayout root,
            @NonNull SlidingFloatingActionButton accept, @NonNull AppCompatImageButton dialpad,
            @NonNull FloatingActionButton endCall, @NonNull AppCompatImageButton mute,
            @NonNull SlidingFloatingActionButton reject, @NonNull AppCompatImageButton speaker,
            @NonNull AppCompatTextView callDirection, @NonNull Chronometer callDuration,
            @NonNull Group inCallButtons, @NonNull Group incomingButtons,
            @NonNull Guideline topGuideline, @NonNull LogoImageVIew info,
            @NonNull CustomProgressBar loader, @NonNull ConstraintLayout mainContent) {
        this.root = root;
        this.accept = accept;
        this.dialpad = dialpad;
        this.endCall = endCall;
        this.mute = mute;
        this.reject = reject;
        this.speaker = speaker;
        this.callDirection = callDirection;
        this.callDuration = callDuration;
        this.inCallButtons = inCallButtons;
        this.incomingButtons = incomingButtons;
        this.topGuideline = topGuideline;
        this.info = info;
        this.loader = loader;
        this.mainContent = mainContent;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Fourteen required children are looked up in the order the fields are declared; binding stops
     * at the first that is absent.
     */
    @NonNull
    public static ActivityVoipCallBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets every missing-view check share one error path; id always names
        // the last lookup tried.
        missingId: {
            id = R.id.button_accept;
            SlidingFloatingActionButton accept = ViewBindings.findChildViewById(rootView, id);
            if (accept == null) {
                break missingId;
            }

            id = R.id.button_dialpad;
            AppCompatImageButton dialpad = ViewBindings.findChildViewById(rootView, id);
            if (dialpad == null) {
                break missingId;
            }

            id = R.id.button_end_call;
            FloatingActionButton endCall = ViewBindings.findChildViewById(rootView, id);
            if (endCall == null) {
                break missingId;
            }

            id = R.id.button_mute;
            AppCompatImageButton mute = ViewBindings.findChildViewById(rootView, id);
            if (mute == null) {
                break missingId;
            }

            id = R.id.button_reject;
            SlidingFloatingActionButton reject = ViewBindings.findChildViewById(rootView, id);
            if (reject == null) {
                break missingId;
            }

            id = R.id.button_speaker;
            AppCompatImageButton speaker = ViewBindings.findChildViewById(rootView, id);
            if (speaker == null) {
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

            // Group and Guideline are constraint helpers, yet they are still fetched by ID and
            // must be present like any other view.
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

            // The root cast to CoordinatorLayout happens only after all children are found, so a
            // wrong root type shows up as ClassCastException, not a missing-ID error.
            return new ActivityVoipCallBinding((CoordinatorLayout) rootView, accept, dialpad,
                    endCall, mute, reject, speaker, callDirection, callDuration, inCallButtons,
                    incomingButtons, topGuideline, info, loader, mainContent);
        }
        // Reached only through a break, when id names the child that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityVoipCallBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience for activity content: no parent, never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVoipCallBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added afterwards only on request; a null parent with
        // attachToParent true throws.
        View root = inflater.inflate(R.layout.activity_voip_call, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
