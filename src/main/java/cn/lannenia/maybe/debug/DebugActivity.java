/*
 * Builds a developer test screen that lists fixed entries and, on a tap, opens the dialog, popup,
 * page or event tied to that entry's number using hard-coded sample data. onCreate sets the
 * layout, puts a default deep link in a text field, creates the list's adapter and then fills it.
 * DebugAdapter turns each DebugItem into a row and reports taps back to onDebugItemClick, which
 * switches on DebugItem.type. onSkip opens whatever link text is currently in the field through
 * RouterUtils.
 */
package cn.lannenia.maybe.debug;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.im.bean.keep.AVChatInfoBean;
import cn.lannenia.im.bean.keep.FirstChargeRewardSelectItemBean;
import cn.lannenia.im.bean.keep.IMUserInfo;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.command.CallbackAttachment;
import cn.lannenia.im.custom.command.FirstChargeRewardSelectAttachment;
import cn.lannenia.im.custom.command.FloatScreenMsgAttachment;
import cn.lannenia.im.custom.command.VideoStopMsgAttachment;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AVCHatRatingItemBean;
import cn.lannenia.maybe.bean.AVChatIntentWrapperBean;
import cn.lannenia.maybe.bean.AVChatRatingWrapperBean;
import cn.lannenia.maybe.bean.ChatGuideBean;
import cn.lannenia.maybe.bean.ChatRedPackageBean;
import cn.lannenia.maybe.bean.CommonRedPackageBean;
import cn.lannenia.maybe.bean.FloatDialogBean;
import cn.lannenia.maybe.bean.MakeFriendsItemBean;
import cn.lannenia.maybe.bean.PickupGuideInfoBean;
import cn.lannenia.maybe.bean.UpdateBean;
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo;
import cn.lannenia.maybe.bean.func.ChatPrice;
import cn.lannenia.maybe.dialog.AVChatRatingDialog;
import cn.lannenia.maybe.dialog.FirstChargeRewardDialog;
import cn.lannenia.maybe.dialog.PickupBatchDialog;
import cn.lannenia.maybe.update.UpdateDialog;
import cn.lannenia.maybe.vip.VipActivity;

import app.core.base.OnItemClickListener;
import app.core.common.json.JsonUtils;
import app.core.common.toast.ToastUtil;
import app.core.im.event.CommandEvent;
import app.account.UserSession;
import app.core.main.avchat.popup.NameMatchPopup;
import app.core.main.debug.DismissRunnable;
import app.core.feature.dialog.CallbackDialog;
import app.chat.guide.ChatGuideDialog;
import app.core.main.dialog.ChatPriceDialog;
import app.core.main.dialog.ChatRedPacketDialog;
import app.core.main.dialog.CommonRedPacketDialog;
import app.chat.guide.FirstChargeGuideDialog;
import app.core.feature.dialog.FirstChargeRewardSelectDialog;
import app.chat.guide.GiftDialog;
import app.core.main.dialog.JigsawRedPacketDialog;
import app.core.main.dialog.MatchHintDialog;
import app.core.main.dialog.PickupGuideDialog;
import app.core.main.dialog.ProfileCardDialog;
import app.chat.guide.RedPacketProgressDialog;
import app.core.main.dialog.SimpleRechargeDialog;
import app.core.main.dialog.VideoStopDialog;
import deeplink.DeepLinkHandler;
import deeplink.RouterUtils;
import app.pay.PayDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class DebugActivity extends BaseActivity {

    /**
     * Holds the link that onSkip opens; it starts out with the sample link set in onCreate.
     */
    @BindView(R.id.et_content)
    public TextView et_content;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    /**
     * Stays null until initRecyclerView runs, and fillDebugItems writes to it, so the two must run
     * in that order.
     */
    public DebugAdapter adapter;

    /**
     * Closes the test screen when the close icon is tapped.
     */
    @OnClick(R.id.iv_finish)
    public void clickFinish() {
        finish();
    }

    /**
     * Gives the list a vertical linear layout and a new adapter, then routes row taps to
     * onDebugItemClick.
     */
    public final void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new DebugAdapter();
        mRecyclerView.setAdapter(adapter);
        // The tapped row's index is dropped; only the DebugItem goes on, and its type picks the
        // action.
        adapter.setOnItemClickListener((item, index) -> onDebugItemClick(item));
    }

    /**
     * Lists the entries from the highest number down to the lowest, so the newest test appears
     * first; each number must match a case in onDebugItemClick for a tap on that row to do
     * anything.
     */
    public final void fillDebugItems() {
        List<DebugItem> list = new ArrayList<>();
        list.add(new DebugItem(46, "音视频评分弹窗"));
        list.add(new DebugItem(45, "简版充值弹窗"));
        // 回拨
        list.add(new DebugItem(44, "回拨弹窗"));
        list.add(new DebugItem(43, "绑定手机号弹窗"));
        // 首充额外奖励弹窗
        list.add(new DebugItem(42, "首充额外奖励弹窗"));
        // 首充额外奖励选择弹窗
        list.add(new DebugItem(41, "首充额外奖励选择弹窗"));
        // 首充
        list.add(new DebugItem(40, "首充"));
        // 鱼塘
        list.add(new DebugItem(39, "鱼塘"));
        // 搭讪消息引导弹窗
        list.add(new DebugItem(38, "搭讪消息引导弹窗"));
        // 自定义搭讪消息
        list.add(new DebugItem(37, "自定义搭讪消息"));
        // 飘屏
        list.add(new DebugItem(36, "飘屏"));
        // 群聊天申请处理
        list.add(new DebugItem(35, "群聊天申请处理"));
        // 创建群聊天
        list.add(new DebugItem(34, "创建群聊天"));
        // 群资料页
        list.add(new DebugItem(31, "群资料页"));
        // 加入语音房
        list.add(new DebugItem(30, "加入语音房"));
        // 语音房
        list.add(new DebugItem(29, "语音房"));
        // 语音房设置
        list.add(new DebugItem(28, "语音房设置"));
        // 语音房开启
        list.add(new DebugItem(27, "语音房开启"));
        // 音视频匹配
        list.add(new DebugItem(26, "音视频匹配"));
        // 跳转聊天室
        list.add(new DebugItem(25, "跳转聊天室"));
        // 发送拼手气红包
        list.add(new DebugItem(24, "发送拼手气红包"));
        // 聊天引导弹窗
        list.add(new DebugItem(23, "聊天引导弹窗"));
        // 选择弹窗
        list.add(new DebugItem(22, "选择弹窗"));
        // 批量弹窗
        list.add(new DebugItem(21, "批量弹窗"));
        // 聊天红包打开弹窗
        list.add(new DebugItem(20, "聊天红包打开弹窗"));
        // 聊天红包结果弹窗
        list.add(new DebugItem(19, "聊天红包结果弹窗"));
        // 聊天红包说明弹窗
        list.add(new DebugItem(18, "聊天红包说明弹窗"));
        // 视频通话-结束弹窗
        list.add(new DebugItem(16, "视频通话-结束弹窗"));
        // 视频聊天
        list.add(new DebugItem(15, "视频聊天"));
        // 快速匹配弹窗
        list.add(new DebugItem(14, "快速匹配弹窗"));
        // 微信分享
        list.add(new DebugItem(13, "微信分享"));
        // 签到dialog
        list.add(new DebugItem(12, "签到dialog"));
        // 录制形象照
        list.add(new DebugItem(11, "录制形象照"));
        // 单聊
        list.add(new DebugItem(10, "单聊"));
        // 礼物弹窗
        list.add(new DebugItem(9, "礼物弹窗"));
        // vip购买弹框
        list.add(new DebugItem(6, "vip购买弹框"));
        // vip页面
        list.add(new DebugItem(5, "vip页面"));
        // 添加好友弹框
        list.add(new DebugItem(4, "添加好友弹框"));
        // 测试
        list.add(new DebugItem(3, "测试"));
        // 举报弹窗
        list.add(new DebugItem(2, "举报弹窗"));
        // 强制升级dialog
        list.add(new DebugItem(1, "强制升级dialog"));
        // Hands the list to the adapter, which copies it and redraws every row.
        adapter.setItems(list);
    }

    /**
     * Shows one text row per DebugItem and passes a tap to the registered listener together with
     * the item and its position.
     */
    public static class DebugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Optional; while it is null, taps on rows are ignored.
         */
        public OnItemClickListener<DebugItem> itemClickListener;
        /**
         * The adapter's own copy of the entries, so later changes to a list given to setItems do
         * not show until setItems is called again.
         */
        public List<DebugItem> items = new ArrayList<>();

        /**
         * Replaces all of the entries instead of appending to them, then asks for a full redraw,
         * since it does not track which rows changed.
         */
        public void setItems(List<DebugItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passes parent for layout params but false for attach, because RecyclerView attaches
            // the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_debug_entry, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to
            // hold the inflated row.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        /**
         * Looks the title view up on each bind, because the plain holder caches no views, then
         * sets a new click handler for this position.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(items.get(position).title);
            // The handler looks up the item when it runs, through the position captured at bind
            // time.
            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(items.get(position), position);
                }
            });
        }

        /**
         * Only one listener is kept, so a second call replaces the first.
         */
        public void setOnItemClickListener(OnItemClickListener<DebugItem> itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * One row of the test list; type is the key matched in onDebugItemClick and title is the text
     * shown in the row.
     */
    public static class DebugItem {

        /**
         * Several numbers, for example 2, 7, 8 and 17, are either missing from the list or have no
         * matching case.
         */
        public int type;
        public String title;

        public DebugItem(int type, String title) {
            this.type = type;
            this.title = title;
        }
    }

    /**
     * The order of the steps matters: the layout has to be set before the views are touched, and
     * the adapter has to exist before fillDebugItems writes its items.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_test);
        mTvTitle.setText("测试入口");
        // Gives the field a ready-made link with query parameters, so onSkip can be tried without
        // typing.
        et_content.setText("wlmaybe://task/center/reward?task_name=xxx&reward_amount=1212&reward_unit=元");
        initRecyclerView();
        fillDebugItems();
    }

    /**
     * Takes the current text of the field as the link; text that is null or empty is ignored, and
     * anything else goes to RouterUtils.openUrl without checks.
     */
    public void onSkip(View view) {
        String url = et_content.getText().toString();
        if (!TextUtils.isEmpty(url)) {
            RouterUtils.openUrl(url);
        }
    }

    /**
     * Each case builds its own sample data inline and shows one screen element; nothing is kept
     * between taps, so every tap creates a new dialog or page.
     */
    public final void onDebugItemClick(DebugItem item) {
        // A type with no case here leaves the switch without doing anything.
        switch (item.type) {

            // Shows the gift dialog for a room, passing this activity twice, an empty string at
            // each end and a fixed numeric id.
            case 9:
                // 礼物弹窗
                new GiftDialog(this, this).showForRoom("", 3050269, false, "");
                break;
            // Opens a one-to-one chat with a sample nickname, avatar, account string and numeric
            // uid; the string and the number carry the same value.
            case 10:
                // 单聊
                RouterUtils.openChat("还有谁", "http://avatar.example/c16e008bff7869876d99ea391330c0d1.png", "4005212", 4005212);
                break;
            case 21:
                // 批量弹窗
                PickupBatchDialog dialog = new PickupBatchDialog(this);
                // The same bean object is added six times, so the dialog gets six entries that all
                // refer to one instance; a change to one of them changes all six.
                List<MakeFriendsItemBean> enlarge_list = new ArrayList<>();
                MakeFriendsItemBean bean = new MakeFriendsItemBean();
                bean.nick = "121231231231231231231231233";
                bean.avatar = "http://cdn.example/f5c39c56e666cc4aaad1de5b72ff21cc.png";
                bean.uid = 10001L;
                enlarge_list.add(bean);
                enlarge_list.add(bean);
                enlarge_list.add(bean);
                enlarge_list.add(bean);
                enlarge_list.add(bean);
                enlarge_list.add(bean);
                // Both callbacks return null, which gives the dialog nothing to act on when a
                // selection is made or the dialog closes.
                dialog.show(enlarge_list, result -> null, () -> null);
                break;
            case 22:
                // 选择弹窗
                ChatPriceDialog priceDialog = new ChatPriceDialog(this, priceDialog1 -> {
                    priceDialog1.onAudioChat(() -> {
                        ToastUtil.show(mContext, "onAudioChat");
                        return null;
                    });
                    priceDialog1.onVideoChat(() -> {
                        ToastUtil.show(mContext, "onVideoChat");
                        return null;
                    });
                    return null;
                });
                // A default ChatPrice is shown, so any price fields keep their default values.
                priceDialog.show(new ChatPrice(), false, 0, false);
                break;
            case 23:
                // 聊天引导弹窗
                ChatGuideDialog guideDialog = new ChatGuideDialog(this);
                // The sample guide data is inline JSON, so a change to the fields of ChatGuideBean
                // may need a matching change to these keys.
                String json = "{\n" +
                        "        \"title\":\"邀请你通话\",\n" +
                        "        \"ok_btn_text\":\"接听\",\n" +
                        "        \"nick\":\"女二十一\",\n" +
                        "        \"cover\":\"http://img.example/3054242/20220112/a95201c5b9ea7914bb21964c22839e90.jpg\",\n" +
                        "        \"video_url\":\"http://video.example/3054242/20220112/63d035ea93d7c57820c32a852d72ffb9.mp4\",\n" +
                        "        \"auto_match_type\":2,\n" +
                        "        \"direct_call_uid\":3054242,\n" +
                        "        \"next_pop_time\":1642068786925,\n" +
                        "        \"belong_user\":3054242,\n" +
                        "        \"avatar\":\"http://img.example/0/20210929/fd3bd68b585fb01404b2a51d5f1d5216.jpg\",\n" +
                        "        \"real_auth_pic\":\"\",\n" +
                        "        \"tags\":\"\",\n" +
                        "        \"pick_up_tips\":\"你好\",\n" +
                        "        \"support_close_camera\":1\n" +
                        "    }";
                // Parses the JSON into the bean; keys the bean does not declare depend on how
                // JsonUtils handles them.
                ChatGuideBean guideBean = JsonUtils.fromJson(json, ChatGuideBean.class);
                // Both action handlers are empty, so tapping the dialog's buttons starts no call
                // from this screen.
                guideDialog.bindCover(guideBean, new ChatGuideDialog.GuideActionListener() {
                    @Override
                    public void onAction(String uid, String type) {

                    }

                    @Override
                    public void onDirectCall(String uid, String type) {

                    }
                });
                break;
            case 24:
                // 发送拼手气红包
                JigsawRedPacketDialog sendDialog = new JigsawRedPacketDialog(this);
                // The callback shows the diamond amount, the number of packets and the message
                // that the user entered, in one toast.
                sendDialog.show((diamond, count, msg) -> {
                    ToastUtil.show(this, "拼手气红包：钻石=>" + diamond + " 红包数=>" + count + " 消息=>" + msg);
                    return null;
                });
                break;
            case 25:
                // Opens the route "/me/real_auth_guide" with no arguments.
                RouterUtils.navigate("/me/real_auth_guide", null);
                break;
            case 26:
                // 音视频匹配
                RouterUtils.navigate("/me/my_audio_fate", null);
                break;
            case 27:
                // 语音房开启
                RouterUtils.navigate("/chat/voice_room_open", null);
                break;
            case 29:
                // 语音房
                RouterUtils.enterVoiceRoom((VoiceRoomCombineInfo) null, 29, null);
                break;
            case 30:
                // 加入语音房
                RouterUtils.enterVoiceRoom((VoiceRoomCombineInfo) null, 16, null);
                break;
            case 31:
                // 群资料页
                RouterUtils.enterVoiceRoom(null, 220033, null);
                break;
            case 34:
                // 创建群聊天
                RouterUtils.navigate("/message/create_group", null);
                break;
            case 35:
                // 群聊天申请处理
                RouterUtils.navigate("/message/family_apply_for", null);
                break;
            case 36:
                // 飘屏
                CommandAttachment commandAttachment = new CommandAttachment("", 1);

                FloatScreenMsgAttachment floatAttachment = new FloatScreenMsgAttachment();
                floatAttachment.setBg_img("http://cdn.example/95cb30457ada4a3d03f737cac08d47a0.png");
                floatAttachment.setBorder_color("#B7FFFFFF");
                floatAttachment.setEnd_color("#1ACEA6");
                floatAttachment.setIcon("http://static.example/2e52e1dc5ac9d868e9983bd3fd8ced1c/d8a857a61a2b8e3ae60197745a7e7ef1.png");
                floatAttachment.setMessage("耗子喂汁 送给 年轻新人 甜蜜味道 * 1");
                floatAttachment.setStart_color("#008ACB");
                // The banner is set to last 6000 ms, which is six seconds.
                floatAttachment.setDuration_ms(6000);
                commandAttachment.setData(floatAttachment);
                // Posting on the default EventBus shows nothing by itself; anything registered for
                // CommandEvent picks up the banner and handles it.
                org.greenrobot.eventbus.EventBus.getDefault().post(new CommandEvent(commandAttachment));
                break;
            case 37:
                // 自定义搭讪消息
                RouterUtils.navigate("/me/accost_message_list", null);
                break;
            case 38:
                // 搭讪消息引导弹窗
                PickupGuideInfoBean pickupGuideInfoBean = new PickupGuideInfoBean("https://s3.bmp.ovh/imgs/2021/09/82e3ca1b537bee15.webp",
                        "搭讪消息引导弹窗", "", "上传上传");
                PickupGuideDialog pickupGuideDialog = new PickupGuideDialog(DebugActivity.this, pickupGuideInfoBean);
                pickupGuideDialog.show();
                break;
            case 39:
                // 鱼塘
                RouterUtils.openUserProfile(UserSession.getUid(), UserSession.getSex());
                break;
            case 40:
                // 首充
                FirstChargeGuideDialog firstChargeDialog = new FirstChargeGuideDialog(DebugActivity.this);

                // Sample first-charge data: a background image, a countdown value of 10000 and two
                // product tiles.
                FloatDialogBean.FirstChargeDialog bean2 = new FloatDialogBean.FirstChargeDialog();
                bean2.dialog_bg = "https://z3.ax1x.com/2021/10/26/5opLNV.png";
                bean2.left_seconds = 10000;
                List<FloatDialogBean.GoodProductsBean> goodProductsBeans = new ArrayList<>();

                // The third argument is false for the first product and true for the second, so
                // the two tiles differ in that flag.
                goodProductsBeans.add(new FloatDialogBean.GoodProductsBean("https://z3.ax1x.com/2021/10/26/5Ix8OI.png", "9元", false));
                goodProductsBeans.add(new FloatDialogBean.GoodProductsBean("https://z3.ax1x.com/2021/10/26/5IxRtU.png", "30元", true));
                bean2.trade_good_products = goodProductsBeans;

                firstChargeDialog.showFirstCharge(bean2);
                break;
            case 41:
                // 首充额外奖励选择弹窗
                FirstChargeRewardSelectDialog firstChargeRewardSelectDialog = new FirstChargeRewardSelectDialog(DebugActivity.this);

                // The selection data holds two reward choices, told apart by their flags "item1"
                // and "item2".
                FirstChargeRewardSelectAttachment bean3 = new FirstChargeRewardSelectAttachment();
                bean3.reward_methods = new ArrayList<>();
                FirstChargeRewardSelectItemBean itemBean1 = new FirstChargeRewardSelectItemBean();
                itemBean1.reward_method_flag = "item1";
                itemBean1.charge_reward_img = "https://z3.ax1x.com/2021/11/09/IYhWEq.png";

                FirstChargeRewardSelectItemBean itemBean2 = new FirstChargeRewardSelectItemBean();
                itemBean2.reward_method_flag = "item2";
                itemBean2.charge_reward_img = "https://z3.ax1x.com/2021/11/09/IYhh5V.png";

                bean3.reward_methods.add(itemBean1);
                bean3.reward_methods.add(itemBean2);
                firstChargeRewardSelectDialog.show(bean3);
                break;
            case 42:
                // 首充额外奖励
                FirstChargeRewardDialog firstChargeRewardDialog = new FirstChargeRewardDialog(DebugActivity.this);

                // Builds seven daily reward entries, then sets the title, description and tip text
                // of the dialog.
                FloatDialogBean.FirstChargeRewardDialog bean4 = new FloatDialogBean.FirstChargeRewardDialog();
                bean4.reward_items = new ArrayList<>();
                // Entry i gets the title "Day" plus (i + 1) and a description with (i + 1) * 100;
                // for example, i = 2 gives Day3 and 300.
                for (int i = 0; i < 7; i++) {
                    FloatDialogBean.FirstChargeRewardItemBean itemBean = new FloatDialogBean.FirstChargeRewardItemBean();
                    itemBean.title_tip = "Day" + (i + 1);
                    itemBean.desc_tip = "钻石" + (i + 1) * 100;
                    // The first entry gets status 1, the second gets status 2 and every other
                    // entry gets status 0; entries 4 and 6 share one background image, and the
                    // others with status 0 share a different one.
                    if (i == 0) {
                        itemBean.status = 1;
                        itemBean.bg_img = "https://z3.ax1x.com/2021/11/09/ItwMmF.png";
                    } else if (i == 1) {
                        itemBean.status = 2;
                        itemBean.bg_img = "https://z3.ax1x.com/2021/11/09/ItwlTJ.png";
                    } else if (i == 4) {
                        itemBean.status = 0;
                        itemBean.bg_img = "https://z3.ax1x.com/2021/11/09/ItwUOO.png";
                    } else if (i == 6) {
                        itemBean.status = 0;
                        itemBean.bg_img = "https://z3.ax1x.com/2021/11/09/ItwUOO.png";
                    } else {
                        itemBean.status = 0;
                        itemBean.bg_img = "https://z3.ax1x.com/2021/11/09/Itwc1P.png";
                    }
                    bean4.reward_items.add(itemBean);
                }
                bean4.dialog_title = "标题";
                bean4.dialog_desc = "描述";
                bean4.dialog_tip = "提示";

                firstChargeRewardDialog.show(bean4);
                break;
            case 43:
                // 绑定手机号弹窗
                MatchHintDialog matchHintDialog = new MatchHintDialog(DebugActivity.this, null);
                matchHintDialog.show();
                break;
            case 44:
                // 回拨弹窗
                CallbackAttachment callbackAttachment = new CallbackAttachment();
                callbackAttachment.remind_tip = "对方不小心挂断了电话，给他回拨过去试\n试吧～";
                callbackAttachment.call_type = 1;
                callbackAttachment.male_uid = 3052173L;
                CallbackDialog callbackDialog = new CallbackDialog(DebugActivity.this);

                callbackDialog.show(callbackAttachment);
                break;
            case 45:
                // 简版充值弹窗
                SimpleRechargeDialog rechargeDialog = new SimpleRechargeDialog(DebugActivity.this, true);
                rechargeDialog.showAmount(10);
                break;
            case 46:
                // 音视频评分弹窗
                List<AVCHatRatingItemBean> items = new ArrayList<>();
                items.add(new AVCHatRatingItemBean("https://s4.ax1x.com/2021/12/23/T8vDw6.png", "不推荐", "byj", 0));
                items.add(new AVCHatRatingItemBean("https://s4.ax1x.com/2021/12/23/T8v2SH.png", "她很好", "thh", 0));
                items.add(new AVCHatRatingItemBean("https://s4.ax1x.com/2021/12/23/T8vW6A.png", "心动", "xd", 0));
                AVChatRatingDialog ratingDialog = new AVChatRatingDialog(DebugActivity.this);
                // Wraps the choices with the value 15, a question, a reward hint and a thank-you
                // text.
                AVChatRatingWrapperBean wrapperBean = new AVChatRatingWrapperBean(items, 15, "还满意系统刚刚推荐的她吗？", "评价获得2钻石", "感谢反馈评价获得2钻石");
                // The last argument runs when the dialog goes away and only shows the toast "消失".
                ratingDialog.show(wrapperBean, "", false, 0L, () -> {
                    ToastUtil.show(mContext, "消失");
                    return null;
                });
                break;
            case 1:
                // 强制升级
                UpdateBean data = new UpdateBean();
                data.force = true;
                data.btn_text = "升级吧";
                data.need_upgrade = true;
                data.content = "1.新功能新体验，\n2赶紧升级吧\n下麦是一些更新日志\n 优秀的人总是狠优秀\n孩子们一遍一遍的看同一本书\n了解故事情节";
                data.link = "http://download.example/rose_latest.apk";
                // Shown through the support fragment manager, so the dialog is managed as a
                // fragment of this activity.
                UpdateDialog.show(getSupportFragmentManager(), data);
                break;
            case 3:
                // The popup is anchored to the view with the id tv_name_match, found in this
                // activity's layout; it shows 0, a sample text and the user's own avatar.
                NameMatchPopup matchPopup = new NameMatchPopup(mContext, findViewById(R.id.tv_name_match));
                matchPopup.show(0, "我的名字脚配齐你的呢", UserSession.getAvatar());
                break;
            case 4:
                // 添加好友弹框
                ProfileCardDialog.Companion.show(getSupportFragmentManager(), UserSession.getAvatar(), UserSession.getNickName(), UserSession.getSex(), UserSession.getUid(), null);
                break;
            case 5:
                // vip页面
                startActivity(new Intent(DebugActivity.this, VipActivity.class));
                break;
            case 6:
                // vip购买弹框
                PayDialogFragment payDialogFragment = new PayDialogFragment();
                payDialogFragment.show(getSupportFragmentManager(), "");
                break;
            case 11:
                // 录制形象照
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_login", true);
                RouterUtils.navigate("/me/publish", bundle);

                break;
            case 13:
                // 微信分享
                DeepLinkHandler.handleUri("wlmaybe://wechat/share?type=wx&title=测试&desc=还有谁！！！&url=https://www.baidu.com", null);
                break;
            case 15:
                // 视频聊天
                AVChatInfoBean chatInfoBean = new AVChatInfoBean();
                chatInfoBean.video_flag = "test";
                chatInfoBean.video_scene = "CHAT_PAGE";
                IMUserInfo imUserInfo = new IMUserInfo();
                imUserInfo.uid = 5608371;
                imUserInfo.nick_name = "还有谁";
                imUserInfo.avatar = "http://avatar.example/c16e008bff7869876d99ea391330c0d1.png";
                IMUserInfo.IMAccount account = new IMUserInfo.IMAccount();
                account.accid = "5608371";
                imUserInfo.im_account = account;
                chatInfoBean.target_user = imUserInfo;
                AVChatIntentWrapperBean w = new AVChatIntentWrapperBean(chatInfoBean, chatInfoBean.isVideoScene(), true, false);
                RouterUtils.startAvChat(w);
                break;
            case 16:
                // Parses the inline JSON into VideoStopMsgAttachment and shows it with true as the
                // second argument; the keys must match the attachment's fields.
                VideoStopDialog stopDialog = new VideoStopDialog(this);
                stopDialog.showStopMessage(JsonUtils.fromJson("{\n" +
                        "        \"video_flag\":\"afd5007d1c7649f29ba591cc98c4a275\",\n" +
                        "        \"video_stop_type\":\"VIOLATION\",\n" +
                        "        \"msg\":\"你在视频中存在违规行为，视频强制结束，请遵守《Maybe用户公约》\",\n" +
                        "        \"hl_texts\":[\n" +
                        "            \"《Maybe用户公约》\"\n" +
                        "        ],\n" +
                        "        \"hl_color\":\"#000000\",\n" +
                        "        \"button_text\":\"《Maybe用户公约》\",\n" +
                        "        \"button_url\":\"https://h5.example/maybe_h5/user_convention.html\"\n" +
                        "    }", VideoStopMsgAttachment.class), true);
                break;
            case 18:
                // Shows the red packet progress dialog with literal sample values.
                ChatRedPackageBean p = new ChatRedPackageBean("", 5, "dasd", 3, 8);
                new RedPacketProgressDialog(this).showRedPacket(p);
                break;
            case 19:
                // Eight text values fill the chat red packet result dialog, which opens with the
                // type "TYPE_CHAT" and false.
                CommonRedPackageBean p1 = new CommonRedPackageBean("", "聊天红包", "红包最多金额20元", "聊天奖励", "继续聊天还会获得现金红包", "获得现金奖励", "0.5", "元");
                new CommonRedPacketDialog(this).show(p1, "TYPE_CHAT", false);
                break;
            case 20:
                ChatRedPacketDialog chatDialog = new ChatRedPacketDialog(this);
                // Shows the packet dialog with a bean of mostly empty strings; the callback does
                // not close it right away.
                chatDialog.show(new CommonRedPackageBean("", "", "", "dasd", "", "", "", ""), "TYPE_CHAT", () -> {
                    // The callback posts a DismissRunnable for this activity and the dialog to a
                    // new Handler, to run 3000 ms later.
                    new Handler().postDelayed(new DismissRunnable(this, chatDialog), 3000);
                    return null;
                });
                break;
        }
    }
}
