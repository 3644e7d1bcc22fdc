/*
 * Stand-in for androidx.viewbinding:viewbinding (ViewBindings), which the Maven registry does not
 * serve. It carries only the member the app's binding classes call, with the library's behaviour:
 * a view with the id is searched among the descendants of rootView, not rootView itself.
 */
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/** Utility methods for view binding classes. */
public class ViewBindings {

  private ViewBindings() {}

  /**
   * Like {@link View#findViewById(int)}, but skips rootView itself and looks only in its children.
   *
   * @return the first descendant of rootView with the id, or null when rootView is not a
   *     ViewGroup or no child holds the id
   */
  public static <T extends View> T findChildViewById(View rootView, int id) {
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    ViewGroup rootViewGroup = (ViewGroup) rootView;
    int childCount = rootViewGroup.getChildCount();
    for (int i = 0; i < childCount; i++) {
      T view = rootViewGroup.getChildAt(i).findViewById(id);
      if (view != null) {
        return view;
      }
    }
    return null;
  }
}
