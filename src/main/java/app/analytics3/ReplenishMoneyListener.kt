/*
 * Single-callback contract for the replenish-account button click.
 */
package app.analytics3

interface ReplenishMoneyListener {
    fun replenishAccountClick()
}
