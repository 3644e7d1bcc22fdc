package app.tariffs.widget

interface SliderView {
    /**
     * Default does nothing, so views without visibility control can ignore it.
     * (Not named setVisible: on an activity that is Activity.setVisible, which hides the window.)
     */
    fun setSliderVisible(isVisible: Boolean) {}

    fun getSelectedIndex(): Int

    fun setAlpha(alpha: Float)
    fun setToolbarTitle(title: CharSequence?)

    /**
     * Default does nothing; only views with a check state override it.
     */
    fun setChecked(isChecked: Boolean) {}
}
