/*
 * Builds a settings screen in code: a header bar, a white row that opens BluetoothSearchActivity
 * when tapped, and a grey row showing the app's version name. getView builds the layout once and
 * caches it, and onCreate calls it, so stv exists before onResume reads it. Each time the screen
 * comes back to the foreground, onResume swaps the row's "Select device" label for the name cached
 * under "last_connected_name" in ACache, so the label follows the latest stored choice.
 */
package com.solvimex.enhancements.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvimex.enhancements.Base;
import com.solvimex.enhancements.factory.ScreenScale;
import com.solvimex.enhancements.utils.ACache;
import com.solvimex.enhancements.utils.UIHelper;
import com.solvimex.enhancements.view.HeaderView;

public class SettingsActivity extends Base implements View.OnClickListener {
    private DisplayMetrics dm;
    /**
     * Label of the device row; getView creates it and onResume may overwrite its text.
     */
    private TextView stv;
    private RelativeLayout view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = getView();
        //如果别的类中包含View v ，我们需要从别的类中删除它，不然添加不到另外一个类中
        ViewGroup p = (ViewGroup) v.getParent();
        if (p != null) {
            p.removeView(v);
        }
        setContentView(v);
    }

    protected String[] getObserverEventType() {
        return null;
    }

    @Override
    protected void onChange(String eventType, Object ob) {
    }

    /**
     * On the first call lays out the header (132 units high) and a vertical list below it holding
     * two 160-unit rows; later calls return the cached layout.
     */
    private View getView() {
        if (view == null) {

            view = new RelativeLayout(context);
            view.setBackgroundColor(0xfff5f5f5);
            //获取屏幕信息
            dm = view.getResources().getDisplayMetrics();


            HeaderView mHeaderView = new HeaderView(
                    context, "Settings", 0, 1,
                    "left_btn_black.png",
                    "");
            RelativeLayout.LayoutParams layoutParams_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    ScreenScale.scaleX(132));
            view.addView(mHeaderView, layoutParams_title);
            // Finishes the activity returned by Base.getInstance() only when the tapped view's tag
            // equals "MenueIcon".
            mHeaderView.setOnBackClickListener(new HeaderView.OnBackClickListener() {
                @Override
                public void OnBackClick(View v) {
                    if (!v.getTag().equals("AddIcon") && v.getTag().equals("MenueIcon")) {
                        Base.getInstance().finish();
                    }
                }
            });


            LinearLayout mainLout = new LinearLayout(context);
            mainLout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams layoutParams_ScrollView =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The 132-unit top margin equals the header height, so the list starts just below the
            // header.
            layoutParams_ScrollView.setMargins(0, ScreenScale.scaleX(132), 0, 0);
            view.addView(mainLout, layoutParams_ScrollView);

            RelativeLayout selectedLayout = new RelativeLayout(context);
            // onClick matches this tag to open the device search screen.
            selectedLayout.setTag("selectedLayout");
            selectedLayout.setBackgroundColor(0xffffffff);
            LinearLayout.LayoutParams selectedLayout_Params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenScale.scaleX(160));
            mainLout.addView(selectedLayout, selectedLayout_Params);
            stv = new TextView(context);
            // Dividing the scaled pixel size by scaledDensity gives the sp value that setTextSize
            // expects, so the text ends up at the ScreenScale pixel size.
            stv.setTextSize(ScreenScale.scale(55) / dm.scaledDensity);
            stv.setText("Select device");
            stv.setTextColor(0xff16168a);
            RelativeLayout.LayoutParams stv_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            stv_Params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            stv_Params.setMargins(ScreenScale.scaleX(100), ScreenScale.scaleX(30), 0, 0);
            selectedLayout.addView(stv, stv_Params);
            selectedLayout.setOnClickListener(this);

            RelativeLayout aboutLayout = new RelativeLayout(context);
            aboutLayout.setBackgroundColor(0xfff5f5f5);
            LinearLayout.LayoutParams aboutLayout_Params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenScale.scaleX(160));
            mainLout.addView(aboutLayout, aboutLayout_Params);
            TextView versiontv = new TextView(context);
            versiontv.setTextSize(ScreenScale.scale(55) / dm.scaledDensity);
            // getAppVersionName returns "" on failure, so the label can read just "Version:V".
            versiontv.setText("Version:V" + getAppVersionName(context));
            versiontv.setTextColor(0xff333333);
            RelativeLayout.LayoutParams versiontv_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            versiontv_Params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            versiontv_Params.setMargins(ScreenScale.scaleX(100), ScreenScale.scaleX(30), 0, 0);
            aboutLayout.addView(versiontv, versiontv_Params);
        }

        return view;
    }

    /**
     * Keeps the default label when nothing is cached under "last_connected_name".
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ACache.get(context).getAsString("last_connected_name") != null) {
            String connect_name = ACache.get(context).getAsString("last_connected_name");
            stv.setText(connect_name);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag().toString().equals("selectedLayout")) {
            UIHelper.toActivityCommon(context, BluetoothSearchActivity.class);
        }
    }

    /**
     * Reads versionName from this package's PackageInfo; returns "" when the name is null or empty
     * or when the lookup throws.
     */
    private static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }
}
