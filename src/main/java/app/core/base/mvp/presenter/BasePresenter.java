package app.core.base.mvp.presenter;

import android.content.Context;

import app.core.base.mvp.view.BaseView;

/**
 * Presenter of a screen: attached to its view when the screen is created and detached when it is destroyed.
 */
public class BasePresenter<V extends BaseView> {
    public Context mContext;
    public V mView;

    public void attachView(Context context, V view) {
        mContext = context;
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    public V getView() {
        return mView;
    }
}
