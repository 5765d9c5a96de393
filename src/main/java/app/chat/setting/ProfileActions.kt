package app.chat.setting

import android.view.View
import androidx.viewpager.widget.ViewPager
import app.account.UserSession
import app.chat.like.LikeManager
import app.core.base.mvp.request.BaseRequest
import app.core.base.widget.banner.loader.BannerItemFactory
import app.core.common.net.callback.ApiCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.common.net.error.ApiException
import app.core.common.toast.ToastUtil
import app.core.main.api.ApiUrls
import app.core.main.api.RequestParams
import common.PrefsStore
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.Charm
import cn.lannenia.maybe.bean.LikeStatusBean
import cn.lannenia.maybe.bean.MediaBean
import cn.lannenia.maybe.bean.UserInfo
import cn.lannenia.maybe.bean.UserProfileBean
import cn.lannenia.maybe.bean.Wealth
import cn.lannenia.maybe.dialog.BottomDialog
import cn.lannenia.maybe.view.VideoTagNetImageView
import deeplink.RouterUtils

/** The own profile's "edit" item: the profile editor. */
object EditClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigate("/me/info/edit", null)
    }
}

/** The own profile's reward entry: the profile editor, where the reward is earned. */
object RewardClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigate("/me/info/edit", null)
    }
}

/** The cancel item of a bottom sheet: closes it. */
class BottomCancelListener(private val dialog: BottomDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}

/** The banner's pages: the pictures (or video frames) of the user's medias. */
class BannerAdapterFor(
    private val medias: List<MediaBean>,
    private val fragment: UserProfileFragment,
    private val user: UserInfo
) : BannerItemFactory<VideoTagNetImageView> {
    override fun createImageView(context: android.content.Context): VideoTagNetImageView = VideoTagNetImageView(context)

    override fun displayImage(context: android.content.Context, path: String?, isInit: Boolean, view: VideoTagNetImageView) {
        val media = medias.firstOrNull { it.url == path }
        view.setTagVisible(media?.isVideo == true)
        view.loadImage(media?.photoUrl ?: path ?: "", false)
    }
}

/** Shows the page number ("2/5") of the banner in the title's indicator. */
class BannerPageListener(
    private val medias: List<MediaBean>,
    private val fragment: UserProfileFragment,
    private val user: UserInfo
) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        fragment.binding.tvIndicator.text = "${position + 1}/${medias.size}"
    }
}

/** Pages of the banner turn without fading (fade false) or fade as they turn. */
class BannerTransformer(private val fade: Boolean) : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.alpha = if (fade) 1f - Math.min(1f, Math.abs(position)) else 1f
    }
}

/** Loads the wealth badge once the wealth row is laid out. */
class WealthRunnable(private val wealth: Wealth, private val fragment: UserProfileFragment, private val w: Wealth) : Runnable {
    override fun run() {
        fragment.binding.ivWealth.load(w.badge_with_bg)
    }
}

/** Loads the charm badge once the charm row is laid out. */
class CharmRunnable(private val charm: Charm, private val fragment: UserProfileFragment, private val c: Charm) : Runnable {
    override fun run() {
        fragment.binding.ivCharm.load(c.badge_with_bg)
    }
}

/** Shows a recent post's picture (a video's frame, tagged as video). */
class TrendPlayRunnable(private val view: VideoTagNetImageView, private val item: MediaBean) : Runnable {
    override fun run() {
        view.setTagVisible(item.isVideo)
        view.loadImage(item.photoUrl ?: "", false)
    }
}

/**
 * Like or unlike the profile's user. The first like of all asks to turn on notifications, once.
 */
class LikeClickListener(private val fragment: UserProfileFragment, private val b: UserProfileBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (b.relation?.like == true) {
            fragment.cancelLike(b)
            return
        }
        val uid = b.user_info?.uid ?: return
        LikeManager.updateLike(fragment.context, uid, 1, fragment, object : ApiCallback<LikeStatusBean>() {
            override fun onSuccess(bean: LikeStatusBean?) {
                fragment.applyLikeStatus(bean)
                if (!fragment.hasClickedLike) {
                    fragment.hasClickedLike = true
                    PrefsStore.put("HAS_CLICK_LIKE", true)
                }
                if (!fragment.notifyPermissionShown) {
                    fragment.notifyPermissionShown = true
                    PrefsStore.put("HAS_SHOW_NOTIFICATION_PERMISSION_DIALOG_LIKE", true)
                    fragment.commonDialog.showDialog()
                }
            }

            override fun onError(e: ApiException?) {
                ToastUtil.show(fragment.context, e?.message ?: fragment.getString(R.string.net_error))
            }
        })
    }
}

/**
 * Accost (搭讪) the profile's user: a man needs diamonds for it; once the backend takes it, the gift flies and
 * the button turns into chat.
 */
class PickUpClickListener(
    private val userInfo: UserInfo,
    private val fragment: UserProfileFragment,
    private val b: UserProfileBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (UserSession.getSex() == 1 &&
            !UserSession.checkDiamondEnough(fragment.appCompatActivity, fragment.getString(R.string.profile_no_enough_diamond))
        ) {
            return
        }
        val builder = RequestParams.RequestParamsBuilder()
        builder.put("target_uid", userInfo.uid)
        BaseRequest.request(
            fragment,
            ApiClient.getInstance().get(ApiUrls.USER_PICK_UP, builder.build(fragment.context), GsonRequest(Any::class.java)),
            object : ApiCallback<Any>() {
                override fun onSuccess(data: Any?) {
                    val relation = b.relation ?: UserProfileBean.Relation().also { b.relation = it }
                    relation.pick_up = true
                    fragment.playPickUpAnimation(userInfo)
                }

                override fun onError(e: ApiException?) {
                    ToastUtil.show(fragment.context, e?.message ?: fragment.getString(R.string.net_error))
                }
            })
    }
}
