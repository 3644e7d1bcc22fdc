package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.priravik.base.R;

/**
 * View binding of R.layout.trip_sheet_content, included in activity_trip as sheet_content: the
 * vertical content of the trip's bottom sheet (its children are looked up by TripBinding).
 */
public final class TripSheetContentBinding {
  @NonNull
  private final LinearLayout rootView;

  private TripSheetContentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripSheetContentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.trip_sheet_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripSheetContentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new TripSheetContentBinding((LinearLayout) rootView);
  }
}
