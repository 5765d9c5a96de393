/*
 * Lets a user submit school authentication by choosing a school and uploading up to three photos,
 * then posting the school id with the photo URLs. Photos come from the camera (request 1001) and
 * upload as soon as they return. The school comes from SchoolListActivity (request 1002). picPaths
 * holds local paths in display order plus a trailing empty add slot, and uploadedUrls maps each
 * path to its URL once its upload succeeds. In ignore mode, back is disabled and leaving opens the
 * main route.
 */
package cn.lannenia.maybe.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.base.view.IconButtonTextView;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.SchoolItem;
import cn.lannenia.maybe.bean.SchoolUploadBody;
import com.alibaba.android.arouter.launcher.ARouter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.core.base.mvp.request.BaseRequest;
import app.lib.common.CameraUtils;
import app.core.common.DensityUtil;
import app.core.common.PermissionUtils;
import common.PrefsStore;
import app.core.common.json.JsonUtils;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;
import app.core.common.permission.PermissionCallback;
import app.core.common.toast.ToastUtil;
import app.lib.biz.upload.ImageUploader;
import app.core.feature.upload.UploadCallback;
import app.core.feature.upload.UploadResult;
import app.account.UserSession;
import app.ui.home.provider.UserApi;
import cn.lannenia.maybe.bean.UserInfo;
import app.lib.biz.dialog.ConfirmListener;
import app.lib.biz.dialog.PermissionDialog;
import app.lib.biz.event.SchoolAuthSuccessEvent;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolAuthActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.btn_back)
    public IconButtonTextView btnBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_school_name)
    public TextView tvSchoolName;
    @BindView(R.id.tv_ignore)
    public TextView tvIgnore;
    @BindView(R.id.tv_current_page)
    public TextView tvCurrentPage;
    @BindView(R.id.rv_pics)
    public RecyclerView rvPics;
    @BindView(R.id.cl_success_container)
    public ViewGroup clSuccessContainer;
    public PicAdapter picAdapter;
    /**
     * Local photo paths in display order, followed by an empty string that serves as the add slot;
     * with three photos it holds four entries.
     */
    public List<String> picPaths;
    /**
     * Filled only by successful uploads and keyed by local path; the entry for a deleted photo is
     * removed with it.
     */
    public Map<String, String> uploadedUrls;
    /**
     * Edge length in pixels of each square thumbnail and of the grid's height, computed in
     * initViews.
     */
    public int picSize;
    public SchoolItem selectedSchool;
    public Unbinder unbinder;
    /**
     * True while pendingUploads is above zero; submit uses it to choose between a wait message and
     * an upload-one message.
     */
    public boolean uploading = false;
    /**
     * Counts uploads that have started but not returned, so uploading stays true until the last of
     * several parallel uploads finishes.
     */
    private int pendingUploads = 0;
    /**
     * Read from the "ignore" extra; it decides whether back or ignore is shown and what leaving
     * does.
     */
    public boolean ignoreMode;

    /**
     * Returns false without starting anything when the stored status is 2; otherwise it starts the
     * activity and returns true. boo becomes the "ignore" extra.
     */
    public static boolean launch(Context context, boolean boo) {
        if (UserSession.getSchoolAuthStatus() == 2) {
            return false;
        }
        Intent intent = new Intent(context, SchoolAuthActivity.class);
        intent.putExtra("ignore", boo);
        context.startActivity(intent);
        return true;
    }

    /**
     * Walks picPaths rather than the map, so URLs keep display order and only photos still shown
     * count. The empty slot and failed or in-flight uploads have no non-empty entry and are
     * skipped. For example, [a, b, ""] with only a uploaded gives [url of a].
     */
    public final List<String> collectUploadedUrls() {
        List<String> list = new ArrayList<>();
        for (String path : this.picPaths) {
            if (this.uploadedUrls.containsKey(path) && !TextUtils.isEmpty(this.uploadedUrls.get(path))) {
                list.add(this.uploadedUrls.get(path));
            }
        }
        return list;
    }

    public final void initViews() {
        this.ignoreMode = getIntent().getBooleanExtra("ignore", false);
        if (this.ignoreMode) {
            this.btnBack.setVisibility(View.GONE);
            this.tvIgnore.setVisibility(View.VISIBLE);
        } else {
            this.btnBack.setVisibility(View.VISIBLE);
            this.tvIgnore.setVisibility(View.GONE);
        }
        // Three columns share the screen width less 70dp; for example, a 1080px screen where dp2px
        // gives 210 yields (1080 - 210) / 3 = 290px per thumbnail.
        this.picSize = (DensityUtil.getScreenWidth(this.mContext) - DensityUtil.dp2px(this.mContext, 70.0f)) / 3;
        this.tvTitle.setText("学校认证");
        this.picPaths = new ArrayList(5);
        this.uploadedUrls = new HashMap();
        // The list starts with only the add slot, so the grid shows one tappable placeholder and
        // there is nothing to submit.
        this.picPaths.add("");
        this.rvPics.setLayoutManager(new GridLayoutManager(this.mContext, 3) {

            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        // The grid is one thumbnail tall, so it shows a single row of three.
        ViewGroup.LayoutParams layoutParams = this.rvPics.getLayoutParams();
        layoutParams.height = this.picSize;
        this.rvPics.setLayoutParams(layoutParams);
        this.picAdapter = new PicAdapter(R.layout.item_pic, this.picPaths);
        this.picAdapter.setOnItemChildClickListener(this);
        this.rvPics.setAdapter(this.picAdapter);
        // The school is prefilled from cached user info when it carries a college with a non-empty
        // name; otherwise selectedSchool stays null and submit asks for a school.
        if (!(UserSession.getUserInfo() == null || UserSession.getUserInfo().college == null || TextUtils.isEmpty(UserSession.getUserInfo().college.name))) {
            this.selectedSchool = new SchoolItem();
            this.selectedSchool.id = UserSession.getUserInfo().college.id;
            this.selectedSchool.name = UserSession.getUserInfo().college.name;
            this.tvSchoolName.setText(this.selectedSchool.name);
        }
    }

    public final void showSuccessContainer() {
        this.clSuccessContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the camera with request code 1001 once camera permission is granted. If the first
     * request is refused, it asks once more; a second refusal shows a dialog whose confirm opens
     * the app settings, and no photo is taken.
     */
    public void takePhoto() {
        PermissionUtils.requestPermissions(this, new PermissionCallback() {


            public void onResult(boolean granted) {
                super.onResult(granted);
                if (granted) {
                    CameraUtils.openCamera(SchoolAuthActivity.this, 1001);
                } else {
                    PermissionUtils.requestPermission(SchoolAuthActivity.this, new PermissionCallback() {


                        public void onResult(boolean granted) {
                            if (granted) {
                                CameraUtils.openCamera(SchoolAuthActivity.this, 1001);
                                return;
                            }
                            PermissionDialog permissionDialog = new PermissionDialog(SchoolAuthActivity.this.mContext);
                            permissionDialog.setMessage("请开启相机权限");
                            permissionDialog.setConfirmText("去设置");
                            permissionDialog.setConfirmListener(new ConfirmListener() {


                                public void onConfirm() {
                                    PermissionUtils.openAppSettings(SchoolAuthActivity.this.mContext);
                                }
                            });
                            permissionDialog.show();
                        }
                    }, Manifest.permission.CAMERA);
                }
            }
        }, new String[]{Manifest.permission.CAMERA});
    }

    /**
     * Starts the upload and fills the placeholder at once, so the thumbnail shows the local file
     * while uploading. The URL is recorded under the local path only on success; a failed upload
     * is told and its thumbnail removed.
     */
    public final void uploadPic(final String str) {
        // The counter and flag go up before the upload starts, so a submit tapped meanwhile sees
        // uploading as true.
        if (this.picPaths.size() > 0) {
            this.pendingUploads++;
            this.uploading = true;
            ImageUploader.upload(this.mContext, str, new UploadCallback() {


                public void onFailure(Exception exc) {
                    // The counter is settled before the isDestroyed check, so it stays balanced
                    // even after the activity is gone.
                    SchoolAuthActivity.this.pendingUploads--;
                    SchoolAuthActivity.this.uploading = SchoolAuthActivity.this.pendingUploads > 0;
                    if (SchoolAuthActivity.this.isDestroyed()) {
                        return;
                    }
                    ToastUtil.show(SchoolAuthActivity.this.mContext, "上传失败");
                    // remove returns false if the user already deleted this photo; in that case
                    // the grid and counter are left alone.
                    if (SchoolAuthActivity.this.picPaths.remove(str)) {
                        SchoolAuthActivity.this.picAdapter.notifyDataSetChanged();
                        SchoolAuthActivity.this.tvCurrentPage.setText((SchoolAuthActivity.this.picPaths.size() - 1) + "/3");
                    }
                }

                public void onSuccess(UploadResult uploadResult) {
                    SchoolAuthActivity.this.pendingUploads--;
                    SchoolAuthActivity.this.uploading = SchoolAuthActivity.this.pendingUploads > 0;
                    // A photo deleted while uploading still gets its URL stored here, but
                    // collectUploadedUrls reads only paths still in picPaths, so that URL is never
                    // submitted.
                    SchoolAuthActivity.this.uploadedUrls.put(str, uploadResult.url);
                }
            });
            // The new path takes the add slot's place and a fresh slot is appended, so [""]
            // becomes [path, ""] and the counter reads 1/3. After a third photo, the adapter's cap
            // of three hides the add slot.
            this.picPaths.set(this.picPaths.size() - 1, str);
            this.picPaths.add("");
            this.picAdapter.notifyDataSetChanged();
            this.tvCurrentPage.setText((this.picPaths.size() - 1) + "/3");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled camera or school pick changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                // The photo path is read from preferences under "take_photo", not from the result
                // intent.
                uploadPic(PrefsStore.getString("take_photo"));
            } else if (requestCode == 1002 && intent != null) {
                // A picked school shows at once and replaces any prefilled one.
                SchoolItem schoolItem = (SchoolItem) intent.getSerializableExtra("school");
                this.tvSchoolName.setText(schoolItem.name);
                this.selectedSchool = schoolItem;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In ignore mode the back key is swallowed, so the only way out is the ignore action,
        // which also opens the main route.
        if (!this.ignoreMode) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_school_auth);
        // The unbinder is kept so that onDestroy can release the views; initViews uses the bound
        // views, so it must run after bind.
        this.unbinder = ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        int id = view.getId();
        if (id != R.id.iv_delete) {
            // Tapping the picture opens the camera only on the empty add slot; tapping a filled
            // thumbnail does nothing.
            if (id == R.id.niv_pic && TextUtils.isEmpty(this.picPaths.get(i))) {
                takePhoto();
            }
        } else {
            // The path and its URL are dropped together so a removed photo cannot be submitted;
            // for example, deleting position 0 from [a, b, ""] leaves [b, ""] and the counter
            // reads 1/3.
            String remove = this.picPaths.remove(i);
            this.uploadedUrls.remove(remove);
            baseQuickAdapter.notifyDataSetChanged();
            this.tvCurrentPage.setText((this.picPaths.size() - 1) + "/3");
        }
    }

    @OnClick({R.id.btn_back, R.id.tv_ignore, R.id.tv_return, R.id.tv_school_name, R.id.fl_choose_school, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.tv_return:
            case R.id.tv_ignore:
                finish();
                // The activity finishes first; in ignore mode it also opens the main-screen route.
                if (this.ignoreMode) {
                    ARouter.getInstance().build("/main/main").navigation(this);
                    return;
                }
                return;
            case R.id.fl_choose_school:
            case R.id.tv_school_name:
                SchoolListActivity.startForResult(this.mContext, 1002);
                return;
            case R.id.tv_submit:
                List<String> collectUploadedUrls = collectUploadedUrls();
                SchoolItem schoolItem = this.selectedSchool;
                // Checks run in order: first a school with a non-zero id, then at least one
                // finished upload; only after both pass is anything sent.
                if (schoolItem == null || schoolItem.id == 0) {
                    ToastUtil.show(this.mContext, "请选择您的学校");
                    return;
                } else if (collectUploadedUrls.isEmpty()) {
                    // With no URL yet, the message depends on whether uploads are still running.
                    if (this.uploading) {
                        ToastUtil.show(this.mContext, "请耐心等待图片上传");
                    } else {
                        ToastUtil.show(this.mContext, "请上传至少一张可证明你教育背景的图片");
                    }
                    return;
                } else {
                    submitImages(collectUploadedUrls);
                    return;
                }
            default:
                return;
        }
    }

    public final void submitImages(List<String> list) {
        // The uid goes into the parameters built by the builder, while the school id and image
        // URLs travel in the JSON body.
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("uid", Long.valueOf(UserSession.getUid()));
        Map<String, Object> build = builder.build(this);
        SchoolUploadBody schoolUploadBody = new SchoolUploadBody();
        schoolUploadBody.college_id = this.selectedSchool.id;
        schoolUploadBody.images = list;
        String json = JsonUtils.toJson(schoolUploadBody);
        String str = ApiUrls.SCHOOL_UPLOAD_URL;
        new BaseRequest(this, this).execute(ApiClient.getInstance().post(str, json, build, new GsonRequest(String.class)), new ApiCallback<String>() {


            public void onError(ApiException apiException) {
                super.onError(apiException);
                // Shows the server's message when there is one, or else a generic failure toast.
                ToastUtil.show(SchoolAuthActivity.this.mContext, TextUtils.isEmpty(apiException.getMessage()) ? "上传失败" : apiException.getMessage());
            }

            public void onSuccess(String str) {
                super.onSuccess(str);
                ToastUtil.show(SchoolAuthActivity.this.mContext, "上传成功");
                // After success, the success panel is shown and a SchoolAuthSuccessEvent is posted
                // on the default EventBus. The user info is then fetched again so the cached
                // record is replaced.
                SchoolAuthActivity.this.showSuccessContainer();
                EventBus.getDefault().post(new SchoolAuthSuccessEvent());
                new UserApi(mContext, SchoolAuthActivity.this).requestSelfInfo(new ApiCallback<UserInfo>() {
                    public void onSuccess(UserInfo userInfo) {
                        UserSession.updateUserInfo(userInfo);
                    }
                });
            }
        });
    }

    public class PicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public PicAdapter(int i, List<String> list) {
            super(i, list);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, String str) {
            baseViewHolder.addOnClickListener(R.id.niv_pic);
            baseViewHolder.addOnClickListener(R.id.iv_delete);
            ViewGroup.LayoutParams layoutParams = baseViewHolder.itemView.getLayoutParams();
            layoutParams.width = SchoolAuthActivity.this.picSize;
            layoutParams.height = SchoolAuthActivity.this.picSize;
            baseViewHolder.itemView.setLayoutParams(layoutParams);
            NetImageView netImageView = (NetImageView) baseViewHolder.getView(R.id.niv_pic);
            if (TextUtils.isEmpty(str)) {
                netImageView.setImageResource(R.drawable.bg_school_auth_upload);
                netImageView.setScaleType(ImageView.ScaleType.CENTER);
                baseViewHolder.setGone(R.id.tv_uploading, true);
                baseViewHolder.setGone(R.id.iv_delete, false);
                return;
            }
            netImageView.load(str);
            netImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            baseViewHolder.setGone(R.id.tv_uploading, false);
            baseViewHolder.setGone(R.id.iv_delete, true);
        }

        @Override
        public int getItemCount() {
            // Caps the grid at three cells, so once three photos are added the trailing add slot
            // is not shown.
            return Math.min(SchoolAuthActivity.this.picPaths.size(), 3);
        }
    }
}
