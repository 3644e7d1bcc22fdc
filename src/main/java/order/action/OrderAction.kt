/*
 * Actions on an order, each tied to a string code.
 */
package order.action

enum class OrderAction(
    val code: String
) {
    AddDestinationPoint("addAddress"),
    IncreasePrice("speedUp"),
    WaitMore("waitMore"),
}
