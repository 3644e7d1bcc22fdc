/*
 * Binds four floating action buttons, for driver position, location, zoom in and zoom out, held in
 * a ConstraintLayout root. Only bind is offered, so the caller supplies an already inflated view
 * and gets back typed references to the four buttons. If any of the four ids is missing, bind
 * throws a NullPointerException that names the first one not found.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.priravik.base.R;

public final class MapControlsBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FloatingActionButton driverPositionButton;

    @NonNull
    public final FloatingActionButton locationButton;

    @NonNull
    public final FloatingActionButton zoomInButton;

    @NonNull
    public final FloatingActionButton zoomOutButton;

    /**
     * All four parameters share one type, so passing them in another order still compiles. Each
     * must match its id in bind by name.
     */
    private MapControlsBinding(@NonNull ConstraintLayout rootView,
            @NonNull FloatingActionButton driverPositionButton,
            @NonNull FloatingActionButton locationButton,
            @NonNull FloatingActionButton zoomInButton,
            @NonNull FloatingActionButton zoomOutButton) {
        this.rootView = rootView;
        this.driverPositionButton = driverPositionButton;
        this.locationButton = locationButton;
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MapControlsBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error below.
        int id;
        // Lookups run driver_position, location, zoom_in, zoom_out. A view lacking both location
        // and zoom_out reports location only.
        missingId: {
            id = R.id.driver_position;
            // Each cast requires the found child to be a FloatingActionButton or a subclass;
            // otherwise ClassCastException is thrown instead of the missing-view error.
            FloatingActionButton driverPositionButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (driverPositionButton == null) {
                break missingId;
            }

            id = R.id.location;
            FloatingActionButton locationButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (locationButton == null) {
                break missingId;
            }

            id = R.id.zoom_in;
            FloatingActionButton zoomInButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (zoomInButton == null) {
                break missingId;
            }

            id = R.id.zoom_out;
            FloatingActionButton zoomOutButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (zoomOutButton == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all four buttons are found.
            return new MapControlsBinding((ConstraintLayout) rootView, driverPositionButton,
                    locationButton, zoomInButton, zoomOutButton);
        }
        // getResourceName turns the id into a full name of the form package:id/zoom_in for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
