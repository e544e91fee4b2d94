/*
 * Builds a transparent drop-down menu of text rows, each with a leading icon, and reports taps to
 * an OnCommonClickListener with the row title. The constructor first trims a fixed list of titles
 * according to WjzUtil flags, then inflates one row per remaining title, then registers with
 * EventBus. Showing the menu, or receiving event code 1 or 320 with Boolean data, schedules a
 * check that adds or hides a small red dot on the shopping-list row, based on preferences for the
 * current sheet. Owners call unregisterEvents when done, since the constructor's registration
 * keeps this object subscribed.
 */
package com.selravo.wjz.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.utils.DensityUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.wacai.wjz.common.point.PointSdkWrapper;
import com.wacai.wjz.pref.base.SharedPrefsManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonPopupwindow extends PopupWindow implements View.OnClickListener{
    private OnCommonClickListener clickListener;
    private List<PopData> popDataList = new ArrayList<>();
    /**
     * Every row's TextView gets this same id; lookups stay unambiguous because each one sits alone
     * in its own RelativeLayout.
     */
    @SuppressLint("ResourceType") @IdRes int itemViewId = 11101;
    Context context;
    View redDot;
    /**
     * Row holding the "欲购清单" title, or null when that entry was filtered out, in which case the
     * red dot logic does nothing.
     */
    RelativeLayout shoplistLayout;
    public CommonPopupwindow(Context context, OnCommonClickListener popListener) {
        super(context);
        this.context = context;
        // Must run before initViews, which builds one row per entry left in popDataList.
        filterPopData();
        initViews();
        setClickListener(popListener);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void buildPopData() {
        // Rebuilding from scratch means filterPopData's index-based removals always start from the
        // same four entries.
        popDataList.clear();
        popDataList.add(new PopData("账单查询", 3));
        popDataList.add(new PopData("联手记账", 2));
        popDataList.add(new PopData("欲购清单", 1));
        popDataList.add(new PopData("账本设置", 0));
    }

    @Nullable
    private List<PopData> filterPopData() {
        buildPopData();
        // Each removal shifts later entries down, so a repeated index hits successive items.
        // Starting from [账单查询, 联手记账, 欲购清单, 账本设置], a hidden union with edit rights drops 联手记账 and,
        // if disabled, 欲购清单. A hidden union without edit rights leaves only 账单查询.
        if (WjzUtil.hideSheetUnion()) {
            if (WjzUtil.canEditSheet()) {
                popDataList.remove(1);
                if (!WjzUtil.isShoplistEnabled()) popDataList.remove(1);
            } else {
                popDataList.remove(1);
                popDataList.remove(1);
                popDataList.remove(1);
            }
        } else {
            // With the union shown and edit rights, only 欲购清单 may go. Without edit rights, index 2
            // is removed twice, leaving 账单查询 and 联手记账.
            if (WjzUtil.canEditSheet()) {
                if (!WjzUtil.isShoplistEnabled()) popDataList.remove(2);
            } else {
                popDataList.remove(2);
                popDataList.remove(2);
            }
        }
        return popDataList;
    }

    private void initViews() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_common, null);
        setContentView(contentView);
        LinearLayout llCommonList = contentView.findViewById(R.id.ll_commonlist);
        int dataSize = popDataList.size();
        String title;
        Drawable drawable;
        RelativeLayout titleLayout;
        for (int i = 0; i < dataSize; i++) {
            title = popDataList.get(i).getTitle();
            titleLayout = new RelativeLayout(context);
            // Row height is fixed at 36 dp; width wraps the text.
            titleLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , DensityUtil.dp2px(36)));
            if (TextUtils.equals(title, "欲购清单"))
                shoplistLayout = titleLayout;
            TextView textView = new TextView(context);
            textView.setId(itemViewId);
            RelativeLayout.LayoutParams textlayoutParams = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            textView.setLayoutParams(textlayoutParams);
            switch (title) {
                case "联手记账":
                    drawable =context.getResources().getDrawable(R.drawable.ic_index_common_sheet_unit);
                    break;
                case "账单查询":
                    drawable =context.getResources().getDrawable(R.drawable.ic_index_common_bill_query);
                    break;
                case "欲购清单":
                    drawable =context.getResources().getDrawable(R.drawable.ic_index_common_sheet_shoplist);
                    break;
                case "账本设置":
                    drawable =context.getResources().getDrawable(R.drawable.ic_index_common_sheet_settings);
                    break;
                // Unknown titles fall back to the settings icon.
                default:
                    drawable =context.getResources().getDrawable(R.drawable.ic_index_common_sheet_settings);
                    break;
            }
            textView.setTextSize(16);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            textView.setCompoundDrawablePadding(DensityUtil.dip2px(context, 8));
            textView.setText(title);
            textView.setTextColor(Color.parseColor("#666666"));
            // The title doubles as the tag, which onClick passes on as cmdTag.
            textView.setTag(title);
            textView.setOnClickListener(this);
            titleLayout.addView(textView);
            llCommonList.addView(titleLayout);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter e) {
        if (null != e) {
            switch (e.getEventCode()) {
                case 1:
                case 320:
                    // Only Boolean payloads trigger a refresh; the value itself is not read.
                    if (e.getData() instanceof Boolean)
                        showRedDotLater();
                    break;
            }
        }
    }

    private void showRedDotLater() {
        if (shoplistLayout != null) {
            // The preference read and view change run 50 ms later on the row's message queue, not
            // inside the caller.
            shoplistLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean isWantBuy = MyApplication.getComponent().getSheetBudgetPrefsManager().isWantBuy(
                        PresenterController.getInstance().getSheetId());
                    boolean isShowWantBuyFlag = SharedPrefsManager.getInstance(context,
                            "shoplist_filename").getBoolean("shoplist_redhot", true);
                    // The dot shows only when the sheet has no want-buy flag, the
                    // "shoplist_redhot" preference is false, and the sheet is editable.
                    if (!isWantBuy && !isShowWantBuyFlag && WjzUtil.canEditSheet()) {
                        if (redDot != null) {
                            // Dropping the previous dot first keeps repeated refreshes from
                            // stacking several dots.
                            shoplistLayout.removeView(redDot);
                        }
                        redDot = new View(context);
                        RelativeLayout.LayoutParams  redDotLayoutParams= new RelativeLayout.LayoutParams (DensityUtil.dp2px(8), DensityUtil.dp2px(8));

                        redDotLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,itemViewId);
                        redDotLayoutParams.addRule(RelativeLayout.ALIGN_TOP,itemViewId);
                        TextView textView = shoplistLayout.findViewById(itemViewId);
                        Drawable[] drawables = textView.getCompoundDrawables();
                        if (null != drawables[0]) {
                            // The dot is aligned to the text view's top-left corner, so shifting
                            // it right by the icon's intrinsic width puts it at the icon's
                            // top-right edge.
                            redDotLayoutParams.setMargins(drawables[0].getIntrinsicWidth(), 0, 0, 0);
                        }
                        redDot.setLayoutParams(redDotLayoutParams);
                        redDot.setBackground(context.getResources().getDrawable(R.drawable.shape_redview_point));
                        redDot.setVisibility(View.VISIBLE);
                        shoplistLayout.addView(redDot);
                    } else {
                        // The dot is hidden rather than removed; the next refresh that shows it
                        // removes this view before adding a new one.
                        if (redDot != null) {
                            redDot.setVisibility(View.GONE);
                        }
                    }
                }
            }, 50);
        }

    }

    public void showAtAnchor(View v) {
        // The dot check runs 50 ms after this call, after showAsDropDown has returned.
        showRedDotLater();
        showAsDropDown(v);

        PointSdkWrapper.track("Home_MoreDot");
    }

    @Override
    public void onClick(View view) {
        // While no listener is set, taps are ignored and no analytics event is sent.
        if (clickListener !=null) {
            SkyLineManager.getInstance().onEvent("wjz_home_moredots");
            TextView textView = (TextView) view;
            // Both arguments carry the row title: the displayed text and the tag set in initViews.
            clickListener.onCommonClick(textView.getText().toString(),(String) view.getTag());
        }
    }

    /**
     * Pairs a menu title with an ordering value; buildPopData assigns orders 3 down to 0.
     */
    public static class PopData implements Comparable{
        private String title;
        private int order;
        public PopData(String title, int order) {
            this.title = title;
            this.order = order;
        }

        public String getTitle() {
            return title;
        }

        public int compareOrder(@NonNull PopData popData) {
            // Never returns 0: equal orders compare as 1.
            return order >= popData.order?1:-1;
        }

        @Override
        public int compareTo(@NonNull Object o) {
            PopData popData = (PopData) o;
            return compareOrder(popData);
        }
    }

    public void setClickListener(OnCommonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface  OnCommonClickListener {
        public void onCommonClick(String title,String cmdTag);
    }

    /**
     * Safe to call repeatedly; call it when discarding the popup so EventBus stops holding it.
     */
    public void unregisterEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
