/*
 * Base type for the app's view models; each concrete subclass must implement start().
 */
package com.soltador.android.base

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {

    abstract fun start()
}
