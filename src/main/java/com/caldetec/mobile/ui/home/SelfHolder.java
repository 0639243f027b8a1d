/*
 * Shows the user's own stock selections: bindView sets up a vertical list and an add button, then
 * loadSelfStocks reads saved selections from the database. With none saved, codes come from the
 * product list through SelfCodesCallback and SelfPricesCallback, which also save what they show;
 * otherwise the saved codes are priced directly through SelfUpdateCallback. The button opens
 * AddSelfActivity.
 */
package com.caldetec.mobile.ui.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldetec.mobile.BaseApplication;
import com.caldetec.mobile.R;
import com.caldetec.mobile.adapter.SelfProductAdapter;
import com.caldetec.mobile.db.DatabaseManager;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.ContentInfo;
import com.caldetec.mobile.entity.IndexedGroup;
import com.caldetec.mobile.ui.activity.AddSelfActivity;

import java.util.ArrayList;
import java.util.List;

public class SelfHolder extends BaseHolder implements View.OnClickListener {

    private Context context;
    private View rootView;
    private TextView addSelfButton;

    RecyclerView recyclerView;
    SelfProductAdapter adapter;

    /**
     * These initializers run after bindView, which the superclass constructor calls, so any list
     * filled during bindView would be replaced here.
     */
    List<String> codes = new ArrayList<>();

    List<ContentInfo> quotes = new ArrayList<>();

    List<IndexedGroup> selfEntities = new ArrayList<>();

    /**
     * Created in bindView and later used by SelfPricesCallback to save the shown selections.
     */
    DatabaseManager dbHelper;

    public SelfHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        rootView = BaseApplication.getInstance().inflateView(R.layout.holder_self);
        return rootView;
    }

    @Override
    public void bindView(Context context) {

        this.context = context;
        dbHelper = new DatabaseManager(context);
        addSelfButton = (TextView) rootView.findViewById(R.id.tv_add_select);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_self);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new SelfProductAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new SelfClickListener(this, context));

        addSelfButton.setOnClickListener(this);

        loadSelfStocks();
    }

    public void loadSelfStocks() {

            List<IndexedGroup> selfList = dbHelper.getSelfSelects();
            ApiClient.log("ysl", "来自数据库的本地自选数据：" + selfList.toString());
            // An empty database list falls back to the product list as the source of codes.
            if (selfList.size() < 1) {

                ApiClient.getProducts(new SelfCodesCallback(this));
            } else {
                // Codes are joined with a trailing comma that the substring removes: codes A and B
                // give "A,B,", sent as "A,B".
                String codes = "";
                for (IndexedGroup group : selfList) {
                    codes += (group.getCode() + ",");
                }
                ApiClient.log("ysl", "用户自选的：" + codes.substring(0, codes.length() - 1));
                // The same selfList goes to the callback, which reads codes from it in this order.
                ApiClient.getPrices(codes.substring(0, codes.length() - 1), new SelfUpdateCallback(this, selfList));
            }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_add_select:
                Intent intent = new Intent(context, AddSelfActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

}
