package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;

import cn.wellerel.dao.dbHelper.MagazineHelper;
import cn.wellerel.model.Magazine;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

public class MagazineProcessor implements ResourceProcessor {
    private Context context;
    MagazineHelper magazineHelper;

    public MagazineProcessor(Context context) {
        this.context = context;
        magazineHelper = new MagazineHelper(context);
    }

    @Override
    public void requestData(final ResourceProcessorCallback callback, Map<String, String> params) {
        executeRequest(new GsonRequest(WelleRelApi.SERVER_8001_URL, params, Magazine.MagazineResponseData.class,
                createSuccessListener(callback), createErrorListener(callback)));
    }

    @Override
    public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {
    }

    private <T> void executeRequest(Request<T> request) {
        RequestManager.addRequest(request, context);
    }

    private Response.Listener<Magazine.MagazineResponseData> createSuccessListener(final ResourceProcessorCallback callback) {
        return new MagazineProcessor$1(this, callback);
    }

    protected Response.ErrorListener createErrorListener(final ResourceProcessorCallback callback) {
        return new MagazineProcessor$2(this, callback);
    }

    /**
     * 保存获取到的杂志
     *
     * @param magazineResponse 保存杂志
     */
    void persistMagazines(final Magazine.MagazineResponseData magazineResponse) {
        TaskUtil.executeTask(new MagazineProcessor$3(this, magazineResponse), new Void[0]);
    }
}
