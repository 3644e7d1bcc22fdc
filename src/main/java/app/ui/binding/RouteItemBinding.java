/*
 * Typed holder for a route list item: a root LinearLayout holding a bound panel and title, a
 * date/time text, a label, a remove container, and route and status texts. Only bind is offered,
 * so the caller supplies an already inflated item view. bind finds each required child by ID in a
 * fixed order and either builds the holder or throws with the missing ID's resource name. Three of
 * the text views are exposed under two field names each.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.priravik.base.R;

public final class RouteItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout boundPanel;

    @NonNull
    public final TextView boundTitle;

    @NonNull
    public final TextView dateTime;

    /** The same view as {@link #dateTime}, under the name its callers use. */
    @NonNull
    public final TextView dateText;

    /**
     * Kept as a plain View, so callers get no type-specific methods without a cast.
     */
    @NonNull
    public final View label;

    @NonNull
    public final FrameLayout remove;

    @NonNull
    public final TextView route;

    /** The same view as {@link #route}, under the name its callers use. */
    @NonNull
    public final TextView routeText;

    @NonNull
    public final TextView status;

    /** The same view as {@link #status}, under the name its callers use. */
    @NonNull
    public final TextView statusText;

    /**
     * Takes seven child views, not ten. The alias fields are filled from the same arguments, so
     * each pair, such as route and routeText, refers to one object, and a change made through
     * either name shows in both.
     */
    private RouteItemBinding(@NonNull final LinearLayout rootView,
        @NonNull final LinearLayout boundPanel, @NonNull final TextView boundTitle,
        @NonNull final TextView dateTime, @NonNull final View label,
        @NonNull final FrameLayout remove, @NonNull final TextView route,
        @NonNull final TextView status) {
      this.rootView = rootView;
      this.boundPanel = boundPanel;
      this.boundTitle = boundTitle;
      this.dateTime = dateTime;
      this.dateText = dateTime;
      this.label = label;
      this.remove = remove;
      this.route = route;
      this.routeText = route;
      this.status = status;
      this.statusText = status;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RouteItemBinding bind(@NonNull final View rootView) {
      int id;
      missingId: {
        id = R.id.bound_panel;
        LinearLayout boundPanel = ViewBindings.findChildViewById(rootView, id);
        if (boundPanel == null) {
          break missingId;
        }

        id = R.id.bound_title;
        TextView boundTitle = ViewBindings.findChildViewById(rootView, id);
        if (boundTitle == null) {
          break missingId;
        }

        id = R.id.date_time;
        TextView dateTime = ViewBindings.findChildViewById(rootView, id);
        if (dateTime == null) {
          break missingId;
        }

        id = R.id.label;
        View label = ViewBindings.findChildViewById(rootView, id);
        if (label == null) {
          break missingId;
        }

        id = R.id.remove;
        FrameLayout remove = ViewBindings.findChildViewById(rootView, id);
        if (remove == null) {
          break missingId;
        }

        id = R.id.route;
        TextView route = ViewBindings.findChildViewById(rootView, id);
        if (route == null) {
          break missingId;
        }

        id = R.id.status;
        TextView status = ViewBindings.findChildViewById(rootView, id);
        if (status == null) {
          break missingId;
        }

        // The root is cast to LinearLayout only after all seven lookups succeed, so a root of
        // another type passes the ID checks and then fails here with a ClassCastException.
        return new RouteItemBinding((LinearLayout) rootView, boundPanel, boundTitle, dateTime, label,
            remove, route, status);
      }
      // For example, if date_time is absent, the first two lookups succeed, id is left at
      // R.id.date_time, and its resource name ends the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
