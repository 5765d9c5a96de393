/*
 * Gives typed access to four children of the emotion_list layout: a title, a content container, a
 * pull-refresh container and a list. inflate creates the tree and optionally attaches it to a
 * parent, then bind resolves the children by id in declaration order. bind returns a holder with
 * final fields, or throws naming the first child not found. The root is a LinearLayout here, not a
 * ConstraintLayout as in the sibling holders.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.common.pullrefresh.PullRefreshLayout;
import cn.lannenia.maybe.R;

public final class EmotionListBinding {
  public final LinearLayout root;

  public final TextView emotionTitleText;

  public final LinearLayout contentLayout;

  public final PullRefreshLayout pullRefresh;

  public final RecyclerView recyclerView;

  public EmotionListBinding(LinearLayout root, TextView emotionTitleText,
      LinearLayout contentLayout, PullRefreshLayout pullRefresh, RecyclerView recyclerView) {
    this.root = root;
    this.emotionTitleText = emotionTitleText;
    this.contentLayout = contentLayout;
    this.pullRefresh = pullRefresh;
    this.recyclerView = recyclerView;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static EmotionListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EmotionListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent is used only for the root's layout params; attaching is a separate addView call,
    // which fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.emotion_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches the whole subtree under rootView, so a child is found however deeply it
   * is nested. The reported names such as "llContent" and "rvList" are not the resource id names
   * content_layout and recycler_view.
   */
  public static EmotionListBinding bind(View rootView) {
    // Each step records the name reported if that view turns out to be missing.
    String missingId;
    missingId: {
      missingId = "emotionTitleTxt";
      TextView emotionTitleText = (TextView) rootView.findViewById(R.id.emotion_title_text);
      if (emotionTitleText == null) {
        break missingId;
      }

      missingId = "llContent";
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
      if (contentLayout == null) {
        break missingId;
      }

      missingId = "pullRefresh";
      PullRefreshLayout pullRefresh = (PullRefreshLayout) rootView.findViewById(R.id.pull_refresh);
      if (pullRefresh == null) {
        break missingId;
      }

      missingId = "rvList";
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all four lookups succeeded.
      return new EmotionListBinding((LinearLayout) rootView, emotionTitleText, contentLayout,
          pullRefresh, recyclerView);
    }
    // For example, if emotion_title_text and content_layout exist but pull_refresh does not, the
    // message ends with "pullRefresh", and recycler_view is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
