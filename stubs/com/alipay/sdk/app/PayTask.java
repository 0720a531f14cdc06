/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no package registry serves.
 * It holds only what the project calls: PayTask(Activity) and pay(orderInfo, showLoading). No
 * money moves: every order it is given is kept (getOrders), and it answers as a payment the user
 * did not complete (resultStatus 6001). Only a test's own setAnswer call makes it answer otherwise.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PayTask {
    private static final String UNPAID = "6001";

    private static final List<String> orders = new ArrayList<String>();
    private static String answerStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK's and answers resultStatus={..};result={..};memo={..}. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status;
        synchronized (orders) {
            orders.add(orderInfo);
            status = answerStatus;
        }
        String memo = UNPAID.equals(status) ? "用户中途取消" : "";
        String result = UNPAID.equals(status) ? "" : orderInfo;
        return "resultStatus={" + status + "};result={" + result + "};memo={" + memo + "}";
    }

    /** The orders given to pay so far (for tests). */
    public static List<String> getOrders() {
        synchronized (orders) {
            return new ArrayList<String>(orders);
        }
    }

    /** For a test: the resultStatus the next payments answer (null: unpaid again). */
    public static void setAnswer(String resultStatus) {
        synchronized (orders) {
            answerStatus = resultStatus == null ? UNPAID : resultStatus;
        }
    }
}
