/*
 * Hosts the binding-code screen. It observes three result streams of its BindViewModel, requests
 * the parents that are already bound, and attaches BindClickListener type 0 to the submit button.
 * A successful bind closes the screen and starts the sync. The loaded parent list fills the
 * ListView through a BindedParentAdapter that holds the same view model, so unbinds made from rows
 * come back through unbindResult. The skip menu appears only when the screen is started with
 * canSkip set to true.
 */
package org.ixvelor.guard.ui.bind

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ListView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState
import org.ixvelor.guard.R
import org.ixvelor.guard.network.NetworkApi
import org.ixvelor.guard.network.SseManager
import org.ixvelor.guard.ui.BaseActivity
import org.ixvelor.guard.utils.ToastUtils

class BindParentActivity : BaseActivity() {
    companion object {
        /** canSkip offers the skip menu, for the prompt after login. */
        fun start(context: Context, canSkip: Boolean) {
            // The "canSkip" extra key must match the key that onCreateOptionsMenu reads.
            context.startActivity(Intent(context, BindParentActivity::class.java).putExtra("canSkip", canSkip))
        }

        /**
         * This is identical to start and is kept as a second entry point.
         */
        fun showBindParent(context: Context, canSkip: Boolean) = start(context, canSkip)
    }

    override fun shouldShowBackButton(): Boolean = true

    /**
     * viewModels() scopes the model to this activity, and BindClickListener reaches this same
     * instance through its payload.
     */
    val viewModel: BindViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bindparentcode)
        setTitle(R.string.bindParent)
        viewModel.bindResult.observe(this, Observer {
            when (it) {
                is ResultState.Success -> {
                    // A Success that carries false does nothing: no toast is shown and the screen
                    // stays open.
                    if (it.data) {
                        ToastUtils.show(getString(R.string.bindSuccess))
                        finish()
                        // finish() does not end this method, so the sync still starts after the
                        // screen is closed.
                        SseManager.launchSync()
                    }
                }

                is ResultState.Error -> {
                    // The server's message is appended in brackets after the failure text.
                    ToastUtils.show(getString(R.string.bindFail) + "[" + it.error.errorMsg + "]")
                }

                else -> {

                }
            }
        })
        viewModel.parentList.observe(this, Observer {
            when (it) {
                is ResultState.Loading -> {
                    // A Loading state is shown as a toast with its message.
                    ToastUtils.show(it.loadingMessage)
                }

                is ResultState.Success -> {
                    // The list of bound parents arrives here, so the adapter is created here.
                    val list = findViewById<ListView>(R.id.listview)
                    // A new adapter replaces the old one on each load, and it gets the shared view
                    // model so row clicks reach these observers.
                    list.adapter = BindedParentAdapter(it.data, viewModel, list)
                }

                is ResultState.Error -> {
                    ToastUtils.show(getString(R.string.loadFail) + "[" + it.error.errorMsg + "]")
                }

                else -> {

                }
            }
        })
        viewModel.unbindResult.observe(this, Observer {
            when (it) {
                is ResultState.Loading -> {
                    ToastUtils.show(it.loadingMessage)
                }

                is ResultState.Success -> {
                    // This needs the adapter that was set when the list loaded. If an unbind
                    // succeeds before that, the cast fails.
                    val list = findViewById<ListView>(R.id.listview)
                    (list.adapter as BaseAdapter).notifyDataSetChanged()
                }

                is ResultState.Error -> {
                    ToastUtils.show(getString(R.string.unbindFail) + "[" + it.error.errorMsg + "]")
                }

                else -> {

                }
            }
        })
        val bindCode = findViewById<EditText>(R.id.bindCode)
        // Focus goes to the code field so the user can start typing at once.
        bindCode.requestFocus()
        // The activity itself is the payload, and the listener uses it for strings and for the
        // view model.
        findViewById<View>(R.id.bindBtn).setOnClickListener(BindClickListener(bindCode, 0, this))

        viewModel.apply {
            // The false flag requests the list without a loading dialog.
            request({
                NetworkApi.apiService.getBindedParent()
            }, this.parentList, false, "")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The skip item is inflated only when canSkip is true, but true is still returned in both
        // cases.
        if (intent.getBooleanExtra("canSkip", false)) {
            menuInflater.inflate(R.menu.menu_bind_parent, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_skip) {
            // Skipping closes the screen without binding anything.
            finish()
            return true
        } else {
            // Every other item, including the back button enabled above, is left to BaseActivity.
            return super.onOptionsItemSelected(item)
        }
    }
}
