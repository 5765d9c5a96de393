@file:JvmName("UiUtilsKt")

package app.ui.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.chat.guide.BaseDialog2
import app.chat.guide.ItemHost
import app.core.base.ui.BaseFragment
import cn.lannenia.base.activity.BaseActivity
import cn.lannenia.maybe.MainApplication
import cn.lannenia.maybe.R
import common.ContextCheckUtil
import common.ThemeUtil
import app.core.common.toast.ToastUtil
import app.core.common.stat.EventTracker

val Int.isOne: Boolean
    get() = this == 1

fun dp2px(dp: Int): Int =
    Math.round(dp * MainApplication.getAppContext().resources.displayMetrics.density)

val Int.dp: Int
    get() = dp2px(this)


fun getColor(fragment: Fragment, @ColorRes res: Int): Int {
    return if (fragment.context != null) ContextCompat.getColor(fragment.context!!, res)
    else getColor(res)
}

fun getColor(@ColorRes res: Int): Int {
    return ContextCompat.getColor(MainApplication.getAppContext(), res)
}

/** The colour of this colour resource id. */
@JvmName("getColorOfRes")
fun @receiver:ColorRes Int.getColor(): Int = getColor(this)

 fun toInt(s: String): Int {
    var re = 0
    try { re = Integer.parseInt(s) } catch (e: Exception) { e.printStackTrace() }
    return re
}

fun getColor(context: Context?, @ColorRes res: Int): Int {
    return if (context != null) ContextCompat.getColor(context, res)
    else getColor(res)
}

fun getThemeColor(@ColorRes res: Int): Int {
    return ThemeUtil.getColor(MainApplication.getAppContext(), res)
}

fun parseColor(colorInt: String): Int {
    return if (colorInt.isEmpty())
        R.color.dialog_text
    else
        try { Color.parseColor(if (colorInt[0] != '#') "#$colorInt" else colorInt) }
        catch (e: Exception) { R.color.dialog_text }
}

fun parseColorOrDefault(colorStr: String?, default: Int): Int {
    return if (colorStr.isNullOrEmpty()) default else parseColor(colorStr)
}

fun showToast(resId: Int) {
    ToastUtil.show(MainApplication.getAppContext(), resId)
}

fun Fragment.showToast(res: Int) {
    showToast(context, res)
}

fun showToast(context: Context?, res: Int) {
    if (ContextCheckUtil.isValid(context)) ToastUtil.show(context, res)
    else ToastUtil.show(MainApplication.getAppContext(), res)
}

fun showToast(activity: Activity, res: Int) {
    ToastUtil.show(activity, res)
}

fun <T : CharSequence> showToast(message: T) {
    ToastUtil.show(MainApplication.getAppContext(), message as? String)
}

fun Fragment.showToast(message: String) {
    showToast(context, message)
}

fun showToast(context: Context?, message: String) {
    if (ContextCheckUtil.isValid(context)) ToastUtil.show(context, message)
    else ToastUtil.show(MainApplication.getAppContext(), message)
}

/**
 * 扩展 Fragment 页面曝光埋点接口
 *
 * @param pageId 曝光页面的id
 * @param contentId 页面内容的id
 * @param args 参数字符串（可选参数，可以自定义)
 */
fun BaseFragment.trackViewEvent(pageId: Int, contentId: Int, args: String = "") {
    EventTracker.trackView(context, pageId, contentId, args)
}

/**
 * 扩展 Fragment 页面点击埋点接口
 *
 * @param pageId 曝光页面的id
 * @param contentId 页面内容的id
 * @param args 参数字符串（可选参数，可以自定义)
 */
fun BaseFragment.trackClickEvent(pageId: Int, contentId: Int, args: String = "") {
    EventTracker.trackClick(context, pageId, contentId, args)
}

/**
 * 扩展 Fragment 页面点击埋点接口
 *
 * @param pageId 曝光页面的id
 * @param contentId 页面内容的id
 * @param args 参数字符串（可选参数，可以自定义)
 */
fun BaseFragment.trackClickEvent(pageId: Long, contentId: Int, args: String = "") {
    EventTracker.trackClick(context, pageId, contentId, args)
}

/**
 * 扩展自定义 Dialog 页面曝光埋点接口
 *
 * @param pageId 曝光页面的id
 * @param contentId 页面内容的id
 * @param args 参数字符串（可选参数，可以自定义)
 */
fun BaseDialog2.trackViewEvent(pageId: Int, contentId: Int, args: String = "") {
    EventTracker.trackView(context, pageId, contentId, args)
}

/**
 * 扩展自定义 Dialog 页面曝光埋点接口
 *
 * @param pageId 曝光页面的id
 * @param contentId 页面内容的id
 * @param args 参数字符串（可选参数，可以自定义)
 */
fun BaseDialog2.trackViewEvent(pageId: Long, contentId: Int, args: String = "") {
    EventTracker.trackView(context, pageId, contentId, args)
}

/**
 * 扩展自定义 Dialog 页面点击埋点接口
 *
 * @param pageId 曝光页面的id
 * @param contentId 页面内容的id
 * @param args 参数字符串（可选参数，可以自定义)
 */
fun BaseDialog2.trackClickEvent(pageId: Int, contentId: Int, args: String = "") {
    EventTracker.trackClick(context, pageId, contentId, args)
}

/**
 * 扩展自定义 Dialog 页面点击埋点接口
 *
 * @param pageId 曝光页面的id
 * @param contentId 页面内容的id
 * @param args 参数字符串（可选参数，可以自定义)
 */
fun BaseDialog2.trackClickEvent(pageId: Long, contentId: Int, args: String = "") {
    EventTracker.trackClick(context, pageId, contentId, args)
}

/**
 * 扩展 Activity 页面曝光埋点接口
 *
 * @param pageId 曝光页面的id
 * @param contentId 页面内容的id
 * @param args 参数字符串（可选参数，可以自定义)
 */
fun BaseActivity.trackViewEvent(pageId: Int, contentId: Int, args: String = "") {
    EventTracker.trackView(this, pageId, contentId, args)
}

/**
 * 扩展 Activity 页面点击埋点接口
 *
 * @param pageId 曝光页面的id
 * @param contentId 页面内容的id
 * @param args 参数字符串（可选参数，可以自定义)
 */
fun BaseActivity.trackClickEvent(pageId: Long, contentId: Int, args: String = "") {
    EventTracker.trackClick(this, pageId, contentId, args)
}

/**
 * 扩展 Item 页面曝光埋点接口
 *
 * @param pageId 曝光页面的id
 * @param contentId 页面内容的id
 * @param args 参数字符串（可选参数，可以自定义)
 */
fun ItemHost.trackViewEvent(pageId: Int, contentId: Int, args: String = "") {
    EventTracker.trackView(context, pageId, contentId, args)
}

/**
 * 扩展 Item 页面点击埋点接口
 *
 * @param pageId 曝光页面的id
 * @param contentId 页面内容的id
 * @param args 参数字符串（可选参数，可以自定义)
 */
fun ItemHost.trackClickEvent(pageId: Long, contentId: Int, args: String = "") {
    EventTracker.trackClick(context, pageId, contentId, args)
}

/** Click tracking for the screen or dialog passed first (a Context, Fragment or Dialog). */
fun trackClickEvent(host: Any, actionId: Long, eventType: Int, intendEventParam: String = "") {
    EventTracker.trackClick(EventTracker.contextOf(host), actionId, eventType, intendEventParam)
}

/** View tracking for the screen or dialog passed first (a Context, Fragment or Dialog). */
fun trackViewEvent(host: Any, actionId: Long, eventType: Int, intendEventParam: String = "") {
    EventTracker.trackView(EventTracker.contextOf(host), actionId, eventType, intendEventParam)
}

/**
 * 格式化大于一万的数字（以万为单位）
 * @return String 格式化好的字符串
 */
fun Int.formatCount(digital: Int = 2): String {
    var formatStr: String = ""
    if (this > 10000) {
        formatStr = String.format("%.${digital}f", (this / 10000.0f))
    } else if (this == 10000) {
        formatStr = ""
    } else {
        formatStr = "$this"
    }
    return formatStr
}

fun Dialog.showToast(res: Int) {
    ToastUtil.show(this.context, res)
}

/** A toast of the fragment's page. */
@JvmName("showToastOf")
fun showToast(fragment: Fragment, message: String) {
    fragment.showToast(message)
}

/** A count for a label: as it is below 10000, else in units of 10000 with one decimal ("1.2w"). */
fun formatCount(count: Long): String =
    if (count < 10000) count.toString() else String.format(java.util.Locale.US, "%.1fw", count / 10000.0)

fun String.showToast() {
    showToast(null, this)
}

/** A colour written as text ("#RRGGBB", with or without the "#"); transparent when there is none. */
fun getThemeColor(color: String?): Int = parseColorOrDefault(color, Color.TRANSPARENT)

/** This colour text as a colour; transparent when there is none. */
fun String?.themeColor(): Int = getThemeColor(this)
