/*
 * Binds SchoolAuthActivity's annotated fields to its layout and sends clicks on six views to its
 * single onViewClicked, which switches on view id. The back, school-name and ignore views are both
 * fields and click targets, so each is found once and then cast. The choose-school, submit and
 * return views only get listeners. unbind nulls the seven view fields, removes the six listeners
 * and throws if called a second time.
 */
package cn.lannenia.maybe.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.base.view.IconButtonTextView;
import cn.lannenia.maybe.R;

public class SchoolAuthActivity_ViewBinding implements Unbinder {
    public SchoolAuthActivity target;
    public View view2131296370;
    public View view2131297743;
    public View view2131297620;
    public View view2131297742;
    public View view2131297737;
    public View view2131297726;


    public SchoolAuthActivity_ViewBinding(SchoolAuthActivity schoolAuthActivity, View view) {
        this.target = schoolAuthActivity;
        // findRequiredView fails with the quoted description when the id is absent, so a layout
        // that lacks any of these views fails at bind time rather than at the first click.
        View backView = Utils.findRequiredView(view, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
        // castView checks that the found view has the field's declared type, here
        // IconButtonTextView.
        schoolAuthActivity.btnBack = Utils.castView(backView, R.id.btn_back, "field 'btnBack'", IconButtonTextView.class);
        this.view2131296370 = backView;
        // Each listener is debounced and drops a repeat click that arrives before it re-enables
        // itself, so a fast double tap on submit reaches onViewClicked once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                schoolAuthActivity.onViewClicked(v);
            }
        });
        // Display-only views use the one-step find-and-cast and get no listener.
        schoolAuthActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View schoolNameView = Utils.findRequiredView(view, R.id.tv_school_name, "field 'tvSchoolName' and method 'onViewClicked'");
        schoolAuthActivity.tvSchoolName = Utils.castView(schoolNameView, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
        this.view2131297743 = schoolNameView;
        schoolNameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                schoolAuthActivity.onViewClicked(v);
            }
        });
        View ignoreView = Utils.findRequiredView(view, R.id.tv_ignore, "field 'tvIgnore' and method 'onViewClicked'");
        schoolAuthActivity.tvIgnore = Utils.castView(ignoreView, R.id.tv_ignore, "field 'tvIgnore'", TextView.class);
        this.view2131297620 = ignoreView;
        ignoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                schoolAuthActivity.onViewClicked(v);
            }
        });
        schoolAuthActivity.tvCurrentPage = Utils.findRequiredViewAsType(view, R.id.tv_current_page, "field 'tvCurrentPage'", TextView.class);
        schoolAuthActivity.rvPics = Utils.findRequiredViewAsType(view, R.id.rv_pics, "field 'rvPics'", RecyclerView.class);
        // clSuccessContainer is typed as ViewGroup, so any container in the layout satisfies the
        // cast.
        schoolAuthActivity.clSuccessContainer = Utils.findRequiredViewAsType(view, R.id.cl_success_container, "field 'clSuccessContainer'", ViewGroup.class);
        // fl_choose_school, tv_submit and tv_return have no field in the activity; only their
        // listeners are wired, and each view is held here so unbind can detach it.
        View chooseSchoolView = Utils.findRequiredView(view, R.id.fl_choose_school, "method 'onViewClicked'");
        this.view2131297742 = chooseSchoolView;
        chooseSchoolView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                schoolAuthActivity.onViewClicked(v);
            }
        });
        View submitView = Utils.findRequiredView(view, R.id.tv_submit, "method 'onViewClicked'");
        this.view2131297737 = submitView;
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                schoolAuthActivity.onViewClicked(v);
            }
        });
        View returnView = Utils.findRequiredView(view, R.id.tv_return, "method 'onViewClicked'");
        this.view2131297726 = returnView;
        returnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                schoolAuthActivity.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SchoolAuthActivity schoolAuthActivity = this.target;
        // Clearing target first makes a second unbind throw instead of calling setOnClickListener
        // on fields that are already null.
        if (schoolAuthActivity != null) {
            this.target = null;
            schoolAuthActivity.btnBack = null;
            schoolAuthActivity.tvTitle = null;
            schoolAuthActivity.tvSchoolName = null;
            schoolAuthActivity.tvIgnore = null;
            schoolAuthActivity.tvCurrentPage = null;
            schoolAuthActivity.rvPics = null;
            schoolAuthActivity.clSuccessContainer = null;
            // Listeners are removed after the activity's fields are cleared, one per stored view,
            // six in all, matching the six set in the constructor.
            this.view2131296370.setOnClickListener(null);
            this.view2131296370 = null;
            this.view2131297743.setOnClickListener(null);
            this.view2131297743 = null;
            this.view2131297620.setOnClickListener(null);
            this.view2131297620 = null;
            this.view2131297742.setOnClickListener(null);
            this.view2131297742 = null;
            this.view2131297737.setOnClickListener(null);
            this.view2131297737 = null;
            this.view2131297726.setOnClickListener(null);
            this.view2131297726 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
