/*
 * Screen for composing a trend from text, media picked in a selector activity, and an optional
 * charge switch. The presenter fills and edits imageList, and the TrendPostView callbacks redraw
 * the grid and the publish button. Publishing uploads the media one at a time through
 * uploadNextMedia, which walks imageList by uploadIndex and gathers results in uploadList before
 * calling postTrend. isPosting blocks adding, deleting, switch changes and repeat publish taps
 * until the post fails; a successful post closes the screen.
 */
package cn.lannenia.maybe.trend.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.lannenia.base.mvp.ui.activity.BaseAppActivity;
import cn.lannenia.common.bean.MediaItemBean;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.InsertTrendEvent;
import cn.lannenia.maybe.bean.TrendBean;
import cn.lannenia.maybe.bean.TrendPostImageWrapper;
import cn.lannenia.maybe.bean.UploadResourceWrapper;
import cn.lannenia.maybe.trend.SelectVideoAndPhotoActivity;
import cn.lannenia.maybe.trend.adapter.TrendPostImageAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.core.common.DensityUtil;
import app.core.common.KeyboardHelper;
import app.core.common.Logger;
import app.core.common.ParamsBuilder;
import app.core.common.net.error.ApiException;
import app.core.common.stat.EventTracker;
import app.account.UserSession;
import app.ui.binding.TrendEditBinding;
import deeplink.RouterUtils;
import app.core.feature.trend.presenter.TrendPostPresenter;
import app.core.feature.trend.view.TrendPostView;
import app.core.feature.upload.MediaUploader;
import app.core.feature.upload.UploadCallback;
import app.core.feature.upload.UploadResult;
import app.core.common.json.JsonUtils;
import ext.recycler.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * description ：发帖页面
 */

@Route(path = "/trend/publish_trend")
public class TrendPostActivity extends BaseAppActivity<TrendPostPresenter, TrendPostView>
        implements TrendPostView, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    public TrendEditBinding binding;

    public TrendPostImageAdapter imageAdapter;

    /**
     * Working list of attachments that the presenter initializes, extends and previews, and that
     * the upload loop reads by index.
     */
    public List<TrendPostImageWrapper> imageList;

    /**
     * Upload results in imageList order. It is cleared on each publish tap and on a post error, so
     * no earlier attempt leaks into a new post.
     */
    public List<UploadResourceWrapper> uploadList;
    /**
     * True from the publish tap until the upload yields nothing or the post fails.
     */
    public boolean isPosting;
    /**
     * Index of the next imageList entry to upload. It returns to 0 only when nothing was uploaded
     * or when the post fails.
     */
    public int uploadIndex = 0;

    @Override
    public Class<TrendPostPresenter> getPresenterClass() {
        return TrendPostPresenter.class;
    }

    @Override
    public Class<TrendPostView> getViewClass() {
        return TrendPostView.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TrendEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        uploadList = new ArrayList<>();
        imageList = new ArrayList<>();
        // The cast holds because the list was created as an ArrayList just above.
        mPresenter.initImageList((ArrayList<TrendPostImageWrapper>) imageList);

        // The character counter starts at 0 until text is typed.
        binding.trendCountTxt.setText(getString(R.string.trend_edit_hint_count, 0));

        //关闭
        binding.includeTitleBar.btnBack.setOnClickListener(this);
        //发布
        binding.trendPostTxt.setOnClickListener(this);
        //焦点 & 键盘
        binding.trendContentEdit.postDelayed(() -> KeyboardHelper.showSoftInput(binding.trendContentEdit), 200);
        //文字内容
        binding.trendContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-checks whether publishing is allowed and updates the counter.
                refreshPublishState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //发帖设置是否收费
        boolean showTrendCharge = UserSession.isPostTrendFeeRequired();
        // The charge row and its label are shown or hidden together, depending on whether the
        // session requires a fee for posting.
        binding.trendChargeConstraintLayout.setVisibility(showTrendCharge ? View.VISIBLE : View.GONE);
        binding.trendChargeTxt.setVisibility(showTrendCharge ? View.VISIBLE : View.GONE);

        // CompoundButton does not notify again while it is already notifying, so the setChecked
        // reverts inside this listener do not call it a second time. Turning the charge on with no
        // media, or changing it while posting, is undone and a toast explains why.
        binding.trendSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && imageList.isEmpty()) {
                binding.trendSwitch.setChecked(false);
                showToast(getString(R.string.fee_trend_photo_empty));
                return;
            }
            if (isPosting) {
                binding.trendSwitch.setChecked(!isChecked);
                showToast(getString(R.string.publishing));
                return;
            }
            // The charge state becomes the image cells' deletable flag; a full redraw applies the
            // re-registered providers.
            imageAdapter.setDeletable(isChecked);
            imageAdapter.notifyDataSetChanged();
        });
    }

    /**
     * 刷新发布状态
     */
    public final void refreshPublishState() {
        // Publishing is enabled when the trimmed text is non-empty or imageList has at least one
        // entry.
        boolean postEnable = false;

        //文字不为空就可以点击
        String checkContent = binding.trendContentEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(checkContent)) {
            postEnable = true;
            // The counter uses the trimmed length, so "  hi " counts as 2.
            binding.trendCountTxt.setText(getString(R.string.trend_edit_hint_count, checkContent.length()));
        }

        // With no media, the text rule alone decides; with any media, the button is always
        // enabled.
        if (imageList == null || imageList.size() <= 0) {
            binding.trendPostTxt.setEnabled(postEnable);
            return;
        }

        binding.trendPostTxt.setEnabled(true);
    }

    @Override
    public void showImageGrid(List<TrendPostImageWrapper> posts) {
        //宫格布局
        binding.trendImageRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        SpaceItemDecoration.Builder decorationBuilder = SpaceItemDecoration.builder(mContext);
        decorationBuilder.includeEdge();
        decorationBuilder.space(DensityUtil.dp2px(mContext, 7.0F));
        binding.trendImageRecyclerView.addItemDecoration(decorationBuilder.build());
        //图片宫格
        imageAdapter = new TrendPostImageAdapter(posts);
        binding.trendImageRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void showImages(List<TrendPostImageWrapper> images) {
        // The image count may have changed, so the publish state is checked again after the data
        // is replaced.
        imageAdapter.setNewData(images);
        refreshPublishState();
    }

    @Override
    public void previewMedia(ArrayList<MediaItemBean> media, int position) {
        RouterUtils.navigate("/setting/media_viewer", JsonUtils.buildArgs(media, position));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_add:
                if (isPosting) {
                    showToast(getString(R.string.publishing));
                    return;
                }
                //上传图片
                EventTracker.trackEvent(mContext, -141L, 7);
                Intent mediaIntent = new Intent(mContext, SelectVideoAndPhotoActivity.class);
                // The selector limit is nine minus the current imageList size; 4 entries allow 5
                // more picks.
                mediaIntent.putExtra("select_num", 9 - imageList.size());
                mediaIntent.putExtra("show_camera", false);
                mediaIntent.putExtra("from", "TREND");
                // Request code 100 is the one onActivityResult handles.
                startActivityForResult(mediaIntent, 100);
                break;
            case R.id.notice_image:
                //预览媒体或者视频
                mPresenter.createMediaList(imageList, position);
                break;
            case R.id.iv_delete:
                //删除媒体
                try {
                    if (isPosting) {
                        showToast(getString(R.string.publishing));
                        return;
                    }
                    EventTracker.trackEvent(mContext, -142L, 7);
                    mPresenter.deleteImageData(imageAdapter, position);
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }

                break;
        }
    }

    @Override
    public void onImageRemoved(int position) {
        // Keeps the activity's list in step with the adapter after the removal.
        imageList.remove(position);
        if (imageList.isEmpty()) {
            // Charging needs media, so removing the last item turns the switch off, and that also
            // makes the cells non-deletable.
            binding.trendSwitch.setChecked(false);
        }
        refreshPublishState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results, or results with no data, are ignored. The image list, video url and
        // video cover are passed on as delivered, and any of them may be absent.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 100) {
                ArrayList<String> images = data.getStringArrayListExtra("image_list");
                String videoUrl = data.getStringExtra("video_url");
                String videoCover = data.getStringExtra("video_cover");
                //处理选择图片结果
                mPresenter.handleSelectMediaResult(imageList, images, videoUrl, videoCover);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                //关闭
                finish();
                break;
            case R.id.trendPostTxt:
                //发布
                if (isPosting) {
                    return;
                }
                KeyboardHelper.hideSoftInput(v);
                ParamsBuilder paramsBuilder = ParamsBuilder.create();
                // The tracking parameter encodes the charge as "1" or "2", while postTrend
                // receives it as 1 or 0.
                paramsBuilder.put("charge_status", binding.trendSwitch.isChecked() ? "1" : "2");
                String param = paramsBuilder.build().toString();
                EventTracker.trackEvent(mContext, -143L, 7, param);
                // Set before the upload chain, and kept until the post succeeds or fails. Text-only
                // posts skip uploading.
                isPosting = true;
                binding.loadingView.show();
                uploadList.clear();
                // A text-only post goes straight to postTrend with an empty uploadList and never
                // starts the upload chain.
                if (imageList == null || imageList.isEmpty()) {
                    mPresenter.postTrend(binding.trendContentEdit.getText().toString().trim(),
                            binding.trendSwitch.isChecked() ? 1 : 0, uploadList);
                    return;
                }
                uploadNextMedia();
                break;
        }
    }

    /**
     * Runs once per imageList entry, and each upload callback calls it again after advancing
     * uploadIndex. Failed or empty uploads are skipped rather than stopping the chain. Example:
     * with three items where the second fails, two resources are posted; if all three fail, the
     * chain resets its state and shows the forbid-upload toast instead of posting.
     */
    public void uploadNextMedia() {
        if (imageList == null || imageList.size() < uploadIndex + 1) {
            if (uploadList.isEmpty()) {
                uploadIndex = 0;
                isPosting = false;
                binding.loadingView.setVisibility(View.GONE);
                showToast(getString(R.string.forbid_upload_img));
                return;
            }
            mPresenter.postTrend(binding.trendContentEdit.getText().toString().trim(),
                    binding.trendSwitch.isChecked() ? 1 : 0, uploadList);
            return;
        }
        TrendPostImageWrapper media = imageList.get(uploadIndex);
        // A video uploads its video_url first; a picture uploads its url.
        MediaUploader.upload(mContext, media.is_video ? media.video_url : media.url, new UploadCallback() {
            @Override
            public void onSuccess(UploadResult uploadResult) {
                // An empty or missing result counts as a failure: the entry is skipped and the
                // loop moves on.
                if (uploadResult == null || TextUtils.isEmpty(uploadResult.url)) {
                    uploadIndex++;
                    uploadNextMedia();
                    return;
                }
                if (media.is_video) {
                    UploadResourceWrapper wrapper = new UploadResourceWrapper();
                    wrapper.url = uploadResult.url;
                    wrapper.resource_type = "VIDEO";
                    //视频上传后再上传封面
                    MediaUploader.upload(mContext, media.url, new UploadCallback() {
                        @Override
                        public void onSuccess(UploadResult uploadResult) {
                            if (uploadResult != null && !TextUtils.isEmpty(uploadResult.url)) {
                                wrapper.frame_url = uploadResult.url;
                            }
                            uploadList.add(wrapper);
                            uploadIndex++;
                            uploadNextMedia();
                        }

                        @Override
                        public void onFailure(Exception err) {
                            uploadList.add(wrapper);
                            uploadIndex++;
                            uploadNextMedia();
                        }
                    });
                } else {
                    UploadResourceWrapper wrapper = new UploadResourceWrapper();
                    // A picture uses one uploaded url as both its resource and its frame.
                    wrapper.frame_url = wrapper.url = uploadResult.url;
                    wrapper.resource_type = "PICTURE";
                    uploadList.add(wrapper);
                    uploadIndex++;
                    uploadNextMedia();
                }
            }

            @Override
            public void onFailure(Exception err) {
                uploadIndex++;
                uploadNextMedia();
            }
        });
    }

    @Override
    public JSONObject getStatisticsJson() {
        return EventTracker.build(-14L, 7);
    }

    @Override
    public void onTrendPosted(TrendBean trend) {
        //通知插入动态
        org.greenrobot.eventbus.EventBus.getDefault().post(new InsertTrendEvent(trend));
        showToast(getString(R.string.trend_post_success));
        finish();
    }

    @Override
    public void onPostError(ApiException error) {
        // Resets the whole upload state so the next publish tap uploads every item again, starting
        // from index 0.
        uploadIndex = 0;
        isPosting = false;
        uploadList.clear();
        binding.loadingView.setVisibility(View.GONE);
        showToast(error == null ? getString(R.string.operation_error) : error.getMessage());
    }
}
