/*
 * Binds a LinearLayout layout made of an included header, wrapped by HeaderStripBinding, and a
 * RecyclerView. The three-argument inflate inflates the layout and delegates to bind. bind checks
 * header before rvItems and throws NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priravik.base.R;
import androidx.viewbinding.ViewBindings;

public final class RadioButtonListBinding {
    private final LinearLayout rootView;

    public final HeaderStripBinding headerBinding;

    public final RecyclerView itemsList;

    private RadioButtonListBinding(LinearLayout rootView, HeaderStripBinding headerBinding,
            RecyclerView itemsList) {
        this.rootView = rootView;
        this.headerBinding = headerBinding;
        this.itemsList = itemsList;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RadioButtonListBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout root is returned; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_radiobutton_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadioButtonListBinding bind(@NonNull View rootView) {
        // A failed lookup breaks out with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.header;
            // The header is located as a plain View so a missing include is reported under its own
            // id before HeaderStripBinding.bind is called.
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            HeaderStripBinding headerBinding = HeaderStripBinding.bind(header);

            id = R.id.rvItems;
            RecyclerView itemsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (itemsList == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after both children were found.
            return new RadioButtonListBinding((LinearLayout) rootView, headerBinding, itemsList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
