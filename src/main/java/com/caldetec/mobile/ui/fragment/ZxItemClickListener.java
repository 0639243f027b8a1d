/*
 * Opens InfoDesActivity for a tapped news row, passing its code as "id", its title, and the fixed
 * type "zx".
 */
package com.caldetec.mobile.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.caldetec.mobile.api.OnItemClickListener;
import com.caldetec.mobile.ui.activity.InfoDesActivity;

//item 点击监听
class ZxItemClickListener implements com.caldetec.mobile.api.OnItemClickListener{

    final InfoZxFragment fragment;

    ZxItemClickListener(InfoZxFragment infoZxFragment) {
        fragment = infoZxFragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(fragment.getActivity(), InfoDesActivity.class);
        // position is read from infoList, which ZxDataCallback passes whole to zxAdapter, so
        // indexes line up only while both hold the same list.
        intent.putExtra("id", fragment.infoList.get(position).getCode());
        intent.putExtra("type","zx");
        intent.putExtra("title", fragment.infoList.get(position).getTitle());
        fragment.startActivity(intent);
    }
}
