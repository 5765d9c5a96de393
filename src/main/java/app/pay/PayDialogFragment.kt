package app.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import c.l.a.b
import c.l.a.g_2
import cn.lannenia.maybe.R

class PayDialogFragment : b(), UiCloseListener {

    companion object {

        fun show(fragmentManager: g_2, posTag: String) {
            try {
                val dialog = PayDialogFragment()
                val args = Bundle()
                args.putString("position", posTag)
                dialog.arguments = args
                dialog.a(fragmentManager, PayDialogFragment::class.java.simpleName)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        a(2, 2131821257)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(2131493297, container, false)
        return view
    }

    override fun onResume() {
        super.onResume()
        val parentDialog = l()
        if (parentDialog != null) parentDialog.window?.let { window ->
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = lp

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ft = childFragmentManager.a()
        val fragment = PayFragment()
        fragment.payCallback = this
        val bundle = fragment.arguments
        if (bundle == null) {
            fragment.arguments = arguments
        } else {
            bundle.putAll(arguments)
        }
        ft.b(R.id.pay_container, fragment)
        ft.b()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun closeUI() {
        k()
    }
}
