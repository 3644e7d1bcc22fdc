/*
 * Typed holder for the activity_feed_back layout: a floating add button, a tickets container and
 * list, and four included sub-layouts, each wrapped in its own nested binding. The one-argument
 * inflate inflates with no parent; the three-argument form inflates detached, optionally attaches,
 * then calls bind. bind looks up the views in a fixed order and binds each included layout through
 * its own bind as soon as its root is found. If any required view is absent, it throws with the
 * resource name of that ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.RecyclerViewLoadingSupport;

public final class FeedbackBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FloatingActionButton addTicket;

    /**
     * Nested binding created from the included view with ID appbar, so the toolbar's own children
     * are reached through this object rather than as fields of the outer binding.
     */
    @NonNull
    public final ToolbarBinding appbar;

    @NonNull
    public final EmptyLayoutBinding emptyLayout;

    @NonNull
    public final FrameLayout feedbackTickets;

    @NonNull
    public final ShimmerEmptyBinding shimmerEmpty;

    @NonNull
    public final RecyclerViewLoadingSupport ticketsList;

    @NonNull
    public final UnauthorizedBinding unauthorized;

    private FeedbackBinding(@NonNull final FrameLayout rootView,
        @NonNull final FloatingActionButton addTicket, @NonNull final ToolbarBinding appbar,
        @NonNull final EmptyLayoutBinding emptyLayout, @NonNull final FrameLayout feedbackTickets,
        @NonNull final ShimmerEmptyBinding shimmerEmpty,
        @NonNull final RecyclerViewLoadingSupport ticketsList,
        @NonNull final UnauthorizedBinding unauthorized) {
      this.rootView = rootView;
      this.addTicket = addTicket;
      this.appbar = appbar;
      this.emptyLayout = emptyLayout;
      this.feedbackTickets = feedbackTickets;
      this.shimmerEmpty = shimmerEmpty;
      this.ticketsList = ticketsList;
      this.unauthorized = unauthorized;
    }

    @NonNull
    public FrameLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static FeedbackBinding inflate(@NonNull final LayoutInflater inflater) {
      // Passes a null parent, so the root is inflated without parent layout params and is never
      // attached here; because attachToParent is false, the null parent is never used by addView.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static FeedbackBinding inflate(@NonNull final LayoutInflater inflater,
        final ViewGroup parent, final boolean attachToParent) {
      final View root = inflater.inflate(R.layout.activity_feed_back, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static FeedbackBinding bind(@NonNull final View rootView) {
      int id;
      missingId: {
        id = R.id.add_ticket;
        FloatingActionButton addTicket = ViewBindings.findChildViewById(rootView, id);
        if (addTicket == null) {
          break missingId;
        }

        id = R.id.appbar;
        // Looked up as a plain View because only the included layout's root is needed here; the
        // typed nested binding is then built from it.
        View appbar = ViewBindings.findChildViewById(rootView, id);
        if (appbar == null) {
          break missingId;
        }
        // Bound right away, before the remaining lookups, so the nested binding exists before the
        // next ID is checked; the same pattern repeats for emptyLayout, shimmerEmpty and
        // unauthorized.
        ToolbarBinding binding_appbar = ToolbarBinding.bind(appbar);

        id = R.id.empty_layout;
        View emptyLayout = ViewBindings.findChildViewById(rootView, id);
        if (emptyLayout == null) {
          break missingId;
        }
        EmptyLayoutBinding binding_emptyLayout = EmptyLayoutBinding.bind(emptyLayout);

        id = R.id.feedback_tickets;
        FrameLayout feedbackTickets = ViewBindings.findChildViewById(rootView, id);
        if (feedbackTickets == null) {
          break missingId;
        }

        id = R.id.shimmer_empty;
        View shimmerEmpty = ViewBindings.findChildViewById(rootView, id);
        if (shimmerEmpty == null) {
          break missingId;
        }
        ShimmerEmptyBinding binding_shimmerEmpty = ShimmerEmptyBinding.bind(shimmerEmpty);

        id = R.id.tickets_list;
        RecyclerViewLoadingSupport ticketsList = ViewBindings.findChildViewById(rootView, id);
        if (ticketsList == null) {
          break missingId;
        }

        id = R.id.unauthorized;
        View unauthorized = ViewBindings.findChildViewById(rootView, id);
        if (unauthorized == null) {
          break missingId;
        }
        UnauthorizedBinding binding_unauthorized = UnauthorizedBinding.bind(unauthorized);

        return new FeedbackBinding((FrameLayout) rootView, addTicket, binding_appbar,
            binding_emptyLayout, feedbackTickets, binding_shimmerEmpty, ticketsList,
            binding_unauthorized);
      }
      // id holds whichever lookup failed. For example, it is R.id.tickets_list if every earlier
      // view was found but the list was not.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
