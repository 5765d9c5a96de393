/*
 * Lays out a seven-column grid of image cells. show reads the emoji keys once, builds an adapter
 * over them and adds one delete cell at the end. Each tap passes the cell's key, or DELETE for the
 * last cell, to the listener's insertEmoticon.
 */
package cn.lannenia.im.utils.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.input.emoji.ChatInputListener;
import app.chat.input.emoji.EditTextEmojiHelper;
import cn.lannenia.maybe.R;

/** The emoji grid of a chat input: every emoji, then a delete cell ("/DEL"). */
public class EmoticonPickerView extends RecyclerView {
    /**
     * Key reported for the last cell; it is also that cell's content description.
     */
    public static final String DELETE = "/DEL";

    public EmoticonPickerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 7));
    }

    /** Shows the emoji and reports each tap to the listener. */
    public void show(ChatInputListener listener) {
        // The adapter captures this array, so keys added later only appear after show runs again.
        String[] keys = EditTextEmojiHelper.getEmojiKeys(getContext());
        // 40dp in pixels; e.g. at density 3.0 a cell is 120px and its padding is 120/8 = 15px on
        // each side.
        int cell = (int) (40 * getResources().getDisplayMetrics().density);
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new ViewGroup.LayoutParams(cell, cell));
                image.setPadding(cell / 8, cell / 8, cell / 8, cell / 8);
                return new ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                ImageView image = (ImageView) holder.itemView;
                // Positions 0 to keys.length-1 map to emoji; position keys.length is the delete
                // cell.
                String key = position < keys.length ? keys[position] : DELETE;
                image.setContentDescription(key);
                image.setImageDrawable(position < keys.length ? EditTextEmojiHelper.getEmojiDrawable(getContext(), key, 0.5f)
                        : ContextCompat.getDrawable(getContext(), R.drawable.emoji_delete));
                image.setOnClickListener(v -> listener.insertEmoticon(key));
            }

            @Override
            public int getItemCount() {
                // One more than the key count for the delete cell, so an empty key array still
                // shows the delete cell alone.
                return keys.length + 1;
            }
        });
    }
}
