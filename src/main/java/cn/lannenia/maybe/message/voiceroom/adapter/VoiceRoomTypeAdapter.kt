package cn.lannenia.maybe.message.voiceroom.adapter

import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.VoiceRoomOpenDetailBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The room types to pick from when opening a voice room; the picked one shows selected. */
class VoiceRoomTypeAdapter(data: List<VoiceRoomOpenDetailBean.RoomType>) :
    BaseQuickAdapter<VoiceRoomOpenDetailBean.RoomType, BaseViewHolder>(R.layout.item_voice_room_type, data) {

    override fun convert(helper: BaseViewHolder, item: VoiceRoomOpenDetailBean.RoomType) {
        helper.setText(R.id.tv_room_type, item.name)
        helper.getView<android.view.View>(R.id.tv_room_type).isSelected = item.selected
    }
}
