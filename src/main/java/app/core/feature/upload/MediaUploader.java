package app.core.feature.upload;

import android.content.Context;

import java.io.File;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.error.ApiException;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;

/**
 * Uploads a local media file (a voice clip, a video, a picture) to the server; the callback gets the URL it
 * is served under. The file keeps its extension there.
 */
public class MediaUploader {

    public static void upload(Context context, String path, UploadCallback callback) {
        File file = new File(path);
        String name = file.getName();
        RequestParams.RequestParamsBuilder params = new RequestParams.RequestParamsBuilder();
        params.put("ext", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
        BaseRequest.request(null, ApiClient.getInstance().upload(ApiUrls.UPLOAD_MEDIA, file, params.build(context),
                new GsonRequest<>(UploadResult.class)), new ApiCallback<UploadResult>() {
            @Override
            public void onSuccess(UploadResult result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(ApiException e) {
                callback.onFailure(e);
            }
        });
    }
}
