/*
 * Robolectric tests of the family member screens: approving an application, removing a member,
 * inviting a friend, the cap on chosen members, applying from the profile, and paged wealth
 * records. Each test gets a fresh BackendServer, a signed-in owner account and one family it owns,
 * all set up in @Before. open adds the family's id to the extras, lets the router start the screen
 * and builds that activity from the recorded intent. list waits for a list fragment's first data
 * and lays its rows out so rowView can reach them.
 */
package cn.lannenia.maybe.message.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.account.UserSession;
import app.core.base.fragment.BaseListFragment;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.message.group.bean.GroupMemberBean;
import cn.lannenia.maybe.message.group.bean.GroupMemberSelectListBean;
import deeplink.RouterUtils;

import static testing.Looper.waitFor;

@RunWith(RobolectricTestRunner.class)
public class FamilyMembersTest {

    private BackendServer backend;
    /**
     * Uid of the signed-in owner; group holds the id of the family it created.
     */
    private long owner;
    private long group;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        JsonObject account = backend.createAccount("13800000071", "族长", 1);
        owner = account.getAsJsonObject("user_info").get("uid").getAsLong();
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
        group = backend.groups().create(owner, "星河家族", "http://127.0.0.1/cover.png", "").get("group_id").getAsLong();
    }

    @After
    public void stopBackend() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    private long user(int n, int sex) {
        // Phone numbers are "1390000" plus 1000 + n, so n = 1 gives "13900001001" and n = 26 gives
        // "13900001026"; distinct n keeps the accounts apart.
        return backend.createAccount("1390000" + (1000 + n), "用户" + n, sex).getAsJsonObject("user_info").get("uid").getAsLong();
    }

    /** Opens the route's screen with the family's id (and the extras given) and lets it load. */
    private FragmentActivity open(String route, Bundle args) throws Exception {
        // The caller's bundle is changed in place: group_id is added to whatever extras it already
        // holds.
        args.putLong("group_id", group);
        RouterUtils.navigate(route, args);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class comes from the started intent, so the test builds whichever screen the route
        // maps to.
        return (FragmentActivity) Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
    }

    private static BaseListFragment<?, ?> list(Fragment fragment) throws Exception {
        BaseListFragment<?, ?> list = (BaseListFragment<?, ?>) fragment;
        // Rows exist only after data has come and the RecyclerView is laid out at 1080 by 1920.
        waitFor(() -> !list.getData().isEmpty());
        list.getRecyclerView().measure(0, 0);
        list.getRecyclerView().layout(0, 0, 1080, 1920);
        return list;
    }

    private static View rowView(BaseListFragment<?, ?> list, int row, int id) {
        RecyclerView rows = list.getRecyclerView();
        // getChildAt counts laid-out children, so the row index refers to rows placed by the
        // layout in list(...).
        return rows.getChildAt(row).findViewById(id);
    }

    private boolean isMember(long uid) {
        try {
            // A failed lookup counts as not a member, so a waitFor around this keeps polling
            // instead of throwing.
            return backend.groups().members(group).contains(uid);
        } catch (Exception e) {
            return false;
        }
    }

    private static void clickText(View root, String text) {
        // Depth-first over the view tree; every TextView whose text equals the string is clicked,
        // not just the first.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void anApplicationApprovedAddsTheMember() throws Exception {
        long applicant = user(1, 0);
        // The application is made directly on the backend, so the list shows it when the screen
        // loads.
        backend.groupMembers().apply(group, applicant, 0);

        FragmentActivity screen = open("/message/family_apply_for", new Bundle());
        BaseListFragment<?, ?> list = list(screen.getSupportFragmentManager().findFragmentById(R.id.fl_container));
        // Row 0 is the applicant's; its agree button should make the applicant a MEMBER.
        rowView(list, 0, R.id.btn_agree).performClick();

        waitFor(() -> isMember(applicant));
        assertEquals("MEMBER", backend.groupMembers().role(group, applicant));
    }

    @Test
    public void aMemberPutOutByTheOwnerIsGone() throws Exception {
        long member = user(2, 0);
        backend.groups().addMember(group, member);
        Bundle args = new Bundle();
        // Opens the member list with owner rights, which the removal below needs.
        args.putString("group_member_type", "OWNER");

        FragmentActivity screen = open("/message/group_member_list", args);
        BaseListFragment<?, ?> list = list(screen.getSupportFragmentManager().findFragmentById(R.id.fl_container));
        // Two rows: the owner and the added member; row 1 is the member's.
        assertEquals(2, list.getData().size());
        rowView(list, 1, R.id.more).performClick();
        // The first click opens a confirmation; the second call looks up the latest dialog again,
        // which by then is that confirmation.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "移出家族");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");

        // The list drops the row once the backend has removed the member.
        waitFor(() -> list.getData().size() == 1);
        assertFalse(isMember(member));
        assertEquals(1, list.getData().size());
    }

    @Test
    public void anInvitationSentFromTheFriendsTabReachesTheBackend() throws Exception {
        long friend = user(3, 0);
        // Made friends so this user appears on the invite screen's friends tab.
        backend.friends().makeFriends(owner, friend);

        FragmentActivity screen = open("/message/group_invite", new Bundle());
        Fragment invite = screen.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Idles so the invite screen's child fragments are attached; the first of them is the
        // friends tab.
        ShadowLooper.idleMainLooper();
        Fragment friends = invite.getChildFragmentManager().getFragments().get(0);
        rowView(list(friends), 0, R.id.member_is_invite).performClick();

        waitFor(() -> !backend.groupMembers().invitations(group).isEmpty());
        assertEquals(friend, backend.groupMembers().invitations(group).get(0).get("uid").getAsLong());
    }

    @Test
    public void choosingMoreThanSixteenMembersIsRefused() throws Exception {
        List<GroupMemberBean> chosen = new ArrayList<>();
        // 17 members, one more than the 16 the refusal toast names.
        for (int i = 0; i < 17; i++) {
            long uid = user(10 + i, 0);
            backend.groups().addMember(group, uid);
            chosen.add(new GroupMemberBean(0, "", false, "用户" + i, false, 0, "", uid, null, false, "", 0, false, true));
        }
        Bundle args = new Bundle();
        args.putLong("team_id", group);
        // The 17 members are passed as the bean's second list, with an empty first list.
        args.putSerializable("group_data_bean", new GroupMemberSelectListBean(new ArrayList<>(), chosen));

        FragmentActivity screen = open("/message/group_member_select_list", args);
        // Two fragments show the selection screen has attached its content.
        waitFor(() -> screen.getSupportFragmentManager().getFragments().size() == 2);
        screen.findViewById(R.id.btnConfirm).performClick();

        assertEquals(screen.getString(R.string.string_member_select_16), ShadowToast.getTextOfLatestToast());
        // A refused choice keeps the screen open and sets no result.
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getResultIntent());
    }

    @Test
    public void aUserOutsideTheFamilyAppliesFromItsProfile() throws Exception {
        JsonObject account = backend.createAccount("13900002000", "路人", 0);
        long outsider = account.getAsJsonObject("user_info").get("uid").getAsLong();
        // The outsider's session replaces the owner's, so the profile is seen from outside the
        // family.
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);

        FragmentActivity screen = open("/message/group_profile", new Bundle());
        TextView join = screen.findViewById(R.id.tvBottomAction);
        // The bottom action gets its text only after the profile loads, so the click waits for it.
        waitFor(() -> join.getText().length() > 0);
        join.performClick();

        // groups().get(0) is the one family from @Before; apply_number appears once the
        // application lands.
        waitFor(() -> backend.groups().groups().get(0).has("apply_number"));
        assertEquals(1, backend.groups().group(group).get("apply_number").getAsInt());
        // Applying raises apply_number to 1 but leaves the outsider's role at NONE.
        assertEquals("NONE", backend.groupMembers().role(group, outsider));
    }

    @Test
    public void theWealthRecordsComeInPages() throws Exception {
        // 25 records against a first page of 20 leave 5 for the second page.
        for (int i = 0; i < 25; i++) {
            backend.groupMembers().recordWealth(group, owner, 10, "送出礼物");
        }
        FragmentActivity screen = open("/message/group_wealth_flow", new Bundle());
        BaseListFragment<?, ?> list = list(screen.getSupportFragmentManager().findFragmentById(R.id.fl_container));
        assertEquals(20, list.getData().size());
        // The last of the first 20 rows shown asks for the next page.
        waitFor(() -> list.getData().size() > 20);
        assertEquals(25, list.getData().size());
    }
}
