/*
 * Binds a LinearLayout layout holding a switch and an included block wrapped by CancelSaveBinding.
 * Only the three-argument inflate exists, so callers always state a parent and whether to attach.
 * It delegates to bind, which checks lDebugButtons before scVoIp and throws on the first absent
 * one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.priravik.base.R;
import androidx.viewbinding.ViewBindings;

public final class DebugVoipBinding {
    private final LinearLayout rootView;

    public final CancelSaveBinding debugButtonsBinding;

    /**
     * Set to the root itself, so it is the same LinearLayout that getRoot returns.
     */
    public final LinearLayout container;

    public final SwitchCompat voipSwitch;

    private DebugVoipBinding(LinearLayout rootView, CancelSaveBinding debugButtonsBinding,
            LinearLayout container, SwitchCompat voipSwitch) {
        this.rootView = rootView;
        this.debugButtonsBinding = debugButtonsBinding;
        this.container = container;
        this.voipSwitch = voipSwitch;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DebugVoipBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the layout root, not parent, is returned; parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_debug_voip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DebugVoipBinding bind(@NonNull View rootView) {
        // A failed lookup breaks out with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.lDebugButtons;
            // Found as a plain View so a missing include is reported under lDebugButtons before
            // CancelSaveBinding.bind ever sees it.
            View lDebugButtons = ViewBindings.findChildViewById(rootView, id);
            if (lDebugButtons == null) {
                break missingId;
            }
            CancelSaveBinding debugButtonsBinding = CancelSaveBinding.bind(lDebugButtons);

            // No lookup or null check: a root that is not a LinearLayout throws ClassCastException
            // here, before the switch is searched.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.scVoIp;
            SwitchCompat voipSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (voipSwitch == null) {
                break missingId;
            }

            return new DebugVoipBinding((LinearLayout) rootView, debugButtonsBinding, container,
                    voipSwitch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
