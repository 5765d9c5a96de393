package app.core.common.permission;

/**
 * Told whether the permissions asked for were all granted.
 */
public abstract class PermissionCallback {
    public void onResult(boolean granted) {
    }
}
