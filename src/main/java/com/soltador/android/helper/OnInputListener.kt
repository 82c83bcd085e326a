/*
 * Input callback: subclasses must handle finished input, and input changes do nothing here.
 */
package com.soltador.android.helper

abstract class OnInputListener {
    fun onInputChanged(text: String?) {}

    abstract fun onInputFinished(content: String?)
}
