@file:JvmName("DialogHelper")

package dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.ixvelor.guard.R

/** The views of layout dialog_confirm. */
class DialogConfirmBinding(private val root: View) : ViewBinding {
    val title: TextView = root.findViewById(R.id.title)
    val message: TextView = root.findViewById(R.id.message)
    val confirmButton: Button = root.findViewById(R.id.confirmButton)
    val cancelButton: Button = root.findViewById(R.id.cancelButton)
    override fun getRoot(): View = root
}

class ConfirmDialog(val dialog: AlertDialog, val binding: DialogConfirmBinding)

/**
 * Shows a dialog with a title, a message and a confirm button; the cancel button is shown only when
 * negative is given. Either button closes the dialog after its callback.
 */
@JvmName("showDialog")
fun Context.confirm(
    title: String,
    message: String,
    positive: String,
    negative: String?,
    onPositive: (DialogInterface) -> Unit,
    onNegative: (() -> Unit)? = null
): ConfirmDialog {
    val binding = DialogConfirmBinding(LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null))
    val dialog = AlertDialog.Builder(this).setView(binding.root).create()
    binding.title.text = title
    binding.title.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
    binding.message.text = message
    binding.confirmButton.text = positive
    binding.confirmButton.setOnClickListener { onPositive(dialog); dialog.dismiss() }
    binding.cancelButton.text = negative
    binding.cancelButton.visibility = if (negative == null) View.GONE else View.VISIBLE
    binding.cancelButton.setOnClickListener { onNegative?.invoke(); dialog.dismiss() }
    dialog.show()
    return ConfirmDialog(dialog, binding)
}
