/*
 * Shows a paged list of family join requests and lets the user agree to or refuse each one.
 * Loading goes through the presenter: loadData asks it for a page, and it answers through
 * showApplyList or onLoadError. A button tap records the tapped request and the chosen decision in
 * two fields, asks the presenter to act on it, and shows a loading state. onApplySuccess or
 * onApplyFailed later write the resulting status into that same stored request and redraw its row.
 */
package app.groupchat.ui;

import android.os.Bundle;
import android.view.View;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.BasePageBean;
import cn.lannenia.maybe.message.group.adapter.FamilyApplyAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.core.base.EmptyView2;
import app.base.list.BaseListFragment;
import app.core.common.net.error.ApiException;
import app.core.main.ui.family.bean.FamilyApplyBean;
import app.core.main.ui.family.presenter.FamilyApplyPresenter;
import family.apply.view.FamilyApplyView;
import app.ui.anim.EmptyStateView;

public class FamilyApplyFragment extends BaseListFragment<FamilyApplyPresenter, FamilyApplyView, FamilyApplyBean, BaseViewHolder>
        implements FamilyApplyView {
    /**
     * These hold the request and decision from the latest button tap, and the result callbacks
     * read them, so each response is applied to whichever request was tapped last. applyType is -1
     * until a tap, then 1 for agree, 0 for refuse, and 2 after a failed request.
     */
    public FamilyApplyBean selectedApply = null;
    public int applyType = -1;

    @Override
    public BaseQuickAdapter<FamilyApplyBean, BaseViewHolder> createAdapter() {
        return new FamilyApplyAdapter();
    }

    @Override
    public EmptyView2 createEmptyView() {
        return EmptyStateView.create(getContext(), getString(R.string.family_apply_empty));
    }

    @Override
    public Class<FamilyApplyPresenter> getPresenterClass() {
        return FamilyApplyPresenter.class;
    }

    @Override
    public Class<FamilyApplyView> getViewClass() {
        return FamilyApplyView.class;
    }

    @Override
    public void loadData(boolean isLoadMore, int page, boolean isShouldCache) {
        mPresenter.setFamilyApplyForList(page, isLoadMore);
    }

    @Override
    public void showApplyList(BasePageBean<FamilyApplyBean> data, boolean isLoadMore) {
        // A null page is ignored, so neither success nor failure is reported for it.
        if (data != null) {
            onLoadSuccess(data.content, isLoadMore, data.has_next);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        selectedApply = getItem(position);
        if (selectedApply == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_agree: {
                applyType = 1;
                mPresenter.setFamilyApplyForList(1, selectedApply.getUid(), position);
                break;
            }
            case R.id.btn_refuse: {
                applyType = 0;
                mPresenter.setFamilyApplyForList(0, selectedApply.getUid(), position);
                break;
            }
        }
        showLoading();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter receives the fragment arguments before the first refresh starts a load.
        mPresenter.init(getArguments());
        autoRefresh();
    }

    @Override
    public void onLoadError(ApiException apiException) {
        onLoadFailed();
    }

    @Override
    public void onApplySuccess(String msg, int position) {
        selectedApply.setApply_for_type(applyType);
        refreshItem(position);
        hideLoading();
    }

    @Override
    public void onApplyFailed(ApiException apiException, int position) {
        showToast(apiException == null ? getString(R.string.chat_request_failed) : apiException.getMessage());
        applyType = 2;
        selectedApply.setApply_for_type(2);
        refreshItem(position);
        hideLoading();
    }
}
