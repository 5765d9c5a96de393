/*
 * Runs the voice-room opening screen. It loads the user's room defaults through
 * RoomUserActionPresenter and fills the cover, name, type list and switches from them, then lets
 * the user change them and create the room. detailBean is the shared state: the load callback sets
 * it, and the cover picker, type list, serving switch and group-chat check all write the user's
 * choices back into it. The confirm button checks detailBean and the name field, passes them to
 * createRoom, and on success enters the new room and closes this screen. Edits made before the
 * load succeeds are not kept, since every write goes through detailBean?.
 */
package cn.lannenia.maybe.message.voiceroom

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView

import cn.lannenia.base.activity.BaseActivity
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo
import cn.lannenia.maybe.bean.VoiceRoomOpenDetailBean
import cn.lannenia.maybe.message.voiceroom.adapter.VoiceRoomTypeAdapter

import com.alibaba.android.arouter.facade.annotation.Route

import lib.core.app.databinding.ActivityVoiceRoomOpenBinding
import app.chat.guide.GuideDialog
import lib.picker.media.ImagePicker
import deeplink.RouterUtils
import app.ui.util.*
import app.core.chat.session.voiceroom.RoomUserActionPresenter

import app.core.common.NetworkUtils
import app.core.common.net.callback.ApiCallback
import app.core.common.net.error.ApiException
import app.core.common.stat.EventTracker

import f.k.a.r.g

/**
 * 开播页
 */
@Route(path = "/chat/voice_room_open")
class VoiceRoomOpenActivity : BaseActivity(), View.OnClickListener {

    // viewBinding
    private val binding by lazy { ActivityVoiceRoomOpenBinding.inflate(layoutInflater) }

    // 封面选择，首次点击时创建
    private var imagePicker: ImagePicker? = null

    // 开播信息
    private var detailBean: VoiceRoomOpenDetailBean? = null
    /**
     * Set only when the detail load fails. The confirm handler shows it while detailBean is still
     * null, with an empty string as the fallback when no load result has arrived.
     */
    private var errorMessage: String? = null
    /**
     * Built on the first tap of the help icon. Its title is replaced with allow_group_view_tip on
     * each tap, and only the confirm button is shown.
     */
    private val dialog by lazy {
        GuideDialog(mActivity).also {
            it.setTitleTextSize(16)
            it.setTitleBold(false)
            it.setTitleColor(R.color.colorSystemTitle)
            it.setCancelVisible(false)
            it.setConfirmVisible(true)

            it.setConfirmText(getString(R.string.know))
        }
    }

    // 用户操作
    private val presenter by lazy { RoomUserActionPresenter(this) }

    // 房间类型列表
    private val roomTypeAdapter by lazy { VoiceRoomTypeAdapter(ArrayList()) }

    override fun getStatisticsJson() = EventTracker.build(-30, 13)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        initViews()
        // initViews runs first, so the type-click and serving-switch listeners are already
        // registered when data arrives. Setting isChecked below therefore fires the serving
        // listener whenever the state changes, which writes serving_type back into the bean.
        presenter.loadDetail(object : ApiCallback<VoiceRoomOpenDetailBean>() {
            override fun onSuccess(b: VoiceRoomOpenDetailBean?) {
                // A null body leaves detailBean null, so confirm later shows errorMessage instead
                // of creating a room.
                b?.let {
                    detailBean = it
                    binding.ivRoomPic.displayImage(it.cover_img, R.drawable.bg_default_avatar_square)

                    // 房间类型列表
                    it.room_types?.let { typeList ->
                        typeList.forEachIndexed { index, type ->
                            if (it.room_type.isNullOrEmpty() && index == 0) {
                                // When the server gives no room_type, the first entry's value
                                // becomes the default. For example, room_type null with types [A,
                                // B] gives room_type A, and A is then flagged as selected.
                                it.room_type = type.value
                            }

                            // 选中
                            val roomType = it.room_type
                            // Every entry whose value equals room_type is flagged. With room_type
                            // B only B is flagged, and flags on the other entries keep whatever
                            // value they arrived with.
                            if (roomType != null && roomType == type.value) {
                                type.selected = true
                            }
                        }

                        roomTypeAdapter.setNewData(typeList)

                        // The type list is only made visible when room_types is non-null.
                        binding.rvRoomType.visibility = View.VISIBLE
                    }

                    // 房间名称
                    binding.etRoomName.setText(it.room_name)

                    // 房间是否需要上麦审核
                    binding.switcher.isChecked =
                        TextUtils.equals(it.serving_type, "FREEDOM")

                    // 是否在群聊中展示
                    if (it.allow_group_view_tip.isNullOrEmpty()) {
                        // A blank tip hides the whole group-chat row, and its switch listener is
                        // never attached.
                        binding.showInGroupChatRl.visibility = View.GONE
                    } else {
                        binding.ivShowInGroupChatHelp.setOnClickListener {
                            dialog.setTitleText(b?.allow_group_view_tip)
                            dialog.showDialog()
                        }
                        binding.showInGroupChatRl.visibility = View.VISIBLE
                        // checkedListener is attached only here, so the switch is guarded only
                        // after the data has loaded.
                        binding.showInGroupChatSwitcher.setOnCheckedChangeListener(
                            checkedListener
                        )
                    }
                }
            }

            override fun onError(a: ApiException?) {
                errorMessage = a?.message
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The picker exists only after the first cover tap, and results that arrive while it is
        // null are ignored.
        imagePicker?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // 选择封面
            R.id.iv_room_pic -> {
                if (imagePicker == null) {
                    imagePicker = ImagePicker(this).also {
                        it.setListener(object : ImagePicker.SimpleListener {
                            override fun onImageSelected(url: String) {
                                // An empty url leaves the current cover in place. A non-empty url
                                // is shown even if detailBean is null, but it is only stored once
                                // detailBean has loaded.
                                if (!TextUtils.isEmpty(url)) {
                                    binding.ivRoomPic.scaleType = ImageView.ScaleType.CENTER_CROP
                                    binding.ivRoomPic.displayImage(url, R.drawable.bg_default_avatar_square)
                                    detailBean?.cover_img = url
                                }
                            }

                            override fun onUploading(path: String) {
                                showToast("照片上传中...")
                            }

                            override fun onImagesSelected(paths: List<String>) {
                            }

                            override fun onImagePicked(path: String) {
                            }
                        })
                    }
                }
                imagePicker?.pick()
            }

            // 返回
            R.id.btn_back -> {
                finish()
            }

            // 创建房间
            R.id.btn_confirm -> {
                EventTracker.trackClick(this, -301L, 13)
                // The checks run in this order: loaded detail, non-blank name, cover, room type.
                // The first one that fails shows its toast and stops the submit.
                if (detailBean == null) {
                    showToast(errorMessage ?: "")
                    return
                }
                // The name is trimmed first, so a name made only of spaces is rejected.
                val roomName = binding.etRoomName.text.trim().toString()
                if (roomName.isBlank()) {
                    showToast("请输入房间名称")
                    return
                }
                detailBean?.let {
                    if (it.cover_img.isNullOrBlank()) {
                        showToast("请设置房间封面")
                        return
                    }
                    if (it.room_type.isNullOrBlank()) {
                        showToast("请选择房间类型")
                        return
                    }
                    // This value is read even when the group-chat row is hidden, in which case the
                    // switch keeps its layout state.
                    val isShowInGroupChat = binding.showInGroupChatSwitcher.isChecked
                    presenter.createRoom(
                        it.voice_room_id,
                        roomName,
                        it.room_type,
                        it.cover_img,
                        it.serving_type,
                        isShowInGroupChat,
                        object : ApiCallback<VoiceRoomCombineInfo>() {
                            override fun onError(a: ApiException?) {
                                showToast(a?.message ?: getString(R.string.base_sorry_for_error_try_lager))
                            }

                            // The returned room info and its id are handed to the router. This
                            // screen then closes, so going back does not return to the open form.
                            override fun onSuccess(data: VoiceRoomCombineInfo?) {
                                val id = data?.voice_room?.voice_room_id!!
                                RouterUtils.enterVoiceRoom(data, id, null)

                                finish()
                            }
                        })
                }
            }
        }
    }

    override fun paddingStatusBar() = false

    private fun initViews() {
        binding.includeTitleBar.viewStatusBar.let { v ->
            val params = v.layoutParams
            params?.let {
                // Sizes the title bar's spacer view to the status-bar height; if the view has no
                // layout params, this step is skipped.
                it.height = NetworkUtils.getStatusBarHeight(this)
            }
        }

        binding.includeTitleBar.btnBack.setButtonType(3)
        binding.includeTitleBar.tvTitle.setText(R.string.guide_launch)
        binding.includeTitleBar.tvTitle.setTextColor(getColor(R.color.colorTextImportant))
        binding.includeTitleBar.btnBack.setOnClickListener(this)

        binding.ivRoomPic.setOnClickListener(this)
        binding.btnConfirm.setOnClickListener(this)

        binding.rvRoomType.run {
            val decoration = g.a(this@VoiceRoomOpenActivity).also {
                it.a()
                it.a(dp2px(10))
            }.b()
            addItemDecoration(decoration)
            adapter = roomTypeAdapter
        }
        roomTypeAdapter.setOnItemClickListener { _, _, position ->
            var oldPosition = -1
            // Before the loop runs, both indices are -1, meaning "none found".
            var newPosition = -1
            // One pass records the last previously selected index, leaves only the clicked row
            // selected, and stores its value as room_type. For example, if row 0 was selected and
            // row 2 is clicked, oldPosition is 0 and newPosition is 2.
            roomTypeAdapter.data.forEachIndexed { index, type ->
                if (type.selected) {
                    oldPosition = index
                }
                type.selected = position == index
                if (position == index) {
                    newPosition = index
                    detailBean?.room_type = type.value
                }
            }

            // Only the old and new rows are rebound. Clicking the row that is already selected
            // notifies the same index twice.
            if (oldPosition >= 0) {
                roomTypeAdapter.notifyItemChanged(oldPosition)
            }
            if (newPosition >= 0) {
                roomTypeAdapter.notifyItemChanged(newPosition)
            }
        }

        // Checked maps to FREEDOM and unchecked to CONSENT_REQUIRED. serving_type only becomes one
        // of these two values after the switch actually changes state.
        binding.switcher.setOnCheckedChangeListener { _, isChecked ->
            detailBean?.serving_type =
                if (isChecked) "FREEDOM" else "CONSENT_REQUIRED"
        }
        EventTracker.trackView(this, -301L, 13)
    }

    // 群聊展示开关监听：不允许开启时提示并复位
    private val checkedListener: CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, _ ->
        detailBean?.let {
            // A non-blank tip means group view may not be turned on. Any toggle then shows the tip
            // and forces the switch back off.
            if (!it.cannot_open_group_view_tip.isNullOrBlank()) {
                showToast(it.cannot_open_group_view_tip ?: "")
                // The listener is removed first so that setting the switch to false does not call
                // this listener again and show the tip a second time. It is then put back for
                // later taps.
                binding.showInGroupChatSwitcher.setOnCheckedChangeListener(null)
                binding.showInGroupChatSwitcher.isChecked = false
                binding.showInGroupChatSwitcher.setOnCheckedChangeListener(checkedListener)
            }
        }
    }
}
