package com.priravik.priravik.feature.voip

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * The DTMF keypad of a VoIP call (VoIpCallActivity adds it under "DTMF_DIALPAD"): each key sends
 * its digit at once to the host's DialpadListener, which passes it to the call; the typed digits
 * are shown above the keys.
 */
class DialpadFragment : DialogFragment() {

    interface DialpadListener {
        fun onDigitsEntered(digits: String)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val typed = TextView(context).apply {
            gravity = Gravity.CENTER
            textSize = 24f
        }
        val grid = GridLayout(context).apply {
            columnCount = 3
            for (key in KEYS) {
                addView(Button(context).apply {
                    text = key
                    setOnClickListener {
                        typed.append(key)
                        (activity as? DialpadListener)?.onDigitsEntered(key)
                    }
                })
            }
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(typed)
            addView(grid)
        }
        return AlertDialog.Builder(context).setView(root).create()
    }

    companion object {
        private val KEYS = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#")

        fun newInstance(): DialpadFragment = DialpadFragment()
    }
}
