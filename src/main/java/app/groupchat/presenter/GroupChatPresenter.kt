/*
 * Drives one family's group chat screen. attachView reads the group and IM ids from the fragment's
 * arguments and builds a ChatActionProvider whose listener routes incoming messages to receive and
 * input-bar sends to sendText. initData then takes the message list and the input bar and loads
 * the group info. Gift and member-enter commands go to their own views, and other room messages
 * join the list. Info, check-in and red-packet errors reach the view only when it is a
 * ChatListener. The voice room's mute state is kept here and pushed to the view.
 */
package app.groupchat.presenter

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.chat.guide.GiftDialog
import app.chat.input.ChatActionProvider
import app.chat.input.ChatInputBar
import app.chat.input.ChatRoomListener
import app.chat.user.AtUserInfo
import app.common.ChatListener
import app.core.base.mvp.presenter.BasePresenter
import app.core.base.mvp.request.BaseRequest
import app.core.chat.input.callback.ChatPanelCallback
import app.core.common.net.callback.ApiCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.common.net.error.ApiException
import app.core.feature.event.GroupVoiceRoomUpdateEvent
import app.core.im.event.CustomCommandEvent
import app.core.main.api.ApiUrls
import app.core.main.api.RequestParams
import app.groupchat.ui.GroupChatFragment
import app.groupchat.view.GroupChatView
import app.im.input.ChatInputListener
import app.im.model.ChatRoomMessageWrapper
import app.module.im.session.ConversationItem
import cn.lannenia.common.bean.IncomeBG
import cn.lannenia.im.custom.CommandAttachmentUtil
import cn.lannenia.im.custom.IAttachmentBean
import cn.lannenia.im.custom.command.ChatApplyAttachment
import cn.lannenia.im.custom.command.ChatRoomEnterAttachment
import cn.lannenia.im.custom.command.GiftChatRoomAttachment
import cn.lannenia.maybe.message.group.bean.GroupChatInfo
import cn.lannenia.maybe.message.group.bean.GroupMemberSelectListBean
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

/**
 * The group chat of one family (the "group_id" and "group_im_id" arguments of its screen): the
 * family's info from the backend, the IM team's messages through the message list, sends from the
 * input bar, gifts and the member-enter banner, the voice-room entrance state and check-in.
 */
class GroupChatPresenter : BasePresenter<GroupChatView>(), ChatPanelCallback {
    /**
     * Read in attachView, and 0 when the argument is missing. Backend calls send this value, and
     * apply and voice-room events are matched against it.
     */
    var mGroupId = 0L
    var mGroupImId = ""
    /**
     * Set in attachView; reading it earlier throws, because it is lateinit.
     */
    lateinit var mChatContainer: ChatActionProvider
    var mChatList: ChatInputListener? = null
    var mChatInput: ChatInputBar? = null
    /**
     * The last group info loaded; null until getGroupInfo succeeds.
     */
    var mGroupInfo: GroupChatInfo? = null
    var mIncomeBG: IncomeBG? = null
    /**
     * Flipped only by switchVoiceRoomMuteStatus and passed to the view with each voice-room state
     * update.
     */
    var mVoiceRoomMuted = false
    /**
     * The last pull address given to startVoiceRoomPlayer; it is only stored here.
     */
    var mVoiceRoomPullUrl: String? = null
    /**
     * Kept so that onActivityResultOK can hand picked members to the open panel.
     */
    var mGiftDialog: GiftDialog? = null

    override fun attachView(context: Context?, view: GroupChatView?) {
        super.attachView(context, view)
        // Arguments come from the view only when it is a Fragment. Any other view leaves the ids
        // at 0 and an empty string.
        val args = (view as? Fragment)?.arguments
        mGroupId = args?.getLong("group_id", 0L) ?: 0L
        mGroupImId = args?.getString("group_im_id") ?: ""
        // The listener gets mGroupImId as read on the line above, so the ids must be read first.
        // The provider serves a team session.
        mChatContainer = ChatActionProvider(object : ChatRoomListener(mGroupImId, this) {
            override fun onReceiveMessage(item: ConversationItem) {
                receive(item)
            }

            override fun onAtUser(atUserInfo: AtUserInfo?) {
                atUserInfo?.let { mChatInput?.showAtMembers(it) }
            }

            override fun sendTextMessage(text: String, pushTop: Boolean) {
                sendText(text)
            }

            // Only hiddenContent is sent, as plain text. The at nicks and uids are not passed on.
            override fun sendTextAtMessage(content: String?, hiddenContent: String, atNicks: List<String>?, atUids: List<Long>?) {
                sendText(hiddenContent)
            }

            override fun scrollMessages(toEnd: Boolean) {
                // Only a request to scroll to the end is acted on.
                if (toEnd) mChatList?.scrollToEnd()
            }
        }, mGroupImId, SessionTypeEnum.Team)
    }

    fun initData(chatList: ChatInputListener, chatInput: ChatInputBar?) {
        mChatList = chatList
        mChatInput = chatInput
        // This needs attachView to run first, since the request sends mGroupId.
        getGroupInfo()
    }

    fun getGroupInfo() {
        val params = RequestParams.RequestParamsBuilder()
        params.put("group_id", mGroupId)
        BaseRequest.request(mView as? LifecycleOwner, ApiClient.getInstance().get(ApiUrls.GROUP_INFO, params.build(mContext),
                GsonRequest(GroupChatInfo::class.java)), object : ApiCallback<GroupChatInfo>() {
            override fun onSuccess(data: GroupChatInfo?) {
                // A null body is ignored, and the previous info stays.
                data ?: return
                mGroupInfo = data
                mView?.bindGroupInfo(data)
            }

            override fun onError(e: ApiException?) {
                (mView as? ChatListener)?.handleSendError(e)
            }
        })
    }

    /** Gifts and member entrances show in their own views; every other message joins the list. */
    fun receive(item: ConversationItem) {
        val command = CommandAttachmentUtil.getCommand(item)
        if (command is GiftChatRoomAttachment) {
            mView?.showGiftMessage(item, command)
            // A gift in a running combo series is shown only in the gift view. Series id "s1" with
            // series_stop false returns here, while the stopping message, or a gift without a
            // series id, also joins the list.
            if (!command.series_send_id.isNullOrEmpty() && !command.series_stop) {
                return
            }
        } else if (command is ChatRoomEnterAttachment && item is ChatRoomMessageWrapper) {
            // An enter command is shown as an animation and never joins the list. An item that is
            // not a ChatRoomMessageWrapper skips this branch.
            mView?.showEnterAnimation(item, command)
            return
        }
        // Only ChatRoomMessageWrapper items are added, so other item types are dropped.
        if (item is ChatRoomMessageWrapper) {
            mChatList?.addMessage(item)
        }
    }

    fun sendText(text: String) {
        // Builds a team text message for the group's IM id; the list does the sending.
        mChatList?.sendMessage(MessageBuilder.createTextMessage(mGroupImId, SessionTypeEnum.Team, text))
    }

    override fun onAction(action: String?) {
        // The gift panel opens only from an AppCompatActivity context. Other actions go to the
        // view when it is a ChatListener.
        if (action == "action_gift") {
            val activity = mContext as? AppCompatActivity ?: return
            mGiftDialog = GiftDialog(activity, mView as LifecycleOwner).also { it.showSimple("GROUP_CHAT", mGroupId) }
        } else {
            (mView as? ChatListener)?.onActionClick(action)
        }
    }

    override fun onShowMoreAction() {
    }

    /** Shows the input bar's mute tip when the member may not speak. */
    fun handleInputTip(info: GroupChatInfo) {
        mChatInput?.setMuteTip(info.is_mute, info.mute_tip)
    }

    fun setApplyData(apply: ChatApplyAttachment?) {
        // Apply counts of other groups are ignored.
        if (apply != null && apply.group_id == mGroupId) {
            mChatInput?.setJoinApplyCount(apply.apply_number)
        }
    }

    /** Typing commands belong to one-to-one sessions; a group chat has none to show. */
    fun setChatInput(input: IAttachmentBean?) {
    }

    fun handleSystemNotificationEvent(event: CustomCommandEvent) {
        val command = event.command?.data
        // Only join-apply commands are handled; other commands are ignored.
        if (command is ChatApplyAttachment) {
            setApplyData(command)
        }
    }

    fun voiceRoomInfoUpdate(event: GroupVoiceRoomUpdateEvent?) {
        if (event == null || event.groupId != mGroupId) {
            return
        }
        // A null info makes the view show the entrance's state with the current mute flag and
        // firstRender false.
        if (event.info == null) {
            mView?.updateVoiceRoomState(mVoiceRoomMuted, false)
        } else {
            mView?.bindVoiceRoom(event.info)
        }
    }

    /** The background of the member-enter banner now shown (null once it is hidden). */
    fun handleIncomeBG(bg: IncomeBG?) {
        mIncomeBG = bg
    }

    /** The voice room's sound in the group chat is a device: only its state is kept here. */
    fun startVoiceRoomPlayer(pullUrl: String?, firstRender: Boolean) {
        mVoiceRoomPullUrl = pullUrl
        mView?.updateVoiceRoomState(mVoiceRoomMuted, firstRender)
    }

    fun switchVoiceRoomMuteStatus(): Boolean {
        // Returns the new state, so false becomes true and true becomes false.
        mVoiceRoomMuted = !mVoiceRoomMuted
        return mVoiceRoomMuted
    }

    fun groupCheckIn() {
        val params = RequestParams.RequestParamsBuilder()
        params.put("group_id", mGroupId)
        BaseRequest.request(mView as? LifecycleOwner, ApiClient.getInstance().get(ApiUrls.GROUP_CHECK_IN, params.build(mContext),
                GsonRequest(String::class.java)), object : ApiCallback<String>() {
            override fun onSuccess(data: String?) {
                // The check-in answer string goes to the view as it is.
                mView?.onGroupCheckInDone(data)
            }

            override fun onError(e: ApiException?) {
                (mView as? ChatListener)?.handleSendError(e)
            }
        })
    }

    /** A red packet for the family: count packets sharing amount diamonds, with the remark. */
    fun sendRecPackage(message: String?, count: Int, amount: Int) {
        val params = RequestParams.RequestParamsBuilder()
        params.put("group_id", mGroupId)
        params.put("count", count)
        params.put("amount", amount)
        params.put("remark", message ?: "")
        // All values travel as request parameters of a GET. A null remark is sent as an empty
        // string.
        BaseRequest.request(mView as? LifecycleOwner, ApiClient.getInstance().get(ApiUrls.GROUP_RED_PACKET, params.build(mContext),
                GsonRequest(String::class.java)), object : ApiCallback<String>() {
            // Success closes the red-packet dialog only when the view is a GroupChatFragment.
            override fun onSuccess(result: String?) {
                (mView as? GroupChatFragment)?.redPacketDialog?.dismiss()
            }

            override fun onError(e: ApiException?) {
                (mView as? ChatListener)?.handleSendError(e)
            }
        })
    }

    /** The members picked to receive a gift ("group_data_bean") go to the open gift panel. */
    fun onActivityResultOK(requestCode: Int, intent: Intent?) {
        // requestCode is not checked. A missing or differently typed extra returns without any
        // change.
        val picked = intent?.getSerializableExtra("group_data_bean") as? GroupMemberSelectListBean ?: return
        mGiftDialog?.setSelectedMembers(picked)
    }

    fun onResume() {
    }

    fun onPause() {
    }

    fun onStop() {
    }

    fun onDestroy() {
        // Drops the list and the input bar, so later calls that reach them through safe calls do
        // nothing.
        mChatList = null
        mChatInput = null
    }
}
