/*
 * Keeps one process-wide instance reachable through the companion, prepares storage directories
 * and crash reporting in onCreate, and then registers itself with ProcessLifecycleOwner so that
 * onStart and onStop track whether the whole process is in the foreground.
 */
package org.ixvelor.guard

import android.app.Application
import android.content.Context

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import app.zenletra.IfaaCommonUtils

import com.tencent.bugly.crashreport.CrashReport

import storage.StoragePaths

import java.io.File

import org.ixvelor.guard.data.ControlManager

class MyApplication : Application(), DefaultLifecycleObserver {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Set here, before onCreate runs, so that code running during startup can already read
        // instance.
        instance = this
    }
    /**
     * Changed only by the process lifecycle callbacks, so it stays false until the first onStart
     * arrives.
     */
    var foreground = false

     override fun onStop(owner: LifecycleOwner) {
        foreground = false
        IfaaCommonUtils.logJetpack("onAppForground $foreground")
    }

     override fun onStart(owner: LifecycleOwner) {
        foreground = true
        IfaaCommonUtils.logJetpack("onAppForground $foreground")
    }

    override fun onCreate() {
        super<Application>.onCreate()
        File(StoragePaths.primaryDir).mkdirs()
        File(StoragePaths.secondaryDir).mkdirs()
        val mainHandler = ControlManager.mainHandler
        CrashReport.setAppChannel(this, "official")
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
        // Registered last, so lifecycle callbacks can only arrive after directories and crash
        // reporting are set up.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }


    companion object {
        lateinit var instance: MyApplication
    }
}
