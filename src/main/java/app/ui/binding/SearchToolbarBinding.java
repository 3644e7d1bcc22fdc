/*
 * Binds a search toolbar hierarchy rooted at an AppBarLayout, made of a search container, a search
 * text field, a token container, a Toolbar and a shadow view. Callers pass an already inflated
 * root to bind. bind looks up each child in turn, throws NullPointerException naming the first id
 * it cannot find, and only then constructs the instance. getRoot and getRootView both return the
 * cast root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.priravik.base.R;

/**
 * View binding for the search toolbar.
 */
public final class SearchToolbarBinding {

    /**
     * Root {@link AppBarLayout}.
     */
    @NonNull
    private final AppBarLayout rootView;

    /** R.id.llSearchContainer */
    @NonNull
    public final LinearLayout searchContainer;

    /** R.id.search_bar */
    @NonNull
    public final TextInputEditText searchBar;

    /** R.id.token_container */
    @NonNull
    public final LinearLayout tokenContainer;

    /** R.id.tool_bar */
    @NonNull
    public final Toolbar toolBar;

    /** R.id.toolbar_shadow (plain View) */
    @NonNull
    public final View toolbarShadow;

    /**
     * Private constructor вынуждает использовать фабрику-метод {@link #bind(View)}.
     */
    private SearchToolbarBinding(
            @NonNull AppBarLayout rootView,
            @NonNull LinearLayout searchContainer,
            @NonNull TextInputEditText searchBar,
            @NonNull LinearLayout tokenContainer,
            @NonNull Toolbar toolBar,
            @NonNull View toolbarShadow) {
        // Fields are final and set once; every argument comes from bind after its null checks.
        this.rootView = rootView;
        this.searchContainer = searchContainer;
        this.searchBar = searchBar;
        this.tokenContainer = tokenContainer;
        this.toolBar = toolBar;
        this.toolbarShadow = toolbarShadow;
    }

    /**
     * Binds the views of an existing hierarchy; throws if a required view is missing.
     */
    @NonNull
    public AppBarLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run in the order llSearchContainer, search_bar, token_container, tool_bar,
     * toolbar_shadow; if search_bar and tool_bar are both absent, only search_bar is reported.
     */
    @NonNull
    public static SearchToolbarBinding bind(@NonNull View root) {
        int id;

        // llSearchContainer
        id = R.id.llSearchContainer;
        // findChildViewById searches below root, not root itself, and returns null on no match;
        // the assignment casts the result, so a view of the wrong class throws ClassCastException
        // instead.
        LinearLayout searchContainer = ViewBindings.findChildViewById(root, id);
        if (searchContainer == null) {
            String missing = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        // search_bar
        id = R.id.search_bar;
        TextInputEditText searchBar = ViewBindings.findChildViewById(root, id);
        if (searchBar == null) {
            String missing = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        // token_container
        id = R.id.token_container;
        LinearLayout tokenContainer = ViewBindings.findChildViewById(root, id);
        if (tokenContainer == null) {
            String missing = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        // tool_bar
        id = R.id.tool_bar;
        // The Toolbar type is the androidx.appcompat one, so a framework android.widget.Toolbar
        // under tool_bar would fail the cast.
        Toolbar toolBar = ViewBindings.findChildViewById(root, id);
        if (toolBar == null) {
            String missing = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        // toolbar_shadow
        id = R.id.toolbar_shadow;
        // toolbar_shadow is typed as plain View, so any widget class under that id is accepted.
        View toolbarShadow = ViewBindings.findChildViewById(root, id);
        if (toolbarShadow == null) {
            String missing = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missing);
        }

        // The root is cast to AppBarLayout only after every child was found, and throws
        // ClassCastException for any other root type.
        return new SearchToolbarBinding(
                (AppBarLayout) root,
                searchContainer,
                searchBar,
                tokenContainer,
                toolBar,
                toolbarShadow);
    }

    /**
     * Root {@link AppBarLayout}.
     */
    @NonNull
    public AppBarLayout getRootView() {
        // Returns the same object as getRoot.
        return rootView;
    }
}
