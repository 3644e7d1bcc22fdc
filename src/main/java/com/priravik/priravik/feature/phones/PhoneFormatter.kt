/*
 * Formats, validates and rewrites phone numbers against the per-country formats held in
 * countryInfoList. Each entry point first strips the input to digits. formatPhone then rewrites a
 * leading prefix from the replacement table, looks up a format and fills its '#' slots. Format
 * lookup prefers a country whose mcc equals the device's, or whose country code equals the
 * language override, and falls back to any country with a matching prefix. updateCountryInfoList
 * swaps the list and, when the contents differ, notifies registered listeners on the main
 * dispatcher.
 */
package com.priravik.priravik.feature.phones

import com.priravik.priravik.struct.CountryInfo
import com.priravik.priravik.struct.PhoneFormat
import java.util.Vector
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.ui2.DeviceIdProvider
import app.ui2.LanguageHandler
import app.ui2.mapCharSequence

class PhoneFormatter(private val deviceInfoMZ: DeviceIdProvider, initList: Collection<CountryInfo>? = null) {

    enum class ValidationResult {
        Invalid,
        MatchesPartially,
        MatchesCompletely
    }

    interface Listener {
        fun onCountryInfoChanged()
    }

    /**
     * Vector makes single calls synchronized, but updateCountryInfoList clears it and then refills
     * it, so a reader between those two steps can see an empty list.
     */
    val countryInfoList = Vector<CountryInfo>()
    /**
     * Adding the same listener twice keeps one entry. The notify loop walks a snapshot, so a
     * listener may unregister while it is being called.
     */
    private val listeners = CopyOnWriteArraySet<Listener>()
    /**
     * Digit-count threshold that validatePhone uses only when no format decides the result.
     */
    private val maxPhoneLength = 11
    /**
     * normalizePrefix checks these pairs in order and applies only the first pair whose left side
     * starts the number, e.g. "89161234567" becomes "79161234567".
     */
    private val prefixReplacements = listOf("89" to "79", "980" to "98", "620" to "62", "630" to "63", "600" to "60", "840" to "84")

    init {
        initList?.let {
            countryInfoList.addAll(it)
        }
    }

    /**
     * Keeps only ASCII 0-9, e.g. "+7 (916)" gives "7916".
     */
    private fun filterDigits(phone: String): String {
        val res = StringBuilder()
        phone.forEach {
            if (it in '0'..'9') {
                res.append(it)
            }
        }
        return res.toString()
    }

    private fun applyFormat(phone: String, phoneFormat: PhoneFormat): String {
        val symbols = phone.toCharArray()
        // Empty input, or more digits than maxLength allows, comes back unformatted; the same
        // happens when no template has a large enough digit count.
        if (symbols.isEmpty() || symbols.size > phoneFormat.maxLength) {
            return phone
        }

        val foundFormat = phoneFormat.formats?.firstOrNull { PhoneFormat.digitsCount(it) >= symbols.size }
            ?: return phone

        var currentIndex = 0
        val res = StringBuilder(foundFormat)
        symbols.forEach {
            // The search starts at the slot just filled, which now holds a digit, so it finds the
            // next '#'. E.g. "(###) ###-##" with "1234" fills slots 1, 2, 3 and 6.
            currentIndex = res.indexOf("#", currentIndex)
            if (currentIndex == -1) {
                return res.toString()
            }
            res.setCharAt(currentIndex, it)
        }
        // Cuts the template just after the last filled slot, so unfilled placeholders and trailing
        // separators are dropped: the example above gives "(123) 4".
        return res.toString().substring(0, currentIndex + 1)
    }

    fun normalizePrefix(phone: String): String {
        val prefix = prefixReplacements.firstOrNull {
            phone.startsWith(it.first)
        } ?: return phone

        // The matched text is at the start of the string, so replaceFirst swaps exactly that
        // prefix.
        return phone.replaceFirst(prefix.first, prefix.second)
    }

    @Synchronized
    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    @Synchronized
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /**
     * Returns the caller's original text, not the digits, when no format matches. The Persian
     * digit mapping runs only when requested and the current language is Persian.
     */
    fun formatPhone(text: String, toPersian: Boolean = false): String {
        val normalizedPhone = normalizePrefix(filterDigits(text))
        val phoneFormat = findPhoneFormat(normalizedPhone) ?: return text

        val phoneFormatted = applyFormat(normalizedPhone, phoneFormat)

        return if (toPersian && LanguageHandler.isPersianLanguage()) {
            phoneFormatted.mapCharSequence().toString()
        } else {
            phoneFormatted
        }
    }

    /**
     * Returns null when no country has a format whose prefix starts the number. Within the chosen
     * country, the first prefix-matching format in list order wins.
     */
    fun findPhoneFormat(phone: String): PhoneFormat? {
        val mcc = deviceInfoMZ.mcc
        val languageOverride = LanguageHandler.getInstance().override?.countryCode

        val phoneFormat = countryInfoList
            .firstOrNull { (it.mcc == mcc || it.countryCode == languageOverride) && it.phoneFormats.orEmpty().any { f -> f.prefix?.let { prefix -> phone.startsWith(prefix) } == true } }
            ?.phoneFormats?.firstOrNull { f -> f.prefix?.let { prefix -> phone.startsWith(prefix) } == true }
                ?: countryInfoList.firstOrNull { it.phoneFormats.orEmpty().any { f -> f.prefix?.let { prefix -> phone.startsWith(prefix) } == true } }
                    ?.phoneFormats?.firstOrNull { f -> f.prefix?.let { prefix -> phone.startsWith(prefix) } == true }

        return phoneFormat
    }

    /**
     * Checks each template of the found format. An exact digit count returns MatchesCompletely at
     * once, while a number shorter than maxLength only records a partial match and the loop
     * continues.
     */
    fun validatePhone(phone: String?): ValidationResult {
        if (phone == null || phone.isEmpty()) {
            return ValidationResult.Invalid
        }

        var result: ValidationResult? = null
        val optimizedPhone = filterDigits(phone)
        // The format is looked up with the digits-only string, so a leading "+" or other symbol
        // does not prevent a prefix match.
        val phoneFormat = findPhoneFormat(optimizedPhone)

        phoneFormat?.formats?.forEach { format ->
            // optimizedPhone содержит только цифры
            // если номер начинается с префикса выбранного формата, то можем использовать его в проверке
            phoneFormat.prefix?.let { prefix ->
                if (optimizedPhone.startsWith(prefix)) {
                    if (optimizedPhone.length == PhoneFormat.digitsCount(format)) {
                        return ValidationResult.MatchesCompletely
                    }
                    if (optimizedPhone.length < phoneFormat.maxLength) {
                        result = ValidationResult.MatchesPartially
                    }
                }
            }
        }

        result?.let {
            return it
        }

        // Used when no format decided the result: "12345" with no matching prefix is partial, and
        // 11 or more digits are invalid.
        return if (optimizedPhone.length < maxPhoneLength) {
            ValidationResult.MatchesPartially
        } else {
            ValidationResult.Invalid
        }
    }

    /**
     * Moves a digits-only number from its local prefix to the country's international prefix, then
     * applies that international format's regex replacement. With no matching country, the digits
     * come back unchanged.
     */
    fun formatForDisplay(phone: String) : String {
        var result = filterDigits(phone)

        val mcc = deviceInfoMZ.mcc
        val languageOverride = LanguageHandler.getInstance().override?.countryCode

        val phoneFormat = countryInfoList
            .firstOrNull { (it.mcc == mcc || it.countryCode == languageOverride) && it.phoneFormats.orEmpty().any { f -> f.prefix != null && result.startsWith(f.prefix!!) } }
                ?: countryInfoList.firstOrNull { it.phoneFormats.orEmpty().any { f -> f.prefix != null && result.startsWith(f.prefix!!) } }

        phoneFormat?.let { countryInfo ->
            val localFormat = countryInfo.phoneFormats.orEmpty().firstOrNull { format ->
                format.type == "local" && format.prefix != null && result.startsWith(format.prefix!!)
            }
            // The international format is the first of its type in the list, whatever its prefix.
            val internationalFormat = countryInfo.phoneFormats.orEmpty().firstOrNull { it.type == "international" }

            val local = localFormat?.prefix
            val international = internationalFormat?.prefix

            if (local != null && international != null) {
                if (result.startsWith(local)) {
                    // A local prefix starting with "0" loses only its first digit: with local "0"
                    // and international "44", "07700" becomes "447700".
                    result = if (local.startsWith("0", true)) {
                        international + result.substring(1)
                    } else {
                        international + result.substring(local.length)
                    }
                }
            }

            // The regex runs only when both the regex and the replacement are non-blank, and it is
            // compiled again on each call.
            internationalFormat?.regex?.let { regex ->
                if (regex.isNotBlank()) {
                    internationalFormat.replacement?.let {
                        if (it.isNotBlank()) {
                            result = regex.toRegex().replace(result, it)
                        }
                    }
                }
            }
        }

        return result
    }

    /**
     * hasChanged ends false only when the new list is non-null, has the same size, and each
     * element equals the old one at the same index; two empty lists count as unchanged. A null
     * list clears the contents.
     */
    fun updateCountryInfoList(list: List<CountryInfo>?) {
        var hasChanged = true

        // This must run before clear, because the comparison reads the old contents.
        if ((countryInfoList.isNotEmpty() || list.isNullOrEmpty()) && (countryInfoList.isEmpty() || list?.isEmpty() != true) && list != null && countryInfoList.size == list.size) {
            hasChanged = countryInfoList.indices.any { list[it] != countryInfoList[it] }
        }

        countryInfoList.clear()
        if (list != null) {
            countryInfoList.addAll(list)
        }

        if (hasChanged) {
            // Listeners are called later on Dispatchers.Main. runCatching swallows each listener's
            // exception, so one failing listener does not stop the rest.
            GlobalScope.launch(Dispatchers.Main + PhoneFormatterExceptionHandler()) {
                for (listener in listeners) {
                    runCatching {
                        listener.onCountryInfoChanged()
                    }
                }
            }
        }
    }

}
