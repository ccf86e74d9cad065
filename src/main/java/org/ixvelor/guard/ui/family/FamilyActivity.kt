/*
 * Shows the family-number layout under a title from string resources, and answers true to the base
 * activity's back-button hook.
 */
package org.ixvelor.guard.ui.family

import android.os.Bundle

import org.ixvelor.guard.R
import org.ixvelor.guard.ui.BaseActivity

class FamilyActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_familynumber)
        title = resources.getString(R.string.myFamilyNumber)
    }
    override fun shouldShowBackButton(): Boolean {
        return true
    }

    companion object {
        const val MODE_DEFAULT = 0
    }
}
