/*
 * Hosts the ride-binding screen with a back arrow in its toolbar and returns a result to whoever
 * started it. When a ride is chosen, it finishes with RESULT_OK and the ride id under
 * "bound_ride_id_extra". When there are no rides, it also finishes with RESULT_OK but without
 * data, so callers can tell the two cases apart only by the extra.
 */
package com.priravik.priravik.feature.feedback.bindtrip

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.priravik.base.R
import app.ui.binding.BindRideBinding
import app.common.setActionBarBackIcon

class BindTripActivity : BindTripActivityBase(), BindTripFragment.BindTripListener {

    private lateinit var binding: BindRideBinding

    override fun onNoRidesAvailable() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = BindRideBinding.inflate(layoutInflater)

        // If setContentViewSafely returns false, onCreate stops here and no toolbar or action bar
        // setup happens.
        if (!setContentViewSafely(binding.root)) return

        setToolbar(binding.toolbar.toolbar)
        setSupportActionBar(toolbar)
        val ab = supportActionBar
        // The up button, back icon, its content description and the title are applied only when an
        // action bar exists.
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setDisplayShowHomeEnabled(true)
            ab.setActionBarBackIcon(this)
            ab.setHomeActionContentDescription(R.string.back)
            ab.setTitle(R.string.bind_ride)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow finishes without calling setResult, so the caller receives the default
            // cancelled result.
            android.R.id.home -> {
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRideBound(rideId: Long) {
        val result = Intent().apply {
            putExtra("bound_ride_id_extra", rideId)
        }

        setResult(Activity.RESULT_OK, result)
        finish()
    }
}
