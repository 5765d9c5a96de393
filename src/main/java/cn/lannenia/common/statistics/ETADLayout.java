package cn.lannenia.common.statistics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A row container that carries what the statistics report of it: the content id, page and
 * position, and the content's model, title and parameters.
 */
public class ETADLayout extends FrameLayout {
    public long contentId;
    public int pageId;
    public int position;
    public String contentModel;
    public String title;
    public String params;

    public ETADLayout(Context context) {
        super(context);
    }

    public ETADLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatisticsInfo(long contentId, int pageId, int position) {
        this.contentId = contentId;
        this.pageId = pageId;
        this.position = position;
    }

    public void setStatisticsContent(String contentModel, String title, String params) {
        this.contentModel = contentModel;
        this.title = title;
        this.params = params;
    }
}
