/*
 * Collects the views of the av_chatting_panel layout, the panel shown while the call is under way,
 * from a root that AvChatBinding finds in av_chat. The fields cover the call's controls: camera,
 * speaker, beauty, emoji, gift, report, topic and close buttons. They also cover the local video
 * container, the status and duration texts, the emoji list, and the red pack, one-key gift and
 * low-diamond areas. Each view is looked up once in the constructor, so the screen reads fields
 * rather than searching the view tree.
 */
package app.core.main.databinding;

import android.view.View;

import cn.lannenia.maybe.R;

/** The views of layout av_chatting_panel that the call screen binds. */
public final class AvChattingPanelBinding {
    public final android.widget.LinearLayout rootView;
    public final cn.lannenia.common.image.NetImageView avatarImage;
    public final android.widget.ImageView beautyButton;
    public final com.faceunity.nama.control.FaceBeautyControlView beautyControlView;
    public final android.widget.LinearLayout beautyLayout;
    public final android.widget.TextView beautyText;
    public final android.widget.LinearLayout bottomLayout;
    public final android.widget.ImageView cameraButton;
    /**
     * This field is typed as a plain View, so the layout may use any view class for it.
     */
    public final android.view.View cameraClosedView;
    public final android.widget.ImageView closeButton;
    public final android.widget.LinearLayout diamondLessLayout;
    public final android.widget.TextView diamondLessText;
    public final android.widget.TextView durationText;
    public final android.widget.ImageView emojiButton;
    public final androidx.recyclerview.widget.RecyclerView emojiList;
    public final android.widget.ImageView giftButton;
    public final android.widget.FrameLayout localVideoContainer;
    public final android.widget.TextView nickNameText;
    public final cn.lannenia.common.image.NetImageView oneKeyGiftIcon;
    public final android.widget.LinearLayout oneKeyGiftLayout;
    public final android.widget.TextView oneKeyGiftName;
    public final android.widget.TextView rechargeButton;
    public final android.widget.ImageView redPackButton;
    public final android.widget.LinearLayout redPackLayout;
    public final android.widget.TextView redPackRemindText;
    public final android.widget.TextView redPackTimeText;
    public final android.widget.ImageView reportButton;
    public final android.widget.TextView rewardText;
    public final android.widget.ImageView speakerButton;
    public final android.widget.TextView speakerText;
    public final android.widget.TextView statusText;
    public final android.widget.ImageView topicButton;
    public final android.widget.LinearLayout topicLayout;
    public final android.widget.TextView topicText;
    public final android.widget.LinearLayout videoOptionLayout;

    private AvChattingPanelBinding(View root) {
        // The root must be a LinearLayout; a null root makes the lookups below throw
        // NullPointerException.
        rootView = (android.widget.LinearLayout) root;
        avatarImage = root.findViewById(R.id.avchatting_panel_avatarImage);
        // Ids such as chatBeauty, chatCamera, chatClose, chatEmoji, chatGift, chatReport,
        // chatSpeaker, tvRecharge and ivTopics lack the avchatting_panel_ prefix. A view renamed
        // in the layout must be renamed here too, because a missing id leaves the field null
        // rather than failing.
        beautyButton = root.findViewById(R.id.chatBeauty);
        // The layout must declare the com.faceunity FaceBeautyControlView type under this id, or
        // the assignment from findViewById throws ClassCastException.
        beautyControlView = root.findViewById(R.id.avchatting_panel_beautyControlView);
        beautyLayout = root.findViewById(R.id.avchatting_panel_beautyLayout);
        beautyText = root.findViewById(R.id.avchatting_panel_beautyText);
        bottomLayout = root.findViewById(R.id.avchatting_panel_bottomLayout);
        cameraButton = root.findViewById(R.id.chatCamera);
        cameraClosedView = root.findViewById(R.id.avchatting_panel_cameraClosedView);
        closeButton = root.findViewById(R.id.chatClose);
        diamondLessLayout = root.findViewById(R.id.avchatting_panel_diamondLessLayout);
        diamondLessText = root.findViewById(R.id.avchatting_panel_diamondLessText);
        durationText = root.findViewById(R.id.avchatting_panel_durationText);
        emojiButton = root.findViewById(R.id.chatEmoji);
        // Only the RecyclerView itself is found here; its adapter and layout manager are left for
        // the screen to set.
        emojiList = root.findViewById(R.id.avchatting_panel_emojiList);
        giftButton = root.findViewById(R.id.chatGift);
        localVideoContainer = root.findViewById(R.id.avchatting_panel_localVideoContainer);
        nickNameText = root.findViewById(R.id.avchatting_panel_nickNameText);
        oneKeyGiftIcon = root.findViewById(R.id.avchatting_panel_oneKeyGiftIcon);
        oneKeyGiftLayout = root.findViewById(R.id.avchatting_panel_oneKeyGiftLayout);
        oneKeyGiftName = root.findViewById(R.id.avchatting_panel_oneKeyGiftName);
        rechargeButton = root.findViewById(R.id.tvRecharge);
        redPackButton = root.findViewById(R.id.avchatting_panel_redPackButton);
        redPackLayout = root.findViewById(R.id.avchatting_panel_redPackLayout);
        redPackRemindText = root.findViewById(R.id.avchatting_panel_redPackRemindText);
        redPackTimeText = root.findViewById(R.id.avchatting_panel_redPackTimeText);
        reportButton = root.findViewById(R.id.chatReport);
        rewardText = root.findViewById(R.id.avchatting_panel_rewardText);
        speakerButton = root.findViewById(R.id.chatSpeaker);
        speakerText = root.findViewById(R.id.avchatting_panel_speakerText);
        statusText = root.findViewById(R.id.avchatting_panel_statusText);
        topicButton = root.findViewById(R.id.ivTopics);
        topicLayout = root.findViewById(R.id.avchatting_panel_topicLayout);
        topicText = root.findViewById(R.id.avchatting_panel_topicText);
        // This is the last lookup. A field added to the class must also get its line here, because
        // a final field left unassigned does not compile.
        videoOptionLayout = root.findViewById(R.id.avchatting_panel_videoOptionLayout);
    }

    public static AvChattingPanelBinding bind(View root) {
        return new AvChattingPanelBinding(root);
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }
}
