package app.core.base;

/** A tap on a row of a list: the row's item and its position. */
public interface OnItemClickListener<T> {
    void onItemClick(T item, int position);
}
