/*
 * Maps an Option's code string to the drawable resource id of its extra-option icon.
 */
package app.model

import com.priravik.base.R
import com.priravik.priravik.struct.Option

fun Option.iconFor(): Int {
  // Codes must match exactly, including case, spaces and slashes. Any unrecognized code falls to
  // the placeholder drawable, so a new code needs its own branch here to get a distinct icon.
  return when (code) {
    "OVERSIZED" -> R.drawable.ic_extra_option_trunk
    "REBENOK" -> R.drawable.ic_extra_option_children
    "FLIGHT" -> R.drawable.ic_extra_option_flight_number
    "PASSENGER" -> R.drawable.ic_extra_option_number_passengers
    "VSTRECHA/PROV" -> R.drawable.ic_extra_option_tablet
    "KONDER" -> R.drawable.ic_extra_option_a_c
    "GIVOTNIE" -> R.drawable.ic_extra_option_animals
    "LIGI/SNOUBORD" -> R.drawable.ic_extra_option_ski_equipment
    "CHANGE" -> R.drawable.ic_extra_option_change
    "BAGAG" -> R.drawable.ic_extra_option_baggage
    "SROCHNOST" -> R.drawable.ic_extra_option_cost
    "PEREVOZKA METAL" -> R.drawable.ic_extra_option_scrap_metal
    "DOP_USLUGI" -> R.drawable.ic_extra_option_help
    "TEST_ORDER" -> R.drawable.ic_extra_option_test_order
    "TIPS" -> R.drawable.ic_extra_option_tips
    else -> R.drawable.ic_extra_option_placeholder
  }
}
