// Stands in for the list divider library (obfuscated f.k.a.r): a builder of item spacing for a RecyclerView.
package f.k.a;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class r extends RecyclerView.ItemDecoration {
    private final int size;

    private r(int size) {
        this.size = size;
    }

    public static a a(Context context) {
        return new a();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, size, size);
    }

    public static class a {
        private int size;

        /** Space only: nothing is drawn between the items. */
        public a a() {
            return this;
        }

        /** The space in pixels. */
        public a a(int size) {
            this.size = size;
            return this;
        }

        public r b() {
            return new r(size);
        }
    }

    /** The builder's entry as most callers reach it: r.g.a(context). */
    public static class g {
        public static a a(Context context) {
            return r.a(context);
        }
    }
}
