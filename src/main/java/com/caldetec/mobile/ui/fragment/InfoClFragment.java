/*
 * Strategy tab page showing a refreshable list. An LRecyclerView shows a NewsAdapter wrapped in an
 * LRecyclerViewAdapter. Scroll and refresh events go to InfoClScrollListener, and item clicks go
 * to ClItemClickListener. initData requests one page of the strategy list with pageIndex and
 * pageSize, and ClDataCallback receives the result. The fields are package-visible, so those
 * helpers, which receive this fragment, can reach the adapters, items and paging state.
 */
package com.caldetec.mobile.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldetec.mobile.BaseFragment;
import com.caldetec.mobile.R;
import com.caldetec.mobile.adapter.NewsAdapter;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.DetailInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class InfoClFragment extends BaseFragment {
    private View rootView;
    LRecyclerView recyclerView;
    NewsAdapter adapter;
    LRecyclerViewAdapter lrAdapter = null;
    List<DetailInfo> items = new ArrayList<>();
    /**
     * Pages are numbered from 1, so the first request asks for page 1 with 10 entries.
     */
    int pageSize = 10;
    int pageIndex = 1;
    boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated once and detached from its old parent before it is returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_info_cl, null);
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

        recyclerView = (LRecyclerView) rootView.findViewById(R.id.recyclerView_cl);
        adapter = new NewsAdapter(getActivity().getBaseContext());

        lrAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lrAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLScrollListener(new InfoClScrollListener(this));
        // The refresh indicator is shown as soon as the list is set up.
        recyclerView.setRefreshing(true);

        adapter.setOnItemClickListener(new ClItemClickListener(this));
    }

    @Override
    protected void initData() {
        ApiClient.getStrategyList(pageIndex, pageSize, new ClDataCallback(this));
    }
}
