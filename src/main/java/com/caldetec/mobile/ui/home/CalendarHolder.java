/*
 * Shows the home screen's calendar list: bindView sets up a vertical RecyclerView with a
 * CalendarAdapter, makes the section clickable and requests today's entries, which
 * CalendarLoadCallback appends to calendarItems and passes to the adapter. Tapping the section
 * switches MainActivity to tab 1.
 */
package com.caldetec.mobile.ui.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.caldetec.mobile.BaseApplication;
import com.caldetec.mobile.R;
import com.caldetec.mobile.adapter.CalendarAdapter;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.PredictionInfo;
import com.caldetec.mobile.ui.activity.MainActivity;
import com.caldetec.mobile.util.DateUtils;

import java.util.ArrayList;

public class CalendarHolder extends BaseHolder implements View.OnClickListener{

    private Context context;
    private View rootView;

    private LinearLayout layout;
    private RecyclerView recyclerView;

    /**
     * This initializer runs only after the superclass constructor has called bindView, so the list
     * exists once the constructor returns.
     */
    ArrayList<PredictionInfo> calendarItems = new ArrayList<>();
    CalendarAdapter  adapter;

    public CalendarHolder(Context context) {
        super(context);
        // context is assigned after bindView has run; bindView works from its own parameter
        // instead.
        this.context = context;
    }

    @Override
    public View createView() {
        // rootView has no initializer, so the value set here during the superclass constructor is
        // kept.
        rootView = BaseApplication.getInstance().inflateView(R.layout.holder_calendar);
        return rootView;
    }

    @Override
    public void bindView(Context context) {
        layout = (LinearLayout) rootView.findViewById(R.id.layout_calendar);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_calendar);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter = new CalendarAdapter(context);
        recyclerView.setAdapter(adapter);
        layout.setOnClickListener(this);

        loadCalendar();
    }

    public void loadCalendar() {

        ApiClient.log("ysl","当天系统时间：" + DateUtils.today());
        // Today's date is sent with the "home" tag; each response is appended to calendarItems
        // rather than replacing it.
        ApiClient.getCalendar(DateUtils.today(),"home",new CalendarLoadCallback(this));
    }
    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.layout_calendar:
                if(MainActivity.getInstance() != null){
                    // Both the visible tab and MainActivity's selectedTab field are set to 1;
                    // nothing happens when no MainActivity instance exists.
                    MainActivity.getInstance().selectTab(1);
                    MainActivity.getInstance().selectedTab = 1;
                }
                break;
            default:
                break;
        }
    }
}
