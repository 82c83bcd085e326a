/*
 * Builds modal dialogs for activities and fragments on top of MaterialDialog. Each one inflates a
 * custom layout, fills its title and message TextViews, and wires each button to run a
 * caller-supplied action and then dismiss. Two-button variants use dialog_content_sc, while
 * single-button variants use dialog_content and wire only the positive button. showDialogAgree
 * also puts the privacy string in the message view, where two bracketed titles open
 * WebViewDetailActivity with a URL built from IpManager and MMKVManager.urlConfig. Every dialog is
 * limited to 280dp wide and shown at once, and none is returned, so only its own buttons or a
 * cancel gesture can close it.
 */
package com.soltador.android.common

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.soltador.android.R
import com.soltador.android.utils.ScreenUtil
import com.soltador.android.web.WebViewDetailActivity
import com.example.projecttest.net.IpManager

/**
 * Two-button agreement dialog whose message area holds linked terms text; the cancel, back and
 * outside-tap paths close it.
 */
fun AppCompatActivity.showDialogAgree(
    message: String,
    title: String = "提示",
    positiveButtonText: String = "确定",
    positiveAction: () -> Unit = {},
    negativeButtonText: String = "取消",
    negativeAction: () -> Unit = {}) {
    // With cancelable(true), back or an outside tap closes the dialog without running either
    // action; maxWidth's literal takes pixels, so 280dp is converted first.
    val dialog = MaterialDialog(this).cancelable(true)
        .cornerRadius(8f)
        .customView(R.layout.dialog_content_sc)
        .maxWidth(literal = ScreenUtil.dp2px(this,280F))
    dialog.findViewById<TextView>(R.id.tv_Msg).text = message
    dialog.findViewById<TextView>(R.id.tv_title).text = title
    dialog.findViewById<TextView>(R.id.tv_sure).apply {
        text = positiveButtonText
        setOnClickListener {
            positiveAction()
            // The action runs before dismiss, so if the action throws, the dialog stays open.
            dialog.dismiss()
        }
    }
    dialog.findViewById<TextView>(R.id.tv_cancel).apply {
        text = negativeButtonText
        setOnClickListener {
            negativeAction()
            dialog.dismiss()
        }
    }
    // The privacy text replaces the message; its two document titles become bold links
    val text = getString(R.string.privacy)
    val builder = SpannableString(text)
    // Only the first occurrence of each marker is linked. Each marker is six characters long, so a
    // marker found at index 10 gives the range 10 to 16. If R.string.privacy lacks a marker,
    // indexOf returns -1 and the setSpan calls below throw.
    val agreementStart = text.indexOf("《用户协议》")
    val agreementEnd = agreementStart + "《用户协议》".length
    val privacyStart = text.indexOf("《隐私政策》")
    val privacyEnd = privacyStart + "《隐私政策》".length
    val agreementSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            // The dialog's context is used to launch the page.
            val intent = Intent(dialog.context, WebViewDetailActivity::class.java)
            // The URL is the host from IpManager joined with the agreement path; urlConfig is
            // force-unwrapped at tap time, so a null config throws here rather than when the
            // dialog is built.
            intent.putExtra("url", IpManager.getDataInteractiveIP() + MMKVManager.urlConfig!!.agreement)
            intent.putExtra("title", "")
            intent.putExtra("isPermission", "NoPermission")
            dialog.context.startActivity(intent)

        }

        // super runs first so the default link paint is applied, and then the colour and underline
        // are overridden.
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(this@showDialogAgree, R.color.color_blue)
            ds.isUnderlineText = false
        }
    }

    // Mirrors the agreement span but appends the privacy path from the same config.
    val privacySpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent(dialog.context, WebViewDetailActivity::class.java)
            intent.putExtra("url", IpManager.getDataInteractiveIP() + MMKVManager.urlConfig!!.privacy)
            intent.putExtra("title", "")
            intent.putExtra("isPermission", "NoPermission")
            dialog.context.startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(this@showDialogAgree, R.color.color_blue)
            ds.isUnderlineText = false
        }
    }


    // The clickable and bold spans are separate objects over the same ranges, so removing one
    // leaves the other in place.
    builder.setSpan(agreementSpan, agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    builder.setSpan(privacySpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    builder.setSpan(StyleSpan(Typeface.BOLD), agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    builder.setSpan(StyleSpan(Typeface.BOLD), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    dialog.findViewById<TextView>(R.id.tv_Msg).apply {
        this.text = builder
        // Without LinkMovementMethod, taps never reach the ClickableSpan onClick; the transparent
        // highlight hides the press background.
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = Color.TRANSPARENT
        gravity = Gravity.LEFT

    }

    dialog.show()

}


/**
 * Same two-button dialog as the agreement variant, showing the caller's message unchanged.
 */
fun AppCompatActivity.showDialogSC(
    message: String,
    title: String = "提示",
    positiveButtonText: String = "确定",
    positiveAction: () -> Unit = {},
    negativeButtonText: String = "取消",
    negativeAction: () -> Unit = {}) {
    val dialog = MaterialDialog(this).cancelable(true)
        .cornerRadius(8f)
        .customView(R.layout.dialog_content_sc)
        .maxWidth(literal = ScreenUtil.dp2px(this,280F))
    dialog.findViewById<TextView>(R.id.tv_Msg).text = message
    dialog.findViewById<TextView>(R.id.tv_title).text = title
    dialog.findViewById<TextView>(R.id.tv_sure).apply {
        text = positiveButtonText
        setOnClickListener {
            positiveAction()
            dialog.dismiss()
        }
    }
    dialog.findViewById<TextView>(R.id.tv_cancel).apply {
        text = negativeButtonText
        setOnClickListener {
            negativeAction()
            dialog.dismiss()
        }
    }
    dialog.show()
}


/**
 * Not cancelable by tapping outside or pressing back.
 */
fun Fragment.showDialogSCNot(
    message: String,
    title: String = "提示",
    positiveButtonText: String = "确定",
    positiveAction: () -> Unit = {},
    negativeButtonText: String = "取消",
    negativeAction: () -> Unit = {}) {
    // requireContext throws IllegalStateException if the fragment is detached, so this must be
    // called only while it is attached; only the two buttons can close this dialog.
    val dialog = MaterialDialog(requireContext()).cancelable(false)
        .cornerRadius(8f)
        .customView(R.layout.dialog_content_sc)
        .maxWidth(literal = ScreenUtil.dp2px(requireContext(),280F))
    dialog.findViewById<TextView>(R.id.tv_Msg).text = message
    dialog.findViewById<TextView>(R.id.tv_title).text = title
    dialog.findViewById<TextView>(R.id.tv_sure).apply {
        text = positiveButtonText
        setOnClickListener {
            positiveAction()
            dialog.dismiss()
        }
    }
    dialog.findViewById<TextView>(R.id.tv_cancel).apply {
        text = negativeButtonText
        setOnClickListener {
            negativeAction()
            dialog.dismiss()
        }
    }
    dialog.show()
}


/**
 * Fragment twin of the activity two-button dialog; back or an outside tap closes it without
 * running either action.
 */
fun Fragment.showDialogSC(
    message: String,
    title: String = "提示",
    positiveButtonText: String = "确定",
    positiveAction: () -> Unit = {},
    negativeButtonText: String = "取消",
    negativeAction: () -> Unit = {}) {
    val dialog = MaterialDialog(requireContext()).cancelable(true)
        .cornerRadius(8f)
        .customView(R.layout.dialog_content_sc)
        .maxWidth(literal = ScreenUtil.dp2px(requireContext(),280F))
    dialog.findViewById<TextView>(R.id.tv_Msg).text = message
    dialog.findViewById<TextView>(R.id.tv_title).text = title
    dialog.findViewById<TextView>(R.id.tv_sure).apply {
        text = positiveButtonText
        setOnClickListener {
            positiveAction()
            dialog.dismiss()
        }
    }
    dialog.findViewById<TextView>(R.id.tv_cancel).apply {
        text = negativeButtonText
        setOnClickListener {
            negativeAction()
            dialog.dismiss()
        }
    }
    dialog.show()
}


/**
 * Single-button dialog; the negative parameters are not used.
 */
fun AppCompatActivity.showDialog(
    message: String,
    title: String = "温馨提示",
    positiveButtonText: String = "确定",
    positiveAction: () -> Unit = {},
    negativeButtonText: String = "取消",
    negativeAction: () -> Unit = {}) {
    // Uses the single-button layout with a 15f corner radius; the cancel view is never looked up,
    // so only the positive button closes the dialog.
    val dialog = MaterialDialog(this).cancelable(false)
        .cornerRadius(15f)
        .customView(R.layout.dialog_content)
        .maxWidth(literal = ScreenUtil.dp2px(this,280F))
    dialog.findViewById<TextView>(R.id.tv_Msg).text = message
    dialog.findViewById<TextView>(R.id.tv_title).text = title
    dialog.findViewById<TextView>(R.id.tv_sure).apply {
        text = positiveButtonText
        setOnClickListener {
            positiveAction()
            dialog.dismiss()
        }
    }

    dialog.show()
}

/**
 * Single-button dialog; the negative parameters are not used.
 */
fun Fragment.showDialog(
    message: String,
    title: String = "温馨提示",
    positiveButtonText: String = "确定",
    positiveAction: () -> Unit = {},
    negativeButtonText: String = "取消",
    negativeAction: () -> Unit = {}) {
    // Unlike the activity version, this dialog is cancelable, so back or an outside tap closes it
    // without calling positiveAction.
    val dialog = MaterialDialog(requireContext()).cancelable(true)
        .cornerRadius(15f)
        .customView(R.layout.dialog_content)
        .maxWidth(literal = ScreenUtil.dp2px(requireContext(),280F))
    dialog.findViewById<TextView>(R.id.tv_Msg).text = message
    dialog.findViewById<TextView>(R.id.tv_title).text = title
    dialog.findViewById<TextView>(R.id.tv_sure).apply {
        text = positiveButtonText
        setOnClickListener {
            positiveAction()
            dialog.dismiss()
        }
    }

    // Shown at once; the caller keeps no handle, so the dialog cannot be dismissed from code
    // outside its own listeners.
    dialog.show()
}
