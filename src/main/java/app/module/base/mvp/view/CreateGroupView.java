package app.module.base.mvp.view;

import app.core.base.mvp.view.BaseView;

/** The family form, as its presenter sees it. */
public interface CreateGroupView extends BaseView {
}
