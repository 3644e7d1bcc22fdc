package app.hilt.fragment;

import dagger.internal.Preconditions;

/**
 * Makes ViewModel name mapping
 */
@SuppressWarnings({"unused", "NullableProblems"})
public final class ViewModelNameLookup {
    // Passes the class name through checkNotNullFromProvides before handing it on.
    public static String getViewModelName() {
        return Preconditions.checkNotNullFromProvides(ViewModelClassNames.getViewModelClassName());
    }
}
