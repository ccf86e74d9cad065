/*
 * Shows an invisible screen with no animation that finishes itself about 100 ms after creation.
 * The delay runs in a lifecycle-bound coroutine, so it is cancelled if the activity is destroyed
 * first.
 */
package org.ixvelor.guard.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CheckBlockActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        overridePendingTransition(0, 0)
        // Transparent screen that closes itself after a short delay
        lifecycleScope.launch {
            delay(100)
            finish()
        }
    }

    /**
     * Clearing the transition again after finishing keeps the exit as unanimated as the entry.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }
}
