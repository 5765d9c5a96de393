/*
 * Draws one grid cell per check-in record. onBindViewHolder sets the title, gift value, icon, the
 * tomorrow marker and a status-dependent style. It then routes taps on the cell container to the
 * single listener stored by setOnItemClickListener. The constructor keeps the caller's list
 * reference, so later changes to that list show up only after the adapter is notified. The
 * listener must be set before the first tap; CheckInProvider sets it right after setAdapter.
 */
package app.ui.home.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.CheckInfo;

import java.util.List;

public class CheckInRecordAdapter extends RecyclerView.Adapter<CheckInRecordAdapter.CheckInRecordHolder> {

    public Context context;
    /**
     * Must be non-null, since getItemCount and every bind read it directly.
     */
    public List<CheckInfo.CheckInRecordsBean> records;
    /**
     * Replaced, not added to, by setOnItemClickListener, so only the last listener set receives
     * taps.
     */
    public OnCheckInClickListener listener;

    public CheckInRecordAdapter(Context context, List<CheckInfo.CheckInRecordsBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public CheckInRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent lets the XML layout params resolve, and attachToRoot false leaves
        // attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_check_record_layout, parent, false);
        return new CheckInRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(final CheckInRecordHolder holder, int position) {
        CheckInfo.CheckInRecordsBean checkInRecordsBean = records.get(position);
        CheckInRecordHolder.getTitleView(holder).setText(checkInRecordsBean.getTitle());
        CheckInRecordHolder.getValueView(holder).setText(checkInRecordsBean.getGift_package_value());
        CheckInRecordHolder.getIconView(holder).loadImage(checkInRecordsBean.getIcon());
        // Any non-empty tomorrow_receive text shows the marker. INVISIBLE rather than GONE keeps
        // its space so every cell keeps the same layout.
        if (!TextUtils.isEmpty(checkInRecordsBean.getTomorrow_receive())){
            CheckInRecordHolder.getStatusIcon(holder).setVisibility(View.VISIBLE);
        }else {
            CheckInRecordHolder.getStatusIcon(holder).setVisibility(View.INVISIBLE);
        }
        // Statuses 1 and 2 share the highlighted background and white text, and only status 1
        // shows the receive icon. Any other value, 0 included, gets the normal background and
        // black text. Every branch sets all four properties because recycled holders would
        // otherwise keep the previous record's style.
        if (checkInRecordsBean.getCheck_in_status() == 1) {
            CheckInRecordHolder.getContainer(holder).setBackgroundResource(R.drawable.check_record_item_check_in_background_shape);
            CheckInRecordHolder.getTitleView(holder).setTextColor(context.getResources().getColor(R.color.app_white_color));
            CheckInRecordHolder.getValueView(holder).setTextColor(context.getResources().getColor(R.color.app_white_color));
            CheckInRecordHolder.getReceiveIcon(holder).setVisibility(View.VISIBLE);
        } else if (checkInRecordsBean.getCheck_in_status() == 2) {
            CheckInRecordHolder.getContainer(holder).setBackgroundResource(R.drawable.check_record_item_check_in_background_shape);
            CheckInRecordHolder.getTitleView(holder).setTextColor(context.getResources().getColor(R.color.app_white_color));
            CheckInRecordHolder.getValueView(holder).setTextColor(context.getResources().getColor(R.color.app_white_color));
            CheckInRecordHolder.getReceiveIcon(holder).setVisibility(View.GONE);
        } else {
            CheckInRecordHolder.getContainer(holder).setBackgroundResource(R.drawable.check_record_item_normal_background_shape);
            CheckInRecordHolder.getTitleView(holder).setTextColor(context.getResources().getColor(R.color.app_title_black_color));
            CheckInRecordHolder.getValueView(holder).setTextColor(context.getResources().getColor(R.color.app_title_black_color));
            CheckInRecordHolder.getReceiveIcon(holder).setVisibility(View.GONE);
        }

        // The position is read at tap time through getAdapterPosition, not captured at bind time.
        // It therefore reflects moves since the bind and can be NO_POSITION, which CheckInProvider
        // checks for.
        CheckInRecordHolder.getContainer(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }


    /**
     * Looks up the six child views once when the holder is created, so binding does not search the
     * view tree again.
     */
    public static class CheckInRecordHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView valueView;
        public final NetImageView iconView;
        public final ConstraintLayout container;
        public final ImageView receiveIcon;
        public final ImageView statusIcon;

        public CheckInRecordHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            valueView = view.findViewById(R.id.tv_value);
            iconView = view.findViewById(R.id.iv_icon);
            receiveIcon = view.findViewById(R.id.receive_iv);
            container = view.findViewById(R.id.cl_container);
            statusIcon = view.findViewById(R.id.check_in_status_icon_iv);
        }

        /**
         * These static accessors just return the public fields of the given holder.
         */
        public static TextView getTitleView(CheckInRecordHolder holder) {
            return holder.titleView;
        }

        public static TextView getValueView(CheckInRecordHolder holder) {
            return holder.valueView;
        }

        public static NetImageView getIconView(CheckInRecordHolder holder) {
            return holder.iconView;
        }

        public static ImageView getStatusIcon(CheckInRecordHolder holder) {
            return holder.statusIcon;
        }

        public static ConstraintLayout getContainer(CheckInRecordHolder holder) {
            return holder.container;
        }


        public static ImageView getReceiveIcon(CheckInRecordHolder holder) {
            return holder.receiveIcon;
        }
    }

    public void setOnItemClickListener(OnCheckInClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position of the tapped cell, possibly RecyclerView.NO_POSITION.
     */
    public interface OnCheckInClickListener {
        void onItemClick(int position);
    }
}
