/*
 * Binds FamilyApplyBean items to item_family_apply rows. Each row shows the nick, or a placeholder
 * string when the nick is empty, and the avatar. It also shows agree and refuse buttons styled by
 * getApply_for_type, and a tag strip rebuilt from the item's tag list. Taps on both buttons are
 * registered as child clicks on the holder, so the agree or refuse action is left to whoever owns
 * the adapter. addTags and parseColor serve only this binding.
 */
package cn.lannenia.maybe.message.group.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.core.common.DensityUtil;
import app.core.main.ui.family.bean.FamilyApplyBean;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.view.TagTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class FamilyApplyAdapter extends BaseQuickAdapter<FamilyApplyBean, BaseViewHolder> {
    public FamilyApplyAdapter() {
        super(R.layout.item_family_apply);
    }

    @Override
    public void convert(BaseViewHolder helper, FamilyApplyBean item) {
        NetImageView avatar = helper.getView(R.id.iv_avatar);
        TextView btnRefuse = helper.getView(R.id.btn_refuse);
        TextView btnAgree = helper.getView(R.id.btn_agree);
        helper.setText(R.id.tv_name, !TextUtils.isEmpty(item.getNick()) ? item.getNick() :
                mContext.getString(R.string.variate_nick));
        avatar.loadImage(item.getAvatar(), R.drawable.ic_person_default);

        // Types 0, 1 and 2 are settled states: both buttons are disabled and agree is dimmed to
        // 30% alpha. Any other value is the only case with both buttons live. Every branch sets
        // the same six properties, so a recycled row never keeps the state of its previous item.
        if (item.getApply_for_type() == 0) {//审核中
            btnAgree.setText(R.string.apply_review);
            btnRefuse.setText(R.string.refuse);
            btnAgree.setTextColor(mContext.getResources().getColor(R.color.text_color_lv_3));
            btnAgree.setAlpha(0.3f);
            btnAgree.setEnabled(false);
            btnRefuse.setEnabled(false);
        } else if (item.getApply_for_type() == 1) {//已拒绝
            btnRefuse.setText(R.string.already_refused);
            btnAgree.setText(R.string.family_agree_application);
            btnAgree.setTextColor(mContext.getResources().getColor(R.color.text_color_lv_3));
            btnAgree.setAlpha(0.3f);
            btnAgree.setEnabled(false);
            btnRefuse.setEnabled(false);
        } else if (item.getApply_for_type() == 2) {//已同意
            btnRefuse.setText(R.string.already_agreed);
            btnAgree.setText(R.string.family_agree_application);
            btnAgree.setTextColor(mContext.getResources().getColor(R.color.text_color_lv_3));
            btnAgree.setAlpha(0.3f);
            btnAgree.setEnabled(false);
            btnRefuse.setEnabled(false);
        } else {//申请中 同意/否决
            btnRefuse.setText(R.string.refuse);
            btnAgree.setText(R.string.family_agree_application);
            btnAgree.setTextColor(mContext.getResources().getColor(R.color.text_color_lv_1));
            btnAgree.setAlpha(1f);
            btnAgree.setEnabled(true);
            btnRefuse.setEnabled(true);
        }

        //动态添加标签
        addTags(helper, item);

        //设置监听
        helper.addOnClickListener(R.id.btn_agree, R.id.btn_refuse);
    }

    /**
     * 动态添加标签
     */
    public final void addTags(BaseViewHolder helper, FamilyApplyBean item) {
        // The holder is recycled, so tags from an earlier item are cleared first; without this
        // each rebind would stack more tags.
        LinearLayoutCompat layoutCompat = helper.getView(R.id.ll_tags);
        layoutCompat.removeAllViews();
        //定义布局参数
        LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        // These 4dp right-margin params are shared by every text tag; image tags get their own
        // 40×16dp params with a 5dp margin.
        lp.setMargins(0, 0, DensityUtil.dp2px(mContext, 4), 0);
        //从后台获取标签
        if (item.getTags() == null || item.getTags().size() <= 0) return;
        // Tags are added in list order, so the server's order is the display order.
        for (int i = 0; i < item.getTags().size(); i++) {
            FamilyApplyBean.Tag tag = item.getTags().get(i);
            // A non-empty image_url wins and the tag is drawn only as an image, ignoring ext.
            // Otherwise an empty ext gives a plain text tag and ext "sex" gives a text tag with a
            // gender icon. Any other ext adds nothing.
            if (!tag.getImage_url().isEmpty()) {
                //动态添加NetImageView
                NetImageView imageView = new NetImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayoutCompat.LayoutParams linearLayout = new LinearLayoutCompat.LayoutParams(
                        DensityUtil.dp2px(mContext, 40), DensityUtil.dp2px(mContext, 16));
                linearLayout.setMargins(0, 0, DensityUtil.dp2px(mContext, 5), 0);
                layoutCompat.addView(imageView, linearLayout);
                imageView.load(tag.getImage_url());
            } else {
                //ext为空时添加不带图标的标签
                if (tag.getExt().isEmpty()) {
                    //动态添加TagTextView
                    TagTextView tagTextView = new TagTextView(mContext, parseColor(
                            tag.getFont_color()), parseColor(tag.getBorder_color()), tag.getDesc(), 0);
                    layoutCompat.addView(tagTextView, lp);
                } else if (tag.getExt().equals("sex")) {
                    int drawable;
                    // Sex 0 gets the female icon; any other value gets the male icon.
                    if (item.getSex() == 0) {//女
                        drawable = R.drawable.ic_female_white;
                    } else {//男
                        drawable = R.drawable.ic_male_white;
                    }
                    //动态添加TagTextView
                    TagTextView tagTextView = new TagTextView(mContext, parseColor(tag.getFont_color()),
                            parseColor(tag.getBorder_color()), tag.getDesc(), drawable);
                    layoutCompat.addView(tagTextView, lp);
                }
            }
        }
    }

    /**
     * Adds the missing '#' so that "FF3366" and "#FF3366" parse alike. An empty or null colour
     * returns 0, which as an ARGB int is fully transparent. Text that is not a valid colour makes
     * Color.parseColor throw IllegalArgumentException.
     */
    public final int parseColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            if (!color.startsWith("#")) {
                return Color.parseColor("#" + color);
            } else {
                return Color.parseColor(color);
            }
        }
        return 0;
    }
}
