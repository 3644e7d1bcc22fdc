package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.OsmCopyrightBinding;
import app.ui.binding.ZoomControlsBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.MapMarkerView;
import com.priravik.priravik.ui.widgets.TextAccentButton;
import com.priravik.priravik.ui.widgets.TokenEditText;
import com.priravik.tools.ui.ClearableEditTextLayout;

/**
 * View binding of {@code R.layout.activity_address_search} under the names AddressSearchActivity
 * reads: the search panel and its list, the map with its centre marker, zoom controls and
 * attribution, the bottom panel with the picked address, and the connection status include. The
 * root is the content container whose children the activity walks.
 */
public final class ActivityAddressSearchBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /** The root itself, under the name the activity walks its children by. */
  @NonNull
  public final CoordinatorLayout searchAddressContent;
  @NonNull
  public final CardView addressSearchPanel;

  @NonNull
  public final TextView addressTitle;

  @NonNull
  public final RecyclerView addressList;

  @NonNull
  public final CardView addressListContainer;

  @NonNull
  public final TextAccentButton bCallCenter;

  @NonNull
  public final FrameLayout bottomPanel;

  @NonNull
  public final ImageButton voiceSearch;

  @NonNull
  public final ConnectionStatusBinding connectionStatus;

  @NonNull
  public final AppCompatImageView pointIcon;

  @NonNull
  public final LinearLayout addressInfo;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final FrameLayout mapFrame;

  @NonNull
  public final View mapPlaceholder;

  @NonNull
  public final MapMarkerView centerMarker;

  @NonNull
  public final ProgressBar searchProgress;

  @NonNull
  public final LinearLayout placeDetails;

  @NonNull
  public final TokenEditText searchBar;

  @NonNull
  public final FloatingActionButton bDone;

  @NonNull
  public final ClearableEditTextLayout searchBarLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final OsmCopyrightBinding mapAttribution;

  @NonNull
  public final TextView addressDescription;

  @NonNull
  public final TextView pointLabel;

  @NonNull
  public final ZoomControlsBinding zoomControls;

  private ActivityAddressSearchBinding(@NonNull CoordinatorLayout rootView, @NonNull CardView addressSearchPanel, @NonNull TextView addressTitle, @NonNull RecyclerView addressList, @NonNull CardView addressListContainer, @NonNull TextAccentButton bCallCenter, @NonNull FrameLayout bottomPanel, @NonNull ImageButton voiceSearch, @NonNull ConnectionStatusBinding connectionStatus, @NonNull AppCompatImageView pointIcon, @NonNull LinearLayout addressInfo, @NonNull FrameLayout mapContainer, @NonNull FrameLayout mapFrame, @NonNull View mapPlaceholder, @NonNull MapMarkerView centerMarker, @NonNull ProgressBar searchProgress, @NonNull LinearLayout placeDetails, @NonNull TokenEditText searchBar, @NonNull FloatingActionButton bDone, @NonNull ClearableEditTextLayout searchBarLayout, @NonNull Toolbar toolbar, @NonNull TextView errorText, @NonNull OsmCopyrightBinding mapAttribution, @NonNull TextView addressDescription, @NonNull TextView pointLabel, @NonNull ZoomControlsBinding zoomControls) {
    this.rootView = rootView;
    this.searchAddressContent = rootView;
    this.addressSearchPanel = addressSearchPanel;
    this.addressTitle = addressTitle;
    this.addressList = addressList;
    this.addressListContainer = addressListContainer;
    this.bCallCenter = bCallCenter;
    this.bottomPanel = bottomPanel;
    this.voiceSearch = voiceSearch;
    this.connectionStatus = connectionStatus;
    this.pointIcon = pointIcon;
    this.addressInfo = addressInfo;
    this.mapContainer = mapContainer;
    this.mapFrame = mapFrame;
    this.mapPlaceholder = mapPlaceholder;
    this.centerMarker = centerMarker;
    this.searchProgress = searchProgress;
    this.placeDetails = placeDetails;
    this.searchBar = searchBar;
    this.bDone = bDone;
    this.searchBarLayout = searchBarLayout;
    this.toolbar = toolbar;
    this.errorText = errorText;
    this.mapAttribution = mapAttribution;
    this.addressDescription = addressDescription;
    this.pointLabel = pointLabel;
    this.zoomControls = zoomControls;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_address_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressSearchBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.address_search_panel;
      CardView addressSearchPanel = ViewBindings.findChildViewById(rootView, id);
      if (addressSearchPanel == null) {
        break missingId;
      }

      id = R.id.address_title;
      TextView addressTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.addresses_list;
      RecyclerView addressList = ViewBindings.findChildViewById(rootView, id);
      if (addressList == null) {
        break missingId;
      }

      id = R.id.addresses_panel;
      CardView addressListContainer = ViewBindings.findChildViewById(rootView, id);
      if (addressListContainer == null) {
        break missingId;
      }

      id = R.id.bCallCenter;
      TextAccentButton bCallCenter = ViewBindings.findChildViewById(rootView, id);
      if (bCallCenter == null) {
        break missingId;
      }

      id = R.id.bottom_panel;
      FrameLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.btnVoiceSearch;
      ImageButton voiceSearch = ViewBindings.findChildViewById(rootView, id);
      if (voiceSearch == null) {
        break missingId;
      }

      id = R.id.connection_status;
      View connectionStatusView = ViewBindings.findChildViewById(rootView, id);
      if (connectionStatusView == null) {
        break missingId;
      }
      ConnectionStatusBinding connectionStatus = ConnectionStatusBinding.bind(connectionStatusView);

      id = R.id.ivPointIcon;
      AppCompatImageView pointIcon = ViewBindings.findChildViewById(rootView, id);
      if (pointIcon == null) {
        break missingId;
      }

      id = R.id.llBottomPanelContent;
      LinearLayout addressInfo = ViewBindings.findChildViewById(rootView, id);
      if (addressInfo == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.map_panel;
      FrameLayout mapFrame = ViewBindings.findChildViewById(rootView, id);
      if (mapFrame == null) {
        break missingId;
      }

      id = R.id.map_placeholder;
      View mapPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (mapPlaceholder == null) {
        break missingId;
      }

      id = R.id.markerNew;
      MapMarkerView centerMarker = ViewBindings.findChildViewById(rootView, id);
      if (centerMarker == null) {
        break missingId;
      }

      id = R.id.pbSearching;
      ProgressBar searchProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }

      id = R.id.place_details;
      LinearLayout placeDetails = ViewBindings.findChildViewById(rootView, id);
      if (placeDetails == null) {
        break missingId;
      }

      id = R.id.search_bar;
      TokenEditText searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.select_address;
      FloatingActionButton bDone = ViewBindings.findChildViewById(rootView, id);
      if (bDone == null) {
        break missingId;
      }

      id = R.id.tlSearchBar;
      ClearableEditTextLayout searchBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchBarLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAddressError;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.tv_osm_copyright;
      View mapAttributionView = ViewBindings.findChildViewById(rootView, id);
      if (mapAttributionView == null) {
        break missingId;
      }
      OsmCopyrightBinding mapAttribution = OsmCopyrightBinding.bind(mapAttributionView);

      id = R.id.tvPointSubtitle;
      TextView addressDescription = ViewBindings.findChildViewById(rootView, id);
      if (addressDescription == null) {
        break missingId;
      }

      id = R.id.tvPointTitle;
      TextView pointLabel = ViewBindings.findChildViewById(rootView, id);
      if (pointLabel == null) {
        break missingId;
      }

      id = R.id.zoom_controls;
      View zoomControlsView = ViewBindings.findChildViewById(rootView, id);
      if (zoomControlsView == null) {
        break missingId;
      }
      ZoomControlsBinding zoomControls = ZoomControlsBinding.bind(zoomControlsView);

      return new ActivityAddressSearchBinding((CoordinatorLayout) rootView, addressSearchPanel, addressTitle, addressList, addressListContainer, bCallCenter, bottomPanel, voiceSearch, connectionStatus, pointIcon, addressInfo, mapContainer, mapFrame, mapPlaceholder, centerMarker, searchProgress, placeDetails, searchBar, bDone, searchBarLayout, toolbar, errorText, mapAttribution, addressDescription, pointLabel, zoomControls);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
