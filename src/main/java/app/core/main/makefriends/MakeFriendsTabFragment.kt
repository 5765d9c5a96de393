/*
 * The list is a RecyclerView made in code and fed by MatchPresenter. load asks for one page, and
 * show puts it into the adapter: page 1 replaces the data, and later pages are appended. The
 * adapter's load-more listener asks for the page after the last one shown. A RefreshEvent from the
 * EventBus reloads from page 1, and the fragment is registered on the bus from onViewCreated to
 * onDestroyView.
 */
package app.core.main.makefriends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.base.ui.BaseFragment
import app.core.common.net.callback.ApiCallback
import app.core.common.net.error.ApiException
import app.core.main.event.RefreshEvent
import app.event.PickUpEvent
import app.unlock.UnlockService
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.MakeFriendsBean
import cn.lannenia.maybe.bean.UnlockDataBean
import cn.lannenia.maybe.makefriends.MakeFriendsFlowAdapter
import deeplink.RouterUtils
import lib.kit.ui.data.RouteParams
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A tab page of the make-friends home: the flow of people of the tab's type ("type"), page by page
 * from the server; the first page may come with the arguments ("object"). A row opens the person's
 * profile; the pick-up button greets them (diamonds), and a picked-up person's opens the profile too.
 */
open class MakeFriendsTabFragment : BaseFragment() {

    private val presenter by lazy { MatchPresenter(this) }
    lateinit var adapter: MakeFriendsFlowAdapter
    /**
     * This is the last page shown. It moves only when a page arrives, so after a failed load the
     * next load-more asks for the same page again.
     */
    private var page = 1

    /**
     * Read from the arguments on each use, falling back to an empty string when none is given.
     */
    private val type get() = arguments?.getString("type") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(inflater.context).apply { id = R.id.make_friends_flow_list }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view as RecyclerView
        list.layoutManager = LinearLayoutManager(mContext)
        adapter = MakeFriendsFlowAdapter(arguments?.getString("nick"))
        list.adapter = adapter
        adapter.setOnLoadMoreListener({ load(page + 1) }, list)
        adapter.setOnItemChildClickListener { _, v, position ->
            val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
            // Only the unlock button of a person not yet picked up starts the unlock request.
            // Every other child click, including that button after a pick-up, opens the profile.
            if (v.id == R.id.lottieUnLock && !item.pick_up) {
                UnlockService.INSTANCE.unlock(mContext, item.uid, "TREND_PICK_UP", this, object : ApiCallback<UnlockDataBean>() {
                    override fun onSuccess(data: UnlockDataBean?) {
                        // On success the row plays its unlock animation, and the adapter gets a
                        // PickUpEvent for this uid.
                        adapter.playUnlockAnimation(data, position)
                        adapter.onPickUpEvent(PickUpEvent(item.uid, true, true))
                    }

                    override fun onError(e: ApiException?) {
                        showToast(e?.message ?: "")
                    }
                })
            } else {
                RouterUtils.navigate("/me/info", RouteParams.ofUid(item.uid))
            }
        }
        val first = arguments?.getParcelable<MakeFriendsBean>("object")
        // A first page passed in the arguments is shown without a request. Page 1 is loaded only
        // when it is absent or its content is null.
        if (first?.content != null) show(1, first) else load(1)
        EventBus.getDefault().register(this)
    }

    private fun load(pageNum: Int) {
        presenter.loadMakeFriends(mContext, pageNum, type, object : ApiCallback<MakeFriendsBean>() {
            override fun onSuccess(data: MakeFriendsBean?) {
                if (data != null) show(pageNum, data)
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                // A failed load marks load-more as failed, and page keeps its value.
                adapter.loadMoreFail()
            }
        })
    }

    private fun show(pageNum: Int, bean: MakeFriendsBean) {
        page = pageNum
        val content = bean.content ?: emptyList()
        if (pageNum == 1) adapter.setNewData(content.toMutableList()) else adapter.addData(content)
        // has_next decides whether the adapter will ask for another page.
        if (bean.has_next) adapter.loadMoreComplete() else adapter.loadMoreEnd()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(event: RefreshEvent) {
        // A reload starts over at page 1, whose result replaces the adapter's data in show.
        load(1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This unregister pairs with the register in onViewCreated, so a recreated view registers
        // again without being registered twice.
        EventBus.getDefault().unregister(this)
    }
}
