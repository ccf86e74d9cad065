/*
 * Handles clicks on the parent-binding screens with one listener, where type decides what receiver
 * and payload must be. Type 0 reads a binding code from a text field and submits it through the
 * activity's view model, whose bindResult the activity observes. Type 1 asks the adapter's view
 * model to unbind the given parent. Any other type opens the dialer for a family number. Each cast
 * holds only when callers pass the argument kinds that match the type.
 */
package org.ixvelor.guard.ui.bind

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.ext.request
import org.ixvelor.guard.R
import org.ixvelor.guard.data.model.FamilyNumber
import org.ixvelor.guard.data.model.ParentUserInfo
import org.ixvelor.guard.network.NetworkApi
import org.ixvelor.guard.utils.ToastUtils

class BindClickListener(
    private val receiver: Any,
    private val type: Int,
    private val payload: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        // 0：提交绑定码，1：解绑家长，其它：拨打亲情号码
        when (type) {
            0 -> {
                // An empty field only shows a prompt, and no request is sent.
                if ((receiver as EditText).text.isNullOrEmpty()) {
                    ToastUtils.show((payload as BindParentActivity).getString(R.string.pleaseInputBindingCode))
                } else {
                    (payload as BindParentActivity).viewModel.apply {
                        // The code is uppercased before sending, so "ab12" is submitted as "AB12".
                        val code = receiver.text.toString().uppercase()
                        // request runs the call and publishes its states into bindResult, with the
                        // loading indicator on and the binding text.
                        request({
                            NetworkApi.apiService.bindChild(code)
                        }, bindResult, true, appContext.getString(R.string.binding))
                    }
                }
            }

            1 -> {
                val arg = receiver as BindedParentAdapter
                val bindingCode = (payload as ParentUserInfo).bindingCode
                arg.viewModel.unbindParent(bindingCode)
            }

            else -> {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:" + (receiver as FamilyNumber).phone)
                val self = payload as Ref.ObjectRef<View?>
                // The element must be set before the click happens, or !! throws.
                self.element!!.context.startActivity(intent)
            }
        }
    }
}
