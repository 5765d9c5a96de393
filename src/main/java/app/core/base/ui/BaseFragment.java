package app.core.base.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import androidx.fragment.app.Fragment;

import app.core.common.toast.ToastUtil;

/**
 * Base of the app's fragments: inflates {@link #getLayoutId()}, binds its ButterKnife views, and reports when
 * the page becomes visible (the first time also through {@link #onLazyLoad()}) or hidden.
 */
public class BaseFragment extends Fragment {
    public Context mContext;
    public Activity mActivity;
    public View rootView;
    private Unbinder unbinder;
    private boolean loaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    /** The layout of this page; 0 when the subclass builds its view itself. */
    public int getLayoutId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            dispatchVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onInvisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onInvisible();
        } else if (isResumed()) {
            dispatchVisible();
        }
    }

    private void dispatchVisible() {
        if (!loaded) {
            loaded = true;
            onLazyLoad();
        }
        onVisible();
    }

    /** The first time the page is shown. */
    public void onLazyLoad() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    /** True when the page used the back press itself. */
    public boolean handleBackPressed() {
        return false;
    }

    private android.app.Dialog loadingDialog;

    /** A blocking spinner while an action of this page runs. */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new android.app.Dialog(mContext);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(new android.widget.ProgressBar(mContext));
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String message) {
        ToastUtil.show(mContext, message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }
}
