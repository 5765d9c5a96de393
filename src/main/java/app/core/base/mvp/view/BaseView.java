package app.core.base.mvp.view;

/**
 * The view side of a screen's presenter: the screen (activity or fragment) implements it.
 */
public interface BaseView {
}
