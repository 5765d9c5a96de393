package app.core.base.mvp.presenter;

import app.core.base.mvp.view.ListModel;

/** The presenter of a list page that loads nothing itself: its rows are handed to it. */
public class ListPresenter extends BasePresenter<ListModel> {
}
