package cn.lannenia.maybe.find;

import static testing.Looper.waitFor;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.UserSession;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    private BackendServer backend;

    @Before
    public void signIn() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
    }

    @After
    public void stop() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    private void signInAs(String phone, int sex) {
        JsonObject account = backend.createAccount(phone, "我", sex);
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
    }

    private static FindFragment open() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FindFragment find = new FindFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        return find;
    }

    @Test
    public void theListShowsTheOtherSexUnderTheBannersAndPagesOnAtItsEnd() throws Exception {
        for (int i = 0; i < 25; i++) {
            backend.createAccount("1390000" + String.format("%04d", i), "女生" + i, 0);
        }
        backend.createAccount("13900009999", "男生", 1);
        backend.meetings().addBanner(7, backend.baseUrl() + "files/banner.png", "wlmaybe://web?url=x");
        signInAs("13800000201", 1);
        FindFragment find = open();

        waitFor(() -> find.getData().size() == 20);
        assertEquals(20, find.getData().size());
        assertEquals("女生24", find.getData().get(0).nick);
        assertEquals(1, find.getHeaderCount());
        View banner = find.getRecyclerView().findViewById(R.id.banner);
        assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());

        RecyclerView list = find.getRecyclerView();
        list.scrollToPosition(find.getAdapter().getItemCount() - 1);
        waitFor(() -> find.getData().size() == 25);
        assertEquals(25, find.getData().size());
        assertEquals("女生0", find.getData().get(24).nick);
    }
}
