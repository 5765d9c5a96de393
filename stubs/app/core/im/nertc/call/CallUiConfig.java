// Stands in for the NERTC call kit: the call UI options (notification, screens, user info) given to the kit.
package app.core.im.nertc.call;

public class CallUiConfig {
    public final Object notificationConfig;
    public final CallUiProvider provider;
    public final Object userInfoProvider;

    public CallUiConfig(Object notificationConfig, CallUiProvider provider, Object userInfoProvider) {
        this.notificationConfig = notificationConfig;
        this.provider = provider;
        this.userInfoProvider = userInfoProvider;
    }

    public CallUiConfig build() {
        return this;
    }
}
