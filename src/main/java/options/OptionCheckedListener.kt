/*
 * Adapts a compound button's checked callback to OptionViewFactory.handleCheckedChange. It
 * forwards the captured shared Boolean reference, the view, the optional RecyclerView, the
 * controller and the option, along with the toggled button and its new state.
 */
package options

import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.priravik.priravik.feature.options.OptionViewFactory
import com.priravik.priravik.struct.Option
import kotlin.jvm.internal.Ref

class OptionCheckedListener(val host: Ref.BooleanRef, val view: View, val recyclerView: RecyclerView?, val controller: OptionViewFactory, val option: Option) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        OptionViewFactory.handleCheckedChange(host, view, recyclerView, controller, option, buttonView, isChecked)
    }
}
