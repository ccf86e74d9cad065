/*
 * Adapts a fixed list of FamilyNumber entries to a ListView. Each row shows the name, the phone
 * number and the upper-cased first letter of the name in a FaceImage, and its call button gets a
 * BindClickListener built from the entry.
 */
package org.ixvelor.guard.ui.family

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import kotlin.jvm.internal.Ref

import org.ixvelor.guard.R
import org.ixvelor.guard.data.model.FamilyNumber
import org.ixvelor.guard.ui.bind.BindClickListener

class FamilyNumberAdapter(private val mList: List<FamilyNumber>) : BaseAdapter() {

    override fun getCount(): Int = mList.size
    override fun getItem(position: Int): Any = mList[position]
    override fun getItemId(position: Int): Long = position.toLong()
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // the click listener receives the row view through a shared reference
        val viewRef = Ref.ObjectRef<View>()
        viewRef.element = convertView ?: View.inflate(parent?.context, R.layout.item_familynumber,null)
        val view: View = viewRef.element
        val familyNumber = getItem(position) as FamilyNumber
        val name = view.findViewById<TextView>(R.id.name)
        name.text = familyNumber.name
        view.findViewById<TextView>(R.id.phone).text = familyNumber.phone
        val face = view.findViewById<FaceImage>(R.id.face)
        // Requires a non-empty name, since first() has no character to take otherwise; "anna"
        // gives "A".
        face.setText(familyNumber.name.first().toString().uppercase())

        val buttonAction = view.findViewById<View>(R.id.callAction)
        // The listener is set on every bind, so a recycled row's button never keeps the previous
        // entry.
        buttonAction.setOnClickListener(BindClickListener(familyNumber, 2, viewRef))
        return view
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
