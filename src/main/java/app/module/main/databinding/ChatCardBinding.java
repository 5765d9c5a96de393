/*
 * Holds typed references to the views of the chat card layout, looked up once when the layout is
 * inflated, so callers fill the card through fields instead of repeated lookups.
 */
package app.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.view.VideoTagNetImageView;

/** The views of chat_card: the other side's card at the top of a chat. */
public final class ChatCardBinding {
    private final View root;
    public final TextView nickText;
    public final TextView infoText;
    public final NetImageView avatarImage;
    public final RecyclerView tagList;
    public final LinearLayout mediaLayout;
    public final TextView mediaTitle;
    /**
     * The card has exactly four media image slots, each bound to its own id.
     */
    public final VideoTagNetImageView mediaImage1;
    public final VideoTagNetImageView mediaImage2;
    public final VideoTagNetImageView mediaImage3;
    public final VideoTagNetImageView mediaImage4;
    public final View reportView;

    private ChatCardBinding(View root) {
        this.root = root;
        // findViewById returns null for an id the layout lacks, so such a field is null rather
        // than failing here.
        nickText = root.findViewById(R.id.tv_card_nick);
        infoText = root.findViewById(R.id.tv_card_info);
        avatarImage = root.findViewById(R.id.iv_card_avatar);
        tagList = root.findViewById(R.id.rv_card_tags);
        mediaLayout = root.findViewById(R.id.ll_card_media);
        mediaTitle = root.findViewById(R.id.tv_card_media_title);
        mediaImage1 = root.findViewById(R.id.iv_card_media1);
        mediaImage2 = root.findViewById(R.id.iv_card_media2);
        mediaImage3 = root.findViewById(R.id.iv_card_media3);
        mediaImage4 = root.findViewById(R.id.iv_card_media4);
        reportView = root.findViewById(R.id.tv_card_report);
    }

    public View getRoot() {
        return root;
    }

    public static ChatCardBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root is unattached and its layout parameters are not
        // applied until a caller adds it to a container.
        return new ChatCardBinding(inflater.inflate(R.layout.chat_card, null, false));
    }
}
