/*
 * Connects the close icon and the confirm button of a SchoolAuthDialog to its onViewClicked, which
 * tells them apart by view id. It sets no fields on the dialog. It only keeps the two views, in
 * view2131296841 and view2131297527, so that unbind can detach their listeners. A second unbind
 * throws.
 */
package cn.lannenia.maybe.dialog;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.maybe.R;

public class SchoolAuthDialog_ViewBinding implements Unbinder {
    public SchoolAuthDialog target;
    public View view2131296841;
    public View view2131297527;


    public SchoolAuthDialog_ViewBinding(SchoolAuthDialog dialog, View view) {
        this.target = dialog;
        // Both lookups fail with the quoted description if the layout lacks the id, so a broken
        // layout is caught at bind time.
        View closeView = Utils.findRequiredView(view, R.id.iv_close, "method 'onViewClicked'");
        this.view2131296841 = closeView;
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dialog.onViewClicked(v);
            }
        });
        View confirmView = Utils.findRequiredView(view, R.id.tv_confirm, "method 'onViewClicked'");
        this.view2131297527 = confirmView;
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dialog.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SchoolAuthDialog dialog = this.target;
        // Nulling target first makes the binding single-use; a repeat call reaches the throw.
        if (dialog != null) {
            this.target = null;
            this.view2131296841.setOnClickListener(null);
            this.view2131296841 = null;
            this.view2131297527.setOnClickListener(null);
            this.view2131297527 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
