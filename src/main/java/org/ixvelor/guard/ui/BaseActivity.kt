package org.ixvelor.guard.ui

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of every screen: shows the action bar's back button where the screen asks for it.
 */
open class BaseActivity : AppCompatActivity() {

    open fun shouldShowBackButton(): Boolean = false

    /** Whether the screen may be closed by a back swipe; screens opened in a new task say no. */
    open fun isSwipeBackAllowed(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(shouldShowBackButton())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
