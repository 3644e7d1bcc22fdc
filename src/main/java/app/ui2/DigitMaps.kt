/*
 * Holds two lookup tables that map each Latin digit 0 to 9 to its Persian digit and back. Both
 * getters return the companion's single shared maps.
 */
package app.ui2

class DigitMaps {
    companion object {
        private val latinToPersianDigits = hashMapOf('0' to '۰', '1' to '۱', '2' to '۲', '3' to '۳', '4' to '۴', '5' to '۵', '6' to '۶', '7' to '۷', '8' to '۸', '9' to '۹')
        private val persianToLatinDigits = hashMapOf('۰' to '0', '۱' to '1', '۲' to '2', '۳' to '3', '۴' to '4', '۵' to '5', '۶' to '6', '۷' to '7', '۸' to '8', '۹' to '9')

        fun getLatinToPersianDigits() = latinToPersianDigits
        fun getPersianToLatinDigits() = persianToLatinDigits
    }
}
