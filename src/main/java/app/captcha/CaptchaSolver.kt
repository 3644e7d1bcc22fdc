/*
 * Contract for getting a captcha token for an activity, with a way to cancel the request.
 */
package app.captcha

import android.app.Activity

interface CaptchaSolver {
  suspend fun requestToken(activity: Activity): String?
  fun cancel()
}
