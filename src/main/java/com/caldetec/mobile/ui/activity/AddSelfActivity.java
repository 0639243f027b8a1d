/*
 * Manages the user's own product picks with two grids. The first is a four-column grid of saved
 * picks loaded from the local database. The second is a sectioned grid of products fetched from
 * the server. initViews only looks up views, and initListeners, called right after it in onCreate,
 * wires the adapters, reads the stored picks, attaches drag handling and starts the product
 * request. The right-hand title button toggles edit mode, and leaving edit mode writes the
 * adapter's current list back to the database.
 */
package com.caldetec.mobile.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;
import com.caldetec.mobile.adapter.ExpandableAdapter;
import com.caldetec.mobile.adapter.GroupAdapter;
import com.caldetec.mobile.adapter.SectionSpanSizeLookup;
import com.caldetec.mobile.entity.IndexedGroup;
import com.caldetec.mobile.entity.SectionList;
import com.caldetec.mobile.db.DatabaseManager;
import com.caldetec.mobile.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class AddSelfActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView rightView;
    private TextView myHintView;
    private TextView tjHintView;
    private RecyclerView mySelfList;
    RecyclerView tjList;

    GroupAdapter mySelfAdapter;
    ExpandableAdapter tjAdapter;
    List<IndexedGroup> mySelfItems = new ArrayList<>();
    ArrayList<SectionList.Section> categoryItems = new ArrayList<>();

    /**
     * True between tapping 编辑 and tapping 完成, set alongside the adapter's delete mode in onClick.
     */
    boolean editing;

    private DatabaseManager localStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_self);
        // Created before initViews and initListeners because initListeners reads the saved picks
        // from it synchronously.
        localStore = new DatabaseManager(this);
        initViews();
        initListeners();
    }

    @Override protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        rightView = (TextView) findViewById(R.id.tv_right);
        myHintView = (TextView) findViewById(R.id.tv_my_hint);
        tjHintView = (TextView) findViewById(R.id.tv_tj_hint);
        findViewById(R.id.img_back).setOnClickListener(this);

        mySelfList = (RecyclerView) findViewById(R.id.recyclerView_my);
        tjList = (RecyclerView) findViewById(R.id.recyclerView_tj);

        rightView.setOnClickListener(this);
    }

    @Override protected void initListeners() {
        titleView.setText("自选");

        //我的自选列表
        mySelfList.setLayoutManager(new GridLayoutManager(this, 4));
        mySelfAdapter = new GroupAdapter(this);
        mySelfList.setAdapter(mySelfAdapter);
        List<IndexedGroup> products = localStore.getSelfSelects();
        ApiClient.log("ysl", "来自数据库的数据：" + products.toString());
        // Stored picks are copied into the activity's own list before that list is handed to the
        // adapter; if the table holds nothing, the grid starts empty.
        mySelfItems.addAll(products);
        mySelfAdapter.setItems(mySelfItems);
        // Drag handling is attached only to the saved-picks grid, and ProductDragCallback receives
        // this activity.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ProductDragCallback(this));
        itemTouchHelper.attachToRecyclerView(mySelfList);

        tjAdapter = new ExpandableAdapter(this);

        // Span sizes per position are decided by SectionSpanSizeLookup, which is given both the
        // adapter and this four-column manager.
        GridLayoutManager tjLayoutManager = new GridLayoutManager(this, 4);
        //给列表布局添加渲染规则
        tjLayoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(tjAdapter, tjLayoutManager));
        tjList.setLayoutManager(tjLayoutManager);
        tjList.setAdapter(tjAdapter);

        // The loading dialog opens before the server request; ProductListCallback receives this
        // activity.
        showLoadingDialog("加载中...");
        ApiClient.fetchProductList(new ProductListCallback(this));

        // Click listeners are set only after both adapters exist, and both listener classes
        // receive this activity.
        mySelfAdapter.setOnItemClickListener(new SelectedProductClickListener(this));
        tjAdapter.setChildClickListener(new ProductCheckListener(this));
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_right:
                // The adapter's delete mode, not the editing field, decides which way this button
                // toggles.
                if (mySelfAdapter.isDeleteMode()) {
                    myHintView.setVisibility(View.GONE);
                    tjHintView.setVisibility(View.GONE);
                    rightView.setText("编辑");
                    mySelfAdapter.setDeleteMode(false);
                    tjAdapter.setAllSelected(false);
                    editing = false;
                    //保存自选
                    mySelfItems = mySelfAdapter.getItems();
                    // The stored picks are cleared before saving, in that order, so the current
                    // list is written over an emptied table instead of being added to old rows.
                    localStore.clearSelfSelects();
                    localStore.saveSelfSelects(mySelfItems);
                    showToast("保存成功");
                } else {
                    // Entering edit mode shows both hints, relabels the button 完成 and switches
                    // both grids into their editing state.
                    editing = true;
                    myHintView.setVisibility(View.VISIBLE);
                    tjHintView.setVisibility(View.VISIBLE);
                    rightView.setText("完成");
                    mySelfAdapter.setDeleteMode(true);
                    tjAdapter.setAllSelected(true);
                }
                break;
        }
    }
}
