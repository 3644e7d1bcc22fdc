package visibility.model

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Captures a generic type at run time: an anonymous subclass `object : TypeTokens.TypeToken<X>() {}`
 * keeps X in its superclass signature, which [TypeToken.type] reads back.
 */
object TypeTokens {

    abstract class TypeToken<T> protected constructor() {
        val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
    }
}
