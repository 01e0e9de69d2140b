/*
 * Builds a full-screen page that explains permissions and lays it over an activity's decor view or
 * a given ViewGroup. The constructor stores the permission rows and a hide listener, then setUp
 * builds everything in code. It sizes the list from BTScreenUtil and the orientation, then stacks
 * a title, a RecyclerView of rows fed to PermissionAdapter, a denial note and an OK button in a
 * centred block. Colours, strings and drawables are looked up by name. Views are placed relative
 * to each other through the fixed ids 1 to 4, so these ids must stay distinct inside the block.
 * Pressing OK removes the page from its parent and then calls the listener.
 */
package com.garvobex.seasdk.btcore.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.common.util.BtsdkLog;
import com.garvobex.seasdk.btcore.widget.recyclerview.adapter.PermissionAdapter;
import com.garvobex.seasdk.btcore.widget.recyclerview.decoration.SpacesItemDecoration;

import java.util.List;
import java.util.Map;

public class PermissionView extends RelativeLayout {

    /**
     * Rows given straight to PermissionAdapter; its size decides whether the list gets a fixed,
     * scrolling height or wraps its content. It must be non-null, because setUp calls size().
     */
    private List<Map<String, String>> mDatas;

    /**
     * May be null; OK then only removes the page.
     */
    private PageHideListener mPageHideListener;

    public PermissionView(Context context, List<Map<String, String>> list,PageHideListener pageHideListener) {
        super(context);
        mDatas = list;
        mPageHideListener = pageHideListener;
        setUp();
    }

    private void setUp(){

        final BTScreenUtil btScreenUtil = BTScreenUtil.getInstance(getContext());

        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Click listener below consumes taps on the page background.
        setBackgroundResource(BTResourceUtil.findDrawableIdByName("bg_permission_page"));
        // Swallow clicks so they don't reach views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Pixel sizes, each overwritten in whichever orientation branch runs.
        int listViewWidth = 0;
        int listViewHeight = 0;
        int title_margin_bottom = 0;
        int des_margin_bottom = 0;
        int ok_margin_top = 0;
        int ok_width = 0;
        int ok_height  = 0;
        int size = mDatas.size();
        // Landscape: the list is 90% of the screen width, and with three or more rows its height
        // is fixed at 46% of the screen height, so it scrolls. For example, 2160x1080 with 4 rows
        // gives width 1944 and height 496; with 2 rows the height wraps.
        if(BTScreenUtil.getInstance(getContext()).isLandscape(getContext())){
            listViewWidth = (int)(0.9*btScreenUtil.getScreenWidth());
            if(size >= 3) {
                listViewHeight = (int) (0.46 * btScreenUtil.getScreenHeight());
            }else{
                listViewHeight = LayoutParams.WRAP_CONTENT;
            }
            title_margin_bottom = btScreenUtil.getVerticalPX(30);
            des_margin_bottom = btScreenUtil.getVerticalPX(16);
            ok_margin_top = btScreenUtil.getVerticalPX(20);
            ok_width = btScreenUtil.getVerticalPX(374);
            ok_height = btScreenUtil.getVerticalPX(94);
        }else{
            // In this branch the width comes from getScreenHeight and the height from
            // getScreenWidth. aspectRatio is getScreenWidth / getScreenHeight. For example,
            // 2160/1080 gives aspectRatio 2.0, a width of 972 and a height of 1425.
            listViewWidth = (int) (0.9 * btScreenUtil.getScreenHeight());

            float aspectRatio = btScreenUtil.getScreenWidth() *1.0f / btScreenUtil.getScreenHeight();
            int lines = 0;
            // Each ratio band sets the list height as a share of getScreenWidth, plus a row count
            // that is shown without a fixed height; taller ratios get a larger share. For example,
            // 1920/1080 gives about 1.78, which falls in the 1.7 band: height 1190 and 5 lines.
            if( aspectRatio >= 1.9 ){
                listViewHeight = (int) (0.66 * btScreenUtil.getScreenWidth());
                lines = 6;
            }else if( aspectRatio >= 1.7 ){
                listViewHeight = (int) (0.62 * btScreenUtil.getScreenWidth());
                lines = 5;
            }else if( aspectRatio >= 1.6 ){
                listViewHeight = (int) (0.56 * btScreenUtil.getScreenWidth());
                lines = 4;
            }else if( aspectRatio >= 1.5 ){
                listViewHeight = (int) (0.52 * btScreenUtil.getScreenWidth());
                lines = 4;
            }else if( aspectRatio >= 1.4 ){
                listViewHeight = (int) (0.5 * btScreenUtil.getScreenWidth());
                lines = 3;
            }else{
                listViewHeight = (int) (0.48 * btScreenUtil.getScreenWidth());
                lines = 3;
            }

            BtsdkLog.d("aspectRatio:"+aspectRatio+"  ScreenWidth:"+btScreenUtil.getScreenWidth()+"  ScreenHeight:"+btScreenUtil.getScreenHeight());

            // Rows that fit within lines make the list wrap its content, so short lists do not
            // leave blank space; at ratio 1.78, 5 rows wrap and 6 scroll within 1190 px.
            if(size <= lines){
                listViewHeight = LayoutParams.WRAP_CONTENT;
            }

            // Portrait uses larger gaps than landscape (40/20/30 against 30/16/20 before
            // getVerticalPX); the button size is the same in both.
            title_margin_bottom = btScreenUtil.getVerticalPX(40);
            des_margin_bottom = btScreenUtil.getVerticalPX(20);
            ok_margin_top = btScreenUtil.getVerticalPX(30);
            ok_width = btScreenUtil.getVerticalPX(374);
            ok_height = btScreenUtil.getVerticalPX(94);
        }

        RelativeLayout contentView = new RelativeLayout(getContext());
        // Full width but wrapped height, centred in the page, so the whole block sits in the
        // middle of the screen.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        contentView.setLayoutParams(layoutParams);
        addView(contentView);

        TextView titleTV = new TextView(getContext());
        titleTV.setSingleLine(true);
        // Id 1 is the anchor the RecyclerView is placed below.
        titleTV.setId(1);
        titleTV.setTextColor(BTResourceUtil.findColorByName("permission_title_color"));
        // countTextSize gives the size in raw pixels (COMPLEX_UNIT_PX), so Android does not scale
        // it by density again.
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 60));
        titleTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleTV.setText(BTResourceUtil.findStringByName("permission_tv_title"));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_HORIZONTAL);
        titleParams.setMargins(0,0,0, title_margin_bottom);
        titleTV.setLayoutParams(titleParams);
        contentView.addView(titleTV);


        RecyclerView rv = new RecyclerView(getContext());
        // Id 2 anchors denyView below the list and aligned with its left edge.
        rv.setId(2);
        LayoutParams listParams = new LayoutParams(listViewWidth,listViewHeight);
        listParams.addRule(RelativeLayout.BELOW,1);
        listParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rv.setLayoutParams(listParams);
        contentView.addView(rv);

        // Gap between rows: the design value 18 passed through getVerticalPX, then applied by
        // SpacesItemDecoration.
        int spacing = btScreenUtil.getVerticalPX(18);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(spacing);
        rv.addItemDecoration(spacesItemDecoration);
        // The default LinearLayoutManager lays the rows out in one vertical column.
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(new PermissionAdapter(getContext(),mDatas));


        RelativeLayout denyView = new RelativeLayout(getContext());
        // Same width as the list and left-aligned with it (rules below), so the denial text and
        // button line up with the rows.
        LayoutParams denyParams = new LayoutParams(listViewWidth, LayoutParams.WRAP_CONTENT);
        denyParams.addRule(RelativeLayout.BELOW,2);
        denyParams.addRule(RelativeLayout.ALIGN_LEFT,2);
        denyView.setLayoutParams(denyParams);
        contentView.addView(denyView);

        TextView descTV = new TextView(getContext());
        descTV.setClickable(false);
        // Id 3 anchors the denial description below this line.
        descTV.setId(3);
        descTV.setPadding(0, 0, 0, 0);
        descTV.setTextColor(BTResourceUtil.findColorByName("permission_des_color"));
        descTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 40));
        descTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        descTV.setText(BTResourceUtil.findStringByName("permission_deny_tv_title"));
        LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.setMargins(0,0,0,des_margin_bottom);
        descTV.setLayoutParams(descParams);
        denyView.addView(descTV);

        TextView denyDesTV = new TextView(getContext());
        denyDesTV.setClickable(false);
        // Id 4 anchors the OK button below this text.
        denyDesTV.setId(4);
        denyDesTV.setPadding(0, 0, 0, 0);
        denyDesTV.setTextColor(BTResourceUtil.findColorByName("permission_des_color"));
        denyDesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 36));
        // The string resource may carry HTML markup, rendered here as styled text.
        denyDesTV.setText(Html.fromHtml(BTResourceUtil.findStringByName("permission_deny_tv_des")));
        LayoutParams denyDesParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        denyDesParams.addRule(RelativeLayout.BELOW,3);
        denyDesParams.addRule(RelativeLayout.ALIGN_LEFT,3);
        denyDesTV.setLayoutParams(denyDesParams);
        denyView.addView(denyDesTV);


        Button ok = new Button(getContext());
        ok.setPadding(0, 0, 0, 0);
        ok.setBackgroundResource(BTResourceUtil.findDrawableIdByName("btn_permission_img"));
        ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 40));
        ok.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        ok.setTextColor(BTResourceUtil.findColorStateListByName("bt_text_color_selector"));
        ok.setText(BTResourceUtil.findStringByName("btn_permission_ok"));

        // Fixed button size from the branch above, centred within denyView with a top gap.
        LayoutParams okParams = new LayoutParams(ok_width,ok_height);
        okParams.addRule(RelativeLayout.BELOW,4);
        okParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        okParams.setMargins(0,ok_margin_top,0,0);
        ok.setLayoutParams(okParams);
        denyView.addView(ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup)getParent()).removeView(PermissionView.this);
                // Runs after the page has already left its parent; a null listener is skipped.
                if(mPageHideListener != null){
                    mPageHideListener.onPageHide();
                }
            }
        });

    }

    /**
     * The decor view is the window's root, so the page covers the whole activity and not just its
     * content area.
     */
    public static void showPermissionView(Activity activity,List<Map<String,String>> list,PageHideListener p){
        ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();
        showPermissionView(decorView,activity,list,p);
    }

    /**
     * Added as the last child, so it draws above the group's existing children.
     */
    public static void showPermissionView(ViewGroup decorView,Context context,List<Map<String,String>> list,PageHideListener p){
        PermissionView permissionView = new PermissionView(context,list,p);
        decorView.addView(permissionView);
    }


    /**
     * Called once the OK button has removed the page.
     */
    public interface PageHideListener{
        public void onPageHide();
    }
}
