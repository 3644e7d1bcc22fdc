package app.tariffs.widget

interface SliderView {
    /**
     * Default does nothing, so views without visibility control can ignore it.
     */
    fun setVisible(isVisible: Boolean) {}

    fun getSelectedIndex(): Int

    fun setAlpha(alpha: Float)
    fun setTitle(title: CharSequence?)
    fun setChecked(isChecked: Boolean)
}
