package com.priravik.priravik.feature.voip

import android.app.Dialog
import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ui.binding.VoipAudioRouteBinding

/**
 * Choice of the audio route of a VoIP call when a Bluetooth headset is present (VoIpCallActivity
 * opens it from the speaker button): earpiece, speaker or Bluetooth. The host activity hears the
 * change through AudioOutputListener.
 */
class AudioOutputDialog : DialogFragment() {

    interface AudioOutputListener {
        fun onAudioOutputChanged()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = VoipAudioRouteBinding.inflate(layoutInflater, null, false)
        val audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        binding.routeEarpiece.setOnClickListener {
            audioManager.stopBluetoothSco()
            audioManager.isBluetoothScoOn = false
            audioManager.isSpeakerphoneOn = false
            done()
        }
        binding.routeSpeaker.setOnClickListener {
            audioManager.stopBluetoothSco()
            audioManager.isBluetoothScoOn = false
            audioManager.isSpeakerphoneOn = true
            done()
        }
        binding.routeBluetooth.setOnClickListener {
            audioManager.isSpeakerphoneOn = false
            audioManager.startBluetoothSco()
            audioManager.isBluetoothScoOn = true
            done()
        }
        return AlertDialog.Builder(requireContext()).setView(binding.root).create()
    }

    private fun done() {
        (activity as? AudioOutputListener)?.onAudioOutputChanged()
        dismissAllowingStateLoss()
    }

    companion object {
        private const val TAG = "AUDIO_OUTPUT"

        /** Shows the dialog unless one is already shown or the state is saved. */
        fun show(fragmentManager: FragmentManager) {
            if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG) != null) return
            AudioOutputDialog().show(fragmentManager, TAG)
        }
    }
}
