/*
 * Builds Intents carrying typed extras from key–value pairs, and launches a plain-text share
 * chooser. createIntentWithExtras picks a putExtra overload by each value's runtime type, and the
 * Context receiver form forwards to it. wrap puts its receiver into a WeakValueHolder.
 */
package app.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

fun <T : Any> T.wrap() = WeakValueHolder(this)

fun <T> createIntentWithExtras(
    ctx: Context,
    clazz: Class<out T>,
    vararg params: Pair<String, Any?>
): Intent {
    val intent = Intent(ctx, clazz)
    // Pairs are applied in order, so a repeated key keeps the later value. A value of no listed
    // type throws an Exception naming the key and the value's class.
    for ((key, value) in params) {
        when (value) {
            // A null value still adds the key with a null extra, so hasExtra reports the key as
            // present.
            null -> intent.putExtra(key, null as Serializable?)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is CharSequence -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Char -> intent.putExtra(key, value)
            is Short -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            is Bundle -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            is Array<*> -> when {
                value is Array<*> && value.isArrayOf<CharSequence>() -> {
                    intent.putExtra(key, value)
                }

                value is Array<*> && value.isArrayOf<String>() -> {
                    intent.putExtra(key, value)
                }

                value is Array<*> && value.isArrayOf<Parcelable>() -> {
                    intent.putExtra(key, value)
                }

                else -> throw Exception("Intent extra $key has wrong type ${value.javaClass.name}")
            }

            is IntArray -> intent.putExtra(key, value)
            is LongArray -> intent.putExtra(key, value)
            is FloatArray -> intent.putExtra(key, value)
            is DoubleArray -> intent.putExtra(key, value)
            is CharArray -> intent.putExtra(key, value)
            is ShortArray -> intent.putExtra(key, value)
            is BooleanArray -> intent.putExtra(key, value)
            else -> throw Exception("Intent extra $key has wrong type ${value.javaClass.name}")
        }
    }
    return intent
}

/**
 * The same intent built from a context receiver, for callers inside an activity or holding a
 * context.
 */
@JvmName("createIntentWithExtrasFromContext")
fun <T> Context.createIntentWithExtras(
    clazz: Class<out T>,
    vararg params: Pair<String, Any?>
): Intent = createIntentWithExtras(this, clazz, *params)

/**
 * Wraps a text/plain ACTION_SEND in a chooser with no title. It returns false only when no
 * activity is found; any other launch error propagates to the caller.
 */
fun Context.shareText(text: String, subject: String): Boolean {
    return try {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
        }
        startActivity(Intent.createChooser(intent, null))
        true
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
        false
    }
}
