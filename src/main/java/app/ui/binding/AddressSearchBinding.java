/*
 * Holds typed references to the views of the address search screen layout, so callers reach the
 * search bar, address list, map panel, bottom point panel and error area without repeated id
 * lookups. An instance comes from inflate, which inflates the layout and then delegates to bind,
 * or from calling bind on an existing root view. bind looks up each required child by id in a
 * fixed order and wraps three included sub-layouts in their own binding classes. It throws as soon
 * as one id is absent, and every field is final and set once by the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.CustomProgressBar;
import com.priravik.priravik.ui.widgets.MapMarkerView;
import com.priravik.priravik.ui.widgets.TextAccentButton;
import com.priravik.priravik.ui.widgets.TokenEditText;
import com.priravik.tools.ui.ClearableEditTextLayout;
import androidx.viewbinding.ViewBindings;

public final class AddressSearchBinding {
    /**
     * The inflated or supplied root, exposed only through getRoot; bind also stores it in the
     * public searchContainer field, so both refer to the same CoordinatorLayout.
     */
    private final CoordinatorLayout rootView;

    public final CardView addressSearchPanel;

    public final TextView addressTitle;

    public final RecyclerView addressesList;

    public final CardView addressesPanel;

    public final TextAccentButton callCenterButton;

    public final FrameLayout bottomPanel;

    public final ImageButton voiceSearchButton;

    public final View divider;

    public final AppCompatImageView pointIcon;

    public final LinearLayout bottomPanelContent;

    /**
     * Binding for the included view with id loader, built by ProgressBarBinding.bind from that
     * child rather than looked up view by view here.
     */
    public final ProgressBarBinding loaderBinding;

    public final FrameLayout mapContainer;

    public final FrameLayout mapPanel;

    public final CustomProgressBar mapProgress;

    public final MapMarkerView markerView;

    public final ProgressBar searchingProgress;

    /**
     * Not a child lookup: bind sets this to the root view itself, so it is identical to what
     * getRoot returns.
     */
    public final CoordinatorLayout searchContainer;

    public final TokenEditText searchBar;

    public final FloatingActionButton selectAddressButton;

    public final ClearableEditTextLayout searchBarLayout;

    public final LinearLayout tokenContainer;

    public final Toolbar toolbar;

    public final TextView addressErrorText;

    /**
     * Binding wrapping the included tv_osm_copyright view; its inner views are reached through
     * this object, not through fields of this class.
     */
    public final TextViewBinding osmCopyrightBinding;

    public final TextView pointSubtitle;

    public final TextView pointTitle;

    /**
     * Binding wrapping the included zoom_controls view, created in bind only after that view was
     * found.
     */
    public final MapControlsBinding zoomControlsBinding;

    /**
     * Private so that instances come only from bind, which has checked every argument for null
     * before calling it.
     */
    private AddressSearchBinding(CoordinatorLayout rootView, CardView addressSearchPanel,
            TextView addressTitle, RecyclerView addressesList, CardView addressesPanel,
            TextAccentButton callCenterButton, FrameLayout bottomPanel, ImageButton voiceSearchButton,
            View divider, AppCompatImageView pointIcon, LinearLayout bottomPanelContent,
            ProgressBarBinding loaderBinding, FrameLayout mapContainer, FrameLayout mapPanel,
            CustomProgressBar mapProgress, MapMarkerView markerView, ProgressBar searchingProgress,
            CoordinatorLayout searchContainer, TokenEditText searchBar,
            FloatingActionButton selectAddressButton, ClearableEditTextLayout searchBarLayout,
            LinearLayout tokenContainer, Toolbar toolbar, TextView addressErrorText,
            TextViewBinding osmCopyrightBinding, TextView pointSubtitle, TextView pointTitle,
            MapControlsBinding zoomControlsBinding) {
        this.rootView = rootView;
        this.addressSearchPanel = addressSearchPanel;
        this.addressTitle = addressTitle;
        this.addressesList = addressesList;
        this.addressesPanel = addressesPanel;
        this.callCenterButton = callCenterButton;
        this.bottomPanel = bottomPanel;
        this.voiceSearchButton = voiceSearchButton;
        this.divider = divider;
        this.pointIcon = pointIcon;
        this.bottomPanelContent = bottomPanelContent;
        this.loaderBinding = loaderBinding;
        this.mapContainer = mapContainer;
        this.mapPanel = mapPanel;
        this.mapProgress = mapProgress;
        this.markerView = markerView;
        this.searchingProgress = searchingProgress;
        this.searchContainer = searchContainer;
        this.searchBar = searchBar;
        this.selectAddressButton = selectAddressButton;
        this.searchBarLayout = searchBarLayout;
        this.tokenContainer = tokenContainer;
        this.toolbar = toolbar;
        this.addressErrorText = addressErrorText;
        this.osmCopyrightBinding = osmCopyrightBinding;
        this.pointSubtitle = pointSubtitle;
        this.pointTitle = pointTitle;
        this.zoomControlsBinding = zoomControlsBinding;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater has no container to derive layout params from, so the root's
     * own layout attributes are not turned into params and the root is returned unattached.
     */
    @NonNull
    public static AddressSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddressSearchBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false so the inflater uses it only to build
        // layout params for the root; with true it would return the parent instead of the layout
        // root, which bind needs.
        View root = inflater.inflate(R.layout.activity_address_search, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddressSearchBinding bind(@NonNull View rootView) {
        // A failed lookup breaks out with its id, which is reported below.
        int id;
        // Labeled block: each lookup stores its id before searching, so a break leaves id naming
        // the missing view and control jumps to the throw after the block; the only normal exit is
        // the return at its end.
        missingId: {
            id = R.id.address_search_panel;
            // findChildViewById searches below rootView and never matches rootView itself; the
            // cast throws ClassCastException if a view with this id exists but is not a CardView.
            CardView addressSearchPanel = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (addressSearchPanel == null) {
                break missingId;
            }

            id = R.id.address_title;
            TextView addressTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (addressTitle == null) {
                break missingId;
            }

            id = R.id.addresses_list;
            RecyclerView addressesList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (addressesList == null) {
                break missingId;
            }

            id = R.id.addresses_panel;
            CardView addressesPanel = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (addressesPanel == null) {
                break missingId;
            }

            id = R.id.bCallCenter;
            TextAccentButton callCenterButton = (TextAccentButton) ViewBindings.findChildViewById(rootView, id);
            if (callCenterButton == null) {
                break missingId;
            }

            id = R.id.bottom_panel;
            FrameLayout bottomPanel = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel == null) {
                break missingId;
            }

            id = R.id.btnVoiceSearch;
            ImageButton voiceSearchButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (voiceSearchButton == null) {
                break missingId;
            }

            id = R.id.divider;
            // Kept as a plain View, so no cast can fail here; only presence is checked.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.ivPointIcon;
            AppCompatImageView pointIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (pointIcon == null) {
                break missingId;
            }

            id = R.id.llBottomPanelContent;
            LinearLayout bottomPanelContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomPanelContent == null) {
                break missingId;
            }

            id = R.id.loader;
            // The included loader is first located as a plain View so its absence is reported
            // under the loader id; only then is it handed to ProgressBarBinding.bind, which
            // therefore never receives null.
            View loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }
            ProgressBarBinding loaderBinding = ProgressBarBinding.bind(loader);

            id = R.id.map_container;
            FrameLayout mapContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (mapContainer == null) {
                break missingId;
            }

            id = R.id.map_panel;
            FrameLayout mapPanel = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (mapPanel == null) {
                break missingId;
            }

            id = R.id.map_progress;
            CustomProgressBar mapProgress = (CustomProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (mapProgress == null) {
                break missingId;
            }

            id = R.id.markerNew;
            MapMarkerView markerView = (MapMarkerView) ViewBindings.findChildViewById(rootView, id);
            if (markerView == null) {
                break missingId;
            }

            id = R.id.pbSearching;
            ProgressBar searchingProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (searchingProgress == null) {
                break missingId;
            }

            // The root itself is the search container, so there is no lookup and no null check; a
            // root that is not a CoordinatorLayout fails here with ClassCastException after the
            // earlier lookups succeeded.
            CoordinatorLayout searchContainer = (CoordinatorLayout) rootView;

            id = R.id.search_bar;
            TokenEditText searchBar = (TokenEditText) ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            id = R.id.select_address;
            FloatingActionButton selectAddressButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (selectAddressButton == null) {
                break missingId;
            }

            id = R.id.tlSearchBar;
            ClearableEditTextLayout searchBarLayout = (ClearableEditTextLayout) ViewBindings.findChildViewById(rootView, id);
            if (searchBarLayout == null) {
                break missingId;
            }

            id = R.id.token_container;
            LinearLayout tokenContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (tokenContainer == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvAddressError;
            TextView addressErrorText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (addressErrorText == null) {
                break missingId;
            }

            id = R.id.tv_osm_copyright;
            View tvOsmCopyright = ViewBindings.findChildViewById(rootView, id);
            if (tvOsmCopyright == null) {
                break missingId;
            }
            TextViewBinding osmCopyrightBinding = TextViewBinding.bind(tvOsmCopyright);

            id = R.id.tvPointSubtitle;
            TextView pointSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (pointSubtitle == null) {
                break missingId;
            }

            id = R.id.tvPointTitle;
            TextView pointTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (pointTitle == null) {
                break missingId;
            }

            id = R.id.zoom_controls;
            View zoomControls = ViewBindings.findChildViewById(rootView, id);
            if (zoomControls == null) {
                break missingId;
            }
            MapControlsBinding zoomControlsBinding = MapControlsBinding.bind(zoomControls);

            // Reached only when every lookup above returned non-null; rootView is cast again for
            // the rootView field, giving the same object as searchContainer.
            return new AddressSearchBinding((CoordinatorLayout) rootView, addressSearchPanel,
                    addressTitle, addressesList, addressesPanel, callCenterButton, bottomPanel,
                    voiceSearchButton, divider, pointIcon, bottomPanelContent, loaderBinding,
                    mapContainer, mapPanel, mapProgress, markerView, searchingProgress,
                    searchContainer, searchBar, selectAddressButton, searchBarLayout, tokenContainer,
                    toolbar, addressErrorText, osmCopyrightBinding, pointSubtitle, pointTitle,
                    zoomControlsBinding);
        }
        // Example: if tvPointTitle is absent, all earlier lookups succeed, id holds
        // R.id.tvPointTitle at the break, and getResourceName turns it into its full
        // package:type/entry name ending in id/tvPointTitle for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view ends in this exception rather than a partial binding, so no field of a
        // constructed binding is ever null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
