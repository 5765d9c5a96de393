/*
 * Base for screens that show one fragment below a shared title bar. onCreate calls initContent,
 * which inflates the container layout, shows or hides the title as isTitleVisible says, and puts
 * the subclass's createFragment result into fl_container with the intent extras as its arguments.
 * Subclasses adjust the bar through the setters and override onMoreClick and isTitleVisible as
 * hooks. The T and K type parameters pass through to BaseAppActivity.
 */
package cn.lannenia.maybe.main;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.mvp.ui.activity.BaseAppActivity;
import cn.lannenia.base.view.IconButtonTextView;
import cn.lannenia.maybe.R;

import app.core.base.ui.BaseFragment;
import app.core.base.mvp.presenter.BasePresenter;
import app.core.base.mvp.view.BaseView;
import app.core.common.NetworkUtils;

/**
 * 基于APP封装的FragmentActivity
 */
public abstract class BaseAppFragmentActivity<T extends BasePresenter, K extends BaseView> extends BaseAppActivity<T, K> {

    @BindView(R.id.statusBar)
    public View statusBar;
    @BindView(R.id.btn_back)
    public IconButtonTextView btnBack;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_title_right)
    public TextView mTvTitleRight;
    @BindView(R.id.btn_more)
    public IconButtonTextView btnMore;
    @BindView(R.id.iv_top_img)
    public ImageView mBgTopImg;
    @BindView(R.id.cl_root)
    public ConstraintLayout mRoot;
    @BindView(R.id.fl_container_right)
    public FrameLayout flContainerRight;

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
        // The fragment is added only when the container is empty, so after the activity is
        // recreated the fragment that the fragment manager restored is kept. createFragment is
        // still called, and its result then goes unused. A null fragment adds nothing.
        if (fragment != null && getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                fragment.setArguments(extras);
            }
            // The fragment's class name serves as its tag.
            transaction.replace(R.id.fl_container, fragment, fragment.getClass().getName());
            transaction.commit();
        }
    }

    public void showTopImage() {
        mBgTopImg.setVisibility(View.VISIBLE);
    }

    public void adjustStatusBar() {
        statusBar.setVisibility(View.VISIBLE);
        // Sets the bar's height to the status bar height so the content below clears it.
        statusBar.getLayoutParams().height = NetworkUtils.getStatusBarHeight(this);
    }

    public void setMoreIcon(int moreIconId) {
        btnMore.setImageResource(moreIconId);
        btnMore.setVisibility(View.VISIBLE);
    }

    /**
     * Back calls finishPage. More calls onMoreClick, which does nothing unless a subclass
     * overrides it.
     */
    @OnClick({R.id.btn_back, R.id.btn_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finishPage();
                break;
            case R.id.btn_more:
                onMoreClick();
                break;
            default:
                break;
        }
    }

    public void onMoreClick() {
    }

    public boolean isTitleVisible() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    public void setTitleText(String title) {
        mTvTitle.setText(title);
    }

    /**
     * A null listener is ignored, leaving any earlier listener in place.
     */
    public void onTitleRightClick(View.OnClickListener listener) {
        if (null == listener) {
            return;
        }
        mTvTitleRight.setOnClickListener(listener);
    }

    /**
     * Replaces whatever the right container held with rightView and makes it visible. A null view
     * leaves the container unchanged.
     */
    public void setRightView(View rightView) {
        if (rightView == null) {
            return;
        }
        flContainerRight.removeAllViews();
        flContainerRight.addView(rightView);
        flContainerRight.setVisibility(View.VISIBLE);
    }

}
