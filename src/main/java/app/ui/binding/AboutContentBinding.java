/*
 * Typed holder for the views of the fragment_about_content layout, built either by inflating that
 * layout or from an existing view. inflate always inflates detached, optionally adds the root to
 * the parent, and then hands off to bind. bind looks up each required child by ID and returns a
 * holder whose fields are all non-null, or throws with the resource name of the first ID it could
 * not find. After construction the instance only keeps references and does no further work.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.ShimmerPriravikLayout;

public final class AboutContentBinding {
    /**
     * Holds the view passed to bind after a cast, so the layout's root must be a LinearLayout or
     * bind fails with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView aboutText;

    @NonNull
    public final TextView aboutTittle;

    @NonNull
    public final MaterialTextView legalInformationText;

    @NonNull
    public final LinearLayout scrollContainer;

    @NonNull
    public final RecyclerView aboutLinks;

    @NonNull
    public final ShimmerPriravikLayout shimmer;

    @NonNull
    public final TextView version;

    private AboutContentBinding(@NonNull final LinearLayout rootView,
        @NonNull final TextView aboutText, @NonNull final TextView aboutTittle,
        @NonNull final MaterialTextView legalInformationText,
        @NonNull final LinearLayout scrollContainer, @NonNull final RecyclerView aboutLinks,
        @NonNull final ShimmerPriravikLayout shimmer, @NonNull final TextView version) {
      this.rootView = rootView;
      this.aboutText = aboutText;
      this.aboutTittle = aboutTittle;
      this.legalInformationText = legalInformationText;
      this.scrollContainer = scrollContainer;
      this.aboutLinks = aboutLinks;
      this.shimmer = shimmer;
      this.version = version;
    }

    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static AboutContentBinding inflate(@NonNull final LayoutInflater inflater,
        final ViewGroup parent, final boolean attachToParent) {
      // Inflating with attachToParent false means the call returns the layout root itself, which
      // bind needs as its lookup scope. Adding the view afterwards keeps that true, and passing
      // parent still lets the root's layout params be resolved against it.
      final View root = inflater.inflate(R.layout.fragment_about_content, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static AboutContentBinding bind(@NonNull final View rootView) {
      int id;
      // Each step sets id before its search, so when a break leaves the block, id still holds the
      // ID that was not found. The order of the checks therefore decides which ID is reported when
      // several are absent.
      missingId: {
        id = R.id.about_text;
        TextView aboutText = ViewBindings.findChildViewById(rootView, id);
        if (aboutText == null) {
          break missingId;
        }

        id = R.id.about_tittle;
        TextView aboutTittle = ViewBindings.findChildViewById(rootView, id);
        if (aboutTittle == null) {
          break missingId;
        }

        id = R.id.legal_information_text;
        MaterialTextView legalInformationText = ViewBindings.findChildViewById(rootView, id);
        if (legalInformationText == null) {
          break missingId;
        }

        id = R.id.llScrollContainer;
        LinearLayout scrollContainer = ViewBindings.findChildViewById(rootView, id);
        if (scrollContainer == null) {
          break missingId;
        }

        id = R.id.rvAboutLinks;
        RecyclerView aboutLinks = ViewBindings.findChildViewById(rootView, id);
        if (aboutLinks == null) {
          break missingId;
        }

        id = R.id.shimmerAbout;
        ShimmerPriravikLayout shimmer = ViewBindings.findChildViewById(rootView, id);
        if (shimmer == null) {
          break missingId;
        }

        id = R.id.version;
        TextView version = ViewBindings.findChildViewById(rootView, id);
        if (version == null) {
          break missingId;
        }

        return new AboutContentBinding((LinearLayout) rootView, aboutText, aboutTittle,
            legalInformationText, scrollContainer, aboutLinks, shimmer, version);
      }
      // Reached only through a break; the failing numeric ID is turned into its full resource name
      // (package, type and entry) so the message says which view is absent.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
