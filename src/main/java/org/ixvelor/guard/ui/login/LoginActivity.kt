package org.ixvelor.guard.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.commit

import org.ixvelor.guard.R
import org.ixvelor.guard.ui.BaseActivity

class LoginActivity:BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)

        // After a configuration change the fragment manager restores the fragment itself.
        if (savedInstanceState == null) supportFragmentManager.commit {
            // The choice uses the first locale's country. Any other or empty country gets the
            // email login.
            val region = resources.configuration.locales[0].country
            val fragment: Fragment = if (region == "CN") LoginFragment() else EmailLoginFragment()

            add(R.id.fragmentContainer, fragment, "FragmentTag")
        }
        title = resources.getString(R.string.login)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }

        /** Opens login as the only screen of a new task, as after a logout. */
        fun launchLogin(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }


}
