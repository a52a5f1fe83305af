/*
 * Common contract for processors that fetch remote data or act on local storage, reporting through
 * a callback.
 */
package cn.wellerel.processor;

import java.util.Map;

public interface ResourceProcessor {

    /**
     * @param params 参数列表
     */
    void requestData(ResourceProcessorCallback callback, Map<String, String> params);

    void requestLocal(ResourceProcessorCallback callback, Map<String, String> params);


}
