package family.apply.view;

import java.util.List;

import app.core.base.mvp.view.BaseView;
import app.core.common.pager.TabCreator;

/** The group member picker: one tab of members per sex. */
public interface GroupSelectMemberView extends BaseView {
    void setupTabs(List<String> titles, TabCreator.Factory creator);
}
