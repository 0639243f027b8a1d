/*
 * Flash news tab page showing a refreshable list. An LRecyclerView shows a TimeAdapter wrapped in
 * an LRecyclerViewAdapter, and its scroll and refresh events go to KxRefreshListener. initData
 * requests the flash news list for pageIndex and pageSize, and KxDataCallback receives the result.
 * The fields are package-visible, so the helpers that receive this fragment can reach the
 * adapters, items and paging state.
 */
package com.caldetec.mobile.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldetec.mobile.BaseFragment;
import com.caldetec.mobile.R;
import com.caldetec.mobile.adapter.TimeAdapter;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.TimedMessage;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class InfoKxFragment extends BaseFragment {

    private View rootView;
    LRecyclerView recyclerView;
    TimeAdapter adapter;

    List<TimedMessage> items = new ArrayList<>();
    LRecyclerViewAdapter lrAdapter = null;
    /**
     * Pages are numbered from 1, so the first request asks for page 1 with 10 entries.
     */
    int pageSize = 10;
    int pageIndex = 1;
    boolean loading;
    int offset;
    int total;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and detached from its old parent before it is returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_info_kx, null);
            initViews();
        }
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initViews() {
        recyclerView = (LRecyclerView) rootView.findViewById(R.id.list_kx);
        adapter = new TimeAdapter(getActivity());

        lrAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lrAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLScrollListener(new KxRefreshListener(this));
        // The refresh indicator is shown as soon as the list is set up.
        recyclerView.setRefreshing(true);
    }

    @Override
    protected void initData() {
        ApiClient.getFlashNewsList(pageIndex, pageSize, new KxDataCallback(this));
    }
}
