// Views of fragment_home2, as the synthetic-view plug-in generates them.
package kotlinx.android.synthetic.main.fragment_home2

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.bc.scan.shuwan.R

/**
 * Each property looks the view up again on every access, with no caching. requireView throws when
 * the fragment has no view, that is, before onCreateView or after onDestroyView.
 */
val Fragment.ll_app_top: LinearLayout get() = requireView().findViewById(R.id.ll_app_top)
val Fragment.ll_app_home0: LinearLayout get() = requireView().findViewById(R.id.ll_app_home0)
val Fragment.ll_app_home1: LinearLayout get() = requireView().findViewById(R.id.ll_app_home1)
val Fragment.ll_app_home2: LinearLayout get() = requireView().findViewById(R.id.ll_app_home2)
val Fragment.ll_app_home3: LinearLayout get() = requireView().findViewById(R.id.ll_app_home3)
val Fragment.ll_app_home4: LinearLayout get() = requireView().findViewById(R.id.ll_app_home4)
val Fragment.ll_app_home5: LinearLayout get() = requireView().findViewById(R.id.ll_app_home5)
val Fragment.ll_app_home7: LinearLayout get() = requireView().findViewById(R.id.ll_app_home7)
/**
 * The view with this id must really be a FrameLayout, or using the property fails with a cast
 * error.
 */
val Fragment.fl_container: FrameLayout get() = requireView().findViewById(R.id.fl_container)
