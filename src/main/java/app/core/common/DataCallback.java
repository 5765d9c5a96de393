package app.core.common;

/**
 * The result of a local or SDK job (image work, IM queries, order checks): the data, or a failure
 * without details.
 */
public abstract class DataCallback<T> {

    public abstract void onSuccess(T data);

    public void onFailure() {
    }

    public void onEmpty() {
    }

    /** Nothing came of it (a pick or a compression given up). */
    public void onCancel() {
    }
}
