package app.core.feature.upload;

import app.lib.biz.upload.ImageUploader;

/**
 * Uploads a local picture or video to the server (the same upload as ImageUploader's).
 */
public class MediaUploader extends ImageUploader {
}
