/*
 * Fills a ListView with bound parents, one row per list entry showing name, phone and an avatar
 * picked from the id. Each row's unbind button gets its own listener carrying that row's
 * ParentUserInfo.
 */
package org.ixvelor.guard.ui.bind;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.ixvelor.guard.R;
import org.ixvelor.guard.data.model.ParentUserInfo;

public final class BindedParentAdapter extends BaseAdapter {
    public static final int defaultFlag = 0;
    /**
     * The adapter reads this list directly on every call, so its size and order decide which rows
     * appear.
     */
    public final List<ParentUserInfo> list;
    public final BindViewModel viewModel;

    public BindedParentAdapter(List<ParentUserInfo> list, BindViewModel bindViewModel, ListView listView) {
        this.list = list;
        this.viewModel = bindViewModel;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.list.size();
    }


    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return this.list.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable when the list changes.
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused as is, and only a null view is inflated, without attaching it
        // to the parent.
        if (view == null) {
            view = View.inflate(viewGroup != null ? viewGroup.getContext() : null, R.layout.item_bindedparent, null);
        }
        // Every field is rewritten on each call, so a recycled row shows none of its previous
        // parent's data.
        ParentUserInfo parentUserInfo = this.list.get(position);
        TextView textView = (TextView) view.findViewById(R.id.name);
        String name = parentUserInfo.getName();
        textView.setText(name);
        ((TextView) view.findViewById(R.id.phone)).setText(parentUserInfo.getPhone());
        ImageView imageView = (ImageView) view.findViewById(R.id.face);
        // Pick one of four avatars from the parent's id
        switch (parentUserInfo.getId() % 4) {
            case 0:
                imageView.setImageResource(R.drawable.parent0);
                break;
            case 1:
                imageView.setImageResource(R.drawable.parent1);
                break;
            case 2:
                imageView.setImageResource(R.drawable.parent2);
                break;
            // The default branch covers remainder 3, and also negative ids, whose remainder in
            // Java is negative. For example, id 7 gives 3 and id -1 gives -1, and both show
            // parent3.
            default:
                imageView.setImageResource(R.drawable.parent3);
                break;
        }
        // A fresh BindClickListener with action 1 is set on every bind, so a recycled row's button
        // always acts on the current parent.
        view.findViewById(R.id.unBindAction).setOnClickListener(new BindClickListener(this, 1, parentUserInfo));
        return view;
    }
}
