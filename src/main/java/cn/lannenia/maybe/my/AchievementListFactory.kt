/*
 * Builds a new achievement adapter over its own fresh empty list each time it is invoked.
 */
package cn.lannenia.maybe.my

import cn.lannenia.maybe.bean.AchievementBean

object AchievementListFactory : () -> UserProfileFragment.AchievementAdapter {

    override fun invoke(): UserProfileFragment.AchievementAdapter {
        val list = ArrayList<AchievementBean>()
        return UserProfileFragment.AchievementAdapter(list)
    }
}
