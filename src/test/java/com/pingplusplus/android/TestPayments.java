package com.pingplusplus.android;

import java.util.function.Predicate;

/** A test's own call that lets the billing stand-in answer paid (for the charges the predicate settles). */
public class TestPayments {

    public static void answerPaid(Predicate<String> settle) {
        Pingpp.paidByTest = settle;
    }

    public static void reset() {
        Pingpp.paidByTest = null;
    }
}
