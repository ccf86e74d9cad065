/*
 * Closes itself at once and opens MainActivity, passing false since it has already called finish.
 */
package org.ixvelor.guard.ui.main

import android.os.Bundle
import org.ixvelor.guard.ui.BaseActivity

class LoadingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
        MainActivity.start(this, false)
    }

}
