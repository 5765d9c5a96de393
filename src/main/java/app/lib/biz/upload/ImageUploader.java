/*
 * Uploads the image file at a path through the shared API client with the common request
 * parameters, parses the reply into an UploadResult and passes either the result or the error to
 * the caller's UploadCallback.
 */
package app.lib.biz.upload;

import android.content.Context;

import java.io.File;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.error.ApiException;
import app.core.feature.upload.UploadCallback;
import app.core.feature.upload.UploadResult;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;

/**
 * Uploads a local image to the server; the callback gets the URL it is served under.
 */
public class ImageUploader {

    public static void upload(Context context, String path, UploadCallback callback) {
        BaseRequest.request(null, ApiClient.getInstance().upload(ApiUrls.UPLOAD_IMAGE, new File(path),
                new RequestParams.RequestParamsBuilder().build(context), new GsonRequest<>(UploadResult.class)), new ApiCallback<UploadResult>() {
            @Override
            public void onSuccess(UploadResult result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(ApiException e) {
                // API errors reach the caller as onFailure.
                callback.onFailure(e);
            }
        });
    }
}
