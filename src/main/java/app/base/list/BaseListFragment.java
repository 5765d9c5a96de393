package app.base.list;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.base.mvp.view.BaseView;

/**
 * A paged list page with a presenter: the presenter of {@link #getPresenterClass()} is created when the page
 * is attached, with this page as its view, and detached when the page is destroyed.
 */
public abstract class BaseListFragment<P extends BasePresenter, V extends BaseView, T, VH extends BaseViewHolder>
        extends app.core.base.fragment.BaseListFragment<T, VH> implements BaseView {
    public P mPresenter;

    public abstract Class<P> getPresenterClass();

    public abstract Class<V> getViewClass();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mPresenter = BasePresenter.create(getPresenterClass(), context, getViewClass().cast(this));
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }
}
