/*
 * Exposes a single method returning a PhoneFormatter.
 */
package app.interactor

import com.priravik.priravik.feature.phones.PhoneFormatter

interface PhonesProvider {
    fun getPhonesScreen(): PhoneFormatter
}
