/*
 * Formats numeric input as the user types: with a currency symbol set, each edit strips the text
 * to digits and points, trims leading zeros, groups the integer part in threes with no-break
 * spaces and appends the symbol. The symbol starts from the stored CURRENCY setting and can be
 * replaced through setCurrencySymbol, which sets the current text again so the watcher reformats
 * it. onSelectionChanged then keeps a collapsed cursor just before the symbol, and
 * setFormattingEnabled switches off both the watcher's work and that cursor rule.
 */
package com.priravik.priravik.ui.widgets

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.priravik.tools.AbsTextWatcher
import app.ui2.DigitMaps
import app.ui2.LanguageHandler
import app.ui2.mapCharSequence
import app.ui2.mapCharSequenceToString
import app.services.AppServices
import storage.KeyValueStore

class CurrencyEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    private val settings: KeyValueStore = AppServices.from(context).locationProvider

    /**
     * A missing or non-string setting leaves the symbol empty, and then the watcher leaves the
     * text unformatted.
     */
    private var currencySymbol = settings["CURRENCY"] as? String ?: ""
    private var formattingEnabled = true

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        addTextChangedListener(object : AbsTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                if(!formattingEnabled) return
                // The watcher detaches itself before calling setText and reattaches at the end, so
                // its own rewrite does not trigger it again.
                removeTextChangedListener(this)

                if(currencySymbol.isNotEmpty()) {

                    val decimalSeparator = "."

                    // In Persian the zero to trim is the Persian digit, matching the characters
                    // getFilteredText keeps for that language.
                    val zero = if(LanguageHandler.isPersian()) "${DigitMaps.getLatinToPersianDigits()['0']}" else "0"

                    // The decimal branch runs only when the input type carries the decimal flag;
                    // the init sets only TYPE_CLASS_NUMBER, so the flag must be set afterwards.
                    var text = if (inputType and InputType.TYPE_NUMBER_FLAG_DECIMAL == InputType.TYPE_NUMBER_FLAG_DECIMAL) {
                        val filteredText = getFilteredText()
                        if (filteredText.length > 1) {
                            when {
                                // Examples: "0.5" is kept, "00.5" becomes "0.5", and "0123"
                                // becomes "123".
                                filteredText[0].toString() == zero && filteredText[1].toString() == decimalSeparator -> filteredText
                                filteredText[0].toString() == zero && filteredText[1].toString() == zero -> getFilteredText().replace("^([$zero]+)".toRegex(), zero)
                                else -> getFilteredText().replace("^([$zero]+)".toRegex(), "")
                            }
                        } else {
                            // A single character that is the point is cleared; a single digit,
                            // even a zero, is kept.
                            if (filteredText.contains(decimalSeparator)) "" else filteredText
                        }
                    } else {
                        // Without the decimal flag every leading zero goes, so "007" becomes "7"
                        // and "0" becomes empty, which clears the field.
                        getFilteredText().replace("^([$zero]+)".toRegex(), "")
                    }

                    if (text.isEmpty()) {
                        this@CurrencyEditText.setText("")
                    } else {
                        // Example: "1234567.89" becomes "1 234 567.89", with only the integer part
                        // grouped.
                        text = if(text.contains(decimalSeparator)) {

                            val intPart = text.substringBefore(decimalSeparator, text)
                            val fracPart = text.substringAfter(decimalSeparator, text).trim()

                            // A no-break space goes before every three characters counted from the
                            // right, e.g. "12345" becomes "12 345".
                            val intPart_formatted = intPart.trim().replace("(?<=.)(?=(.{3})+$)".toRegex(), "\u00A0")

                            "$intPart_formatted$decimalSeparator$fracPart"

                        } else {
                            text.trim().replace("(?<=.)(?=(.{3})+$)".toRegex(), "\u00A0")
                        }.trim()

                        text = "$text $currencySymbol".trim()

                        this@CurrencyEditText.setText(text)
                        // runCatching discards any exception from setSelection.
                        runCatching { this@CurrencyEditText.setSelection(text.length) }
                    }
                }

                addTextChangedListener(this)
            }
        })
    }

    // Keeps only digits and the decimal point; optionally maps the result to Arabic digits
    fun getFilteredText(onlyArabic: Boolean = false): String {
        // In Persian the raw text first passes through mapCharSequence; null text becomes an empty
        // string.
        val filtered = (if(LanguageHandler.isPersian()) text?.toString().mapCharSequence() ?: "" else text?.toString() ?: "").toString()
                .filter {
                    // A character is kept if it is '.' or a key of the digit map chosen for the
                    // current language.
                    it == '.' || (if(LanguageHandler.isPersian()) {
                        DigitMaps.getPersianToLatinDigits().containsKey(it)
                    } else {
                        DigitMaps.getLatinToPersianDigits().containsKey(it)
                    })
                }
        // With onlyArabic the filtered string goes through mapCharSequenceToString, a null result
        // giving an empty string.
        return if(onlyArabic) filtered.mapCharSequenceToString() ?: "" else filtered
    }

    fun setFormattingEnabled(enabled: Boolean) {
        formattingEnabled = enabled
    }

    fun setCurrencySymbol(s: String?) {
        currencySymbol = s ?: ""
        if(!text.isNullOrEmpty()) {
            val t: CharSequence = text ?: ""
            // Setting the same text again fires the watcher, which strips the old symbol's
            // non-digit characters and appends the new symbol.
            setText(t)
        }
    }

    // Keeps the cursor in front of the currency symbol
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        if(!formattingEnabled) return
        try {
            val text = text?.toString() ?: ""
            // Only a collapsed cursor is moved, so range selections are left alone.
            if (currencySymbol.isNotEmpty() && text.isNotEmpty() && selStart == selEnd) {
                // indexOf gives -1 when the symbol is absent, so -2, which the next check skips;
                // in "12 345 X" the symbol X sits at index 7, putting the cursor at 6, right after
                // the last digit.
                val newSelection = text.indexOf(currencySymbol, ignoreCase = true) - 1
                if (selStart != newSelection && newSelection >= 0) {
                    runCatching {
                        setSelection(newSelection)
                    }
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
