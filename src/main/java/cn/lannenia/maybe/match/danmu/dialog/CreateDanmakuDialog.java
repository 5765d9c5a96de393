/*
 * Lets the user write a short danmaku, pick one of the configured types and submit it. The first
 * show runs onCreate, which inflates and binds the layout, then builds one selectable item per
 * type from BarrageTypeConfig, each tagged with its integer id. The selection lives only in the
 * items' selected flags, and the last pick is stored under "LAST_SAVE_TYPE" so later dialogs
 * preselect it. show clears the text and displays the remaining daily count from DanmakuManager.
 * Send runs validateInput, then submitDanmaku, whose callback uses the response status to close,
 * stay open or open a SchoolAuthDialog.
 */
package cn.lannenia.maybe.match.danmu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.common.bean.InitInfoBean;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.DanmakuCreateWrapper;
import cn.lannenia.maybe.dialog.SchoolAuthDialog;

import com.google.android.flexbox.FlexboxLayout;

import lib.core.app.match.danmaku.DanmakuManager;
import lib.core.app.match.danmaku.DanmakuSender;
import app.account.UserSession;
import lib.core.common.BarrageTypeConfig;
import app.core.common.DensityUtil;
import common.PrefsStore;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;
import app.core.common.stat.EventTracker;
import lib.core.common.text.TextBuilder;
import app.core.common.toast.ToastUtil;
import support.session.core.DanmakuSession;

import java.util.List;

public class CreateDanmakuDialog extends Dialog {
    /**
     * The constructor's context, used for toasts, click tracking, resources and the
     * SchoolAuthDialog. Inflation and the sender use getContext() instead.
     */
    public Context context;
    @BindView(R.id.cl_container)
    public ConstraintLayout clContainer;
    @BindView(R.id.et_content)
    public EditText etContent;
    @BindView(R.id.flex_type_layout)
    public FlexboxLayout flexTypeLayout;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.iv_top_icon)
    public ImageView ivTopIcon;
    /**
     * Created on the first submit and reused by later ones.
     */
    public DanmakuSender presenter;
    @BindView(R.id.root_view)
    public ConstraintLayout rootView;
    public DanmakuSession session;
    /**
     * Created lazily on the first 6101 response for a user without school verification, then
     * reused.
     */
    public SchoolAuthDialog schoolAuthDialog;
    @BindView(R.id.tv_left_count)
    public TextView tvLeftCount;
    @BindView(R.id.tv_left_letter)
    public TextView tvLeftLetter;
    @BindView(R.id.tv_send)
    public TextView tvSend;
    @BindView(R.id.view_bg)
    public View viewBg;
    @BindView(R.id.view_zero)
    public View viewZero;
    // Single choice among the type items; the last choice is remembered.
    public View.OnClickListener typeClickListener = view -> {
        clearTypeSelection();
        view.setSelected(true);
        // The cast relies on populateTypes having set an Integer tag on every item this listener
        // is attached to.
        PrefsStore.putInt("LAST_SAVE_TYPE", ((Integer) view.getTag()).intValue());
    };

    public CreateDanmakuDialog(Context context, DanmakuSession danmakuSession) {
        super(context, R.style.DanmakuDialog);
        this.context = context;
        this.session = danmakuSession;
    }

    /**
     * Called only from onCreate after binding, because it touches bound views. The counter is set
     * once here and then refreshed after every edit.
     */
    public final void initViews() {
        populateTypes();
        this.tvLeftLetter.setText(getCountText());
        this.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                CreateDanmakuDialog.this.tvLeftLetter.setText(CreateDanmakuDialog.this.getCountText());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
    }

    public final void populateTypes() {
        List<InitInfoBean.BarrageType> types = BarrageTypeConfig.getBarrageTypes();
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        // Width per item is the screen width minus 135 dp, divided by 3 with integer division.
        // Example: on a 1080 px screen at density 3, 135 dp is 405 px, so (1080 − 405) / 3 = 225
        // px wide, and each item is 36 dp (108 px) tall.
        int itemWidth = (this.context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(getContext(), 135.0f)) / 3;
        int itemHeight = DensityUtil.dp2px(getContext(), 36.0f);
        for (InitInfoBean.BarrageType barrageType : types) {
            // The item is inflated against the flexbox but not attached; addView below attaches it
            // with the computed size.
            View inflate = layoutInflater.inflate(R.layout.item_danmaku_type, (ViewGroup) this.flexTypeLayout, false);
            inflate.setOnClickListener(this.typeClickListener);
            inflate.setTag(Integer.valueOf(barrageType.id));
            // Preselect the saved type, or type 1 when nothing was saved yet.
            if (PrefsStore.getInt("LAST_SAVE_TYPE") != 0) {
                // If the saved id matches none of the current types, nothing is preselected, and
                // send fails validation until the user picks a type.
                if (barrageType.id == PrefsStore.getInt("LAST_SAVE_TYPE")) {
                    inflate.setSelected(true);
                }
            } else if (barrageType.id == 1) {
                inflate.setSelected(true);
            }
            ((TextView) inflate.findViewById(R.id.tv_type)).setText(barrageType.name);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(itemWidth, itemHeight);
            this.flexTypeLayout.addView(inflate, layoutParams);
        }
    }

    public final void clearTypeSelection() {
        // Reads the field once and checks it for null, since bound views are null before binding
        // and after unbinding.
        FlexboxLayout flexboxLayout = this.flexTypeLayout;
        if (flexboxLayout != null) {
            int childCount = flexboxLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                this.flexTypeLayout.getChildAt(i).setSelected(false);
            }
        }
    }

    /**
     * Returns the Integer tag of the first selected item, or -1 when none is selected or the
     * layout is unbound. validateInput treats -1 as "no type chosen".
     */
    public final int getSelectedType() {
        FlexboxLayout flexboxLayout = this.flexTypeLayout;
        if (flexboxLayout != null) {
            int childCount = flexboxLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = this.flexTypeLayout.getChildAt(i);
                if (childAt.isSelected()) {
                    return ((Integer) childAt.getTag()).intValue();
                }
            }
            return -1;
        }
        return -1;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_create_danmaku);
        ButterKnife.bind(this);
        // Taps outside do not close the dialog. It closes only through the close button, a status
        // 1000 or 7101 response, or code calling dismiss.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER_VERTICAL);
        }
        initViews();
    }

    @OnClick({R.id.tv_send, R.id.iv_close})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            EventTracker.trackClick(this.context, -132L, 9);
            dismiss();
        } else if (id != R.id.tv_send) {
        } else {
            EventTracker.trackClick(this.context, -131L, 9);
            // The send tap is tracked even when validation fails; nothing is submitted until all
            // three checks pass.
            if (validateInput()) {
                submitDanmaku();
            }
        }
    }

    @Override
    public void show() {
        // super.show() comes first because the first display runs onCreate, which binds etContent
        // and tvLeftCount used below. Clearing the text on every show keeps text from a dialog
        // closed with the close button from reappearing.
        super.show();
        this.etContent.setText("");
        EventTracker.trackView(this.context, -13L, 9);
        int dailyTimes = DanmakuManager.getInfo().daily_rsb_times;
        // Builds "今日还可以发布N次" ("N more posts allowed today"), with N taken from daily_rsb_times at
        // each show and the colour set after N is appended.
        TextBuilder textBuilder = new TextBuilder();
        textBuilder.append("今日还可以发布");
        textBuilder.append(dailyTimes + "");
        textBuilder.setForegroundColor(ContextCompat.getColor(this.context, R.color.danmaku_count));
        textBuilder.append("次");
        this.tvLeftCount.setText(textBuilder.build());
    }

    public final boolean validateInput() {
        // Lengths count the chars of the text: 4 is rejected, 5 to 50 inclusive pass, and 51 is
        // rejected. The type check runs only after the length checks pass.
        if (this.etContent.getText().toString().length() < 5) {
            ToastUtil.show(this.context, "最少输入5个字");
            return false;
        } else if (this.etContent.getText().toString().length() > 50) {
            ToastUtil.show(this.context, "最多输入50个字");
            return false;
        } else if (getSelectedType() == -1) {
            ToastUtil.show(this.context, "请选择弹幕类型");
            return false;
        } else {
            return true;
        }
    }

    public final void submitDanmaku() {
        if (this.presenter == null) {
            this.presenter = new DanmakuSender(getContext(), this.session);
        }
        // The type and text are read at the moment send is tapped.
        this.presenter.createDanmaku(getContext(), getSelectedType(), this.etContent.getText().toString(), new ApiCallback<DanmakuCreateWrapper>() {
            @Override
            public void onError(ApiException apiException) {
                super.onError(apiException);
                // Shows the server's error message, or "发布失败，请重试" ("publish failed, please retry")
                // when that message is empty.
                ToastUtil.show(CreateDanmakuDialog.this.context, TextUtils.isEmpty(apiException.getMessage()) ? "发布失败，请重试" : apiException.getMessage());
            }

            @Override
            public void onSuccess(DanmakuCreateWrapper danmakuCreateWrapper) {
                super.onSuccess(danmakuCreateWrapper);
                // A null body shows nothing and leaves the dialog open.
                if (danmakuCreateWrapper == null) {
                    return;
                }
                // Status 1000: toast success, store the data, clear and close. 6101: toast the
                // desc if the user is school-verified, otherwise show the verification dialog over
                // this one. 7101: clear and close without a toast. Any other status: toast the
                // desc or the fallback and stay open for another try.
                int status = danmakuCreateWrapper.status;
                if (status != 1000) {
                    if (status == 6101) {
                        // Without school verification the user is asked to verify first.
                        if (UserSession.isSchoolAuthed()) {
                            ToastUtil.show(CreateDanmakuDialog.this.context, TextUtils.isEmpty(danmakuCreateWrapper.desc) ? "发布失败，请重试" : danmakuCreateWrapper.desc);
                            return;
                        }
                        if (CreateDanmakuDialog.this.schoolAuthDialog == null) {
                            CreateDanmakuDialog createDanmakuDialog = CreateDanmakuDialog.this;
                            createDanmakuDialog.schoolAuthDialog = new SchoolAuthDialog(createDanmakuDialog.context);
                        }
                        CreateDanmakuDialog.this.schoolAuthDialog.show();
                        return;
                    } else if (status != 7101) {
                        ToastUtil.show(CreateDanmakuDialog.this.context, TextUtils.isEmpty(danmakuCreateWrapper.desc) ? "发布失败，请重试" : danmakuCreateWrapper.desc);
                        return;
                    }
                    CreateDanmakuDialog.this.resetAndDismiss();
                    return;
                }
                ToastUtil.show(CreateDanmakuDialog.this.context, "发布成功");
                DanmakuManager.saveInfo(danmakuCreateWrapper.data);
                CreateDanmakuDialog.this.resetAndDismiss();
            }
        });
    }

    /**
     * Shared by the success path and the 7101 path.
     */
    public void resetAndDismiss() {
        this.etContent.setText("");
        dismiss();
    }

    /**
     * Counts up from 0, not down; for example, 12 chars give "12/50字". The 50 shown matches
     * validateInput's maximum.
     */
    public final String getCountText() {
        return this.etContent.getText().length() + "/50字";
    }
}
