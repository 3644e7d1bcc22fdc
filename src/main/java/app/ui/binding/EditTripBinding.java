/*
 * Exposes the views of the activity_edit_trip layout through typed final fields, including four
 * included sub-layouts that get their own binding objects. inflate builds the hierarchy and calls
 * bind. bind finds each required child under the FrameLayout root and passes the roots of the
 * favoriteName, footerPanel, loader and toolbar includes to NameColorBinding, OrderCardBinding,
 * ProgressBarBinding and ToolbarBinding. It constructs the instance only once every lookup has
 * succeeded; a missing id ends bind with a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.priravik.base.R;
import com.priravik.priravik.feature.options.OptionsListView;
import com.priravik.priravik.ui.widgets.CustomProgressBar;
import com.priravik.priravik.ui.widgets.RoutePointView;

/**
 * Binding for the activity_edit_trip layout.
 */
public final class EditTripBinding {

    /** Root {@link FrameLayout}. */
    @NonNull
    private final FrameLayout rootView;

    /** R.id.clScrollContainer */
    @NonNull
    public final ConstraintLayout scrollContainer;

    /** R.id.favoriteName include layout → NameColorBinding */
    @NonNull
    public final NameColorBinding favoriteName;

    /** R.id.footerPanel include layout → OrderCardBinding */
    @NonNull
    public final OrderCardBinding footerPanel;

    /** R.id.loader include layout → ProgressBarBinding */
    @NonNull
    public final ProgressBarBinding loaderView;

    /** R.id.olvRequiredOptions */
    @NonNull
    public final OptionsListView requiredOptionsList;

    /** R.id.pbInitLoader */
    @NonNull
    public final CustomProgressBar initLoader;

    /** R.id.route_bottomBarrier */
    @NonNull
    public final Barrier routeBottomBarrier;

    /** R.id.rpvFrom */
    @NonNull
    public final RoutePointView fromPointView;

    /** R.id.rpvTo */
    @NonNull
    public final RoutePointView toPointView;

    /** R.id.rvNonPointsRoute */
    @NonNull
    public final RecyclerView nonPointsRouteList;

    /** R.id.toolbar include layout → ToolbarBinding */
    @NonNull
    public final ToolbarBinding toolbar;

    /** R.id.vRoutePointsBackground (plain View) */
    @NonNull
    public final View routePointsBackground;

    /** R.id.vScroll */
    @NonNull
    public final ScrollView scrollView;

    /** R.id.vSeparator (plain View) */
    @NonNull
    public final View separator;

    /** R.id.vToolbarShadow (plain View) */
    @NonNull
    public final View toolbarShadow;

    // Private constructor enforces factory-only instantiation.
    private EditTripBinding(
            @NonNull FrameLayout rootView,
            @NonNull ConstraintLayout scrollContainer,
            @NonNull NameColorBinding favoriteName,
            @NonNull OrderCardBinding footerPanel,
            @NonNull ProgressBarBinding loaderView,
            @NonNull OptionsListView requiredOptionsList,
            @NonNull CustomProgressBar initLoader,
            @NonNull Barrier routeBottomBarrier,
            @NonNull RoutePointView fromPointView,
            @NonNull RoutePointView toPointView,
            @NonNull RecyclerView nonPointsRouteList,
            @NonNull ToolbarBinding toolbar,
            @NonNull View routePointsBackground,
            @NonNull ScrollView scrollView,
            @NonNull View separator,
            @NonNull View toolbarShadow) {
        // Fields are assigned once here and never reassigned, so an instance describes a single
        // hierarchy; a newly inflated tree needs a newly bound instance.
        this.rootView = rootView;
        this.scrollContainer = scrollContainer;
        this.favoriteName = favoriteName;
        this.footerPanel = footerPanel;
        this.loaderView = loaderView;
        this.requiredOptionsList = requiredOptionsList;
        this.initLoader = initLoader;
        this.routeBottomBarrier = routeBottomBarrier;
        this.fromPointView = fromPointView;
        this.toPointView = toPointView;
        this.nonPointsRouteList = nonPointsRouteList;
        this.toolbar = toolbar;
        this.routePointsBackground = routePointsBackground;
        this.scrollView = scrollView;
        this.separator = separator;
        this.toolbarShadow = toolbarShadow;
    }

    /**
     * Bind existing view hierarchy to this binding instance.
     */
    @NonNull
    public static EditTripBinding bind(@NonNull View root) {
        // id holds the id currently being looked up so each failure branch can report it; it is
        // overwritten before every lookup.
        int id;

        // clScrollContainer
        id = R.id.clScrollContainer;
        // findChildViewById searches below root and returns null on no match; the assignment casts
        // the result, so a view of the wrong class under this id throws ClassCastException rather
        // than reaching the null check.
        ConstraintLayout scrollContainer = ViewBindings.findChildViewById(root, id);
        if (scrollContainer == null) {
            // getResourceName turns the numeric id into a name such as
            // package:id/clScrollContainer, so the error says which layout entry is absent.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // favoriteName (included layout)
        id = R.id.favoriteName;
        // An included layout is fetched as a plain View, because the id on the include tag lands
        // on the included root and its children are resolved by the nested binding.
        View favoriteNameRoot = ViewBindings.findChildViewById(root, id);
        if (favoriteNameRoot == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        // NameColorBinding.bind is called at once, so a problem inside the favoriteName include is
        // raised before any later id in this method is checked.
        NameColorBinding favoriteName = NameColorBinding.bind(favoriteNameRoot);

        // footerPanel (included layout)
        id = R.id.footerPanel;
        View footerPanelRoot = ViewBindings.findChildViewById(root, id);
        if (footerPanelRoot == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        OrderCardBinding footerPanel = OrderCardBinding.bind(footerPanelRoot);

        // loader (included layout)
        id = R.id.loader;
        View loaderPanelRoot = ViewBindings.findChildViewById(root, id);
        if (loaderPanelRoot == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        // The included loader is kept as loaderView, separate from the pbInitLoader progress bar
        // looked up next.
        ProgressBarBinding loaderView = ProgressBarBinding.bind(loaderPanelRoot);

        // olvRequiredOptions
        id = R.id.olvRequiredOptions;
        OptionsListView requiredOptionsList = ViewBindings.findChildViewById(root, id);
        if (requiredOptionsList == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // pbInitLoader
        id = R.id.pbInitLoader;
        CustomProgressBar initLoader = ViewBindings.findChildViewById(root, id);
        if (initLoader == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // route_bottomBarrier
        id = R.id.route_bottomBarrier;
        // A Barrier is a ConstraintLayout helper that draws nothing, but it carries an id and is
        // found by the same lookup as visible widgets.
        Barrier routeBottomBarrier = ViewBindings.findChildViewById(root, id);
        if (routeBottomBarrier == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // rpvFrom
        id = R.id.rpvFrom;
        // rpvFrom and rpvTo are both RoutePointView and are told apart only by their ids, so
        // swapping the ids in the layout swaps the two fields without any error.
        RoutePointView fromPointView = ViewBindings.findChildViewById(root, id);
        if (fromPointView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // rpvTo
        id = R.id.rpvTo;
        RoutePointView toPointView = ViewBindings.findChildViewById(root, id);
        if (toPointView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // rvNonPointsRoute
        id = R.id.rvNonPointsRoute;
        RecyclerView nonPointsRouteList = ViewBindings.findChildViewById(root, id);
        if (nonPointsRouteList == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // toolbar (included layout)
        id = R.id.toolbar;
        View toolbarRoot = ViewBindings.findChildViewById(root, id);
        if (toolbarRoot == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        // bind moves on to the three plain views only after ToolbarBinding.bind returns.
        ToolbarBinding toolbar = ToolbarBinding.bind(toolbarRoot);

        // vRoutePointsBackground
        id = R.id.vRoutePointsBackground;
        // The last three lookups target plain View, so any widget class under these ids passes the
        // cast.
        View routePointsBackground = ViewBindings.findChildViewById(root, id);
        if (routePointsBackground == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // vScroll
        id = R.id.vScroll;
        ScrollView scrollView = ViewBindings.findChildViewById(root, id);
        if (scrollView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // vSeparator
        id = R.id.vSeparator;
        View separator = ViewBindings.findChildViewById(root, id);
        if (separator == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // vToolbarShadow
        id = R.id.vToolbarShadow;
        View toolbarShadow = ViewBindings.findChildViewById(root, id);
        if (toolbarShadow == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // The root is cast to FrameLayout only after every child lookup, so a root of another type
        // fails with ClassCastException only when all children were found.
        return new EditTripBinding(
                (FrameLayout) root,
                scrollContainer,
                favoriteName,
                footerPanel,
                loaderView,
                requiredOptionsList,
                initLoader,
                routeBottomBarrier,
                fromPointView,
                toPointView,
                nonPointsRouteList,
                toolbar,
                routePointsBackground,
                scrollView,
                separator,
                toolbarShadow);
    }

    @NonNull
    public static EditTripBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the inflated root receives no layout parameters from a
        // container and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditTripBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so inflate returns the new root itself, which bind
        // then casts. When attachToParent is true, the view is added manually and parent must be
        // non-null.
        View view = inflater.inflate(R.layout.activity_edit_trip, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after addView, so a missing view throws while the new root is already a child
        // of parent.
        return bind(view);
    }

    @NonNull
    public FrameLayout getRoot() {
        // Returns the root FrameLayout that bind cast and stored.
        return rootView;
    }
}
