/*
 * Builds AppInfo entries for installed apps and checks or opens background-start and permission
 * screens, with a different path for each manufacturer. listUserApps and getAppInfo both go
 * through toAppInfo. It drops packages that match the current manufacturer's vendorRules prefixes,
 * and it drops the guard and parent apps after removing any packageSuffixes ending. It then draws
 * the icon into a bitmap. isBackgroundPopupAllowed and openAppPermissionSettings branch on
 * Build.MANUFACTURER, and the stock Android behaviour is the fallback.
 */
package org.ixvelor.guard.utils

import android.app.AppOpsManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import org.ixvelor.guard.data.model.AppInfo
import org.ixvelor.guard.service.GuardService
import java.util.Locale

//--------------------------------------------------
// APP UTILS
//--------------------------------------------------
object AppUtils {

    /**
     * Keyed by lowercased Build.MANUFACTURER; an app whose package name starts with one of these
     * prefixes is left out of the list.
     */
    private val vendorRules = mapOf(
        "google" to listOf("com.google.", "com.android."),
        "huawei" to listOf("com.huawei.", "com.android.hicloud.", "com.android.server.telecom"),
        "xiaomi" to listOf("com.miui.", "com.xiaomi."),
        "vivo" to listOf("com.vivo.", "com.bbk.appstore."),
        "oppo" to listOf("com.oppo.", "com.coloros."),
        "samsung" to listOf("com.samsung", "com.sec.")
    )

    /**
     * Matched in list order, and at most one is removed. For example, "org.ixvelor.guard.huawei"
     * reduces to "org.ixvelor.guard".
     */
    private val packageSuffixes = listOf(".mi", ".huawei", ".nearme", ".gamecenter", ".vivo", ".oppo", ".baidu", ".bd")

    /**
     * Apps with FLAG_SYSTEM set are skipped before toAppInfo runs, and apps that toAppInfo rejects
     * add nothing. Every kept app gets a newly drawn icon bitmap, so the cost grows with the
     * number of installed apps.
     */
    fun listUserApps(context: GuardService): ArrayList<AppInfo> {
        val packageManager = context.packageManager
        var apps = arrayListOf<AppInfo>()
        packageManager.getInstalledApplications(PackageManager.GET_META_DATA).forEach {
            if ((it.flags and ApplicationInfo.FLAG_SYSTEM) == 0) {
                it.toAppInfo(packageManager)?.let(apps::add)
            }
        }
        return apps
    }

    fun getAppInfo(context: ContextWrapper, packageName: String): AppInfo? {
        val pm = context.packageManager
        // Null for a package that is not installed, or that toAppInfo filters out.
        return try {
            // Flags of 0 are enough, because toAppInfo only reads the label, the icon and the
            // package name.
            pm.getApplicationInfo(packageName, 0).toAppInfo(pm)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    /**
     * Xiaomi is checked through an AppOps mode, vivo through its permission provider, and oppo
     * through the overlay permission alone. Every other manufacturer is assumed to allow it.
     */
    fun isBackgroundPopupAllowed(context: Context): Boolean {
        if (isXiaomi()) {
            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            try {
                // The (int, int, String) overload is looked up at runtime. If it is missing or the
                // call throws, the catch reports not allowed.
                val method = appOps::class.java.getMethod(
                    "checkOpNoThrow",
                    Int::class.java,
                    Int::class.java,
                    String::class.java
                )
                val result = method.invoke(appOps, 10021, Process.myUid(), context.packageName) as Int
                // 0 is AppOpsManager.MODE_ALLOWED, so any other mode counts as denied.
                return result == 0
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        } else if (Build.MANUFACTURER.equals("vivo", ignoreCase = true)) {
            val uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity")
            // Starts at 1, so a failed query, a null cursor or no matching row all give false.
            // Only a stored currentstate of 0 returns true.
            var currentState = 1
            try {
                context.contentResolver.query(uri, null, "pkgname = ?", arrayOf(context.packageName), null)?.use {
                    if (it.moveToFirst()) {
                        currentState = it.getInt(it.getColumnIndex("currentstate"))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return currentState == 0
        } else if (Build.MANUFACTURER.equals("oppo", ignoreCase = true)) {
            return Settings.canDrawOverlays(context)
        } else {
            return true
        }
    }

    /**
     * On Xiaomi, the OtherPermissionsActivity screen is tried first. If it does not resolve or
     * fails to start, PermissionsEditorActivity is tried through AppSettingsLauncher, which in
     * turn falls back to the app-details page.
     */
    fun openAppPermissionSettings(context: Context) {
        if (isXiaomi()) {
            val activity: AppSettingsLauncher = AppSettingsLauncher(context)
            var intent = Intent("miui.intent.action.APP_PERM_EDITOR")
            intent.putExtra("extra_pkgname", context.packageName)
            val name = ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
            intent.component = ComponentName("com.miui.securitycenter", "com.miui.permcenter.settings.OtherPermissionsActivity")
            if (intent.resolveActivity(context.packageManager) != null) {
                try {
                    context.startActivity(intent)
                    return
                } catch (_: SecurityException) {

                } catch (_: ActivityNotFoundException) {

                }
            }
            // The intent still carries the MIUI action and extra_pkgname, and only its component
            // is replaced. If this second target does not resolve either, AppSettingsLauncher
            // discards the intent and opens app details.
            activity(intent, name)
        } else if (isHuaweiFamily()) {
            val intent = Intent().apply {
                // NEW_TASK allows the start from a non-activity context. The other branches do not
                // add it.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("packageName", context.applicationInfo.packageName)
                component = ComponentName(
                    "com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"
                )
            }
            // There is no resolve check or catch here, so a missing activity throws to the caller.
            context.startActivity(intent)

        } else {
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                data = Uri.fromParts("package", context.packageName, null)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Honor is grouped with Huawei, so both take the Huawei permission-manager path.
     */
    fun isHuaweiFamily(): Boolean =
        "honor".equals(Build.MANUFACTURER, ignoreCase = true) || "huawei".equals(Build.MANUFACTURER, ignoreCase = true)

    fun isXiaomi(): Boolean = "xiaomi".equals(Build.MANUFACTURER, ignoreCase = true)

    private fun ApplicationInfo.toAppInfo(packageManager: PackageManager): AppInfo? {
        val name = loadLabel(packageManager).toString()
        // An unlisted manufacturer filters nothing.
        vendorRules[Build.MANUFACTURER.lowercase(Locale.getDefault())]?.any { packageName.startsWith(it) }.let {
            if (it == true) return null
        }

        // Stripping comes before the self-check, so suffixed variants of the guard and parent apps
        // are excluded as well; AppInfo keeps the real name, the one the guard's rules match.
        val baseName = packageName.lowercase().stripPackageSuffix()
        if (baseName == "org.ixvelor.guard" || baseName == "org.ixvelor.parent") return null
        // The bitmap takes the icon's intrinsic size. toBitmap handles icons that report no size.
        val icon = loadIcon(packageManager).toBitmap()

        return AppInfo(
            packageName,
            name,
            icon,
        )
    }

    /**
     * Returns the first matching packageSuffixes entry cut off, or the string unchanged. For
     * example, "com.app.bd" becomes "com.app".
     */
    private fun String.stripPackageSuffix(): String {
        packageSuffixes.forEach {
            if (this.endsWith(it)) return this.substring(0, this.length - it.length)

        }
        return this
    }

    private fun Drawable.toBitmap(): Bitmap {
        // A drawable with no intrinsic size reports -1. coerceAtLeast(1) turns that into a 1x1
        // bitmap, because createBitmap rejects sizes that are not positive.
        val bmp = Bitmap.createBitmap(intrinsicWidth.coerceAtLeast(1), intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        setBounds(0, 0, canvas.width, canvas.height)
        draw(canvas)
        return bmp
    }
}
