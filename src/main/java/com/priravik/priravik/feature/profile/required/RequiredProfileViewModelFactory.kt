/*
 * Builds the view model from an optional arguments bundle holding the fields.
 */
package com.priravik.priravik.feature.profile.required

import android.os.Bundle

interface RequiredProfileViewModelFactory {
    fun create(args: Bundle?): RequiredProfileViewModel
}
