package app.hilt.fragment;

import ge.b_2;

/**
 * Makes ViewModel name mapping
 */
@SuppressWarnings({"unused", "NullableProblems"})
public final class ViewModelNameLookup implements of.a_2 {
    // Passes the class name through b_2.c before handing it on.
    public static String getViewModelName() {
        return b_2.c(ViewModelClassNames.getViewModelClassName());
    }
}
