/*
 * Settings screen whose four buttons each get a SettingsClickListener with an index from 0 to 3.
 * Its behaviour depends on whether the launching intent carried NEW_TASK. When it did, swipe-back
 * is disabled and back presses go to TaskNavigator. The screen also finishes as soon as it stops
 * being visible.
 */
package org.ixvelor.guard.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import navigation.TaskNavigator
import org.ixvelor.guard.R

class MySettingActivity : BaseActivity() {

    companion object {
        /** With newTask the screen runs in a task of its own (see isLaunchedFromNewTask). */
        fun start(context: Context, newTask: Boolean) {
            val intent = Intent(context, MySettingActivity::class.java)
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mysetting)
        setTitle(R.string.systemSetting2)



        // The index passed, not the view id, picks the action: btn5 maps to 0, while btn2 to btn4
        // map to 1 to 3.
        findViewById<TextView>(R.id.btn5).setOnClickListener(SettingsClickListener(this, 0))
        findViewById<TextView>(R.id.btn2).setOnClickListener(SettingsClickListener(this, 1))
        findViewById<TextView>(R.id.btn3).setOnClickListener(SettingsClickListener(this, 2))
        findViewById<TextView>(R.id.btn4).setOnClickListener(SettingsClickListener(this, 3))

    }

    override fun isSwipeBackAllowed(): Boolean {
        return !isLaunchedFromNewTask()
    }

    override fun onBackPressed() {
        if (isLaunchedFromNewTask()) {
            TaskNavigator.handleBack(this)
            return
        }
        super.onBackPressed()
    }

    /**
     * Masks the launching intent's flags with the NEW_TASK bit, which start sets only when newTask
     * is true.
     */
    fun isLaunchedFromNewTask(): Boolean {
        return intent.flags and android.content.Intent.FLAG_ACTIVITY_NEW_TASK == android.content.Intent.FLAG_ACTIVITY_NEW_TASK
    }

    override fun onStop() {
        super.onStop()
        if (isLaunchedFromNewTask()) {
            finish()
        }
    }

}
