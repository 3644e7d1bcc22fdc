package visibility.model

/**
 * The standard visibilities and their order: Private < PrivateToThis < Protected/Internal < Public;
 * Local and Inherited sit outside the order and Unknown orders with nothing.
 */
object Visibilities {

    object Private : Visibility("private", false)

    object PrivateToThis : Visibility("private_to_this", false) {
        override fun displayName(): String = "private/*private to this*/"
    }

    object Protected : Visibility("protected", true)

    object Internal : Visibility("internal", false)

    object Public : Visibility("public", true)

    object Local : Visibility("local", false)

    object Inherited : Visibility("inherited", false)

    object InvisibleFake : Visibility("invisible_fake", false)

    object Unknown : Visibility("unknown", false)

    private val order: Map<Visibility, Int> = mapOf(
        PrivateToThis to 0,
        Private to 0,
        Internal to 1,
        Protected to 1,
        Public to 2
    )

    fun isPrivate(visibility: Visibility): Boolean = visibility === Private || visibility === PrivateToThis

    /** Null when the two cannot be ordered (for example Internal against Protected, or Unknown). */
    fun compare(first: Visibility, second: Visibility): Int? {
        val result = first.compareVisibility(second)
        if (result != null) return result
        return second.compareVisibility(first)?.let { -it }
    }

    internal fun compareLocal(first: Visibility, second: Visibility): Int? {
        if (first === second) return 0
        val a = order[first] ?: return null
        val b = order[second] ?: return null
        if (a == b) return null
        return a - b
    }
}
