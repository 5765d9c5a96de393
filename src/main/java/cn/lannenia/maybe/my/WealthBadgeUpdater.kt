/*
 * Runnable that loads the wealth badge image, with its background, into the profile header's
 * wealth badge view.
 */
package cn.lannenia.maybe.my

import cn.lannenia.maybe.bean.Wealth

/**
 *   财富值徽章更新任务
 */

class WealthBadgeUpdater(private val wealth: Wealth, private val fragment: UserProfileFragment) : Runnable {
    override fun run() {
        fragment.headerViewBinding.wealthBadge.loadImage(wealth.badge_with_bg)
    }
}
