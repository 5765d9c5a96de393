/*
 * Stateless listener that opens the profile edit route with no arguments.
 */
package cn.lannenia.maybe.my

import android.view.View
import deeplink.RouterUtils as Router

object EditInfoClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        Router.navigate("/me/info/edit", null)
    }
}
