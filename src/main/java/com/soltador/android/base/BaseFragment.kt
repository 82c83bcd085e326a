/*
 * Generic fragment base that builds its view model and view binding by reflection on the
 * subclass's type arguments. It then calls initData once the view exists.
 */
package com.soltador.android.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Creates the binding and the view model from the subclass's type arguments, then calls initData()
 */
abstract class BaseFragment<VM : BaseViewModel, VB : ViewBinding> : Fragment() {

    lateinit var mBinding: VB
    lateinit var mViewModel: VM

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Works only when the direct superclass is BaseFragment with concrete arguments, as in
        // class A : BaseFragment<MyViewModel, MyBinding>(). An intermediate generic class makes
        // the cast or the indexes fail.
        val types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        // Scoped to this fragment, so the view model survives configuration changes but not
        // removal of the fragment.
        mViewModel = ViewModelProvider(this).get(types[0] as Class<VM>)
        // Calls the binding's generated static inflate(inflater, parent, attachToParent) with
        // false, since the fragment manager adds the returned root itself.
        mBinding = (types[1] as Class<VB>)
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, container, false) as VB
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    abstract fun initData()

    /**
     * 顶部留出状态栏高度
     */
    fun setViewPadding(view: View) {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // Falls back to 0 when the platform dimen is missing, which leaves the padding unchanged.
        // Otherwise the height is added to the existing top padding, so calling this twice adds it
        // twice.
        val statusBarHeight = if (id > 0) resources.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight, view.paddingRight, view.paddingBottom)
    }

    /**
     * JvmName avoids a JVM signature clash, since this extension would otherwise also compile to
     * setViewPadding(View).
     */
    @JvmName("setPaddingOf")
    fun View.setViewPadding() = setViewPadding(this)
}
