/*
 * Limits an edit text to CODE_LENGTH characters with a length filter and watches its text. Each
 * time the text reaches that length, it calls the finished listener with the whole code. The
 * keyboard and cursor helpers stand apart from this flow. clearCode empties the text so that a new
 * code can be typed.
 */
package cn.lannenia.maybe.view.verify;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input for the SMS code: takes up to CODE_LENGTH characters and reports the code once it is
 * complete.
 */
public class VerificationCodeView extends AppCompatEditText {

    public static final int CODE_LENGTH = 4;

    public interface OnInputFinishedListener {
        void onInputFinished(String code);
    }

    private OnInputFinishedListener inputFinishedListener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This replaces any filters set from XML. Pasted text longer than 4 characters is cut to
        // its first 4.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        // Letter spacing is in ems, so 1 adds one em between characters.
        setLetterSpacing(1f);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener fires on every change that ends at exactly CODE_LENGTH characters,
                // so replacing a character of a full code reports the new code again. The empty
                // text set by clearCode never fires it.
                if (s.length() == CODE_LENGTH && inputFinishedListener != null) {
                    inputFinishedListener.onInputFinished(s.toString());
                }
            }
        });
    }

    public void setInputFinishedListener(OnInputFinishedListener listener) {
        this.inputFinishedListener = listener;
    }

    public void setCursorRes(int drawableRes) {
        // setTextCursorDrawable exists from API 29; on older versions the call is skipped and the
        // default cursor stays.
        if (Build.VERSION.SDK_INT >= 29) {
            setTextCursorDrawable(drawableRes);
        }
    }

    /** Focuses the input and opens the keyboard. */
    public void showKeyboard() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Clears the typed code. */
    public void clearCode() {
        setText("");
    }
}
