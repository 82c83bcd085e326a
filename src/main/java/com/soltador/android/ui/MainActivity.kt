/*
 * Hosts three bottom-navigation tabs, swapping a new fragment into R.id.container on each
 * selection. A fresh start shows Home, while a recreated activity keeps the fragment its manager
 * restored. While the first-open flag is set it also loads the URL config and asks for agreement:
 * accepting clears the flag and initializes the App, declining finishes the activity and leaves
 * the flag set, so the dialog returns on the next launch.
 */
package com.soltador.android.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.soltador.android.R
import com.soltador.android.base.App
import com.soltador.android.base.Config
import com.soltador.android.common.clearLongClickToast
import com.soltador.android.common.showDialogAgree
import com.soltador.android.ui.customservice.CustomSFragment
import com.soltador.android.ui.home.HomeFragment
import com.soltador.android.ui.message.MessageFragment
import com.soltador.android.utils.AppSPCommonUtil

/**
 * Launcher: the Home, Messages and Customer-service tabs
 */
class MainActivity : AppCompatActivity() {

    private val tabs = listOf(R.id.navigation_home, R.id.navigation_message, R.id.navigation_custom_s)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val nav = findViewById<BottomNavigationView>(R.id.nav_view)
        nav.clearLongClickToast(tabs)
        nav.setOnItemSelectedListener {
            showTab(it.itemId)
            true
        }
        if (savedInstanceState == null) {
            showTab(R.id.navigation_home)
        }
        if (AppSPCommonUtil.isFirstOpenApp()) {
            // the agreement's links need the URL config; posted, it is shown over the Home tab's prompts
            Config.initConfig()
            nav.post {
                showDialogAgree(getString(R.string.privacy), positiveButtonText = "同意", positiveAction = {
                    AppSPCommonUtil.setFirstOpenApp(false)
                    (application as App).initialize()
                }, negativeButtonText = "不同意", negativeAction = {
                    finish()
                })
            }
        }
    }

    private fun showTab(id: Int) {
        // Any ID other than the message and custom-service tabs falls back to Home.
        val fragment: Fragment = when (id) {
            R.id.navigation_message -> MessageFragment.newInstance()
            R.id.navigation_custom_s -> CustomSFragment.newInstance()
            else -> HomeFragment.newInstance()
        }
        // replace() drops the previous tab's fragment, so returning to a tab builds it anew from
        // newInstance().
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }
}
