/*
 * Wraps a layout whose root view is itself a MaterialRadioButton. bind casts the view it is given
 * and stores it as both the root and btnTest, so the two fields hold the same object.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.radiobutton.MaterialRadioButton;

public final class RadioButtonBinding {
  @NonNull
  private final MaterialRadioButton rootView;

  @NonNull
  public final MaterialRadioButton btnTest;

  private RadioButtonBinding(@NonNull MaterialRadioButton rootView,
      @NonNull MaterialRadioButton btnTest) {
    this.rootView = rootView;
    this.btnTest = btnTest;
  }

  @NonNull
  public MaterialRadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioButtonBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check a null root would be stored silently instead of
    // failing here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    MaterialRadioButton btnTest = (MaterialRadioButton) rootView;

    return new RadioButtonBinding((MaterialRadioButton) rootView, btnTest);
  }
}
