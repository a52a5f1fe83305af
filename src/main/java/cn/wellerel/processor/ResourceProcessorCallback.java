/*
 * Contract through which processors report a result code and an Intent whose extras may carry the
 * response under returnDataKey.
 */
package cn.wellerel.processor;

import android.content.Intent;

public interface ResourceProcessorCallback {
    String returnDataKey = "EXTRA_RETURN_DATA";
    String returnProgressKey = "EXTRA_RETURN_PROGRESS";

    /**
     * Local codes are negative strings; server codes such as "0000" reach onResult unchanged.
     */
    interface ResultCode {
        String success = "0";
        String invalidResponse = "-1";
        String networkError = "-2";
        String sessionExpired = "-3";
        String otherError = "-4";
    }

    void onResult(String resultCode, Intent intent);


}
