/*
 * Subclasses MagicIndicator with only the context-and-attributes constructor, which layout
 * inflation uses to build it from XML.
 */
package com.soltador.android.helper

import android.content.Context
import android.util.AttributeSet

import net.lucode.hackware.magicindicator.MagicIndicator

class LoginTabIndicator : MagicIndicator {
    constructor(
        context: Context?,
        attrs: AttributeSet
    ) : super(context, attrs)
}
