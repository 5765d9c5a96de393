/*
 * Full-screen, centered guide dialog that back presses and outside touches cannot close, and that
 * offers two choices. Confirm opens the /me/info/edit route through RouterUtils and then
 * dismisses, while cancel only dismisses.
 */
package app.chat.guide

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.lannenia.maybe.R
import deeplink.RouterUtils
import f.n.a.h_2

class EditInfoDialog(context: Context) : BaseDialog2(context) {
    init {
        setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        setGravity(Gravity.CENTER)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_edit_info_guide)
        setCancelable(false)
        applyImmersiveBar()
        findViewById<LinearLayout>(R.id.view_confirm).setOnClickListener {
            // The route is opened before dismiss, while the dialog is still showing.
            RouterUtils.navigate("/me/info/edit", null)
            dismiss()
        }
        findViewById<LinearLayout>(R.id.view_cancel).setOnClickListener {
            dismiss()
        }
    }

    // Status bar styling is only possible when the dialog is hosted by an Activity
    private fun applyImmersiveBar() {
        if (mContext is Activity) {
            h_2.a(mContext as Activity, this).apply {
                a(true, 0.0f)
                w()
            }
        }
    }
}
