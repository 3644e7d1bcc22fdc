/*
 * Supplies string and text-view helpers: adding a query parameter to a URI string, linking web
 * addresses, emails and phone numbers, stripping combining accents, trimming at the last dot and
 * swapping arrow characters. setHtmlText chains several of them: newlines become <br>, the HTML is
 * parsed, its own links are saved, linkify runs, and the saved links are put back. Several helpers
 * catch failures and return their input unchanged.
 */
package app.common

import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView
import app.ui.misc.ErrorLinkMovementMethod
import androidx.core.text.HtmlCompat
import androidx.core.text.util.LinkifyCompat
import java.text.Normalizer
import java.util.regex.Pattern

object TextFormatter {

    fun String?.appendQueryParam(name: String, value: String): String? {
        // Any exception while parsing or building returns the receiver unchanged, null included.
        return runCatching {
            Uri.parse(this@appendQueryParam)
                .buildUpon()
                .appendQueryParameter(name, value)
                .build()
                .toString()
        }.getOrElse { this }
    }

    fun Spannable.linkify() {
        // Built-in web and email matching runs first. The phone pattern then needs 10 to 14
        // digits, each with an optional separator on either side, so "+7 (900) 123-45-67" (11
        // digits) becomes a tel: link.
        LinkifyCompat.addLinks(this, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
        // Phone numbers
        LinkifyCompat.addLinks(
            this,
            Pattern.compile("(\\+)?([- _():=+]?\\d[- _():=+]?){10,14}"),
            "tel:"
        )
        // Web addresses
        LinkifyCompat.addLinks(
            this,
            Pattern.compile("(https|http)?://(www.)?[-a-zA-Z0-9@:%._+~#=]{1,256}.[a-zA-Z0-9()]{1,6}\\b([-a-zA-Z0-9()@:%_+.~#?&/=]*)"),
            ""
        )
    }

    private val DIACRITICS_REGEX = "\\p{InCombiningDiacriticalMarks}+".toRegex()

    /**
     * NFD splits "é" into "e" plus a combining mark, which the regex deletes, leaving "e". If
     * normalization throws, the original string is returned.
     */
    fun String.removeDiacritics(): String {
        return runCatching {
            Normalizer.normalize(this, Normalizer.Form.NFD)
        }.getOrNull()?.let {
            DIACRITICS_REGEX.replace(it, "")
        } ?: this
    }

    fun TextView.setHtmlText(text: String) {
        val spanned: CharSequence = try {
            val html = HtmlCompat.fromHtml(
                text.replaceNewlinesWithBr(),
                HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or HtmlCompat.FROM_HTML_MODE_COMPACT or HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            // The links are saved with their ranges before linkify, because its mask-based
            // addLinks call clears existing URLSpans.
            val spans = html.getSpans(0, html.length, URLSpan::class.java)
                .map { Triple(it, html.getSpanStart(it), html.getSpanEnd(it)) }
            SpannableString.valueOf(html).apply {
                linkify()
                // Restore the links that came from the HTML markup
                spans.forEach { (span, start, end) ->
                    setSpan(URLSpan(span.url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        } catch (e: Exception) {
            HtmlCompat.fromHtml(
                text,
                HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or HtmlCompat.FROM_HTML_MODE_COMPACT or HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
        setText(spanned)
        movementMethod = ErrorLinkMovementMethod.getInstance()
    }

    /**
     * With no dot, lastIndexOf gives -1 and substring throws, so the string comes back whole.
     * "a.b.jpg" gives "a.b".
     */
    fun String.substringBeforeLastDot(): String {
        return runCatching { substring(0, lastIndexOf('.')) }.getOrElse { this }
    }

    /** The same, for callers that pass the string as an argument. */
    @JvmName("substringBeforeLastDotOf")
    fun substringBeforeLastDot(value: String): String = value.substringBeforeLastDot()

    /**
     * "\r\n" is replaced first, so it becomes one <br> rather than a stray "\r" followed by <br>.
     */
    fun String.replaceNewlinesWithBr(): String {
        return replace("\r\n", "<br>").replace("\n", "<br>")
    }

    fun String?.replaceArrows(): String? {
        if (this.isNullOrEmpty()) {
            return this
        }

        var finalText: String = this

        arrows.forEach { (key, value) ->
            finalText = finalText.replace(key, value)
        }

        return finalText
    }

    private val arrows = mapOf('←' to '❮', '→' to '➞')
}
