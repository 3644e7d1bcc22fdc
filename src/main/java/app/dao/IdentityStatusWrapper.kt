/*
 * Holds one identity-verification record (phone, mcc, code and a completion flag). The factory
 * leaves id at its default of 0.
 */
package app.dao

data class IdentityStatusWrapper(
    val id: Int = 0,

    val idPhone: String? = null,

    val mcc: String? = null,

    val code: String? = null,

    val isCompleted: Boolean? = null
) {
    companion object {
        fun create(
            idPhone: String?,
            mcc: String?,
            code: String?,
            isCompleted: Boolean?
        ): IdentityStatusWrapper {
            // If construction throws, every field falls back to its default: id 0 and the rest
            // null.
            return try {
                IdentityStatusWrapper(
                    idPhone = idPhone,
                    mcc = mcc,
                    code = code,
                    isCompleted = isCompleted
                )
            } catch (e: Throwable) {
                IdentityStatusWrapper()
            }
        }
    }
}
