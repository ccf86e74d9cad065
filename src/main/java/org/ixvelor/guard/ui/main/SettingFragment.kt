/*
 * Settings screen: builds the view, wires each row to its action, and chooses between a forced
 * update dialog, an optional update dialog or a web page, based on GuardService.appConfig. An
 * ACTION_VERSION_INFO local broadcast refreshes the version label for the fragment's whole life.
 * An ACTION_ENABLE_PERMISSION_ITEM broadcast reveals the btn2 row for the current view only.
 * onPause hides that row again.
 */
package org.ixvelor.guard.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.provider.AlarmClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import config.WhiteListConfig
import dialog.confirm
import org.ixvelor.guard.R
import org.ixvelor.guard.data.UserSession
import org.ixvelor.guard.service.GuardService
import org.ixvelor.guard.ui.BaseFragment
import org.ixvelor.guard.ui.DebugActivity
import org.ixvelor.guard.ui.OtherSettingActivity
import org.ixvelor.guard.ui.WebViewActivity
import org.ixvelor.guard.ui.bind.BindParentActivity
import org.ixvelor.guard.utils.ToastUtils
import util.dpToPx

class SettingFragment : BaseFragment() {
    /**
     * Null until onCreateView sets it. True when the config's minimum child version is above 7,
     * which selects the forced update path in checkForUpdate. Any non-null value lets
     * showVersionInfo append the new-version note.
     */
    var minVersionSupported: Boolean? = null

    /**
     * Refreshes the version label on each ACTION_VERSION_INFO broadcast; view is null before
     * onCreateView returns and after onDestroyView, so broadcasts then are ignored.
     */
    val versionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            view?.let { showVersionInfo(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        // Registered here and unregistered in onDestroy, so this receiver outlives individual
        // views.
        LocalBroadcastManager.getInstance(context).registerReceiver(versionReceiver,
            IntentFilter("ACTION_VERSION_INFO")
        )
    }

    /**
     * Opens WhiteListConfig.url in a browser, or shows a toast when no activity can handle the
     * view intent.
     */
    fun openWebsite() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(WhiteListConfig.url))
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        } else {
            ToastUtils.show(getString(R.string.noBrowser))
        }
    }

    /**
     * Picks one outcome. True shows the forced update dialog. False with hasNewVersion shows the
     * optional dialog with childNewVersionInfo appended. Null, or false with no new version, opens
     * the fixed web page only when spoof is true. Example: childMiniVersion 9 makes the value
     * true, giving the forced dialog.
     */
    fun checkForUpdate(spoof: Boolean) {
        if(minVersionSupported == null) {
            if (spoof) {
                WebViewActivity.openUrl(requireContext(), "https://www.appmaker.example/341.html")
            }
        }
        else if(minVersionSupported!!){
            // Passes null for the second button and an empty callback; the confirm button's click
            // listener is then replaced on the returned dialog so it calls openWebsite.
            requireContext().confirm(
                resources.getString(R.string.forceUpdate),
                resources.getString(R.string.forceUpdateInfo),
                resources.getString(R.string.confirm),
                null,
                {}
            ).binding.confirmButton.setOnClickListener {
                openWebsite()
            }
        }else{
            // A null appConfig counts as no new version and falls through to the spoof check.
            if(GuardService.appConfig?.hasNewVersion() == true) {
                requireContext().confirm(
                    resources.getString(R.string.noForceUpdate),
                    resources.getString(R.string.noForceUpdateInfo)
                            + "\n\n" + GuardService.appConfig?.childNewVersionInfo,
                    resources.getString(R.string.confirm),
                    resources.getString(R.string.cancel),
                    { openWebsite() }
                )
            }else{
                if (spoof) {
                    WebViewActivity.openUrl(requireContext(), "https://www.appmaker.example/341.html")
                }
            }
        }
    }

    /**
     * Writes the fixed version string, plus a bracketed hasNewVersion note only when
     * minVersionSupported is set and appConfig reports a new version; true and false both allow
     * the note.
     */
    fun showVersionInfo(keys: View) {
        keys.findViewById<TextView>(R.id.versionInfo).text = "1.3.0/7" + (if (minVersionSupported != null) {
            val appConfig = GuardService.appConfig
            if(appConfig?.hasNewVersion() == true){
                " (" + resources.getString(R.string.hasNewVersion) + ")"
            }else{
                ""
            }
        } else {
            ""
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        val context = requireContext()
        LocalBroadcastManager.getInstance(context).unregisterReceiver(versionReceiver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_setting, container, false)
        val containerView = view.findViewById<View>(R.id.container)
        // The container gets 10dp padding on each side and the status bar height on top; a missing
        // status_bar_height resource gives identifier 0 and top padding 0.
        val horizontalPadding = dpToPx(view.context, 10).toInt()
        val statusBarId = view.context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (statusBarId > 0) view.context.resources.getDimensionPixelSize(statusBarId) else 0
        containerView.apply {
            setPadding(
                horizontalPadding, statusBarHeight,
                dpToPx(view.context, 10).toInt(), 0)
        }

        // 在初始化时设置为不可见
        val line2 = view.findViewById<View>(R.id.line)
        val btn2 = view.findViewById<TextView>(R.id.btn1)
        btn2.visibility = View.GONE
        line2.visibility = View.GONE
        setButtonVisibility(view, false)

        btn2.setOnClickListener {
            // Asks an alarm app to preset an alarm at 10:30, or shows a toast when none can handle
            // ACTION_SET_ALARM.
            val intent =
                Intent(AlarmClock.ACTION_SET_ALARM).apply {
                    putExtra(AlarmClock.EXTRA_HOUR, 10)
                    putExtra(AlarmClock.EXTRA_MINUTES, 30)
                }
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(intent)
            }
            else {
                ToastUtils.show(getString(R.string.noAlarmApp))
            }
        }

        val setParentBtn = view.findViewById<TextView>(R.id.btn2)
        setParentBtn.setOnClickListener {
            BindParentActivity.showBindParent(requireActivity(), true)
        }

        val rightsBtn = view.findViewById<TextView>(R.id.btn5)
        rightsBtn.setOnClickListener {
            WebViewActivity.openUrl(requireContext(), "https://www.appmaker.example/250.html")
        }

        val devMode = view.findViewById<TextView>(R.id.setting)
        devMode.setOnClickListener {
            DebugActivity.start(requireActivity())
        }

        val logoutBtn = view.findViewById<TextView>(R.id.logout)
        logoutBtn.setOnClickListener {
            view.context.confirm(
                getString(R.string.logoutTitle),
                getString(R.string.logoutInfo),
                getString(R.string.logout),
                getString(R.string.cancel),
                LogoutConfirmListener(this)
            )
        }

        val aboutAppBtn= view.findViewById<TextView>(R.id.aboutapp)
        aboutAppBtn.parent.let {
            (it as View).setOnClickListener {
                checkForUpdate(true)
            }
        }
        view.findViewById<View>(R.id.othersetting).setOnClickListener {
            OtherSettingActivity.start(requireContext())
        }

        view.findViewById<TextView>(R.id.createShortcut).setOnClickListener {
            view.context.confirm(
                getString(R.string.createShortcutTCT),
                getString(R.string.createShortcutInfo),
                getString(R.string.confirm),
                getString(R.string.cancel),
                { it: DialogInterface ->
                    ShortcutActivity.pinShortcut(requireContext())
                }
            )
        }

        // A missing config or childMiniVersion becomes 0, making minVersionSupported false; the
        // test is strictly greater, so 9 gives true and 7 gives false.
        val minVersion = GuardService.appConfig?.childMiniVersion ?: 0
        minVersionSupported = minVersion > 7
        showVersionInfo(view)

        view.findViewById<TextView>(R.id.myAccount).text =
            "${UserSession.currentUser?.info}(${UserSession.currentUser?.userId})"

        // Each view gets its own receiver that captures that view; it is registered here and
        // unregistered in onDestroyView.
        permissionItemReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                setButtonVisibility(view, true)
            }
        }
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            permissionItemReceiver!!,
            IntentFilter("ACTION_ENABLE_PERMISSION_ITEM")
        )
        return view
    }

    private var permissionItemReceiver: BroadcastReceiver? = null

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(permissionItemReceiver!!)
    }

    /**
     * Hides the btn2 row on every pause, so it shows again only after another
     * ACTION_ENABLE_PERMISSION_ITEM broadcast.
     */
    override fun onPause() {
        super.onPause()
        setButtonVisibility(requireView(), false)
    }

    companion object {
        @JvmStatic
        fun setButtonVisibility(view: View, shouldVisible: Boolean) {
            val btn = view.findViewById<TextView>(R.id.btn2)
            btn.visibility = if (shouldVisible) View.VISIBLE else View.GONE
            val line2 = view.findViewById<View>(R.id.line2)
            line2.visibility = if (!shouldVisible) View.GONE else View.VISIBLE
        }
    }
}
