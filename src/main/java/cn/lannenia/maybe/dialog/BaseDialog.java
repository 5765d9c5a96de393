/*
 * Base for configurable dialogs. A container layout holds the title, message, help, close, cancel
 * and confirm views, plus a top area and a body filled from a layout id or from a preset view.
 * Builder-style setters only store values in fields and in the two TextStyle objects. onCreate
 * reads those values, so they must be set before the dialog is first created. onCreate inflates
 * the layout, binds the views, applies the styles and flags, and then calls onBindContent and the
 * callback's onBind. Clicks go through click, which dismisses the dialog and reports to the
 * DialogCallback, with getResult supplying the confirm value.
 */
package cn.lannenia.maybe.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import deeplink.RouterUtils;
import app.chat.guide.BaseDialog2;
import app.core.main.dialog.DialogCallback;
import app.core.main.dialog.DialogContent;
import app.core.common.DensityUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.maybe.R;

public abstract class BaseDialog extends BaseDialog2 implements DialogContent {

    @BindView(R.id.iv_close)
    public ImageView mIvClose;
    @BindView(R.id.tv_help)
    public TextView mTvHelp;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_message)
    public TextView mTvMessage;
    @BindView(R.id.center_tv_comfirm)
    public TextView mTvConfirm;
    @BindView(R.id.left_tv_cancel)
    public TextView mTvCancel;
    @BindView(R.id.view_root)
    public ConstraintLayout mRooView;

    /**
     * Both containers are looked up in onCreate and are null before it runs.
     */
    public FrameLayout topContainer;
    public FrameLayout bottomContainer;
    /**
     * Either preset through setTopView/setBodyView or overwritten in onCreate. inflate with a
     * parent returns that parent, so after inflation these refer to the container itself.
     */
    public View topView;
    public View bodyView;

    public DialogCallback callback;

    /**
     * helpText is shown in the help view, and helpUrl is opened when help is clicked and is not
     * empty.
     */
    public CharSequence cancelText, confirmText, helpText, helpUrl;

    /**
     * Default to false: close and help stay hidden, and touches outside the dialog do not cancel
     * it unless a setter turns this on.
     */
    public boolean closeVisible, helpVisible, canceledOnTouchOutside;
    public boolean cancelVisible = true, confirmVisible = true;
    /**
     * This flag also decides whether the cancel button dismisses the dialog, not only the confirm
     * button.
     */
    public boolean dismissOnConfirm = true;
    public boolean cancelableFlag = true;
    /**
     * Checked in onCreate to choose the tinted background.
     */
    public int themeResId = 0;
    /**
     * 标题样式
     */
    public TextStyle titleStyle;
    /**
     * 内容样式
     */
    public TextStyle messageStyle;

    public BaseDialog(Context context) {
        this(context, null);
    }

    public BaseDialog(Context context, DialogCallback callback) {
        this(context, R.style.AppDialog_Default, callback);
    }

    /**
     * The styles are created before onInit, so an onInit override can adjust them. Because onInit
     * runs inside this constructor, an override runs before the subclass's own field initializers.
     */
    public BaseDialog(Context context, int themeResId, DialogCallback callback) {
        super(context, themeResId);
        setCallback(callback);

        // Default title: size 19, bold, colour dialog_text, centred, margins 25, 30, 25, 0 (left,
        // top, right, bottom). The size and margins are later applied in dp.
        titleStyle = new TextStyle(19, "", true, R.color.dialog_text, true,
                new int[]{25, 30, 25, 0});
        messageStyle = new TextStyle(16, "", false, R.color.dialog_text, true,
                new int[]{25, 20, 25, 0});
        this.themeResId = themeResId;
        onInit();
    }

    public void onInit() {

    }

    public BaseDialog setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Called near the end of onCreate with this dialog as the content, after the views are bound
     * and styled.
     */
    public abstract void onBindContent(DialogContent container);

    /**
     * Whatever this returns is passed to callback.onConfirm when confirm is clicked.
     */
    public abstract Object getResult();

    /**
     * A nonzero id is inflated into the body container. 0 falls back to any view set with
     * setBodyView.
     */
    public abstract int getBodyLayoutId();

    /**
     * 0 means there is no top layout, and any view given through setTopView is used instead.
     */
    public int getTopLayoutId() {
        return 0;
    }

    public int getContainerLayoutId() {
        return R.layout.dialog_base_container;
    }

    /**
     * Like the other setters, this only stores the value. Changes made after onCreate do not reach
     * the views.
     */
    public BaseDialog setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public BaseDialog setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public BaseDialog setCancelVisible(boolean cancelVisible) {
        this.cancelVisible = cancelVisible;
        return this;
    }

    public BaseDialog setConfirmVisible(boolean confirmVisible) {
        this.confirmVisible = confirmVisible;
        return this;
    }

    public BaseDialog setCloseVisible(boolean closeVisible) {
        this.closeVisible = closeVisible;
        return this;
    }

    public BaseDialog setHelpVisible(boolean helpVisible) {
        this.helpVisible = helpVisible;
        return this;
    }

    public BaseDialog setHelpText(CharSequence helpText) {
        this.helpText = helpText;
        return this;
    }

    public BaseDialog setHelpUrl(CharSequence helpUrl) {
        this.helpUrl = helpUrl;
        return this;
    }

    public BaseDialog setCancelableFlag(boolean cancelableFlag) {
        this.cancelableFlag = cancelableFlag;
        return this;
    }

    public BaseDialog setOutsideCancelable(boolean outsideCancelable) {
        canceledOnTouchOutside = outsideCancelable;
        return this;
    }

    public BaseDialog setTopView(View topView) {
        this.topView = topView;
        return this;
    }

    public BaseDialog setBodyView(View bodyView) {
        this.bodyView = bodyView;
        return this;
    }

    public BaseDialog setDismissOnConfirm(boolean dismissOnConfirm) {
        this.dismissOnConfirm = dismissOnConfirm;
        return this;
    }

    public BaseDialog setMessageText(CharSequence content) {
        // An empty or null message hides the message view when the style is applied.
        messageStyle.text = content;
        return this;
    }

    public BaseDialog setMessageTextSize(int contentTextSize) {
        messageStyle.textSize = contentTextSize;
        return this;
    }

    public BaseDialog setMessageCenter(boolean center) {
        messageStyle.centered = center;
        return this;
    }

    public BaseDialog setMessageColor(int contentColor) {
        messageStyle.color = contentColor;
        return this;
    }

    public BaseDialog setMessageBold(boolean contentBold) {
        messageStyle.bold = contentBold;
        return this;
    }

    public BaseDialog setMessageMargins(int[] contentMargins) {
        // A null array, or one whose length is not 4, is ignored and the old margins stay. For
        // example, {10, 10} leaves the defaults 25, 20, 25, 0.
        if (contentMargins != null && contentMargins.length == 4) {
            messageStyle.margins = contentMargins;
        }
        return this;
    }

    public BaseDialog setTitleText(CharSequence titleText) {
        titleStyle.text = titleText;
        return this;
    }

    public BaseDialog setTitleTextSize(int titleTextSize) {
        titleStyle.textSize = titleTextSize;
        return this;
    }

    public BaseDialog setTitleBold(boolean titleBold) {
        titleStyle.bold = titleBold;
        return this;
    }

    public BaseDialog setTitleCenter(boolean center) {
        titleStyle.centered = center;
        return this;
    }

    public BaseDialog setTitleColor(int titleColor) {
        titleStyle.color = titleColor;
        return this;
    }

    public BaseDialog setTitleMargins(int[] titleMargins) {
        if (titleMargins != null && titleMargins.length == 4) {
            titleStyle.margins = titleMargins;
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container layout must be set before findViewById can find the two containers.
        setContentView(getContainerLayoutId());
        bottomContainer = findViewById(R.id.container);
        topContainer = findViewById(R.id.top_container);

        // A layout id takes precedence over a preset view. If there is neither, the container is
        // left as the layout defines it.
        if (getTopLayoutId() != 0) {
            topContainer.removeAllViews();
            topContainer.setVisibility(View.VISIBLE);
            topView = LayoutInflater.from(mContext).inflate(getTopLayoutId(), topContainer);
        } else if (topView != null) {
            topContainer.removeAllViews();
            topContainer.setVisibility(View.VISIBLE);
            topContainer.addView(topView);
        }
        if (getBodyLayoutId() != 0) {
            bottomContainer.removeAllViews();
            bottomContainer.setVisibility(View.VISIBLE);
            bodyView = LayoutInflater.from(mContext).inflate(getBodyLayoutId(), bottomContainer);
        } else if (bodyView != null) {
            bottomContainer.removeAllViews();
            bottomContainer.setVisibility(View.VISIBLE);
            bottomContainer.addView(bodyView);
        }
        // Binding comes after setContentView, so the required ids can be found.
        ButterKnife.bind(this);
        // Only the AppDialog and AppDialog_Tinted themes get the tinted background.
        if (themeResId == R.style.AppDialog || themeResId == R.style.AppDialog_Tinted) {
            if (mRooView != null) {
                mRooView.setBackgroundResource(R.drawable.dialog_base_background_tinted);
            }
        }
        titleStyle.applyTo(mTvTitle);
        messageStyle.applyTo(mTvMessage);

        updateButtons();

        mIvClose.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
        mTvHelp.setVisibility(helpVisible ? View.VISIBLE : View.GONE);
        mTvHelp.setText(helpText);
        // Applies the stored flags through the dialog API. Until onCreate runs, the setters have
        // no effect on behaviour.
        setCancelable(cancelableFlag);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Subclass content is bound first, and the callback's onBind runs afterwards.
        onBindContent(this);
        if (callback != null) {
            callback.onBind(this);
        }
    }

    public final void setViewWidth(View v, int widthDp) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        // The value is set directly as the layout width in pixels. updateButtons passes an already
        // converted dp2px result.
        layoutParams.width = widthDp;
        v.setLayoutParams(layoutParams);
    }

    public final void updateButtons() {
        // Empty text keeps whatever label the layout already defines.
        if (!TextUtils.isEmpty(cancelText)) {
            mTvCancel.setText(cancelText);
        }
        mTvCancel.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(confirmText)) {
            mTvConfirm.setText(confirmText);
        }
        mTvConfirm.setVisibility(confirmVisible ? View.VISIBLE : View.GONE);

        // When one button is hidden, the button that stays visible is widened to 200dp. For
        // example, cancelVisible false widens mTvConfirm.
        if (!cancelVisible || !confirmVisible) {
            setViewWidth(cancelVisible ? mTvCancel : mTvConfirm, DensityUtil.dp2px(mContext, 200));
        }
    }

    public BaseDialog showDialog() {
        show();
        return this;
    }

    @OnClick({R.id.iv_close, R.id.tv_help, R.id.center_tv_comfirm, R.id.left_tv_cancel})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.center_tv_comfirm:
                // A subclass can return false from shouldConfirm to keep the dialog open and skip
                // the callback.
                if (!shouldConfirm()) {
                    return;
                }
                if (dismissOnConfirm) {
                    // The dialog is dismissed before the callback runs, so the callback runs after
                    // dismissal has started.
                    dismiss();
                }
                if (callback != null) {
                    callback.onConfirm(getResult());
                }
                break;
            case R.id.iv_close:
                dismiss();
                // The close icon always dismisses and reports onCancel(false). The cancel button
                // reports onCancel(true).
                if (callback != null) {
                    callback.onCancel(false);
                }
                break;
            case R.id.left_tv_cancel:
                // Cancel follows dismissOnConfirm too, so setting it to false keeps the dialog
                // open on both buttons.
                if (dismissOnConfirm) {
                    dismiss();
                }
                if (callback != null) {
                    callback.onCancel(true);
                }
                break;
            case R.id.tv_help:
                // An empty or null help URL makes the click do nothing.
                if (!TextUtils.isEmpty(helpUrl)) {
                    RouterUtils.openUrl(helpUrl.toString());
                    break;
                }
        }
    }

    /**
     * Hook for subclasses: returning false vetoes the confirm, for example when input is invalid.
     */
    public boolean shouldConfirm() {
        return true;
    }

    @Override
    public TextView getTitleView() {
        return mTvTitle;
    }

    public TextView getMessageView() {
        return mTvMessage;
    }

    @Override
    public void setTitle(int titleRes) {
        // Only updates titleStyle, so after onCreate the visible title does not change unless
        // applyTo runs again.
        setTitleText(mContext.getText(titleRes));
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title);
    }

    /**
     * An inner class, so it can use the enclosing dialog's mContext for colour and dp conversion.
     */
    public class TextStyle {

        public int color;
        public int textSize;
        public CharSequence text;
        public boolean bold;
        public boolean centered;
        //left, top, right, bottom
        public int[] margins;


        public TextStyle(int textSizeSp, CharSequence text, boolean bold, int color, boolean centered, int[] margins) {
            this.textSize = textSizeSp;
            this.text = text;
            this.bold = bold;
            this.color = color;
            this.centered = centered;
            this.margins = margins;
        }

        public void applyTo(TextView view) {
            // The size is applied in dp units, not sp.
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            view.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, color));
            view.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            view.setText(text);
            // Empty or null text hides the view entirely.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            if (centered) {
                view.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                view.setGravity(Gravity.START);
            }
            // With null layout params the margins are skipped. Otherwise the params are cast to
            // ConstraintLayout params.
            if (view.getLayoutParams() instanceof ViewGroup.LayoutParams) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                // Each margin is converted from dp to pixels in left, top, right, bottom order.
                // For example, the default title margins are 25, 30, 25, 0.
                layoutParams.leftMargin = DensityUtil.dp2px(mContext, margins[0]);
                layoutParams.topMargin = DensityUtil.dp2px(mContext, margins[1]);
                layoutParams.rightMargin = DensityUtil.dp2px(mContext, margins[2]);
                layoutParams.bottomMargin = DensityUtil.dp2px(mContext, margins[3]);
                view.setLayoutParams(layoutParams);
            }
        }
    }


    /** A confirm runs the listener. */
    public BaseDialog setConfirmListener(support.library.app.dialog.OnConfirmListener listener) {
        // Replaces any callback set earlier, including the one passed to the constructor.
        return setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                listener.onConfirm();
            }
        });
    }
}
