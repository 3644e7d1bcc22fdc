package app.tariffs.widget

interface SliderView {
    /**
     * Activities implement it with Activity.setVisible.
     */
    fun setVisible(isVisible: Boolean)

    fun getSelectedIndex(): Int

    fun setAlpha(alpha: Float)
    fun setToolbarTitle(title: CharSequence?)

    /**
     * Default does nothing; only views with a check state override it.
     */
    fun setChecked(isChecked: Boolean) {}
}
