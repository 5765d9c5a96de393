/*
 * Inflates dialog_gift and looks up every view once, in the constructor, keeping each in a final
 * field. Several field names differ from their layout ids, so trace a field through the lookup
 * below rather than by its name. Only root is marked @NonNull, and any other view whose id is
 * missing stays null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.chat.guide.ComboProgressView;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Holds the views of the gift panel (layout dialog_gift): tabs and pages of gifts, counts, the
 * balance and send row, the receiver row, the voice-room seat picker and manage bar, the combo bar.
 */
public final class GiftDialogBinding {
    @NonNull
    public final LinearLayout root;
    public final MagicIndicator tabIndicator;
    public final ViewPager viewPager;
    public final NetImageView ivBanner;
    public final RecyclerView rvCount;
    public final TextView tvCustomCount;
    public final TextView tvDiamond;
    public final TextView tvCharge;
    public final TextView tvSend;
    public final TextView btnTargetAction;
    public final LinearLayout layoutTarget;
    public final NetImageView ivAvatar1;
    public final NetImageView ivAvatar2;
    public final NetImageView ivAvatar3;
    public final NetImageView ivAvatar4;
    public final TextView tvTargetNick;
    public final TextView tvSelectTarget;
    public final LinearLayout layoutSeatSelect;
    public final RecyclerView rvSeat;
    public final TextView tvSelectAll;
    public final LinearLayout layoutManage;
    public final TextView tvMute;
    public final TextView tvInvite;
    public final TextView tvLock;
    public final TextView tvLeaveSeat;
    public final TextView tvKick;
    public final TextView tvAdmin;
    public final ConstraintLayout layoutSeries;
    public final ComboProgressView progressSeries;

    private GiftDialogBinding(@NonNull LinearLayout root) {
        this.root = root;
        tabIndicator = root.findViewById(R.id.tab_indicator);
        viewPager = root.findViewById(R.id.view_pager);
        ivBanner = root.findViewById(R.id.iv_banner);
        rvCount = root.findViewById(R.id.rv_count);
        // The custom count text is looked up under the id iv_calculator.
        tvCustomCount = root.findViewById(R.id.iv_calculator);
        tvDiamond = root.findViewById(R.id.tv_diamond);
        // The charge text uses the id diamond_charge, and the send text uses tv_send_gift.
        tvCharge = root.findViewById(R.id.diamond_charge);
        tvSend = root.findViewById(R.id.tv_send_gift);
        // btnTargetAction is looked up under the id close.
        btnTargetAction = root.findViewById(R.id.close);
        layoutTarget = root.findViewById(R.id.layout_target);
        // Four separate avatar fields, numbered 1 to 4, one per view id.
        ivAvatar1 = root.findViewById(R.id.iv_avatar1);
        ivAvatar2 = root.findViewById(R.id.iv_avatar2);
        ivAvatar3 = root.findViewById(R.id.iv_avatar3);
        ivAvatar4 = root.findViewById(R.id.iv_avatar4);
        tvTargetNick = root.findViewById(R.id.tv_target_nick);
        // tvSelectTarget is looked up under tv_select_member.
        tvSelectTarget = root.findViewById(R.id.tv_select_member);
        layoutSeatSelect = root.findViewById(R.id.layout_seat_select);
        rvSeat = root.findViewById(R.id.rv_seat);
        // tvSelectAll is looked up under iv_all_select.
        tvSelectAll = root.findViewById(R.id.iv_all_select);
        layoutManage = root.findViewById(R.id.layout_manage);
        // The manage bar views all use anchor_ ids. Note that tvLeaveSeat comes from
        // anchor_kick_seat and tvKick from anchor_kick_drop_room.
        tvMute = root.findViewById(R.id.anchor_mute);
        tvInvite = root.findViewById(R.id.anchor_invite);
        tvLock = root.findViewById(R.id.anchor_lock);
        tvLeaveSeat = root.findViewById(R.id.anchor_kick_seat);
        tvKick = root.findViewById(R.id.anchor_kick_drop_room);
        tvAdmin = root.findViewById(R.id.anchor_set_admin);
        // layoutSeries is looked up under cl_series.
        layoutSeries = root.findViewById(R.id.cl_series);
        progressSeries = root.findViewById(R.id.progress_series);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static GiftDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached, and the top element is cast to LinearLayout.
        // Any other root type throws ClassCastException.
        return new GiftDialogBinding((LinearLayout) inflater.inflate(R.layout.dialog_gift, null, false));
    }
}
