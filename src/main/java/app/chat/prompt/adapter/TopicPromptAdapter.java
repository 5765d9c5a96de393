/*
 * Backs a ViewPager with one plain TextView page per prompt in the list. Each page is built when
 * the pager asks for its position and removed when the pager destroys it. A tap on a page hands
 * that page's prompt to the listener given at construction.
 */
package app.chat.prompt.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import cn.lannenia.im.bean.keep.SingleTopicPrompt;

/** One pager page per topic prompt: its text, which reports the prompt when tapped. */
public class TopicPromptAdapter extends PagerAdapter {

    public interface OnPromptClickListener {
        void onPromptClick(SingleTopicPrompt.SinglePromptList prompt);
    }

    private final List<SingleTopicPrompt.SinglePromptList> prompts;
    private final OnPromptClickListener listener;

    /**
     * The list is held by reference, and getCount reads its size each time it is called.
     */
    public TopicPromptAdapter(List<SingleTopicPrompt.SinglePromptList> prompts, OnPromptClickListener listener) {
        this.prompts = prompts;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return prompts.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so a view matches its object
        // only by identity.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        SingleTopicPrompt.SinglePromptList prompt = prompts.get(position);
        TextView page = new TextView(container.getContext());
        page.setText(prompt.text);
        // Padding is 32 raw pixels on each side, not scaled by density.
        page.setPadding(32, 32, 32, 32);
        page.setOnClickListener(v -> listener.onPromptClick(prompt));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
