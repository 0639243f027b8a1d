/*
 * Opens InfoDesActivity for a tapped row of InfoClFragment, passing the row's code as "id", its
 * title, and the fixed type "cl".
 */
package com.caldetec.mobile.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.caldetec.mobile.api.OnItemClickListener;
import com.caldetec.mobile.ui.activity.InfoDesActivity;

//item 点击监听
class ClItemClickListener implements com.caldetec.mobile.api.OnItemClickListener{

    final InfoClFragment fragment;

    ClItemClickListener(InfoClFragment infoClFragment) {
        fragment = infoClFragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(fragment.getActivity(), InfoDesActivity.class);
        // position indexes fragment.items, so it is only right while the adapter shows that same
        // list in the same order.
        intent.putExtra("id", fragment.items.get(position).getCode());
        intent.putExtra("type","cl");
        intent.putExtra("title", fragment.items.get(position).getTitle());
        fragment.startActivity(intent);
    }
}
