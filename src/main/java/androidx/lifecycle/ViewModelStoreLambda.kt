package androidx.lifecycle

class ViewModelStoreLambda(private val owner: ViewModelStoreOwner) : () -> Any? {
    override fun invoke(): Any? = owner.viewModelStore
}
