package app.core.feature.upload;

/**
 * Told how an upload ended.
 */
public interface UploadCallback {
    void onSuccess(UploadResult uploadResult);

    void onFailure(Exception exception);
}
