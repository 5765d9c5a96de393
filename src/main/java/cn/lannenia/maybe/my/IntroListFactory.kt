/*
 * Builds a new intro adapter over its own empty list on every invocation, so no two adapters share
 * data.
 */
package cn.lannenia.maybe.my

import cn.lannenia.maybe.bean.UserIntroInfoBean

object IntroListFactory : () -> UserProfileFragment.UserIntroAdapter {
    override fun invoke(): UserProfileFragment.UserIntroAdapter {
        val list = ArrayList<UserIntroInfoBean>()
        return UserProfileFragment.UserIntroAdapter(list)
    }
}
