// Stand-in for kankan.wheel.widget.OnWheelChangedListener of the Android wheel picker (not served by the registry).
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
