package utils

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/** Sets the value at once on the main thread, posts it from any other thread. */
fun <T> MutableLiveData<T>.postOrSetValue(value: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) this.value = value else postValue(value)
}

/** Same as [postOrSetValue]: safe to call from any thread. */
fun <T> MutableLiveData<T>.setValueSafe(value: T) = postOrSetValue(value)

/** Same as [postOrSetValue]: the value is delivered whatever thread calls. */
fun <T> MutableLiveData<T>.setValueAnyway(value: T) = postOrSetValue(value)

/**
 * Digits of other scripts (Arabic-Indic, Persian, Devanagari... any Unicode decimal digit) turned
 * into ASCII digits; other characters stay. Null stays null.
 */
fun convertDigits(text: String?): String? = text?.map { ch ->
    if (Character.isDigit(ch) && ch !in '0'..'9') ('0' + Character.getNumericValue(ch)) else ch
}?.joinToString("")
