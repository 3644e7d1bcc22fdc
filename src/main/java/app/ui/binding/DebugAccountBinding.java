/*
 * Wraps the views of the layout_debug_account screen in typed final fields so callers can reach
 * them without repeated lookups. inflate creates the hierarchy and passes it to bind, or a caller
 * hands an existing hierarchy straight to bind. bind looks up each child by id and delegates the
 * lDebugButtons subtree to DebugButtonsBinding.bind. It calls the private constructor only after
 * every lookup succeeds, so an instance always holds every view. The root must be a LinearLayout
 * because bind casts it, and that one object becomes both the private root returned by getRoot and
 * the public container field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.priravik.base.R;

/**
 * Holds view references only and never changes the views; every field is final, so one instance
 * stays tied to the hierarchy it was bound from.
 */
public final class DebugAccountBinding {

    /**
     * Root LinearLayout of layout_debug_account.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Button "Share authorization data" R.id.bShareAuthData.
     */
    @NonNull
    public final MaterialButton shareAuthDataButton;

    /**
     * Debug buttons panel R.id.lDebugButtons.
     */
    @NonNull
    public final DebugButtonsBinding debugButtons;

    /**
     * Root LinearLayout, same as rootView.
     */
    @NonNull
    public final LinearLayout container;

    /**
     * Shows advertisement ID R.id.tvAdvertisingId.
     */
    @NonNull
    public final TextView advertisingIdText;

    /**
     * Shows auth key R.id.tvAuthKey.
     */
    @NonNull
    public final TextView authKeyText;

    /**
     * Shows token from Firebase R.id.tvFirebaseInstallationAuthToken.
     */
    @NonNull
    public final TextView firebaseAuthTokenText;

    /**
     * Shows id from Firebase R.id.tvFirebaseInstallationId.
     */
    @NonNull
    public final TextView firebaseInstallationIdText;

    /**
     * Shows MCC (Mobile Country Code) R.id.tvMCC.
     */
    @NonNull
    public final TextView mccText;

    /**
     * Shows push token R.id.tvPushToken.
     */
    @NonNull
    public final TextView pushTokenText;

    /**
     * Shows device UDID R.id.tvUdid.
     */
    @NonNull
    public final TextView udidText;

    /**
     * Shows current User Agent R.id.tvUserAgent.
     */
    @NonNull
    public final TextView userAgentText;

    /**
     * Private constructor, ensures only valid instances.
     */
    private DebugAccountBinding(
            @NonNull LinearLayout rootView,
            @NonNull MaterialButton shareAuthDataButton,
            @NonNull DebugButtonsBinding debugButtons,
            @NonNull LinearLayout container,
            @NonNull TextView advertisingIdText,
            @NonNull TextView authKeyText,
            @NonNull TextView firebaseAuthTokenText,
            @NonNull TextView firebaseInstallationIdText,
            @NonNull TextView mccText,
            @NonNull TextView pushTokenText,
            @NonNull TextView udidText,
            @NonNull TextView userAgentText) {
        // bind is the only caller and has already rejected missing views, so nothing is checked
        // again here.
        this.rootView = rootView;
        this.shareAuthDataButton = shareAuthDataButton;
        this.debugButtons = debugButtons;
        // container receives the same LinearLayout object as rootView.
        this.container = container;
        this.advertisingIdText = advertisingIdText;
        this.authKeyText = authKeyText;
        this.firebaseAuthTokenText = firebaseAuthTokenText;
        this.firebaseInstallationIdText = firebaseInstallationIdText;
        this.mccText = mccText;
        this.pushTokenText = pushTokenText;
        this.udidText = udidText;
        this.userAgentText = userAgentText;
    }

    /**
     * Binds the views of an existing hierarchy; throws if a required view is missing.
     */
    @NonNull
    public static DebugAccountBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup so the failure branch that follows can report the
        // id that just failed.
        int id;

        // R.id.bShareAuthData
        id = R.id.bShareAuthData;
        // findChildViewById searches the root's descendants and returns null when nothing matches;
        // the assignment casts the result to MaterialButton, so a view of another class under this
        // id throws ClassCastException instead of reaching the null check.
        MaterialButton shareAuthDataButton = ViewBindings.findChildViewById(rootView, id);
        if (shareAuthDataButton == null) {
            // The message names the id in the form package:id/bShareAuthData; the method stops at
            // the first missing id, so a second absent view, say tvMCC, goes unreported until this
            // one exists.
            String missing = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        // R.id.lDebugButtons
        id = R.id.lDebugButtons;
        // The included panel is fetched as a plain View because its inner structure is resolved by
        // DebugButtonsBinding, not here.
        View debugButtonsRoot = ViewBindings.findChildViewById(rootView, id);
        if (debugButtonsRoot == null) {
            String missing = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }
        // Any exception from DebugButtonsBinding.bind propagates out before the text views below
        // are looked up.
        DebugButtonsBinding debugButtons = DebugButtonsBinding.bind(debugButtonsRoot);

        // The root itself is cast rather than looked up, because findChildViewById skips the root;
        // a root that is not a LinearLayout throws ClassCastException here.
        LinearLayout container = (LinearLayout) rootView;

        // R.id.tvAdvertisingId
        id = R.id.tvAdvertisingId;
        // The eight text-view blocks that follow share the lookup-then-throw pattern, so their
        // order decides which missing id is reported first.
        TextView advertisingId = ViewBindings.findChildViewById(rootView, id);
        if (advertisingId == null) {
            String missing = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        // R.id.tvAuthKey
        id = R.id.tvAuthKey;
        TextView authKey = ViewBindings.findChildViewById(rootView, id);
        if (authKey == null) {
            String missing = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        // R.id.tvFirebaseInstallationAuthToken
        id = R.id.tvFirebaseInstallationAuthToken;
        TextView firebaseToken = ViewBindings.findChildViewById(rootView, id);
        if (firebaseToken == null) {
            String missing = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        // R.id.tvFirebaseInstallationId
        id = R.id.tvFirebaseInstallationId;
        TextView firebaseId = ViewBindings.findChildViewById(rootView, id);
        if (firebaseId == null) {
            String missing = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        // R.id.tvMCC
        id = R.id.tvMCC;
        TextView mcc = ViewBindings.findChildViewById(rootView, id);
        if (mcc == null) {
            String missing = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        // R.id.tvPushToken
        id = R.id.tvPushToken;
        TextView pushToken = ViewBindings.findChildViewById(rootView, id);
        if (pushToken == null) {
            String missing = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        // R.id.tvUdid
        id = R.id.tvUdid;
        TextView udid = ViewBindings.findChildViewById(rootView, id);
        if (udid == null) {
            String missing = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        // R.id.tvUserAgent
        id = R.id.tvUserAgent;
        TextView userAgent = ViewBindings.findChildViewById(rootView, id);
        if (userAgent == null) {
            String missing = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        // container is passed twice, as rootView and as the public container field, so both point
        // at the same root.
        return new DebugAccountBinding(
                container,
                shareAuthDataButton,
                debugButtons,
                container,
                advertisingId,
                authKey,
                firebaseToken,
                firebaseId,
                mcc,
                pushToken,
                udid,
                userAgent);
    }

    /**
     * Inflate + bind convenience factory.
     */
    @NonNull
    public static DebugAccountBinding inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so inflate returns the new root itself rather than parent; a
        // non-null parent still supplies layout parameters, and addView below does the attaching.
        View root = inflater.inflate(R.layout.layout_debug_account, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attaching, so a missing view throws while the new root is already
        // inside parent.
        return bind(root);
    }

    /**
     * Root view accessor.
     */
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same LinearLayout object as the public container field.
        return rootView;
    }
}
