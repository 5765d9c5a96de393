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

    /** Builds the presenter of a screen and attaches the screen to it as its view. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <P extends BasePresenter> P create(Class<P> type, Context context, BaseView view) {
        try {
            P presenter = type.getDeclaredConstructor().newInstance();
            presenter.attachView(context, view);
            return presenter;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }
}
