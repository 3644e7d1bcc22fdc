/*
 * Defines a closed set of state values that callers can match exhaustively with when. Each
 * subclass carries its own payload: nothing, plain text, text built from a Context, an index, text
 * with an index, a hint, a typed country or a list of options.
 */
package app.model

import android.content.Context
import com.priravik.priravik.struct.Country
import com.priravik.priravik.struct.Option

sealed class OrderState {
    /**
     * The payload-free states are classes, not objects, so each instance is distinct and two
     * EmptyState() values compare unequal by identity.
     */
    class EmptyState : OrderState()
    class HiddenState : OrderState()
    class LoadingState : OrderState()
    class DefaultState : OrderState()
    class TextState(val text: CharSequence?) : OrderState()
    /**
     * These lambda states defer building text until a Context is supplied, and the lambda must
     * cope with a null Context because the parameter type allows it.
     */
    class LambdaTextState(val text: (ctx: Context?) -> CharSequence?) : OrderState()
    class SelectedOptionNameState(val text: (ctx: Context?) -> CharSequence?) : OrderState()
    class InvalidPhoneState(val text: (ctx: Context?) -> CharSequence?) : OrderState()
    class FromPointHintState(val text: (ctx: Context?) -> CharSequence?) : OrderState()
    class ToPointHintState(val text: (ctx: Context?) -> CharSequence?) : OrderState()
    class SelectTariffState(val text: (ctx: Context?) -> CharSequence?) : OrderState()

    class CharSequenceState(val text: CharSequence?) : OrderState()
    /**
     * A null index is allowed by the type, so readers must handle it.
     */
    class IndexState(val index: Int?) : OrderState()
    class SelectedPointIndexState(val index: Int?) : OrderState()
    class TextAndIndexState(val text: CharSequence?, val index: Int?) : OrderState()
    class HintState(val hint: CharSequence?) : OrderState()
    class TypedCountryState(val type: String?, val country: Country?) : OrderState()
    class ClearState : OrderState()
    class OptionsState(val options: List<Option>?) : OrderState()
}
