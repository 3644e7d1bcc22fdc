/*
 * Holds a URL either as a given string or as the Empty object.
 */
package state

sealed class UrlSource(val url: String) {
    class Url(url: String) : UrlSource(url)
    object Empty : UrlSource("")
}
