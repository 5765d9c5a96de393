package app.ui.util

import cn.lannenia.maybe.R

/**
 * The icons that mark a user's sex (1 male, 0 female).
 */
class GenderResources {
    companion object {
        fun getSexIconRes(sex: Int): Int = if (sex == 1) R.drawable.icon_sex_male else R.drawable.icon_sex_female
    }
}
