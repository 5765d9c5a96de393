/*
 * One screen both creates a group and edits an existing one. If the intent carries a PostGroupBody
 * under "group_chat_info_body", its fields fill the form and submitting calls
 * postModificationGroup with its group_id; otherwise submitting calls postCreateGroup. The two
 * text watchers and the image upload callback all call updateSubmitState. That method refreshes
 * the character counters and enables the submit button only when name, declaration and coverUrl
 * are all non-empty. The cover comes from an ImagePicker built on the first tap, and coverUrl is
 * shared by the upload callback, that check and the submit.
 */
package cn.lannenia.maybe.message.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import app.module.base.mvp.view.CreateGroupView;
import app.core.common.ClickUtils;
import app.module.main.databinding.CreateGroupBinding;
import app.module.main.message.group.presenter.CreateGroupPresenter;
import lib.picker.media.ImagePicker;
import app.ui.util.UiUtilsKt;

import cn.lannenia.base.mvp.ui.activity.BaseAppActivity;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.message.group.bean.PostGroupBody;

import com.alibaba.android.arouter.facade.annotation.Route;

import f.n.a.h_2;

import java.util.List;

@Route(path = "/message/create_group")
public class CreateGroupActivity extends BaseAppActivity<CreateGroupPresenter, CreateGroupView> implements CreateGroupView, View.OnClickListener {

    public CreateGroupBinding binding;
    /**
     * Stays null until the cover image is first tapped; until then onActivityResult forwards
     * nothing.
     */
    public ImagePicker picker = null;
    //群组信息
    public PostGroupBody groupInfo = null;
    //是否创建群组
    public boolean isCreateMode = true;

    @Override
    public Class<CreateGroupPresenter> getPresenterClass() {
        return CreateGroupPresenter.class;
    }

    @Override
    public Class<CreateGroupView> getViewClass() {
        return CreateGroupView.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取群组信息
        Intent intent = getIntent();
        groupInfo = intent.getParcelableExtra("group_chat_info_body");
        // The binding must exist before initViews and fillGroupInfo, which both work through it.
        binding = CreateGroupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // 沉浸式状态栏
        h_2 statusBar = h_2.b(mActivity);
        statusBar.e(R.color.color_FFFFFF);
        statusBar.w();
        initViews();

        // This runs after initViews, so the edit-mode button text and tip overwrite the
        // create-mode defaults. isCreateMode is flipped only after filling, which fillGroupInfo
        // never reads.
        if (groupInfo != null) {
            fillGroupInfo(groupInfo);
            isCreateMode = false;
        }
    }

    public final void initViews() {
        binding.titleBar.tvTitle.setText(R.string.action_create_group);
        binding.tvNameCount.setText(getString(R.string.group_name_input_count, 0));
        binding.tvDeclarationCount.setText(getString(R.string.group_declaration_input_count, 0));
        binding.btnCreate.setText(R.string.create_immediately);
        binding.tvCreateTip.setText(R.string.create_group_immediately);

        binding.titleBar.btnNavBack.setOnClickListener(this);
        binding.ivPic.setOnClickListener(this);
        binding.btnCreate.setOnClickListener(this);

        // Only onTextChanged acts, so every keystroke in either field rechecks the button.
        binding.etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.etDeclaration.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public final void updateSubmitState() {

        // Counters use the trimmed text: "  ab " counts as 2, and blank input shows 0.
        String nick = binding.etName.getText().toString().trim();
        String sign = binding.etDeclaration.getText().toString().trim();

        if (!TextUtils.isEmpty(nick)) {
            binding.tvNameCount.setText(getString(R.string.group_name_input_count, nick.length()));
        } else {
            binding.tvNameCount.setText(getString(R.string.group_name_input_count, 0));
        }

        if (!TextUtils.isEmpty(sign)) {
            binding.tvDeclarationCount.setText(getString(R.string.group_declaration_input_count, sign.length()));
        } else {
            binding.tvDeclarationCount.setText(getString(R.string.group_declaration_input_count, 0));
        }

        // The button is reset first and enabled only if all three values pass, so one empty value
        // leaves it disabled and unselected.
        binding.btnCreate.setSelected(false);
        binding.btnCreate.setEnabled(false);

        if (!TextUtils.isEmpty(nick) && !TextUtils.isEmpty(sign) && !TextUtils.isEmpty(coverUrl)) {
            binding.btnCreate.setSelected(true);
            binding.btnCreate.setEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the picker only once it exists.
        if (picker != null) {
            picker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nav_back:
                finish();
                break;
            case R.id.iv_pic:
                // The picker and its listener are built once; later taps reuse them and only
                // reopen the picker.
                if (picker == null) {
                    picker = new ImagePicker(this);
                    picker.setListener(new ImagePicker.Listener() {
                        @Override
                        public void onImagesUploaded(List<String> list) {

                        }

                        @Override
                        public void onImageUploaded(String url) {

                            // An empty URL hides the edit badge but keeps the previous coverUrl
                            // and does not recheck the button.
                            if (!TextUtils.isEmpty(url)) {
                                coverUrl = url;
                                binding.ivPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                binding.ivPic.loadImage(coverUrl, R.drawable.bg_default_group_avatar);
                                binding.ivPicEdit.setVisibility(View.VISIBLE);
                                updateSubmitState();
                            } else {
                                binding.ivPicEdit.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onUploadFailed(String error) {
                            // A failed upload only shows a toast; coverUrl and the button state
                            // are unchanged.
                            UiUtilsKt.showToast(R.string.no_upload_image_support);
                        }

                        @Override
                        public void onImagePicked(String url) {

                        }
                    });
                }
                picker.showPicker();
                break;
            case R.id.btn_create:
                // A second tap in quick succession is ignored, so a double tap cannot send two
                // requests.
                if (ClickUtils.isFastTwoClick()) {
                    return;
                }
                final String nick = binding.etName.getText().toString().trim();
                final String sign = binding.etDeclaration.getText().toString().trim();
                // The trimmed values are checked again at submit time, and any empty one returns
                // without a request.
                if (TextUtils.isEmpty(nick) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(coverUrl)) {
                    return;
                }
                if (isCreateMode) {
                    mPresenter.postCreateGroup(coverUrl, nick, sign);
                } else {
                    // In edit mode groupInfo is non-null, because isCreateMode becomes false only
                    // after onCreate found it in the intent.
                    mPresenter.postModificationGroup(coverUrl, nick, sign, groupInfo.group_id);
                }
                break;
            default:
                break;
        }
    }


    /**
     * An empty string means there is no cover yet, so the emptiness checks work before any upload.
     */
    public String coverUrl = "";

    /**
     * 填充群组信息
     */
    public final void fillGroupInfo(PostGroupBody groupInfo) {
        // A stored group without a cover leaves coverUrl empty, so submit stays disabled until an
        // image is uploaded.
        if (!TextUtils.isEmpty(groupInfo.cover)) {
            coverUrl = groupInfo.cover;
            binding.ivPic.load(coverUrl);
            binding.ivPicEdit.setVisibility(View.VISIBLE);
        } else {
            binding.ivPicEdit.setVisibility(View.GONE);
        }
        binding.etName.setText(groupInfo.name);
        binding.etDeclaration.setText(groupInfo.declaration);
        binding.btnCreate.setText(R.string.post_modification);
        binding.tvCreateTip.setText(R.string.post_group_info);
        // Brings the counters and button up to date with the prefilled values; a group with name,
        // declaration and cover enables submit at once.
        updateSubmitState();
    }
}
