package cn.lannenia.maybe.trend;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.lannenia.maybe.R;

/**
 * Picking pictures or a video from the gallery is a device and stands in here as a plain screen:
 * it picks nothing and closes as cancelled. A picker hands its files back through the activity
 * result ("image_list", or "video_url" with "video_cover").
 */
public class SelectVideoAndPhotoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView close = new TextView(this);
        close.setText(R.string.media_picker_close);
        close.setOnClickListener(v -> finish());
        setContentView(close);
    }
}
