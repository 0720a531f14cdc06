/*
 * Splits the raw answer on ';' and reads each part's value after its key and the following
 * character, dropping one pair of surrounding braces. A null answer or a missing key leaves the
 * matching fields null.
 */
package com.fenvero.zhizaobang.activity.pay.alipayPay.alipayActivity;

/**
 * Alipay's answer to a payment, read from its text form
 * resultStatus={...};result={...};memo={...}. resultStatus 9000 is paid, 8000 is being confirmed,
 * anything else is not paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String item : rawResult.split(";")) {
            // resultStatus is tested before result because it also starts with "result"; with the
            // branches swapped, the status would land in result.
            if (item.startsWith("resultStatus")) {
                resultStatus = valueOf(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = valueOf(item, "result");
            } else if (item.startsWith("memo")) {
                memo = valueOf(item, "memo");
            }
        }
    }

    private static String valueOf(String item, String key) {
        // Skips the key and the one character after it: "memo={ok}" gives "{ok}", and the brace
        // check then leaves "ok".
        String value = item.substring(key.length() + 1);
        if (value.startsWith("{") && value.endsWith("}")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
