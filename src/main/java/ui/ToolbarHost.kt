package ui

/** An activity whose toolbar its fragments drive: back button, title, visibility, shadow. */
interface ToolbarHost {
    fun showBackButton(show: Boolean)
    fun setToolbarShadowAlpha(alpha: Float)
    fun getToolbarHeight(): Int
    fun setToolbarVisible(visible: Boolean)
    fun setToolbarTitle(title: CharSequence?)
}
