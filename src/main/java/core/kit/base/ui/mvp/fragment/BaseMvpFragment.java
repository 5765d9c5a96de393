package core.kit.base.ui.mvp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.base.mvp.view.BaseView;
import app.core.base.ui.BaseFragment;

/**
 * A page driven by a view model: the model of {@link #getViewModelClass()} is created when the page is
 * attached, with this page as its view; {@link #initListeners()} runs once the page's view exists.
 */
public abstract class BaseMvpFragment<VM extends BasePresenter, V extends BaseView> extends BaseFragment implements BaseView {
    public VM mViewModel;

    public abstract Class<VM> getViewModelClass();

    public abstract Class<V> getViewInterfaceClass();

    public void initListeners() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mViewModel = BasePresenter.create(getViewModelClass(), context, getViewInterfaceClass().cast(this));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListeners();
    }

    @Override
    public void onDestroy() {
        mViewModel.detachView();
        super.onDestroy();
    }
}
