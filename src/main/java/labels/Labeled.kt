/*
 * Marks types that expose a read-only text label.
 */
package labels

interface Labeled {
    val label: String
}
