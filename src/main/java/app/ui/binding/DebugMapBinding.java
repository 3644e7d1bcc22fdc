/*
 * Gives the views of the layout_debug_map layout typed fields, so callers can reach them without
 * looking each one up by id. inflate builds the view tree from that layout, adds it to a parent if
 * asked, then passes it to bind. bind finds each required child by id in a fixed order and wraps
 * the view found under lDebugButtons in a CancelSaveBinding. It calls the private constructor only
 * after every lookup has succeeded. The first id that finds no view stops binding with a
 * NullPointerException that names that resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

public final class DebugMapBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextInputEditText etMaxRenderingZoom;

    @NonNull
    public final TextInputEditText etMaxZoom;

    @NonNull
    public final TextInputEditText etMinZoom;

    @NonNull
    public final TextInputEditText etStyleUrl;

    @NonNull
    public final TextInputEditText etTileSize;

    @NonNull
    public final TextInputEditText etTileUrl;

    /**
     * Comes from the view with id lDebugButtons, whose name differs from this field's. Renaming
     * that id in the layout means changing bind, not this field.
     */
    @NonNull
    public final CancelSaveBinding debugButtons;

    /**
     * Not a separate child view. bind sets it to the root itself, so it is the same object as
     * rootView.
     */
    @NonNull
    public final LinearLayout debugButtonsContainer;

    private DebugMapBinding(@NonNull LinearLayout rootView,
            @NonNull TextInputEditText etMaxRenderingZoom, @NonNull TextInputEditText etMaxZoom,
            @NonNull TextInputEditText etMinZoom, @NonNull TextInputEditText etStyleUrl,
            @NonNull TextInputEditText etTileSize, @NonNull TextInputEditText etTileUrl,
            @NonNull CancelSaveBinding debugButtons, @NonNull LinearLayout debugButtonsContainer) {
        this.rootView = rootView;
        this.etMaxRenderingZoom = etMaxRenderingZoom;
        this.etMaxZoom = etMaxZoom;
        this.etMinZoom = etMinZoom;
        this.etStyleUrl = etStyleUrl;
        this.etTileSize = etTileSize;
        this.etTileUrl = etTileUrl;
        this.debugButtons = debugButtons;
        this.debugButtonsContainer = debugButtonsContainer;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DebugMapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the view afterwards still lets the
        // inflater use parent to build layout params, and bind always runs on the finished tree.
        // Passing attachToParent as true requires a non-null parent, because addView is called on
        // it.
        View root = inflater.inflate(R.layout.layout_debug_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DebugMapBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break out of the labeled block it
        // names exactly the view that was not found.
        int id;
        // Each lookup breaks out of this block when it finds nothing, and leaving the block is the
        // only way to reach the exception below. The return inside the block is reached only when
        // all seven lookups succeed.
        missingId: {
            id = R.id.etMaxRenderingZoom;
            TextInputEditText etMaxRenderingZoom = ViewBindings.findChildViewById(rootView, id);
            if (etMaxRenderingZoom == null) {
                break missingId;
            }

            id = R.id.etMaxZoom;
            TextInputEditText etMaxZoom = ViewBindings.findChildViewById(rootView, id);
            if (etMaxZoom == null) {
                break missingId;
            }

            id = R.id.etMinZoom;
            TextInputEditText etMinZoom = ViewBindings.findChildViewById(rootView, id);
            if (etMinZoom == null) {
                break missingId;
            }

            id = R.id.etStyleUrl;
            TextInputEditText etStyleUrl = ViewBindings.findChildViewById(rootView, id);
            if (etStyleUrl == null) {
                break missingId;
            }

            id = R.id.etTileSize;
            TextInputEditText etTileSize = ViewBindings.findChildViewById(rootView, id);
            if (etTileSize == null) {
                break missingId;
            }

            id = R.id.etTileUrl;
            TextInputEditText etTileUrl = ViewBindings.findChildViewById(rootView, id);
            if (etTileUrl == null) {
                break missingId;
            }

            id = R.id.lDebugButtons;
            View lDebugButtons = ViewBindings.findChildViewById(rootView, id);
            if (lDebugButtons == null) {
                break missingId;
            }
            // The included child is kept here only as a plain View. CancelSaveBinding.bind turns
            // it into its own binding object, and that object is what the debugButtons field
            // stores.
            CancelSaveBinding binding_debugButtons = CancelSaveBinding.bind(lDebugButtons);

            // The root layout itself serves as the container
            LinearLayout debugButtonsContainer = (LinearLayout) rootView;

            // This cast requires the layout's root to be a LinearLayout. Any other root type
            // throws ClassCastException here rather than the missing-view error.
            return new DebugMapBinding((LinearLayout) rootView, etMaxRenderingZoom, etMaxZoom,
                    etMinZoom, etStyleUrl, etTileSize, etTileUrl, binding_debugButtons,
                    debugButtonsContainer);
        }
        // getResourceName returns the full resource name, with package, type and entry, so the
        // message points at the exact view that was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
