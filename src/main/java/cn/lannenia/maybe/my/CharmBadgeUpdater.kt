/*
 * Runnable that loads the charm badge image, with its background, into the profile header's charm
 * badge view.
 */
package cn.lannenia.maybe.my

import cn.lannenia.maybe.bean.Charm

/**
 *    魅力值徽章更新器
 */

class CharmBadgeUpdater(private val charm: Charm, private val fragment: UserProfileFragment) : Runnable {
    override fun run() {
        fragment.headerViewBinding.charmBadge.loadImage(charm.badge_with_bg)
    }
}
