/*
 * Base for models that carry a loose string-keyed map of extra values, null until assigned.
 */
package app.model

abstract class ExtraFields {
    var extras: Map<String, Any?>? = null
}
