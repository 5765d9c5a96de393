package cn.lannenia.base.mvp.ui.activity;

import android.os.Bundle;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.base.mvp.view.BaseView;
import app.core.common.toast.ToastUtil;
import cn.lannenia.base.activity.BaseActivity;

/**
 * A screen with a presenter: creates the presenter of {@link #getPresenterClass()} before the subclass's
 * onCreate goes on, attaches this screen as its view and detaches it when the screen is destroyed.
 */
@SuppressWarnings("unchecked")
public abstract class BaseAppActivity<T extends BasePresenter, K extends BaseView> extends BaseActivity implements BaseView, app.core.base.mvp.view.ListModel {
    public T mPresenter;

    public abstract Class<T> getPresenterClass();

    public abstract Class<K> getViewClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mPresenter = BasePresenter.create(getPresenterClass(), this, getViewClass().cast(this));
        super.onCreate(savedInstanceState);
    }

    public T getPresenter() {
        return mPresenter;
    }

    public void showToast(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }
}
