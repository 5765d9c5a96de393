package app.core.base.mvp.view

/** The accost-message template editor, as its presenter sees it. */
interface CreateTemplateContract : BaseView
