package app.pay;

import com.google.gson.Gson;
import com.pingplusplus.android.TestPayments;

import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import cn.lannenia.maybe.bean.AccountInfo;

/** Starts the backend replacement with a signed-in user; waits on the main looper for the app's answers. */
class PayTesting {

    final BackendServer backend;
    final long uid;

    PayTesting() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        UserSession.saveAccount(new Gson().fromJson(backend.createAccount("13800000002", "小鱼", 1), AccountInfo.class), true);
        uid = UserSession.getUid();
    }

    /** The test's paid answer: Ping++ reports each charge paid and tells the server so. */
    void answerPaid() {
        TestPayments.answerPaid(charge -> backend.pay().settle(charge));
    }

    boolean isVip() {
        return backend.profile(uid).has("vip") && backend.profile(uid).get("vip").getAsBoolean();
    }

    int diamonds() {
        return backend.profile(uid).getAsJsonObject("wallet").get("diamond").getAsInt();
    }

    /** A step of the test that starts a payment. */
    interface Payment {
        void start() throws Exception;
    }

    /**
     * Pays while Ping++ reports the charge paid before the server hears of it, so the server
     * refuses the order check; returns once the app has heard that.
     */
    static void payWithRefusedCheck(Payment payment) throws Exception {
        TestPayments.answerPaid(charge -> true);
        List<Boolean> checks = new ArrayList<>();
        GoodsCallback watcher = checks::add;
        EventBusHelper.getInstance().register(watcher);
        payment.start();
        waitUntil(() -> !checks.isEmpty());
        EventBusHelper.getInstance().unregister(watcher);
        assertEquals(List.of(false), checks);
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Lets the answers that are on their way arrive. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    void stop() {
        TestPayments.reset();
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }
}
