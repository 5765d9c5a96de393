// Replacement for the Kotlin Android Extensions' synthetic view accessors (the compiler plugin is gone from Kotlin 2): the views of fragment_find that its fragment uses, found by id.
package kotlinx.android.synthetic.main.fragment_find

import android.widget.ImageView
import androidx.fragment.app.Fragment
import cn.lannenia.maybe.R

val Fragment.ivChatSetting: ImageView get() = requireView().findViewById(R.id.ivChatSetting)
