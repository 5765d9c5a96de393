package app.core.feature.upload;

/**
 * Where the server put an uploaded file.
 */
public class UploadResult {
    public String url;
}
