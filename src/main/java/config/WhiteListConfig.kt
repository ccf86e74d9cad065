package config

/**
 * The guard's built-in package and page lists.
 */
object WhiteListConfig {
    /** Apps never allowed in control (app stores that would get round the guard). */
    @JvmField
    val appBlackList: Set<String> = setOf("com.android.vending", "com.xiaomi.market", "com.huawei.appmarket")

    /** Apps forbidden in strict and free mode (system settings that could switch the guard off). */
    @JvmField
    val restrictedApps: Set<String> = setOf("com.android.settings")

    /** Apps the guard leaves alone in every mode: itself, the dialer, SMS and the launcher. */
    @JvmField
    val whiteList: Set<String> = setOf(
        "org.ixvelor.guard", "com.android.dialer", "com.google.android.dialer", "com.android.mms",
        "com.android.launcher3", "com.android.systemui"
    )

    /** Permission screens the child may open while the permission wizard runs. */
    @JvmField
    val whiteListForPermission: Set<String> = setOf("com.android.permissioncontroller", "com.google.android.permissioncontroller")

    /** Activities of the uninstall flow, and the view texts on it, that the accessibility service closes. */
    @JvmField
    val UNINSTALLPAGE: Set<String> = setOf("com.android.packageinstaller.UninstallerActivity")

    @JvmField
    val UNINSTALLVIEW: Set<String> = setOf("卸载", "Uninstall")

    /** The app's web site (downloads and updates). */
    const val url = "https://www.appmaker.example/"
}
