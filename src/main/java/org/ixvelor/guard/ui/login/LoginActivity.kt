package org.ixvelor.guard.ui.login

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.commit

import org.ixvelor.guard.R
import org.ixvelor.guard.ui.BaseActivity

class LoginActivity:BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)

        supportFragmentManager.commit {
            // The choice uses the first locale's country. Any other or empty country gets the
            // email login.
            val region = resources.configuration.locales[0].country
            val fragment: Fragment = if (region == "CN") LoginFragment() else EmailLoginFragment()

            // The fragment is added on every onCreate, including after a configuration change.
            add(R.id.fragmentContainer, fragment, "FragmentTag")
        }
        title = resources.getString(R.string.login)
    }

    companion object


}
