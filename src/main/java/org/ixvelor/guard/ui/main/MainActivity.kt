/*
 * Hosts the main screen and routes on launch. A logged-in user with permissions done gets the
 * guard service started and a two-tab pager. A logged-in user without them goes to the permission
 * flow, and anyone else goes to login; in these last two cases the activity finishes itself. Other
 * screens use the companion's start to return here, and Back only moves the task to the
 * background.
 */
package org.ixvelor.guard.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.ixvelor.guard.MyApplication
import org.ixvelor.guard.R
import org.ixvelor.guard.data.UserSession
import org.ixvelor.guard.service.GuardService
import org.ixvelor.guard.ui.BaseActivity
import org.ixvelor.guard.ui.login.LoginActivity
import org.ixvelor.guard.ui.permission.PermissionHelper

/**
 * 主界面
 */
class MainActivity : BaseActivity() {
    companion object {
        /**
         * This is resolved when the class is first loaded, so MyApplication must already be attached
         * by then.
         */
        @JvmField
        val mainTabs = MyApplication.instance.resources.getStringArray(R.array.mainTabs)
        /**
         * Indexed by the same tab position as mainTabs.
         */
        val tabIcons = arrayOf(R.drawable.icon_tab_home, R.drawable.icon_tab_mine)

        /** Opens the main screen; isFinish also closes the calling activity. */
        fun start(context: Context, isFinish: Boolean) {
            context.startActivity(Intent(context, MainActivity::class.java))
            if (isFinish) (context as? Activity)?.finish()
        }
    }
    override fun onBackPressed() {
        // Sends the task to the background instead of finishing, so the main screen stays alive.
        moveTaskToBack(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, as the splash screen library requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        title = ""
        // Together with the transparent status bar, these flags let content draw behind the status
        // bar with dark status icons.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.statusBarColor = Color.TRANSPARENT
        if (UserSession.isLoggedIn()) {
            // The cast throws if the stored value isn't a Boolean.
            if (PermissionHelper.readPreference(false, "permission_done") as Boolean) {
                startService(Intent(this, GuardService::class.java))
                val vp = findViewById<ViewPager2>(R.id.view_pager)
                val tabs = findViewById<TabLayout>(R.id.tab_layout)
                tabs.tabTextColors = ContextCompat.getColorStateList(this, R.color.tab_selector)
                tabs.tabIconTint = ContextCompat.getColorStateList(this, R.color.tab_selector)
                tabs.tabGravity = TabLayout.GRAVITY_FILL
                vp.offscreenPageLimit = 1
                vp.adapter = MainPagerAdapter(this@MainActivity)
                val mediator = TabLayoutMediator(tabs, vp) { tab, position ->
                    tab.text = mainTabs[position]
                    tab.setIcon(tabIcons[position])
                }
                mediator.attach()
                // Returning here skips the finish() at the end; this is the only path that keeps
                // this activity open.
                return
            } else {
                PermissionHelper.startPermissionActivity(this, false)
                // GlobalScope keeps this running after the activity finishes below.
                GlobalScope.launch {
                    checkBindedParent(this@MainActivity)
                }
            }
        } else {
            LoginActivity.start(this)
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
