/*
 * Shows a paged guard ranking for the user whose id arrives in the "uid" argument, with the first
 * three entries in a separate header above the list. onCreateView inflates the title-and-list
 * binding. onViewCreated pads the title for the status bar, wires the back button and requests the
 * first page. loadData sends target_uid, page and page_size 20 to the guard list endpoint; on
 * success it fills the header only for page 1 or lower and passes rank_list to the base list.
 * After every response, success or error, the header's state view is shown exactly when the
 * adapter holds no rows.
 */
package cn.lannenia.maybe.my

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.core.base.mvp.request.BaseRequest
import app.core.base.fragment.BaseListFragment
import app.core.common.NetworkUtils
import app.core.common.net.callback.ApiCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.common.net.error.ApiException
import app.account.UserSession
import app.core.feature.databinding.GuardListHeaderBinding
import app.ui.binding.TitleListBinding
import app.core.main.api.ApiUrls
import app.core.main.api.RequestParams
import app.ui.util.formatCount

import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.GuardItemBean
import cn.lannenia.maybe.bean.GuardListWrapper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 守护榜列表
 */
class GuardListFragment : BaseListFragment<GuardItemBean, BaseViewHolder>() {

    /**
     * Captured in onAttach and used only by the back button; the cast there throws if the host is
     * not an AppCompatActivity.
     */
    private lateinit var appCompatActivity: AppCompatActivity

    /**
     * Sent as target_uid; it stays 0 when the "uid" argument is absent.
     */
    private var mUid: Long = 0L
    private lateinit var binding: TitleListBinding

    /**
     * Lazy, so the header is inflated once and the same views are rewritten on each first-page
     * load.
     */
    val headerBinding: GuardListHeaderBinding by lazy {
        GuardListHeaderBinding.inflate(layoutInflater)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        appCompatActivity = activity as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Bundle.getLong yields 0 for a missing key, and the elvis covers a null arguments bundle,
        // so mUid is never unset.
        mUid = (arguments?.getLong("uid") ?: 0L)
        mUid == UserSession.getUid()
        // Inflated here and returned as the fragment root, so csTitle and backButton exist before
        // onViewCreated touches them.
        binding = TitleListBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun createAdapter(): BaseQuickAdapter<GuardItemBean, BaseViewHolder> {
        // Starts empty; rows only arrive through onLoadSuccess.
        return ListAdapter(arrayListOf())
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(mContext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 为状态栏留出顶部间距
        binding.csTitle.setPadding(
            view.paddingLeft,
            view.paddingTop + NetworkUtils.getStatusBarHeight(mContext),
            view.paddingRight,
            view.paddingBottom
        )
        bindListeners()
        // Runs after listeners are bound, so the screen is fully wired before the first request
        // goes out.
        loadFirstPage()
    }

    fun bindListeners() {
        binding.backButton.setOnClickListener { appCompatActivity.finish() }
    }

    @SuppressLint("SetTextI18n")
    fun showRankHeader(rankList: List<GuardItemBean>?) {
        rankList?.forEachIndexed { index, rankBean ->
            when (index) {
                0 -> {
                    headerBinding.tvNickNo1.text = rankBean.nick
                    headerBinding.tvIntimacyNo1.text =
                        "亲密度${formatCount(rankBean.intimacy)}"
                    headerBinding.ivAvatarNo1.loadWithPlaceholder(rankBean.avatar, R.drawable.default_icon)
                }
                1 -> {
                    headerBinding.tvNickNo2.text = rankBean.nick
                    headerBinding.tvIntimacyNo2.text =
                        "亲密度${formatCount(rankBean.intimacy)}"
                    headerBinding.ivAvatarNo2.loadWithPlaceholder(rankBean.avatar, R.drawable.default_icon)
                }
                2 -> {
                    headerBinding.tvNickNo3.text = rankBean.nick
                    headerBinding.tvIntimacyNo3.text =
                        "亲密度${formatCount(rankBean.intimacy)}"
                    headerBinding.ivAvatarNo3.loadWithPlaceholder(rankBean.avatar, R.drawable.default_icon)
                }
            }
        }
        // Attaching the header view only when none exists stops a reload of the first page from
        // adding the same view twice.
        if (adapter.headerLayoutCount < 1) {
            adapter.addHeaderView(headerBinding.root)
        }
    }

    /**
     * The state view lives inside the header, which is why both callbacks call showRankHeader
     * first so the header is attached.
     */
    fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            headerBinding.stateView.show()
        } else {
            headerBinding.stateView.hide()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Each row shows the nick, the intimacy through formatCount, the rank number as text and the
     * avatar with default_icon as placeholder.
     */
    inner class ListAdapter(data: List<GuardItemBean>) :
        BaseQuickAdapter<GuardItemBean, BaseViewHolder>(R.layout.guard_and_rank_item, data) {
        override fun convert(helper: BaseViewHolder, item: GuardItemBean) {
            helper.setText(R.id.top_nick, item.nick)
                .setText(R.id.top_intimacy, formatCount(item.intimacy))
                .setText(R.id.tv_number, item.rank.toString())
            helper.getView<NetImageView>(R.id.avatar).loadWithPlaceholder(item.avatar, R.drawable.default_icon)
        }
    }

    override fun loadData(isRefresh: Boolean, currentIndex: Int, isEvent: Boolean) {
        val pr = RequestParams.RequestParamsBuilder().run {
            put("target_uid", mUid)
            put("page", currentIndex)
            // Fixed page size; has_next from the response, not this number, is what is handed on
            // for paging.
            put("page_size", 20)
            create(mContext)
        }
        BaseRequest.request(
            this,
            ApiClient.getInstance().request(
                ApiUrls.GUARD_LIST,
                pr,
                GsonRequest(GuardListWrapper::class.java)
            ),
            object : ApiCallback<GuardListWrapper>() {
                override fun onSuccess(data: GuardListWrapper) {
                    super.onSuccess(data)
                    // 第一页时刷新前三名头部
                    if (currentIndex <= 1) {
                        showRankHeader(data.front_rank_list)
                    }
                    // has_next goes to the base list together with the rows and the refresh flag.
                    onLoadSuccess(data.rank_list, isRefresh, data.has_next)
                    // Checked after onLoadSuccess so this page's rows are counted; an empty first
                    // page leaves size 0 and shows the state view.
                    setLoadingState(getData().size == 0)
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    // An empty list changes no header text but makes sure the header, and with it
                    // the state view, is attached before setLoadingState runs.
                    showRankHeader(arrayListOf())
                    setLoadingState(getData().size == 0)
                    onLoadFailed()
                }
            }
        )
    }

    /**
     * The view comes from the binding in onCreateView instead of a layout id.
     */
    override fun getLayoutId(): Int {
        return 0
    }
}
