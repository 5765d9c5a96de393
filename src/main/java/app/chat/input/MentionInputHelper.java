package app.chat.input;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chat.user.AtUserInfo;

/**
 * Keeps the @-mentions typed into a chat input. Each mention is a span over its "@nick " text,
 * so it moves with the edits around it; deleting any character of it removes the whole mention.
 */
public class MentionInputHelper implements TextWatcher {

    /** Marks one mention's text in the input. */
    static class MentionSpan {
        final long uid;
        final String nick;

        MentionSpan(long uid, String nick) {
            this.uid = uid;
            this.nick = nick;
        }
    }

    private final EditText editText;
    private MentionCallback callback;
    private MentionSpan deleted;

    public MentionInputHelper(Context context, EditText editText) {
        this.editText = editText;
    }

    public void setCallback(MentionCallback callback) {
        this.callback = callback;
    }

    /** Inserts "@nick " (or "nick " without the @) at the cursor and marks it as a mention. */
    public void insertMention(AtUserInfo user, boolean withAt) {
        if (user == null || callback == null) {
            return;
        }
        String text = (withAt ? "@" : "") + user.getNickName() + " ";
        int at = Math.max(editText.getSelectionStart(), 0);
        callback.insertText(text, at, at + text.length());
        editText.getText().setSpan(new MentionSpan(user.getUid(), user.getNickName()), at, at + text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setSelection(Math.min(at + text.length(), editText.length()));
    }

    private MentionSpan[] spans() {
        Editable text = editText.getText();
        MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
        Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        return spans;
    }

    public boolean isMentionActive() {
        return spans().length > 0;
    }

    /** The input without its mentions: what was written to the mentioned users. */
    public String getMentionText() {
        StringBuilder text = new StringBuilder(editText.getText());
        MentionSpan[] spans = spans();
        for (int i = spans.length - 1; i >= 0; i--) {
            text.delete(editText.getText().getSpanStart(spans[i]), editText.getText().getSpanEnd(spans[i]));
        }
        return text.toString().trim();
    }

    /** The mentioned nicks, in the order they stand. */
    public List<String> getMentionStart() {
        List<String> nicks = new ArrayList<>();
        for (MentionSpan span : spans()) {
            nicks.add(span.nick);
        }
        return nicks;
    }

    /** The mentioned uids, in the order they stand. */
    public List<Long> getMentionEnd() {
        List<Long> uids = new ArrayList<>();
        for (MentionSpan span : spans()) {
            uids.add(span.uid);
        }
        return uids;
    }

    public void reset() {
        for (MentionSpan span : spans()) {
            editText.getText().removeSpan(span);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (count > 0 && after == 0 && s instanceof Spanned) {
            MentionSpan[] hit = ((Spanned) s).getSpans(start, start + count, MentionSpan.class);
            if (hit.length > 0 && ((Spanned) s).getSpanStart(hit[0]) <= start) {
                deleted = hit[0];
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        MentionSpan span = deleted;
        deleted = null;
        if (span == null || callback == null) {
            return;
        }
        int start = s.getSpanStart(span);
        int end = s.getSpanEnd(span);
        s.removeSpan(span);
        if (start >= 0 && end > start) {
            // One character of the mention is gone already: the callback removes the others.
            callback.deleteRange(start, end - start + 1);
        }
    }
}
