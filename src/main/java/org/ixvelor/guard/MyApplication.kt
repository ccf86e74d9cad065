package org.ixvelor.guard

import android.app.Application
import android.content.Context

import androidx.lifecycle.f_2
import androidx.lifecycle.m0_2
import androidx.lifecycle.w_2

import app.zenletra.IfaaCommonUtils

import com.tencent.bugly.crashreport.CrashReport

import storage.StoragePaths

import java.io.File

import org.ixvelor.guard.data.ControlManager

class MyApplication : Application(),f_2 {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Set here rather than in onCreate so instance is readable as early as possible.
        instance = this
    }
    var foreground = false

     override fun c(owner: w_2) {
        // The log prints the value just set, so here it reads false.
        foreground = false
        IfaaCommonUtils.logJetpack("onAppForground $foreground")
    }

     override fun d(owner: w_2) {
        foreground = true
        IfaaCommonUtils.logJetpack("onAppForground $foreground")
    }

    override fun onCreate() {
        super.onCreate()
        // mkdirs also creates missing parents; its result is ignored, so existing directories pass
        // silently.
        File(StoragePaths.primaryDir).mkdirs()
        File(StoragePaths.secondaryDir).mkdirs()
        val mainHandler = ControlManager.mainHandler
        CrashReport.setAppChannel(this, "official")
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
        m0_2.h.f.a(this)
    }


    companion object {
        lateinit var instance: MyApplication
    }
}
