/*
 * Builds the home screen's rotating banner strip: bindView finds the views, attaches the page and
 * click listeners and requests banners, and BannerLoadCallback later fills banners and calls
 * renderBanners. renderBanners hands the images to the PageFlipper, draws indicator dots when
 * there are two or more banners and registers a layout listener that measures the dot spacing into
 * pageOffset, which BannerPageListener uses to slide redPoint. The listeners share state by
 * reading these package-visible fields directly.
 */
package com.caldetec.mobile.ui.home;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.caldetec.mobile.BaseApplication;
import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.ImageInfo;
import com.caldetec.mobile.util.DeviceUtils;
import com.caldetec.mobile.widget.PageFlipper;

import java.util.List;

public class BannerHolder extends BaseHolder {

    private Context context;
    private View rootView;

    LinearLayout pointsLayout;
    View redPoint;
    private PageFlipper bannerPager;// 轮播广告

    List<ImageInfo> banners;

    int currentPage;// 广告条即将要滚到的页面位置
    int pageOffset;// 页点间间距

    @Override
    public View createView() {

        rootView = BaseApplication.getInstance().inflateView(R.layout.holder_banner);

        return rootView;
    }

    /**
     * The superclass constructor runs createView then bindView, so the banner request has already
     * been sent when this constructor returns.
     */
    public BannerHolder(Context context) {
        super(context);
    }

    @Override
    public void bindView(Context context) {

        this.context = context;
        pointsLayout = (LinearLayout) rootView.findViewById(R.id.ll_points);
        redPoint = rootView.findViewById(R.id.v_redpoint);
        bannerPager = (PageFlipper) rootView.findViewById(R.id.vp_ad);
        bannerPager.addOnPageChangeListener(new BannerPageListener(this));
        bannerPager.setOnClickListener(new BannerClickListener(this, context));

        loadBanners();
    }

    public void loadBanners() {
        ApiClient.getBanners(new BannerLoadCallback(this));
    }

    public void startFlipping() {

        bannerPager.startFlipping();
    }

    public void stopFlipping() {

        bannerPager.stopFlipping();
    }

    /**
     * 填充广告条数据
     */
    final void renderBanners() {

        ApiClient.log("ysl", "广告list size:" + banners.size() + "|" + banners.toString());

        bannerPager.setUrlPaths(banners);

        // Old dots are removed first because renderBanners runs again on each load that returns
        // data.
        pointsLayout.removeAllViews();
        if (banners.size() > 1) {

            bannerPager.setCanScroll(true);

            redPoint.setVisibility(View.VISIBLE);
            // 初始化页点
            for (int i = 0; i < banners.size(); i++) {
                View point = new View(BaseApplication.getInstance().getBaseContext());
                point.setBackgroundResource(R.drawable.indicator_unselect);
                // Each dot is 6 dp square and dots after the first get a 10-pixel left margin, so
                // the measured pageOffset is the dot width in pixels plus 10.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtils.dp2px(context, 6), DeviceUtils.dp2px(context, 6));
                if (i != 0) {
                    params.leftMargin = 10;
                }
                point.setLayoutParams(params);

                pointsLayout.addView(point);
            }
        } else {

            // With zero or one banner, swiping is disabled and the moving indicator is hidden.
            bannerPager.setCanScroll(false);
            redPoint.setVisibility(View.GONE);
        }

        // A new layout listener is added on every render, and each one recomputes pageOffset on
        // later layout passes.
        redPoint.getViewTreeObserver()
                .addOnGlobalLayoutListener(new BannerLayoutListener(this));
    }

}
