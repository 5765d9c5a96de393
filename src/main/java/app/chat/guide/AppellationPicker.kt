/*
 * Bottom-sheet dialog that lets the user pick one appellation from a PoolDataBean and passes it to
 * a caller callback. showAppellations builds the tab titles, clears every isSelected flag, links a
 * tab indicator to a ViewPager whose AppellationPagerAdapter shows each list as a three-column
 * grid, and installs the page and confirm-button listeners. Selection state lives in the
 * isSelected flags of the PoolAppellation objects themselves: the pager adapter flags the first
 * item of each list, item clicks move the flag, and the confirm button reads it back for the
 * current page. Page changes switch the tip text and whether the confirm button can be used.
 */
package app.chat.guide

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.ui.binding.DialogPoolAppellationBinding
import app.ui.util.dp2px
import app.ui.util.trackClickEvent
import app.ui.util.trackViewEvent
import cn.lannenia.maybe.R
import cn.lannenia.maybe.pool.bean.PoolAppellation
import cn.lannenia.maybe.pool.bean.PoolDataBean
import cn.lannenia.maybe.pool.bean.PoolMember
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.common.JSONObjectBuilder
import common.time.TimeFormatter
import app.common.indicator.tab.TabIndicatorHelper
import f.k.a.r

class AppellationPicker(context: Context) : BaseDialog2(context, R.style.dialog_anim_from_bottom),
    View.OnClickListener {

    /**
     * Tab labels, one per pager page; showAppellations appends to it, and the confirm click reads
     * it to name the current tab in tracking.
     */
    private val mTitles = ArrayList<String>()
    /**
     * Stored by showAppellations so the page listener can read the member's high appellation
     * expiry and the pool's tip texts.
     */
    private var poolMember: PoolMember? = null
    private var poolData: PoolDataBean? = null
    private var pagerAdapter: AppellationPagerAdapter? = null
    /**
     * Created in onCreate, which Dialog.show runs on the first show; showAppellations calls
     * super.show() before it touches the binding.
     */
    private lateinit var binding: DialogPoolAppellationBinding

    /**
     * Fills the screen width, wraps the content height and sits at the bottom, with the animation
     * style passed to the base dialog.
     */
    init {
        setGravity(Gravity.BOTTOM)
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPoolAppellationBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Entry point for the dialog. Without low appellations nothing is shown, because the pager
     * would have no pages. One title is added when only low appellations exist and two when high
     * ones exist too, which matches AppellationPagerAdapter.getCount.
     */
    fun showAppellations(
        poolData: PoolDataBean,
        poolMember: PoolMember,
        setCallback: (appellation: PoolAppellation) -> Unit
    ) {
        if (poolData.low_appellations.isNullOrEmpty()) {
            return
        }
        if (poolData.high_appellations.isNullOrEmpty()) {
            mTitles.add("普通称号")
        } else {
            mTitles.add("普通称号")
            mTitles.add("高级称号")
        }
        super.show()
        this.poolMember = poolMember
        this.poolData = poolData
        // Clears every flag so an earlier pick does not carry over; the pager adapter's init then
        // flags the first item of each list.
        val list = mutableListOf<PoolAppellation>()
        list.addAll(poolData.low_appellations.orEmpty())
        list.addAll(poolData.high_appellations.orEmpty())
        for (appellation in list) {
            appellation.isSelected = false
        }
        TabIndicatorHelper.setup(
            mContext,
            binding.magicIndicator,
            binding.viewPager,
            mTitles,
            false,
            R.color.text_gray,
            dp2px(5),
            R.color.text_selected,
            R.color.text_gray,
            dp2px(15),
            dp2px(20),
            Typeface.DEFAULT_BOLD,
            4
        )
        // Created after the flag reset above, so its init leaves exactly one flagged item at the
        // head of each list.
        pagerAdapter = AppellationPagerAdapter(
            poolData.low_appellations,
            poolData.high_appellations
        )
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                // Page 1 is the high appellation tab, usable only while the member's high appellation is valid
                if (position == 1) {
                    // A missing member or expiry becomes 0, which is below the current time, so
                    // the high tab is disabled. Example: an expiry one day ahead passes and the
                    // remaining time is shown; a past expiry shows high_appellation_tip and
                    // disables the button.
                    val validTime = this@AppellationPicker.poolMember?.high_appellation_valid_time ?: 0L
                    val currentTimeMillis = System.currentTimeMillis()
                    if (validTime >= currentTimeMillis) {
                        val tvTip = if ((this@AppellationPicker.poolMember?.high_appellation_valid_time ?: 0L) > 0) {
                            val showTime = TimeFormatter.format(
                                this@AppellationPicker.poolMember?.high_appellation_valid_time!!, 2)
                            // When the formatter gives no text for the remaining span, a fixed
                            // short-time message replaces the countdown.
                            if (showTime.isNullOrBlank()) {
                                "称号剩余时间不足1小时"
                            } else {
                                "称号剩余时间：$showTime"
                            }
                        } else {
                            ""
                        }
                        binding.tipTv.text = tvTip
                        binding.giveAppellationTv.isClickable = true
                        binding.tipTv.setTextColor(mContext.resources.getColor(R.color.text_primary))
                        binding.giveAppellationTv.setBackgroundResource(R.drawable.selector_button_bg_16)
                    } else {
                        val tvTip = this@AppellationPicker.poolData?.high_appellation_tip ?: ""
                        binding.tipTv.text = tvTip
                        binding.tipTv.setTextColor(mContext.resources.getColor(R.color.text_hint))
                        // With clickable cleared, taps do not reach the confirm listener while the
                        // button shows the disabled background.
                        binding.giveAppellationTv.isClickable = false
                        binding.giveAppellationTv.setBackgroundResource(R.drawable.button_bg_6)
                    }
                } else {
                    // Leaving the high tab restores the enabled button, because page 1 may have
                    // disabled it.
                    binding.giveAppellationTv.isClickable = true
                    binding.giveAppellationTv.setBackgroundResource(R.drawable.selector_button_bg_16)
                    // A null low_appellation_tip falls back to a string resource.
                    val tvTip = this@AppellationPicker.poolData?.low_appellation_tip
                        ?: mContext.resources.getString(R.string.str_pool_top_level_hint)
                    binding.tipTv.text = tvTip
                    binding.tipTv.setTextColor(mContext.resources.getColor(R.color.text_primary))
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(position: Int) {
            }

        })
        trackViewEvent(this, -20061, 10)
        binding.giveAppellationTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The confirm button uses whichever item is flagged on the visible page. When
                // getSelectedAppellation returns null, the click tracking and the callback are
                // skipped, but the dialog still dismisses.
                pagerAdapter?.let { adapter ->
                    val appellation = adapter.getSelectedAppellation(binding.viewPager.currentItem)
                    appellation?.let {
                        // Guards the title lookup, so the tracked tab falls back to an empty
                        // string.
                        val tab = if (binding.viewPager.currentItem < mTitles.size) {
                            mTitles[binding.viewPager.currentItem]
                        } else {
                            ""
                        }
                        val params = JSONObjectBuilder.build()
                            .put("name", appellation.name)
                            .put("tab", tab)
                            .create().toString()
                        trackClickEvent(this@AppellationPicker, -20061, 10, params)
                        setCallback(appellation)
                    }
                }
                dismiss()
            }

        })
    }

    override fun onClick(v: View) {
    }

    /**
     * Page 0 shows the low list and page 1 the high list. The adapter is also the item-click
     * listener of every page's grid adapter, so selection changes come back through onItemClick.
     */
    inner class AppellationPagerAdapter(
        private val normalAppellations: List<PoolAppellation>?,
        private val highAppellations: List<PoolAppellation>?
    ) : PagerAdapter(),
            BaseQuickAdapter.OnItemClickListener {
        /**
         * Caches keyed by page position: a page's view and grid adapter are built once and reused
         * when the pager creates the page again, so highlights survive swiping away and back.
         */
        private val views = SparseArray<View>()
        private val adapterList = SparseArray<AppellationAdapter>()

        init {
            // Flags the first entry of each list, so each page opens with a selected entry.
            normalAppellations?.getOrNull(0)?.isSelected = true
            highAppellations?.getOrNull(0)?.isSelected = true
        }

        /**
         * Example: 5 low and 0 high items give 1 page, and both lists non-empty give 2. A null or
         * empty low list gives 0 even when the high list has items.
         */
        override fun getCount(): Int {
            return if (normalAppellations?.isEmpty() == false &&
                    highAppellations?.isEmpty() == false) {
                2
            } else if (normalAppellations?.isEmpty() == false) {
                1
            } else {
                0
            }
        }

        /**
         * Single-choice toggle: the scan clears the first flagged item and stops, then the tapped
         * item is flagged. Each change is sent with REFRESH_SELECT, so only the background is
         * redrawn via convertPayloads. Example: with item 0 flagged, tapping item 2 clears and
         * refreshes item 0, then flags and refreshes item 2. Tapping the flagged item clears it
         * and flags it again, so it stays selected.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val appellation = adapter.getItem(position) as? PoolAppellation
            for ((index, obj) in adapter.data.withIndex()) {
                if (obj is PoolAppellation && obj.isSelected == true) {
                    obj.isSelected = false
                    adapter.notifyItemChanged(index, AppellationAdapter.REFRESH_SELECT)
                    break
                }
            }
            appellation?.let {
                it.isSelected = true
                adapter.notifyItemChanged(position, AppellationAdapter.REFRESH_SELECT)
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var view = views.get(position)
            var adapter = adapterList.get(position)
            // Only a cache miss builds a page. The item decoration is added in the branch that
            // creates the adapter, so each RecyclerView gets it once.
            if (view == null) {
                view = LayoutInflater.from(container.context).inflate(R.layout.appellation_item,
                    container, false)
                val recyclerView: RecyclerView = view.findViewById(R.id.recyclerview)
                // Three appellations per row.
                recyclerView.layoutManager = GridLayoutManager(container.context, 3)
                if (adapter == null) {
                    adapter = if (position == 0) {
                        AppellationAdapter(
                            normalAppellations ?: ArrayList(),
                            false)
                    } else {
                        AppellationAdapter(highAppellations ?: ArrayList(),
                            true)
                    }
                    val decorationBuilder = r.g.a(mContext)
                    decorationBuilder.a()
                    decorationBuilder.a(dp2px(15))
                    recyclerView.addItemDecoration(decorationBuilder.b())
                }
                recyclerView.adapter = adapter
                adapter.setOnItemClickListener(this)
                views.put(position, view)
                adapterList.put(position, adapter)
            }
            // A cached view is attached again here because destroyItem only removes it from the
            // container and leaves it in the cache.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(
            view: View,
            `object`: Any
        ): Boolean {
            // A page is identified by its view, which is the object instantiateItem returns.
            return view === `object`
        }

        /**
         * The bound check counts the pages built so far. The result is the first entry with
         * isSelected true in that page's adapter data.
         */
        fun getSelectedAppellation(currentItem: Int): PoolAppellation? {
            return if (currentItem < adapterList.size()) {
                adapterList[currentItem].data.first { it.isSelected == true }
            } else {
                null
            }
        }
    }
    /**
     * Binds one grid cell per appellation; isHighTab picks the high or the low pair of selected
     * and unselected backgrounds.
     */
    class AppellationAdapter(
        data: List<PoolAppellation>,
        val isHighTab: Boolean
    ) : BaseQuickAdapter<PoolAppellation, BaseViewHolder>(
            R.layout.appellation_item_item,
            data
    ) {
        /**
         * Partial rebind for payload notifications: the REFRESH_SELECT payload switches only the
         * cell background and leaves the name text as it is.
         */
        override fun convertPayloads(
            helper: BaseViewHolder,
            item: PoolAppellation?,
            payloads: MutableList<Any>
        ) {
            super.convertPayloads(helper, item, payloads)
            for (obj in payloads) {
                if (obj == REFRESH_SELECT) {
                    item?.let {
                        if (isHighTab) {
                            helper.setBackgroundRes(
                                R.id.tvAppellation,
                                if (it.isSelected == true) R.drawable.high_db_selected_bg
                                    else R.drawable.high_db_unselected_bg
                            )
                        } else {
                            helper.setBackgroundRes(
                                R.id.tvAppellation,
                                if (it.isSelected == true) R.drawable.low_db_selected_bg
                                else R.drawable.low_db_unselected_bg
                            )
                        }
                    }
                }
            }
        }

        /**
         * Full bind that sets the name and the background for the current isSelected flag; a null
         * flag is drawn as unselected.
         */
        override fun convert(helper: BaseViewHolder, bean: PoolAppellation) {
            helper.setText(R.id.tvAppellation, bean.name)
            if (isHighTab) {
                helper.setBackgroundRes(
                    R.id.tvAppellation,
                    if (bean.isSelected == true) R.drawable.high_db_selected_bg
                    else R.drawable.high_db_unselected_bg
                )
            } else {
                helper.setBackgroundRes(
                    R.id.tvAppellation,
                    if (bean.isSelected == true) R.drawable.low_db_selected_bg
                    else R.drawable.low_db_unselected_bg
                )
            }
        }
        companion object {
            /**
             * Payload marker shared by onItemClick and convertPayloads, compared by equality.
             */
            const val REFRESH_SELECT = "REFRESH_SELECT"
        }
    }
}
