/*
 * Activity helpers for three jobs: getting a ViewModel from the activity's own store, hiding the
 * soft keyboard through the window insets controller, and pinning or releasing the screen
 * orientation. The ViewModel helper uses either the default factory or a BaseViewModelFactory
 * built around a caller-supplied creator. lockOrientation and unlockOrientation form a pair. The
 * first fixes requestedOrientation to match the current display rotation, and the second resets it
 * to unspecified so the system chooses again.
 */
package com.galmelor.posfiscal.utils.extensions

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.Surface
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import androidx.fragment.app.FragmentActivity

inline fun <reified viewModelType : ViewModel> FragmentActivity.getViewModel(
    noinline creator: (() -> viewModelType)? = null
): viewModelType {
    // With no creator, the activity's default factory is used; otherwise the lambda is wrapped so
    // it can build the instance.
    val factory = if (creator == null) defaultViewModelProviderFactory else BaseViewModelFactory(creator)
    // The reified class is the store key, so repeat calls with the same type return the instance
    // already held in viewModelStore.
    return ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)[viewModelType::class.java]
}

fun Activity.hideKeyboard() {
    val root = window.decorView
    WindowCompat.getInsetsController(window, root).hide(WindowInsetsCompat.Type.ime())
}

///////////////////////////////////////
// Rotation
///////////////////////////////////////
fun Activity.lockOrientation() {
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // ROTATION_270, and any other value, falls through to reverse landscape.
    when (windowManager.defaultDisplay.rotation) {
        Surface.ROTATION_90 -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        Surface.ROTATION_0 -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        Surface.ROTATION_180 -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
        else -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
    }
}

fun Activity.unlockOrientation() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
}
