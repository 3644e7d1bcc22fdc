/*
 * Fragment and FragmentManager helpers for lifecycle-triggered tasks, the soft keyboard and bulk
 * fragment removal. The lifecycle helpers catch and print the task's exceptions, and the removal
 * helper ignores every error.
 */
@file:JvmName("FragmentKt")

package com.priravik.priravik.extensions

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Observes the view lifecycle, not the fragment's own lifecycle. viewLifecycleOwner throws when no
 * view exists, so this must be called while the fragment's view is alive.
 */
fun Fragment.runOnViewLifecycleEvent(
    event: Lifecycle.Event,
    removeAfterRun: Boolean = false,
    task: () -> Unit
) {
    viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, currentEvent: Lifecycle.Event) {
            if (event != currentEvent) return
            try {
                task()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            if (removeAfterRun) {
                // viewLifecycleOwner is read again at removal time and has the same view-alive
                // requirement.
                viewLifecycleOwner.lifecycle.removeObserver(this)
            }
        }
    })
}

/**
 * Despite the name, this triggers on onFragmentStarted, for the first fragment this manager
 * starts. Passing false excludes fragments in child managers.
 */
fun FragmentManager.runOnFragmentAttached(task : (fragment : Fragment) -> Unit) {
    val manager = this
    val callback = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentStarted(fragmentManager: FragmentManager, fragment: Fragment) {
            // The callback unregisters before running the task, so the task runs at most once even
            // if it throws.
            manager.unregisterFragmentLifecycleCallbacks(this)
            try {
                task(fragment)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
    registerFragmentLifecycleCallbacks(callback, false)
}

/**
 * Does nothing when the view or the activity is null. The view's window token selects the window
 * whose keyboard is hidden.
 */
fun Fragment.hideKeyboard(fragmentView: View?){
    if (fragmentView!=null && activity != null){
        val inputMethodManager =activity?.let { inputMethodService ->
            ContextCompat.getSystemService(
                inputMethodService, InputMethodManager::class.java
            )
        }
        inputMethodManager?.hideSoftInputFromWindow(fragmentView.windowToken,0)
    }
}

/**
 * SHOW_IMPLICIT asks for the keyboard as an implicit request. It does nothing when the view or the
 * activity is null.
 */
fun Fragment.showKeyboard(fragmentView: View?){
    if (fragmentView != null && activity!=null){
        val inputMethodManager = activity?.let {
            ContextCompat.getSystemService(
                it, InputMethodManager::class.java
            )
        }
        inputMethodManager?.showSoftInput(fragmentView, InputMethodManager.SHOW_IMPLICIT)
    }
}

/**
 * Removes every fragment whose id matches, for example two fragments sharing one container id, in
 * a single transaction. commitAllowingStateLoss permits this after state is saved, and any failure
 * is silently swallowed.
 */
fun FragmentManager.removeFragmentsById(fragmentId: Int) {
    try {
        val transaction = beginTransaction()
        for (fragment in fragments.filter { it.id == fragmentId }) {
            transaction.remove(fragment)
        }
        transaction.commitAllowingStateLoss()
    } catch (e: Throwable) {
        //ignore
    }
}
