/*
 * Wraps a debug form layout made of text inputs, their TextInputLayout wrappers and switches in an
 * object with typed references to each part. inflate creates the layout from its resource and
 * hands the result to bind, and bind can also be called directly on a view inflated elsewhere.
 * bind looks up thirteen descendants by id in a fixed order and wraps one of them in
 * CancelSaveBinding. It then either returns a populated instance or throws, naming the first id it
 * could not find. The root is exposed twice: as the private field behind getRoot and as the public
 * container field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.base.R;

public final class DebugDeviceInfoBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextInputEditText authKeyInput;
    @NonNull
    public final TextInputEditText mccInput;
    @NonNull
    public final TextInputEditText phoneNumberInput;
    @NonNull
    public final TextInputEditText udidInput;
    /**
     * A nested binding built from the lDebugButtons view, not the view itself.
     */
    @NonNull
    public final CancelSaveBinding debugButtons;
    /**
     * The same object as rootView, obtained by a cast rather than an id lookup, so it can never be
     * the reason bind reports a missing id.
     */
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final SwitchCompat changeAuthKeySwitch;
    @NonNull
    public final SwitchCompat changeMccSwitch;
    @NonNull
    public final SwitchCompat changePhoneNumberSwitch;
    @NonNull
    public final SwitchCompat changeUdidSwitch;
    @NonNull
    public final TextInputLayout authKeyLayout;
    @NonNull
    public final TextInputLayout mccLayout;
    @NonNull
    public final TextInputLayout phoneNumberLayout;
    @NonNull
    public final TextInputLayout udidLayout;
    /**
     * Private; instances come only from bind, which passes the root twice, once as rootView and
     * once as container.
     */
    private DebugDeviceInfoBinding(@NonNull LinearLayout rootView,
            @NonNull TextInputEditText authKeyInput, @NonNull TextInputEditText mccInput,
            @NonNull TextInputEditText phoneNumberInput, @NonNull TextInputEditText udidInput,
            @NonNull CancelSaveBinding debugButtons, @NonNull LinearLayout container,
            @NonNull SwitchCompat changeAuthKeySwitch, @NonNull SwitchCompat changeMccSwitch,
            @NonNull SwitchCompat changePhoneNumberSwitch, @NonNull SwitchCompat changeUdidSwitch,
            @NonNull TextInputLayout authKeyLayout, @NonNull TextInputLayout mccLayout,
            @NonNull TextInputLayout phoneNumberLayout, @NonNull TextInputLayout udidLayout) {
        this.rootView = rootView;
        this.authKeyInput = authKeyInput;
        this.mccInput = mccInput;
        this.phoneNumberInput = phoneNumberInput;
        this.udidInput = udidInput;
        this.debugButtons = debugButtons;
        this.container = container;
        this.changeAuthKeySwitch = changeAuthKeySwitch;
        this.changeMccSwitch = changeMccSwitch;
        this.changePhoneNumberSwitch = changePhoneNumberSwitch;
        this.changeUdidSwitch = changeUdidSwitch;
        this.authKeyLayout = authKeyLayout;
        this.mccLayout = mccLayout;
        this.phoneNumberLayout = phoneNumberLayout;
        this.udidLayout = udidLayout;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null whenever attachToParent is true, because attaching is done by
     * parent.addView rather than by the inflater.
     */
    @NonNull
    public static DebugDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                 ViewGroup parent, boolean attachToParent) {
        // Passing parent while attach is false still lets LayoutInflater build the root's layout
        // params from parent; the root is added afterwards only if asked.
        View root = inflater.inflate(R.layout.layout_debug_device_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The binding is always built from the inflated root, never from parent, whether or not
        // the root was attached.
        return bind(root);
    }

    /**
     * The thirteen lookups run in source order, so when several ids are absent the exception names
     * the earliest; for example, if both etMCC and tilUdid are missing, it names etMCC.
     */
    @NonNull
    public static DebugDeviceInfoBinding bind(@NonNull View rootView) {
        // A missing child view leaves this block with its id kept in id.
        int id;
        missingId: {
            id = R.id.etAuthKey;
            TextInputEditText authKeyInput = ViewBindings.findChildViewById(rootView, id);
            if (authKeyInput == null) {
                break missingId;
            }

            id = R.id.etMCC;
            TextInputEditText mccInput = ViewBindings.findChildViewById(rootView, id);
            if (mccInput == null) {
                break missingId;
            }

            id = R.id.etPhoneNumber;
            TextInputEditText phoneNumberInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberInput == null) {
                break missingId;
            }

            id = R.id.etUdid;
            TextInputEditText udidInput = ViewBindings.findChildViewById(rootView, id);
            if (udidInput == null) {
                break missingId;
            }

            id = R.id.lDebugButtons;
            View lDebugButtons = ViewBindings.findChildViewById(rootView, id);
            if (lDebugButtons == null) {
                break missingId;
            }
            // Built right after its view is found and before the switches and layouts are looked
            // up.
            CancelSaveBinding _debugButtons = CancelSaveBinding.bind(lDebugButtons);

            // This cast comes before the remaining lookups, so a root that is not a LinearLayout
            // throws ClassCastException even when a later id such as scChangeAuthKey is also
            // missing; in the other bindings here, the cast waits until every id is found.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.scChangeAuthKey;
            SwitchCompat changeAuthKeySwitch = ViewBindings.findChildViewById(rootView, id);
            if (changeAuthKeySwitch == null) {
                break missingId;
            }

            id = R.id.scChangeMCC;
            SwitchCompat changeMccSwitch = ViewBindings.findChildViewById(rootView, id);
            if (changeMccSwitch == null) {
                break missingId;
            }

            id = R.id.scChangePhoneNumber;
            SwitchCompat changePhoneNumberSwitch = ViewBindings.findChildViewById(rootView, id);
            if (changePhoneNumberSwitch == null) {
                break missingId;
            }

            id = R.id.scChangeUdid;
            SwitchCompat changeUdidSwitch = ViewBindings.findChildViewById(rootView, id);
            if (changeUdidSwitch == null) {
                break missingId;
            }

            id = R.id.tilAuthKey;
            TextInputLayout authKeyLayout = ViewBindings.findChildViewById(rootView, id);
            if (authKeyLayout == null) {
                break missingId;
            }

            id = R.id.tilMCC;
            TextInputLayout mccLayout = ViewBindings.findChildViewById(rootView, id);
            if (mccLayout == null) {
                break missingId;
            }

            id = R.id.tilPhoneNumber;
            TextInputLayout phoneNumberLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberLayout == null) {
                break missingId;
            }

            id = R.id.tilUdid;
            TextInputLayout udidLayout = ViewBindings.findChildViewById(rootView, id);
            if (udidLayout == null) {
                break missingId;
            }

            // The root is cast again here; by this point the earlier cast on the same object has
            // already succeeded.
            return new DebugDeviceInfoBinding((LinearLayout) rootView, authKeyInput, mccInput
                    , phoneNumberInput, udidInput, _debugButtons, container, changeAuthKeySwitch
                    , changeMccSwitch, changePhoneNumberSwitch, changeUdidSwitch, authKeyLayout
                    , mccLayout, phoneNumberLayout, udidLayout);
        }
        // Converts the id left by the failed lookup into its resource name, for instance one
        // ending in id/tilMCC, for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
