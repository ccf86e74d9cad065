/*
 * Secondary settings screen that wires four views to OtherSettingClickListener instances, which
 * differ only by an index from 0 to 3. start launches it with a plain intent and no extra flags.
 */
package org.ixvelor.guard.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import org.ixvelor.guard.R

class OtherSettingActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, OtherSettingActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_othersetting)
        setTitle(R.string.otherSetting)

        findViewById<View>(R.id.btn6).setOnClickListener(OtherSettingClickListener(this, 0))
        // btn66 gets index 1, so the indices follow the order of these calls, not the view ids.
        findViewById<View>(R.id.btn66).setOnClickListener(OtherSettingClickListener(this, 1))

        findViewById<View>(R.id.btn7).setOnClickListener(OtherSettingClickListener(this, 2))
        findViewById<View>(R.id.btn8).setOnClickListener(OtherSettingClickListener(this, 3))

    }

}
