package cn.lannenia.maybe.my;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.login.SchoolAuthActivity;

/**
 * The profile video step of onboarding. The camera recording is a device and stands in here as a
 * button that marks the video taken. Next goes on to school authentication when
 * "show_college_auth" is set, else (coming from login) to the main screen.
 */
@Route(path = "/me/publish")
public class RecordVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video);
        TextView record = findViewById(R.id.tv_record);
        TextView next = findViewById(R.id.tv_next);
        record.setOnClickListener(v -> {
            record.setText(R.string.record_video_done);
            next.setEnabled(true);
        });
        next.setOnClickListener(v -> {
            boolean fromLogin = getIntent().getBooleanExtra("from_login", false);
            boolean schoolAuth = getIntent().getBooleanExtra("show_college_auth", false)
                    && SchoolAuthActivity.launch(this, true);
            if (!schoolAuth && fromLogin) {
                ARouter.getInstance().build("/main/main").navigation(this);
            }
            finish();
        });
    }
}
