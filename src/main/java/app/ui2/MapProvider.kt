/*
 * Fixed set of three map provider choices, DEFAULT among them.
 */
package app.ui2

enum class MapProvider { DEFAULT, GOOGLE, TAXIMAXIM }
