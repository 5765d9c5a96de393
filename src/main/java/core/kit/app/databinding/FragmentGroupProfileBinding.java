/*
 * Inflates the family profile page's layout and looks up its views once, in the constructor, into
 * public fields that the page fills in. The views form sections: the header with cover, name, ID,
 * description, member count and tags; the voice-room and member lists with their containers; the
 * wealth and reputation block with levels and progress; the settings entries for edit, data, mute
 * and disband; and the refresh wrapper, bottom button, empty view and loading view around the
 * page.
 */
package core.kit.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import cn.lannenia.maybe.R;

/** The views of the family profile page. */
public final class FragmentGroupProfileBinding {
    public final View root;
    /**
     * Each field's type must match the view at its id in the layout, because the generic
     * findViewById casts on assignment and throws ClassCastException when they differ.
     */
    public final cn.lannenia.common.image.NetImageView ivGroupCover;
    public final TextView tvGroupName;
    public final TextView tvGroupId;
    public final TextView tvGroupSign;
    public final TextView tvGroupMemberCount;
    public final LinearLayout llGroupTags;
    public final LinearLayout csGroupVoiceRoom;
    public final androidx.recyclerview.widget.RecyclerView rvGroupVoiceRoom;
    public final LinearLayout csGroupMember;
    public final androidx.recyclerview.widget.RecyclerView rvGroupMember;
    public final LinearLayout csExtraInfo;
    public final TextView tvGroupWealthValue;
    public final TextView wealthHelp;
    public final TextView tvReputationValue;
    public final TextView reputationHelp;
    public final TextView tvGroupCurrentLevel;
    public final TextView tvGroupNextLevel;
    public final ProgressBar progressbarReputation;
    public final TextView tvReputationProgress;
    public final LinearLayout csGroupSetting;
    public final TextView tvGroupInfoEdit;
    public final View viewDividerGroupInfoEdit;
    public final TextView tvGroupData;
    public final View viewDividerGroupData;
    public final LinearLayout llGroupMuteMessage;
    public final Switch switcherMuteMessage;
    public final TextView tvGroupDisband;
    public final cn.lannenia.common.pullrefresh.PullRefreshLayout refreshLayout;
    public final TextView tvBottomAction;
    public final cn.lannenia.maybe.view.EmptyView emptyView;
    public final cn.lannenia.common.view.LoadingView loadingView;

    /**
     * Every lookup returns null when the layout has no view with that id. No field is checked, so
     * a missing id shows up only when the page touches that field.
     */
    private FragmentGroupProfileBinding(View root) {
        this.root = root;
        ivGroupCover = root.findViewById(R.id.ivGroupCover);
        tvGroupName = root.findViewById(R.id.tvGroupName);
        tvGroupId = root.findViewById(R.id.tvGroupId);
        tvGroupSign = root.findViewById(R.id.tvGroupSign);
        tvGroupMemberCount = root.findViewById(R.id.tvGroupMemberCount);
        llGroupTags = root.findViewById(R.id.llGroupTags);
        csGroupVoiceRoom = root.findViewById(R.id.csGroupVoiceRoom);
        rvGroupVoiceRoom = root.findViewById(R.id.rvGroupVoiceRoom);
        csGroupMember = root.findViewById(R.id.csGroupMember);
        rvGroupMember = root.findViewById(R.id.rvGroupMember);
        csExtraInfo = root.findViewById(R.id.csExtraInfo);
        tvGroupWealthValue = root.findViewById(R.id.tvGroupWealthValue);
        wealthHelp = root.findViewById(R.id.wealthHelp);
        tvReputationValue = root.findViewById(R.id.tvReputationValue);
        reputationHelp = root.findViewById(R.id.reputationHelp);
        tvGroupCurrentLevel = root.findViewById(R.id.tvGroupCurrentLevel);
        tvGroupNextLevel = root.findViewById(R.id.tvGroupNextLevel);
        progressbarReputation = root.findViewById(R.id.progressbarReputation);
        tvReputationProgress = root.findViewById(R.id.tvReputationProgress);
        csGroupSetting = root.findViewById(R.id.csGroupSetting);
        tvGroupInfoEdit = root.findViewById(R.id.tvGroupInfoEdit);
        viewDividerGroupInfoEdit = root.findViewById(R.id.viewDividerGroupInfoEdit);
        tvGroupData = root.findViewById(R.id.tvGroupData);
        viewDividerGroupData = root.findViewById(R.id.viewDividerGroupData);
        llGroupMuteMessage = root.findViewById(R.id.llGroupMuteMessage);
        switcherMuteMessage = root.findViewById(R.id.switcherMuteMessage);
        tvGroupDisband = root.findViewById(R.id.tvGroupDisband);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        tvBottomAction = root.findViewById(R.id.tvBottomAction);
        emptyView = root.findViewById(R.id.emptyView);
        loadingView = root.findViewById(R.id.loadingView);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentGroupProfileBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout attributes take effect only once the page
        // attaches it.
        return new FragmentGroupProfileBinding(inflater.inflate(R.layout.fragment_group_profile, null, false));
    }
}
