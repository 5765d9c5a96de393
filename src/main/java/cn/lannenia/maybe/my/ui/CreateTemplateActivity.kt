/*
 * Edits a message template made of a title and an ordered list of text, image and voice items,
 * with the list capped at a per-user count. The template comes from the launching intent, or a new
 * empty one is made. Its msg_infos list is handed to the adapter, and the save step checks and
 * posts that same object. Items come from three places: a text dialog, the presenter's image
 * upload callback, and a VoiceSaveEvent sent after the voice recorder page. Each new item sets the
 * item edit flag. Two observable flags enable the save button and decide whether leaving asks for
 * confirmation, while one shared AudioPlayer plays voice items and focusedView tracks the row
 * showing the playing animation.
 */
package cn.lannenia.maybe.my.ui

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.lannenia.base.mvp.ui.activity.BaseAppActivity
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.UserInfo
import cn.lannenia.maybe.dialog.CommonEditDialog
import cn.lannenia.maybe.my.bean.TemplateMsgInfos
import cn.lannenia.maybe.my.bean.TemplateMsgItem
import app.core.base.mvp.view.CreateTemplateContract
import app.core.common.ClickUtils
import app.common.KeyboardShowUtil
import app.account.UserSession
import app.core.feature.databinding.ActivityCreateTemplateBinding
import app.core.feature.dialog.ConfirmCallback
import app.core.feature.dialog.ConfirmDialog
import app.core.feature.dialog.ConfirmResult
import app.core.feature.dialog.EditCallback
import app.core.feature.event.VoiceSaveEvent
import app.core.feature.router.PageRouter
import app.core.feature.setting.template.TemplatePresenter
import app.ui.util.showToast
import app.core.media.audio.player.AudioPlayer
import app.core.media.audio.player.PlaybackController
import app.core.media.audio.player.PlaybackItem
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.properties.Delegates

@Route(path = "/me/create_accost_message")
class CreateTemplateActivity : BaseAppActivity<TemplatePresenter, CreateTemplateContract>(), CreateTemplateContract, View.OnClickListener {

    override fun getPresenterClass(): Class<TemplatePresenter> = TemplatePresenter::class.java
    override fun getViewClass(): Class<CreateTemplateContract> = CreateTemplateContract::class.java

    /**
     * Starts with an empty list. initViews replaces it through setNewData with the template's
     * msg_infos.
     */
    private val itemAdapter = ItemListAdapter(ArrayList())
    /**
     * The row view whose voice icon is currently animating, or null when nothing plays. It is
     * cleared when playback ends or when the playing row is tapped again.
     */
    private var focusedView: View? = null
    private var editDialog: CommonEditDialog? = null
    private var templateInfos: TemplateMsgInfos? = null
    /**
     * Stays 1 until initViews reads the real limit from UserSession.
     */
    private var templateItemLimit = 1
    private var itemCountTips = ""
    /**
     * Built once on first use. The same instance is given to both setCallback and every play call,
     * so the end event always resets the row held in focusedView.
     */
    private val playerCallbackLazy by lazy {
        object : PlaybackController.Callback {
            override fun onPlaybackStart(item: PlaybackItem?) {
            }

            override fun onPlaybackEnd(item: PlaybackItem?) {
                focusedView?.let {
                    this@CreateTemplateActivity.updatePlayingAnimation(it, false)
                    this@CreateTemplateActivity.focusedView = null
                }
            }

            override fun onPlaybackProgress(item: PlaybackItem?, position: Long) {
            }
        }
    }
    /**
     * 模版条目被修改了
     * 控制保存按钮的可用 & 选中状态
     */
    private var itemEditState: Boolean by Delegates.observable(false) { _, _, new ->
        binding.tvTemplateSave.isEnabled = titleEditState || new
        // Each observer ORs the new value with the other flag, so the save button stays enabled
        // while either part differs. For example, a title typed back to its original
        // (titleEditState false) after an item was added (itemEditState true) keeps it enabled.
        binding.tvTemplateSave.isSelected = titleEditState || new
    }

    /**
     * 标题被修改了
     * 控制保存按钮的可用 & 选中状态
     */
    private var titleEditState: Boolean by Delegates.observable(false) { _, _, new ->
        binding.tvTemplateSave.isEnabled = itemEditState || new
        binding.tvTemplateSave.isSelected = itemEditState || new
    }
    private var audioPlayer: AudioPlayer? = null

    private lateinit var binding: ActivityCreateTemplateBinding

    /**
     * 是否还可以添加模版条目（未达到单个模版数量上限）
     * @return true/可以添加
     */
    private fun canAddItem(): Boolean {
        // Compares the current row count with the limit. With a limit of 3 and 3 rows this returns
        // false, and the callers show itemCountTips instead.
        return itemAdapter.data.size < templateItemLimit
    }

    /**
     * Confirm finishes the activity without saving anything, and cancel only closes the dialog.
     */
    private fun showExitConfirm() {
        ConfirmDialog(mContext).apply {
            setTitle(getString(R.string.dialog_warn))
            setMessageText(getString(R.string.create_template_message_quit_warn))
            setMessageCenter(true)
            setCancelText(getString(R.string.cancel))
            setConfirmText(getString(R.string.confirm))
            setCallback(object : ConfirmCallback {
                override fun onConfirm(result: Any?) {
                    finish()
                }

                override fun onCancel(result: Boolean) {
                    dismiss()
                }

                override fun onResult(result: ConfirmResult?) {
                }
            })
            show()
        }
    }

    /**
     * 保存模版
     */
    private fun submitTemplate() {
        // Drops a second tap that comes too quickly, so one save does not post the template twice.
        if (ClickUtils.isFastTwoClick()) return
        val title = binding.etTemplateTitle.text.toString().trim()
        if (title.isEmpty()) {
            showToast(getString(R.string.create_template_title_warn))
            return
        }
        // The title is checked before the items, so an empty title is reported first.
        // templateInfos is never null after onCreate.
        val itemList = templateInfos?.msg_infos
        if (itemList.isNullOrEmpty()) {
            showToast(getString(R.string.create_template_list_warn))
            return
        }
        // The trimmed title is written onto the template object, and the presenter then posts the
        // whole object, items included.
        templateInfos?.apply {
            this.title = title
            presenter.postCreateTemplate(this)
        }
    }

    /**
     * 添加文本内容
     */
    private fun showTextInputDialog() {
        // Closes any earlier dialog so that only one text dialog is open at a time.
        editDialog?.dismiss()
        editDialog = CommonEditDialog(mContext, object : EditCallback() {
            // The dialog is set not to close on confirm. A blank entry therefore keeps it open and
            // shows a toast, while a non-blank entry closes it, appends a text item, stops any
            // voice playback and marks the items as edited.
            override fun onConfirm(result: Any?) {
                super.onConfirm(result)
                val text = result as? String
                if (!text.isNullOrBlank()) {
                    editDialog?.dismiss()
                    itemAdapter.addData(TemplateMsgItem.fromText(text))
                    audioPlayer?.stop()
                    itemEditState = true
                } else showToast("尚未输入内容无法保存")
            }

            override fun onCancel() {
            }
        })
        editDialog?.apply {
            setDismissOnConfirm(false)
            setCloseVisible(true)
            setTitle("文字消息")
            setMaxLength(30)

            val sureText = getString(R.string.sure)
            setConfirmText(sureText)
            setCancelVisible(false)
            setInputText("")
            show()
            // The keyboard is requested only after show(), once the edit field is on screen.
            KeyboardShowUtil.showKeyboard(getEditText())
        }
    }

    /**
     * 初始化 View
     */
    private fun initViews() {
        binding.etTemplateTitle.setText(templateInfos?.title)
        binding.tvTemplateSave.setText(R.string.save_text)
        // The tips text is formatted with the same limit, so the label and the toast match the cap
        // that canAddItem uses.
        templateItemLimit = UserSession.userInfo.template_msg_number
        itemCountTips = getString(R.string.user_template_item_limit_tips, templateItemLimit)
        binding.templateItemCountTipsTv.text = itemCountTips
        // The counter uses the trimmed length, so a title of "  hi " counts as 2.
        binding.tvTemplateCount.text = getString(R.string.accost_template_title_count, binding.etTemplateTitle.text.toString().trim().length)
        binding.tvTemplateSave.setText(R.string.save_text)
        binding.tvTemplateHint.setText(R.string.create_template_hint)
        binding.btnAddImage.setOnClickListener(this)
        binding.tvTemplateSave.setOnClickListener(this)
        binding.etTemplateTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val itemTitle = binding.etTemplateTitle.text.toString().trim()
                if (itemTitle.isNotEmpty()) {
                    binding.tvTemplateCount.text = getString(R.string.accost_template_title_count, itemTitle.length)
                } else {
                    binding.tvTemplateCount.text = getString(R.string.accost_template_title_count, 0)
                }
                // True only when the trimmed title is non-empty and differs from the trimmed
                // original. Clearing the field, or typing "Hello " over an original "Hello", sets
                // it to false.
                titleEditState = itemTitle.isNotEmpty() && itemTitle != templateInfos?.title?.trim()
            }

            override fun afterTextChanged(s: Editable) {}
        })
        itemAdapter.apply {
            closeLoadAnimation()
        }.also {
            binding.recyclerView.adapter = it
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Row buttons are ignored while the presenter reports an upload in progress.
        itemAdapter.setOnItemChildClickListener { _, view, position ->
            if (presenter.isUploading){
                showToast(getString(R.string.create_template_image_uploading))
                return@setOnItemChildClickListener
            }
            val itemData = itemAdapter.getItem(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.item_template_delete_iv -> {
                    // The removal runs only after the user confirms, and it uses the position
                    // captured when the row was tapped.
                    showDeleteConfirm {
                        itemEditState = true
                        itemAdapter.remove(position)
                    }
                }
                R.id.item_template_move_iv -> {
                    // Moves the row up by one. At position 2 in a 4-row list, the item is removed
                    // from index 2 and reinserted at 1, and rows 1 to 3 are rebound (count 4-2+1).
                    // This refreshes their numbered titles and the move icon of the new first row.
                    val preIndex = position - 1
                    if (preIndex >= 0) {
                        itemEditState = true
                        itemAdapter.data.removeAt(position)
                        itemAdapter.data.add(preIndex, itemData)
                        itemAdapter.notifyItemRangeChanged(preIndex, itemAdapter.data.size - position + 1)
                    }
                }
                R.id.item_template_voice_container -> {
                    // Tapping a voice row that is already playing stops it and returns.
                    val audioUrl = itemData.voice_sign?.audioUrl
                    if (!audioUrl.isNullOrEmpty()) {
                        if (audioPlayer?.isPlaying(audioUrl) == true) {
                            updatePlayingAnimation(view, false)
                            audioPlayer?.stop()
                            focusedView = null
                            return@setOnItemChildClickListener
                        }
                    }
                    // The player is created on the first voice tap.
                    if (audioPlayer == null) {
                        audioPlayer = AudioPlayer(this@CreateTemplateActivity)
                        audioPlayer?.setCallback(playerCallbackLazy)
                    }
                    // Any other row's animation is reset and the old playback stopped before the
                    // new URL plays, so only one row animates at a time.
                    focusedView?.let { updatePlayingAnimation(it, false) }
                    audioPlayer?.stop()
                    audioPlayer?.play(audioUrl, playerCallbackLazy)
                    updatePlayingAnimation(view, true)
                    focusedView = view
                }
            }
        }
        // Makes sure msg_infos is non-null before it goes to the adapter, so the adapter and the
        // save step work on the same list.
        if (templateInfos?.msg_infos == null) {
            templateInfos?.msg_infos = ArrayList()
        }
        itemAdapter.setNewData(templateInfos?.msg_infos)
        binding.btnAddText.setOnClickListener(this)
        binding.btnAddVoice.setOnClickListener(this)
        binding.btnBack.setOnClickListener(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every activity result to the presenter's upload manager when one exists.
        presenter.uploadManager?.handleResult(requestCode, resultCode, data)
    }

    /**
     * Follows the same rule as the back button: unsaved edits ask for confirmation first.
     */
    override fun onBackPressed() {
        /*有修改时先确认再退出*/
        if (itemEditState || titleEditState) {
            showExitConfirm()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View) {
        // Every button, back included, is blocked while an upload is in progress.
        if (presenter.isUploading){
            showToast(getString(R.string.create_template_image_uploading))
            return
        }
        when (v.id) {
            R.id.btn_back -> if (itemEditState || titleEditState) {
                showExitConfirm()
            } else finish()
            R.id.tv_template_save -> submitTemplate()
            R.id.btn_add_text -> if (canAddItem()) showTextInputDialog() else showToast(itemCountTips)
            R.id.btn_add_image -> if (canAddItem()) {
                // The presenter calls back with the finished image item, which is appended like
                // the text and voice items.
                presenter.postImage {
                    itemAdapter.addData(it)
                    itemEditState = true
                    audioPlayer?.stop()
                }
            } else showToast(itemCountTips)
            // Opens the recorder page with a hint and a 30000 ms cap. The recorded voice comes
            // back through onEventVoiceSave, not through a return value.
            R.id.btn_add_voice -> if (canAddItem()) {
                val voiceSignature = UserInfo.VoiceSignature()
                voiceSignature.tips = listOf("请录制文明、友好的语音消息")
                voiceSignature.max_duration = 30 * 1000L
                PageRouter.openVoiceRecord(voiceSignature)
            } else showToast(itemCountTips)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must be read before initViews, which fills the title field and the list from it.
        templateInfos = intent.getParcelableExtra("template_info_body")
        binding = ActivityCreateTemplateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without an extra, an empty template with an empty item list is used, so later code can
        // treat templateInfos as non-null.
        if (templateInfos == null) {
            templateInfos = TemplateMsgInfos(0, "", "", ArrayList())
        }
        initViews()
        // Registers only after the views exist, because the voice event handler writes to the
        // adapter and the flags.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops playback so audio does not keep playing after the screen is gone.
        audioPlayer?.stop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 更新语音内容播放状态
     */
    private fun updatePlayingAnimation(cloneView: View, isPlaying: Boolean) {
        // Starting swaps in the animation drawable and runs it. Stopping halts the drawable and
        // puts back the static sound icon.
        val animationImage = cloneView.findViewById<ImageView>(R.id.voice_animation_iv)
        if (isPlaying) {
            animationImage.setImageResource(R.drawable.voice_animation_in_list)
            val drawable = animationImage?.drawable as? AnimationDrawable
            if (drawable?.isRunning == true) return
            drawable?.start()
        } else {
            val drawable = animationImage?.drawable as? AnimationDrawable
            drawable?.stop()
            animationImage.setImageResource(R.mipmap.chat_ic_sound)
        }
    }

    /**
     * 添加语音
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventVoiceSave(event: VoiceSaveEvent) {
        // Events without a signature or with an empty URL add nothing and leave the edit flag
        // unchanged.
        val signature = event.signature ?: return
        if (!signature.url.isNullOrEmpty()) {
            itemAdapter.addData(TemplateMsgItem.fromVoice(signature))
            audioPlayer?.stop()
            itemEditState = true
        }
    }

    /**
     * 删除确认
     */
    private fun showDeleteConfirm(action: () -> Unit) {
        // The action runs only on confirm. Cancel just closes the dialog.
        ConfirmDialog(mContext).apply {
            setTitleText("确认删除")
            setMessageText("确认删除本条搭讪消息么？")
            setMessageCenter(true)
            setCancelText(getString(R.string.cancel))
            setConfirmText(getString(R.string.delete))
            setCallback(object : ConfirmCallback {
                override fun onConfirm(result: Any?) {
                    action()
                }

                override fun onCancel(result: Boolean) {
                    dismiss()
                }

                override fun onResult(result: ConfirmResult?) {
                }
            })
            show()
        }
    }

    /**
     * 模版列表
     */
    inner class ItemListAdapter(data: MutableList<TemplateMsgItem>) : BaseQuickAdapter<TemplateMsgItem, BaseViewHolder>(R.layout.item_template_create_list, data) {
        /**
         * The first row hides its move icon because it cannot move up. The other rows show it.
         * Titles are numbered from 1 by adapter position, and exactly one of the text, image or
         * voice views is shown, based on the item type.
         */
        override fun convert(helper: BaseViewHolder, item: TemplateMsgItem?) {
            if (item == null) return
            if (helper.adapterPosition == 0) {
                helper.setGone(R.id.item_template_move_iv, false)
            } else helper.setVisible(R.id.item_template_move_iv, true)
            helper.setText(R.id.template_title_tv, "搭讪消息${helper.adapterPosition + 1}")
            when {
                item.isText() -> helper.setGone(R.id.item_template_image_iv, false)
                    .setGone(R.id.item_template_voice_container, false)
                    .setVisible(R.id.item_template_text_tv, true)
                    .setText(R.id.item_template_text_tv, item.content)
                    .addOnClickListener(R.id.item_template_text_tv)

                item.isImage() -> helper.setGone(R.id.item_template_text_tv, false)
                    .setGone(R.id.item_template_voice_container, false)
                    .setVisible(R.id.item_template_image_iv, true)
                    .addOnClickListener(R.id.item_template_image_iv)
                    .apply {
                        val imageView = this.getView<NetImageView>(R.id.item_template_image_iv)
                        // A missing image_ext falls back to an empty URL, which leaves the
                        // placeholder drawable in place.
                        val imageUrl: String = item.image_ext?.url ?: ""
                        imageView.load(imageUrl, R.drawable.base_place_holder_default_ic)

                    }

                // The duration is shown in whole seconds using integer division, so 12500 ms shows
                // as 12″.
                item.isVoice() -> helper.setGone(R.id.item_template_image_iv, false)
                    .setGone(R.id.item_template_text_tv, false)
                    .setVisible(R.id.item_template_voice_container, true)
                    .setText(R.id.item_template_voice_duration_tv, "${(item.voice_sign?.duration ?: 0L) / 1000}\u2033")
                    .addOnClickListener(R.id.item_template_voice_container)
            }
            // Delete and move clicks are registered on every row, whatever its type.
            helper.addOnClickListener(R.id.item_template_delete_iv)
            helper.addOnClickListener(R.id.item_template_move_iv)
        }
    }
}
