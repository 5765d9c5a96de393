/*
 * Shows one user's vehicle list page by page and hands a tapped item's SVGA animation URL to a
 * GarageHelper for display. onViewCreated reads the target uid from the arguments before calling
 * startLoad, because loadData puts that uid into every request it builds. loadData asks for one
 * page of 20 items and reports the result back through onLoadSuccess or onLoadFailed. The inner
 * ListAdapter binds each row and registers the animation view as a child-click target, which is
 * what makes onItemChildClick receive taps. The lazily created helper is shared by every click and
 * is released in onDestroyView.
 */
package cn.lannenia.maybe.my

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.lannenia.common.bean.SVGADialogBean
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.BasePageBean
import cn.lannenia.maybe.bean.GarageInfoBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.core.main.api.ApiUrls
import app.core.main.api.RequestParams
import app.ui.util.*
import app.ui.anim.EmptyStateView
import app.core.base.EmptyView2
import app.core.base.mvp.request.BaseRequest
import app.core.base.fragment.BaseListFragment
import app.common.JSONObjectBuilder
import app.core.common.net.callback.ApiCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.common.net.error.ApiException
import effect.anim.svga.GarageHelper

/**
 * Description  座驾列表
 */
class GarageListFragment : BaseListFragment<GarageInfoBean, BaseViewHolder>() {

    private var activity: AppCompatActivity? = null
    /**
     * Whose garage is listed. It is 0 until onViewCreated runs, and it stays 0 when the fragment
     * has no arguments or no "uid" key.
     */
    private var uid: Long = 0

    /**
     * Built on first access. If no animation is ever shown, the release call in onDestroyView is
     * what creates it.
     */
    private val helper by lazy { GarageHelper(mContext) }

    override fun createAdapter(): BaseQuickAdapter<GarageInfoBean, BaseViewHolder> {
        return ListAdapter(arrayListOf())
    }

    override fun createEmptyView(): EmptyView2 {
        // Shown in place of the list when there are no items to display.
        return EmptyStateView(context, "TA还没有座驾", R.drawable.uix_ic_empty_state_no_data_style1)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        return LinearLayoutManager(mContext)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Throws ClassCastException if the host activity does not extend AppCompatActivity.
        this.activity = activity as AppCompatActivity
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ties the helper's lifetime to the fragment's view rather than to the fragment itself.
        helper.release()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemChildClick(adapter, view, position)
        // A null view has no id, so no branch matches and the tap is ignored.
        when (view?.id) {
            R.id.svga_view -> {
                val bean = getItem(position)
                if (bean != null) {
                    // The tap is tracked with the item name before the URL is checked.
                    trackClickEvent(-2902, 10, JSONObjectBuilder.build().put("name", bean.name).create().toString())
                    // A null or empty URL skips the show call. The adapter hides this view for
                    // blank URLs, so this is a second guard.
                    if (!TextUtils.isEmpty(bean.svga_anim_url)) {
                        helper.show(SVGADialogBean(bean.svga_anim_url))
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getLong gives 0 for a missing key, and the elvis operator covers a missing
        // bundle, so uid always resolves to some number.
        uid = arguments?.getLong("uid") ?: 0
        // Must come after uid is assigned, because the request below reads it.
        startLoad()
    }

    /**
     * The page number is passed through unchanged, and the first flag is not read here.
     */
    override fun loadData(refresh: Boolean, page: Int, first: Boolean) {
        val builder = RequestParams.RequestParamsBuilder()
        builder.put("target_uid", uid)
        builder.put("page", page)
        builder.put("page_size", 20)
        val params = builder.build(mContext)
        // Both the wrapper class and the item class are passed because the generic argument of
        // BasePageBean is erased at runtime.
        val call = ApiClient.getInstance().get(ApiUrls.GARAGE_LIST, params, GsonRequest<BasePageBean<GarageInfoBean>>(BasePageBean::class.java,
                GarageInfoBean::class.java))
        BaseRequest.request(this, call, object : ApiCallback<BasePageBean<GarageInfoBean>>() {
            override fun onSuccess(pageBean: BasePageBean<GarageInfoBean>) {
                super.onSuccess(pageBean)
                // Passes refresh back unchanged together with the server's has_next flag, so the
                // base list knows how to merge the page and whether to ask for more.
                onLoadSuccess(pageBean.content, refresh, pageBean.has_next)
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                // Calls super first, then reports the failure to the base list.
                onLoadFailed()
            }
        })
    }

    /**
     * Declared inner so that convert can call the enclosing fragment's trackViewEvent.
     */
    inner class ListAdapter(data: MutableList<GarageInfoBean>) : BaseQuickAdapter<GarageInfoBean, BaseViewHolder>(R.layout.layout_garage_item,
            data) {
        override fun convert(helper: BaseViewHolder, item: GarageInfoBean) {
            helper.setText(R.id.tv_name, item.name)
            helper.getView<NetImageView>(R.id.iv_icon).loadWithPlaceholder(item.icon_url, R.drawable.ic_load_place_holder)
            //一定要带这个addOnClickListener（让item事件可以传递），否则onItemChildClick不会被调用
            helper.addOnClickListener(R.id.svga_view)
            //无动画时隐藏
            if (item.svga_anim_url.isNullOrBlank()) {
                // In this view holder, setGone with false sets the view to GONE.
                helper.setGone(R.id.svga_view, false)
            } else {
                // Visibility is set again explicitly because a recycled row may have been hidden
                // for an earlier item. The view event below fires every time such a row is bound,
                // so rebinding while scrolling counts it again.
                helper.setVisible(R.id.svga_view, true)
                this@GarageListFragment.trackViewEvent(-2902, 10, JSONObjectBuilder.build().put("name",
                        item.name).create().toString())
            }
        }
    }

}
