package androidx.lifecycle

import androidx.fragment.app.b0_2
import app.telemetry.ByteUtils

class ViewModelStoreLambda(private val owner: b0_2) : () -> Any? {
    override fun invoke(): Any? = ByteUtils.viewModelStoreOf(owner)
}
