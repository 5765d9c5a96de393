/*
 * Builds its input and OK button in the constructor and lays them out in onCreate; show fills in
 * the starting text, sets what OK does and shows the dialog.
 */
package app.chat.guide;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Asks for a whole number; OK hands it on (a blank field hands on nothing). */
public class NumberInputDialog extends BaseDialog2 {

    public interface Callback {
        void onNumber(int num);
    }

    private final EditText input;
    private final Button okButton;

    /**
     * The views are made here rather than in onCreate, so show can set their text and listener
     * before the first onCreate runs.
     */
    public NumberInputDialog(Context context) {
        super(context);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        okButton = new Button(context);
        okButton.setText(android.R.string.ok);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(input);
        root.addView(okButton);
        setContentView(root);
    }

    public void show(String initial, Callback callback) {
        input.setText(initial);
        okButton.setOnClickListener(v -> {
            String text = input.getText().toString();
            // The dialog closes before the text is parsed, and a blank field then reports nothing.
            dismiss();
            if (!TextUtils.isEmpty(text)) {
                try {
                    callback.onNumber(Integer.parseInt(text));
                } catch (NumberFormatException e) {
                    // Text that does not fit an int, such as "3000000000", is reported as
                    // Integer.MAX_VALUE.
                    callback.onNumber(Integer.MAX_VALUE);
                }
            }
        });
        show();
    }
}
