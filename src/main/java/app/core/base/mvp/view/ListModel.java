package app.core.base.mvp.view;

/** The view of a page whose presenter is a ListPresenter: every MVP list page and screen is one. */
public interface ListModel extends BaseView {
}
