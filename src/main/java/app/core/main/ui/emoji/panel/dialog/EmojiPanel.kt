/*
 * A dialog fragment that loads one scene's emoticons from the server and shows them in a
 * four-column grid. show puts the scene in the arguments and the listener in a plain field, then
 * shows the panel. onCreateView posts the scene and builds the adapter when the answer comes back.
 * A tap passes the tapped emoticon to the listener and dismisses the panel.
 */
package app.core.main.ui.emoji.panel.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.base.mvp.request.BaseRequest
import app.core.common.ParamsBuilder
import app.core.common.net.callback.ApiCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.main.api.ApiUrls
import app.core.main.api.RequestParams
import cn.lannenia.common.bean.EmoticonBean
import cn.lannenia.maybe.message.voiceroom.model.bean.EmoticonCombineBean
import com.example.work.adapter.EmotionListAdapter

/** The emoticons of a scene (e.g. "CHAT_VIDEO") from the server; a tap hands one on and closes the panel. */
class EmojiPanel : DialogFragment() {

    /**
     * Receives the tapped emoticon, which is null when the adapter's item is null.
     */
    fun interface OnEmojiPicked {
        fun onPicked(emoji: EmoticonBean?)
    }

    /**
     * This is set only by show and is not saved with the fragment's state.
     */
    private var listener: OnEmojiPicked? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A panel recreated by the system has no one to hand a pick to, so it closes.
        if (listener == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(requireContext())
        list.layoutManager = GridLayoutManager(requireContext(), 4)
        // A missing scene argument is sent as an empty string.
        val scene = arguments?.getString("scene") ?: ""
        val body = ParamsBuilder.create()
        body.put("scene", scene)
        // The request uses this fragment as its lifecycle owner. The grid is returned empty at
        // once and gets its adapter only when the answer arrives.
        BaseRequest.request(this, ApiClient.getInstance().post(ApiUrls.EMOTICON_LIST, body.build().toString(),
            RequestParams.RequestParamsBuilder().build(requireContext()), GsonRequest(EmoticonCombineBean::class.java)),
            object : ApiCallback<EmoticonCombineBean>() {
                override fun onSuccess(data: EmoticonCombineBean?) {
                    // A null answer or a null list gives an empty grid. The scene is passed to the
                    // adapter as well.
                    val adapter = EmotionListAdapter(data?.emoticon_info ?: emptyList(), scene)
                    adapter.setOnItemClickListener { a, _, position ->
                        listener?.onPicked(a.getItem(position) as EmoticonBean?)
                        // dismissAllowingStateLoss lets the tap close the panel even after its
                        // state has been saved.
                        dismissAllowingStateLoss()
                    }
                    list.adapter = adapter
                }
            })
        return list
    }

    companion object {
        fun show(activity: Activity, scene: String, manager: FragmentManager, listener: OnEmojiPicked) {
            val panel = EmojiPanel()
            panel.arguments = Bundle().apply { putString("scene", scene) }
            // The listener is set before show, so onCreate finds it and keeps the panel open.
            panel.listener = listener
            panel.show(manager, "EmojiPanel")
        }
    }
}
