/*
 * Lists school names fetched from the server in a plain ListView and returns the tapped school to
 * the caller. schools and the adapter are filled together in onSuccess, so a row's position is
 * also the index of its SchoolItem. That item is sent back in the result Intent under "school"
 * before the activity finishes.
 */
package cn.lannenia.maybe.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.error.ApiException;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.SchoolItem;

/**
 * The server's school list; a tap hands the school back under "school".
 */
public class SchoolListActivity extends AppCompatActivity {

    private final List<SchoolItem> schools = new ArrayList<>();

    public static void startForResult(Context context, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, SchoolListActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list);
        ListView list = findViewById(R.id.lv_school);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes schools directly, relying on the adapter holding exactly one
            // name for each entry, in the same order.
            setResult(RESULT_OK, new Intent().putExtra("school", schools.get(position)));
            finish();
        });
        // The request starts in each onCreate, so a recreated activity fetches the list again.
        new BaseRequest(this, this).execute(ApiClient.getInstance().get(ApiUrls.SCHOOL_LIST,
                new RequestParams.RequestParamsBuilder().build(this), new GsonRequest<>(SchoolItem[].class)), new ApiCallback<SchoolItem[]>() {
            @Override
            public void onSuccess(SchoolItem[] data) {
                // A null response is treated as an empty list, which leaves the screen blank
                // without an error.
                schools.addAll(Arrays.asList(data == null ? new SchoolItem[0] : data));
                for (SchoolItem school : schools) {
                    adapter.add(school.name);
                }
            }

            @Override
            public void onError(ApiException e) {
                ToastUtil.show(SchoolListActivity.this, e.getMessage());
            }
        });
    }
}
