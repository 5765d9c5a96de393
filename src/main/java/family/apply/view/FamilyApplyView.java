/*
 * Callbacks through which a presenter hands the family request screen a loaded page, a load error,
 * or the result of acting on the request at a row position.
 */
package family.apply.view;

import cn.lannenia.maybe.bean.BasePageBean;

import app.core.base.mvp.view.BaseView;
import app.core.common.net.error.ApiException;
import app.core.main.ui.family.bean.FamilyApplyBean;

public interface FamilyApplyView extends BaseView {
    void showApplyList(BasePageBean<FamilyApplyBean> pageBean, boolean isLoadMore);

    void onLoadError(ApiException exception);

    void onApplySuccess(String data, int position);

    void onApplyFailed(ApiException exception, int position);
}
