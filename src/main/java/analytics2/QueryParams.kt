/*
 * Helpers that add non-null values to a parameter map, creating a new map only when none is given.
 */
package analytics2

class QueryParams {
    companion object {
        fun withParam(
            sourceParams: MutableMap<String, String?>?,
            paramName: String,
            paramValue: String?
        ): MutableMap<String, String?> {
            return withParams(sourceParams, Pair(paramName, paramValue))
        }

        fun withParams(
            sourceParams: MutableMap<String, String?>?,
            vararg params: Pair<String, String?>?
        ): MutableMap<String, String?> {
            // The caller's map is changed in place and returned, not copied.
            val result = sourceParams ?: mutableMapOf<String, String?>()
            params.filterNotNull().forEach { (paramName, paramValue) ->
                paramValue?.let {
                    result[paramName] = it
                }
            }

            return result
        }
    }
}
