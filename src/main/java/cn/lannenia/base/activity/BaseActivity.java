package cn.lannenia.base.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.json.JSONObject;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import app.core.common.DensityUtil;

/**
 * Base of the app's screens: keeps the context, binds the ButterKnife views of the layout once it is set,
 * lays the window under a light status bar and pads the content or the title bar below it.
 */
public class BaseActivity extends RxAppCompatActivity {
    public Context mContext;
    public Activity mActivity;
    public String mTag = getClass().getSimpleName();
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        if (enableDefaultStyle()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onContentSet();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onContentSet();
    }

    private void onContentSet() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this);
        if (!enableDefaultStyle()) {
            return;
        }
        View titleBar = getTitleBar();
        View padded = titleBar != null ? titleBar : paddingStatusBar() ? findViewById(android.R.id.content) : null;
        if (padded != null) {
            padded.setPadding(padded.getPaddingLeft(), padded.getPaddingTop() + DensityUtil.getStatusBarHeight(this),
                    padded.getPaddingRight(), padded.getPaddingBottom());
        }
    }

    /** False keeps the system's window style: no transparent status bar and no padding below it. */
    public boolean enableDefaultStyle() {
        return true;
    }

    /** Whether the content is pushed below the status bar when no title bar takes that room. */
    public boolean paddingStatusBar() {
        return true;
    }

    /** The title bar that is pushed below the status bar, if the screen has one. */
    public View getTitleBar() {
        return null;
    }

    /** False keeps the screen open on back presses. */
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (isCancelable()) {
            super.onBackPressed();
        }
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    /** Parameters of this page for the statistics, or null. */
    public JSONObject getStatisticsJson() {
        return null;
    }

    public void finishPage() {
        finish();
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    /** The page's parameters for the stat events (none by default). */
    public org.json.JSONObject buildStatParams() {
        return null;
    }

    /** Whether a swipe from the edge closes the screen. */
    public boolean canSwipeBack() {
        return true;
    }

    public final String TAG = getClass().getSimpleName();

    /** Closes a matching screen (the match itself goes on or ends as the caller says). */
    public void finishMatch() {
        finish();
    }

    /** The title bar's back button: closes the screen. */
    public void onBackClick() {
        finishPage();
    }

    /** Leaves the screen. */
    public void goBack() {
        finishPage();
    }
}
