// Replacement for the Kotlin Android Extensions' synthetic view accessors (the compiler plugin is gone from Kotlin 2): the views of dialog_unlock_permission that its fragment uses, found by id.
package kotlinx.android.synthetic.main.dialog_unlock_permission

import android.widget.RadioGroup
import android.widget.TextView
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.lannenia.common.view.LoadingView
import cn.lannenia.maybe.R

val Fragment.loadingView: LoadingView get() = requireView().findViewById(R.id.loadingView)
val Fragment.rgPayWay: RadioGroup get() = requireView().findViewById(R.id.rgPayWay)
val Fragment.ivClose: ImageView get() = requireView().findViewById(R.id.ivClose)
val Fragment.tvPermission: TextView get() = requireView().findViewById(R.id.tvPermission)
val Fragment.rvShopList: RecyclerView get() = requireView().findViewById(R.id.rvShopList)
