/*
 * Shows a list of strings in a RecyclerView, one row per string. Each row is inflated from
 * keep_item_word_filter_title and its text is set into tv_word_filter_title.
 */
package cn.lannenia.maybe.message.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.maybe.R;

import java.util.List;

public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.TextViewHolder> {
    public Context context;
    /**
     * The list is held by reference, so changes to it show only after the caller notifies the
     * adapter.
     */
    public List<String> items;

    public TextListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.keep_item_word_filter_title, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int i) {
        String item = items.get(i);
        holder.textView.setText(item);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            // The TextView is looked up once per holder and reused on every bind.
            textView = itemView.findViewById(R.id.tv_word_filter_title);
        }
    }
}
