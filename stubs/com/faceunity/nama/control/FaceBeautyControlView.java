// Stands in for FaceUnity's beauty panel (a renderer's control): a view that holds the beauty values it is bound to; l() shows it, f() hides it and tells the hide listener.
package com.faceunity.nama.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import f.j.b.f.a1;

public class FaceBeautyControlView extends FrameLayout {

    /** Told when the panel hides. */
    public interface e_2 {
        void a();
    }

    private a1 values;
    private e_2 onHide;

    public FaceBeautyControlView(Context context) {
        super(context);
    }

    public FaceBeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the panel to the beauty values it edits. */
    public void a(a1 values) {
        this.values = values;
    }

    public a1 getValues() {
        return values;
    }

    public void l() {
        setVisibility(View.VISIBLE);
    }

    public void f() {
        boolean wasShown = getVisibility() == View.VISIBLE;
        setVisibility(View.GONE);
        if (wasShown && onHide != null) {
            onHide.a();
        }
    }

    public void setOnHideListener(e_2 listener) {
        onHide = listener;
    }
}
