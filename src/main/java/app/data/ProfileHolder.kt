/*
 * Declares getting and setting of one optional held profile response.
 */
package app.data

import com.priravik.priravik.struct.ProfileResponse

interface ProfileHolder {
    fun getProfile(): ProfileResponse?
    
    fun setProfile(response: ProfileResponse?)
}
