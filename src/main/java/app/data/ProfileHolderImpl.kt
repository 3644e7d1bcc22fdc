/*
 * Keeps one profile in memory, passing it through clone on every set and every get; null stays
 * null.
 */
package app.data

import com.priravik.priravik.struct.ProfileResponse

class ProfileHolderImpl: ProfileHolder {
    private var profile: ProfileResponse? = null
    
    override fun getProfile(): ProfileResponse? {
        return profile?.clone()
    }
    
    override fun setProfile(profile: ProfileResponse?) {
        this.profile = profile?.clone()
    }
}
