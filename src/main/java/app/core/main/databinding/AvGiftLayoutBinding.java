/*
 * Looks up the views of av_gift_layout once, from a root that AvChatBinding finds in av_chat. It
 * holds the gift's icon and text, a multiply image, and three image views in order from first to
 * third.
 */
package app.core.main.databinding;

import android.view.View;

import cn.lannenia.maybe.R;

/** The views of layout av_gift_layout that the call screen binds. */
public final class AvGiftLayoutBinding {
    public final android.widget.LinearLayout rootView;
    public final cn.lannenia.common.image.NetImageView giftIcon;
    public final android.widget.ImageView giftMultiplyImage;
    public final android.widget.ImageView giftNumberFirst;
    public final android.widget.ImageView giftNumberSecond;
    public final android.widget.ImageView giftNumberThird;
    public final android.widget.TextView giftText;

    private AvGiftLayoutBinding(View root) {
        // The cast needs a LinearLayout root. With a null root the lookups below throw
        // NullPointerException, and an id the layout lacks leaves its field null.
        rootView = (android.widget.LinearLayout) root;
        giftIcon = root.findViewById(R.id.avgift_layout_giftIcon);
        giftMultiplyImage = root.findViewById(R.id.avgift_layout_giftMultiplyImage);
        giftNumberFirst = root.findViewById(R.id.avgift_layout_giftNumberFirst);
        giftNumberSecond = root.findViewById(R.id.avgift_layout_giftNumberSecond);
        giftNumberThird = root.findViewById(R.id.avgift_layout_giftNumberThird);
        giftText = root.findViewById(R.id.avgift_layout_giftText);
    }

    public static AvGiftLayoutBinding bind(View root) {
        return new AvGiftLayoutBinding(root);
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }
}
