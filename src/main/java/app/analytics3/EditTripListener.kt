package app.analytics3

/**
 * Analytics of the edit-trip screen: its route points, comment, price and the saved change.
 */
interface EditTripListener {
    fun screenOpened()
    fun pointClick(section: Int)
    fun addPointClick()
    fun pointEdit(section: Int)
    fun swapPointsClick()
    fun commentChanged(comment: String)
    fun tripChanged()
    fun tripChangeFailed()
    fun priceShown(tripId: Long?, price: String)
}
