/*
 * Shows a horizontal list of priced products: bindView sets up the RecyclerView and click
 * listener, then loadProducts fetches product codes, which ProductListCallback stores in codes and
 * uses to request prices; ProductPriceCallback builds products from them and hands it to the
 * adapter.
 */
package com.caldetec.mobile.ui.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldetec.mobile.BaseApplication;
import com.caldetec.mobile.R;
import com.caldetec.mobile.adapter.ProductAdapter;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.CodeItem;

import java.util.ArrayList;
import java.util.List;

public class ProductHolder extends BaseHolder {

    private Context context;
    private View rootView;

    private RecyclerView recyclerView;
    List<CodeItem> products;
    ProductAdapter adapter;

    /**
     * Keeps the order of the product response and is read again when prices arrive to look up each
     * code's quote.
     */
    List<String> codes = new ArrayList<>();//存放市场代码的集合

    public ProductHolder(Context context) {
        super(context);
        // context is set after bindView has run; bindView works from its parameter.
        this.context = context;
    }

    @Override
    public View createView() {

        rootView = BaseApplication.getInstance().inflateView(R.layout.holder_prodect);
        return rootView;
    }

    @Override
    public void bindView(Context context) {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_prodect);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter = new ProductAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ProductClickListener(this, context));

        loadProducts();

    }

    public void loadProducts() {

        ApiClient.getProducts(new ProductListCallback(this));
    }
}
