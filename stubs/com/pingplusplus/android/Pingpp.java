// Billing stand-in for the Ping++ SDK (com.pingplusplus.android.Pingpp): no payment channel exists here, so every payment comes back cancelled, or failed for a charge it cannot read.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.function.Predicate;

/**
 * Answers each payment the way the SDK reports it to the caller: an activity result with the extras
 * "pay_result" ("cancel", "fail" or "success"), "error_msg" and "extra_msg". Nothing here ever pays:
 * only a test may set {@link #paidByTest} (package-private, from its own package) to answer paid.
 */
public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 241;

    /** Set only by a test's own call; it decides for a charge whether the test lets it be paid. */
    static Predicate<String> paidByTest;

    public static void createPayment(Fragment fragment, String charge) {
        Intent data = new Intent();
        if (TextUtils.isEmpty(charge)) {
            data.putExtra("pay_result", "fail");
            data.putExtra("error_msg", "invalid_charge");
            data.putExtra("extra_msg", "charge is empty");
        } else if (paidByTest != null && paidByTest.test(charge)) {
            data.putExtra("pay_result", "success");
        } else {
            data.putExtra("pay_result", "cancel");
            data.putExtra("error_msg", "user_cancelled");
            data.putExtra("extra_msg", "no payment channel");
        }
        new Handler(Looper.getMainLooper()).post(() ->
                fragment.onActivityResult(REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data));
    }
}
