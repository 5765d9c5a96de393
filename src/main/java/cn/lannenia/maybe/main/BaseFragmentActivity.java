/*
 * Shows one fragment under a title bar, built on BaseActivity without presenter types. onCreate
 * calls initContent, which inflates the container layout, applies isTitleVisible, and places
 * createFragment's result in fl_container with the intent extras as its arguments. The back button
 * goes through clickBack to clickBackToFinish, which subclasses can override to change what back
 * does. The other methods restyle the title bar.
 */
package cn.lannenia.maybe.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.base.view.IconButtonTextView;
import cn.lannenia.maybe.R;

import app.core.base.ui.BaseFragment;
import app.core.common.NetworkUtils;

/**
 * 基于APP封装的FragmentActivity
 */
public abstract class BaseFragmentActivity extends BaseActivity {
    @BindView(R.id.statusBar)
    public View statusBar;
    @BindView(R.id.btn_back)
    public IconButtonTextView btnBack;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_title_right)
    public TextView mTvTitleRight;
    @BindView(R.id.fl_container)
    public FrameLayout mFrameLayout;
    @BindView(R.id.iv_top_img)
    public ImageView mBgTopImg;
    @BindView(R.id.cl_root)
    public ConstraintLayout mRoot;

    @OnClick(R.id.btn_back)
    public void clickBack(View v) {
        clickBackToFinish(v);
    }

    /**
     * By default this finishes the activity; override it to intercept back.
     */
    public void clickBackToFinish(View view) {
        finish();
    }

    public void setTitleAligned(String title, int gravity) {
        mTvTitle.setText(title);
        mTvTitle.setGravity(gravity);
    }

    public abstract BaseFragment createFragment();

    public void initContent() {
        setContentView(R.layout.app_fragment_container_layout);
        View vTitle = findViewById(R.id.top_title);
        if (vTitle != null) {
            vTitle.setVisibility(isTitleVisible() ? View.VISIBLE : View.GONE);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = createFragment();
        // There is no check for an existing fragment, so each onCreate replaces whatever the
        // container holds with a new createFragment instance tagged by its class name. This
        // includes a fragment restored after recreation.
        if (fragment != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                fragment.setArguments(extras);
            }
            transaction.replace(R.id.fl_container, fragment, fragment.getClass().getName());
            transaction.commit();
        }
    }

    public void showTopImage() {
        mBgTopImg.setVisibility(View.VISIBLE);
    }

    public void adjustStatusBar() {
        statusBar.setVisibility(View.VISIBLE);
        // Sets the bar's height to the status bar height that NetworkUtils reports.
        statusBar.getLayoutParams().height = NetworkUtils.getStatusBarHeight(this);
    }

    public boolean isTitleVisible() {
        return true;
    }

    public void setTitleText(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Empty or null text is ignored, leaving the right title as it was. Otherwise the right title
     * is made visible with the text.
     */
    public void setTitleRightText(String rightTitle) {
        if (TextUtils.isEmpty(rightTitle)) {
            return;
        }
        mTvTitleRight.setVisibility(View.VISIBLE);
        mTvTitleRight.setText(rightTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    /**
     * A null listener is ignored, keeping any earlier listener.
     */
    public void onTitleRightClick(View.OnClickListener listener) {
        if (null == listener) {
            return;
        }
        mTvTitleRight.setOnClickListener(listener);
    }

    public void setBackType(int backType) {
        btnBack.setButtonType(backType);
    }

    /**
     * res is a color resource id, resolved through getResources(); the same holds for
     * setTitleColor.
     */
    public void setTitleRightColor(int res) {
        mTvTitleRight.setTextColor(getResources().getColor(res));
    }

    public void setTitleColor(int res) {
        mTvTitle.setTextColor(getResources().getColor(res));
    }

    /**
     * Looks the root up by id again instead of using mRoot, and does nothing if it isn't found.
     * res is a background resource id.
     */
    public void setRootBackground(int res) {
        View view = findViewById(R.id.cl_root);
        if (view != null) {
            view.setBackgroundResource(res);
        }
    }
}
