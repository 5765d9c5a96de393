/*
 * Shows a camera preview with beauty controls. onCreate lays out the title bar and then gates
 * setup on FURenderer being ready and on the camera permission. Only after both checks pass does
 * initBeautyRenderer create effectHolder and beautyController. The controller's callback starts
 * FURenderer in a() and releases it in b(). Pause, resume and destroy are forwarded to the
 * controller, and because both fields stay null when setup never ran, those forwards do nothing.
 */
package cn.lannenia.maybe.my

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.core.common.NetworkUtils
import app.core.common.PermissionUtils
import app.core.common.permission.PermissionCallback
import app.core.feature.databinding.ActivityVideoBeautySettingBinding
import app.core.feature.dialog.OnGuideConfirmListener
import app.core.feature.dialog.PermissionGuideDialog
import app.hash.FURenderer
import app.ui.util.showToast
import cn.lannenia.base.activity.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Route
import f.j.a.f.e_2
import f.j.a.f.f_2
import f.j.a.f.g_2
import f.j.b.f.a1

@Route(path = "/me/video_beauty_settings")
class VideoBeautySettingActivity : BaseActivity() {

    /**
     * Lazy, so the binding is first inflated in onCreate through setContentView.
     */
    private val mBinding by lazy { ActivityVideoBeautySettingBinding.inflate(layoutInflater) }

    /**
     * Both stay null until initBeautyRenderer runs, and every later use goes through ?. so a page
     * that never set up skips them.
     */
    private var effectHolder: a1? = null
    private var beautyController: f.j.a.m.b? = null

    /**
     * There are three outcomes: the permission is already held, so setup runs at once; it is
     * granted on request, so setup runs; or it is refused, which leads to a second check.
     */
    private fun checkCameraPermission() {
        val fuRenderer = FURenderer.getInstance()
        // FURenderer 状态不满足时直接关闭页面
        if (!fuRenderer.isReady()) {
            finishPage()
            return
        }

        if (!PermissionUtils.hasCameraPermission(mActivity)) {
            PermissionUtils.requestPermission(
                mActivity as FragmentActivity,
                object : PermissionCallback() {
                    override fun onResult(granted: Boolean) {
                        super.onResult(granted)
                        if (granted) {
                            initBeautyRenderer()
                        } else {
                            // If this check reports true, the page asks the user by toast to
                            // enable the camera and closes. Otherwise a guide dialog whose confirm
                            // button opens the app's settings screen is shown, and the page stays
                            // open with no renderer.
                            PermissionUtils.checkPermissionRationale(
                                mActivity as FragmentActivity,
                                object : PermissionCallback() {
                                    override fun onResult(granted: Boolean) {
                                        if (granted) {
                                            showToast("请开启相机权限后重试")
                                            finishPage()
                                        } else {
                                            val guide =
                                                PermissionGuideDialog(mActivity)
                                            guide.setMessage("请开启相机权限")
                                            guide.setPositiveText("去设置")
                                            guide.setPositiveListener(object :
                                                OnGuideConfirmListener {
                                                override fun onConfirm() {
                                                    PermissionUtils.openAppSettings(
                                                        mActivity
                                                    )
                                                }
                                            })
                                            guide.show()
                                        }
                                    }
                                },
                                arrayOf(
                                    "android.permission.CAMERA"
                                )
                            )
                        }
                    }
                },
                arrayOf(
                    "android.permission.CAMERA"
                )
            )
        } else {
            initBeautyRenderer()
        }
    }

    private fun initBeautyRenderer() {
        effectHolder = a1()
        effectHolder?.let { mBinding.beautyControlView.a(it) }
        // The controller is built around glSurfaceView, and of its callbacks only a() and b() act.
        beautyController = f.j.a.m.b(
            mBinding.glSurfaceView, f.j.a.f.b(), object :
                f.j.a.i.b {
                override fun a(info: f_2?) {

                }

                override fun a(w: Int, h: Int) {

                }

                // Starts FURenderer and then calls effectHolder.f(); effectHolder was assigned
                // just before the controller was built, and b() below is the matching release.
                override fun a() {
                    FURenderer.getInstance().start()
                    effectHolder?.f()
                }

                override fun b() {
                    FURenderer.getInstance().release()
                }

                override fun a(outputData: g_2, frameData: e_2) {

                }

                override fun c() {

                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        mBinding.includeTitleBar.btnBack.setButtonType(3)
        // Pads the title bar down by the status bar height so its back button does not sit under
        // the status bar.
        mBinding.includeTitleBar.root.setPadding(0, NetworkUtils.getStatusBarHeight(this), 0, 0)
        mBinding.includeTitleBar.btnBack.setOnClickListener { finishPage() }
        // Runs last, after setContentView, because initBeautyRenderer reads views from mBinding.
        checkCameraPermission()
    }

    override fun onDestroy() {
        // The controller and holder are torn down before super.onDestroy.
        beautyController?.P()
        effectHolder?.g()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Forwarded after super.onPause.
        beautyController?.Q()
    }

    override fun onResume() {
        super.onResume()
        // Forwarded after super.onResume; this does nothing until setup has run.
        beautyController?.R()
    }

    override fun enableDefaultStyle(): Boolean {
        return false
    }
}
