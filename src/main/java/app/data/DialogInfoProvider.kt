/*
 * Maps a dialog type and a text key to a DialogInfo that wraps an Android string resource id. Each
 * of the five type names selects its own key-to-id table. The table is built by a private function
 * object only on first use and is then kept for the provider's lifetime. An unknown type, an
 * unknown key or a zero id all give NoDialogInfo.
 */
package app.data

import com.priravik.base.R
import app.dialog.DialogInfo
import app.dialog.DialogResource
import app.dialog.NoDialogInfo

class DialogInfoProvider : LocalStringsDataSource {
    /**
     * The object is the lazy initializer, so its map is built once, on the first read of the
     * matching getter; Kotlin's default lazy mode is synchronized, so concurrent first reads still
     * build it once.
     */
    private val sharedSearchLazy = lazy(SharedSearchTexts)
    private val sharedDetailsLazy = lazy(SharedDetailsTexts)
    private val walletNeedConnectLazy = lazy(WalletNeedConnectTexts)
    private val walletConnectedLazy = lazy(WalletConnectedTexts)
    private val walletNeedRegistrationLazy = lazy(WalletNeedRegistrationTexts)

    /**
     * These getters unwrap the lazy holders so getStrings can call resolve on a plain map.
     */
    private val walletConnectedTexts get() = walletConnectedLazy.value
    private val walletNeedConnectTexts get() = walletNeedConnectLazy.value
    private val walletNeedRegistrationTexts get() = walletNeedRegistrationLazy.value
    private val sharedDetailsTexts get() = sharedDetailsLazy.value
    private val sharedSearchTexts get() = sharedSearchLazy.value

    /**
     * Type matching is exact and case-sensitive; for example ("WALLET_CONNECTED", "button")
     * returns DialogResource(R.string.WalletConnectedButton), while ("WALLET_NEED_REGISTRATION",
     * "title") returns NoDialogInfo because that table has no "title" key.
     */
    override fun getStrings(type: String, resource: String): DialogInfo {
        return when (type) {
            "SHARED_SEARCH" -> sharedSearchTexts.resolve(resource)
            "SHARED_DETAILS" -> sharedDetailsTexts.resolve(resource)
            "WALLET_NEED_CONNECT" -> walletNeedConnectTexts.resolve(resource)
            "WALLET_NEED_REGISTRATION" -> walletNeedRegistrationTexts.resolve(resource)
            "WALLET_CONNECTED" -> walletConnectedTexts.resolve(resource)
            else -> NoDialogInfo
        }
    }

    // A missing key or a zero resource id yields no dialog text.
    private fun Map<String, Int>.resolve(resource: String): DialogInfo {
        return this[resource]?.takeIf { it != 0 }?.let { DialogResource(it) } ?: NoDialogInfo
    }

    /**
     * invoke builds a new map on every call, but through the lazy holder it runs at most once per
     * provider.
     */
    private object WalletConnectedTexts : () -> Map<String, Int> {
        override fun invoke(): Map<String, Int> {
            return mapOf(
                "title" to R.string.WalletConnectedTitle,
                "description" to R.string.WalletConnectedDescription,
                "button" to R.string.WalletConnectedButton
            )
        }
    }

    private object WalletNeedConnectTexts : () -> Map<String, Int> {
        override fun invoke(): Map<String, Int> {
            return mapOf(
                "title" to R.string.WalletNeedConnectTitle,
                "description" to R.string.WalletNeedConnectDescription,
                "button" to R.string.WalletNeedConnectButton
            )
        }
    }

    /**
     * This table has no "title" entry, and its button uses the general Ok string rather than a
     * wallet-specific one.
     */
    private object WalletNeedRegistrationTexts : () -> Map<String, Int> {
        override fun invoke(): Map<String, Int> {
            return mapOf(
                "description" to R.string.WalletNeedRegistrationDescription,
                "button" to R.string.Ok
            )
        }
    }

    private object SharedDetailsTexts : () -> Map<String, Int> {
        override fun invoke(): Map<String, Int> {
            return mapOf(
                "title" to R.string.SharedDetailsTitle,
                "description" to R.string.SharedDetailsDescription,
                "button" to R.string.SharedDetailsButton
            )
        }
    }

    private object SharedSearchTexts : () -> Map<String, Int> {
        override fun invoke(): Map<String, Int> {
            return mapOf(
                "title" to R.string.SharedSearchTitle,
                "description" to R.string.SharedSearchDescription,
                "button" to R.string.SharedSearchButton
            )
        }
    }
}
