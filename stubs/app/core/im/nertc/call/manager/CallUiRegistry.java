// Stands in for the NERTC call kit: keeps the call UI options the app registered.
package app.core.im.nertc.call.manager;

import app.core.im.nertc.call.CallUiConfig;

public class CallUiRegistry {
    private static final CallUiRegistry INSTANCE = new CallUiRegistry();
    private CallUiConfig config;

    public static CallUiRegistry getInstance() {
        return INSTANCE;
    }

    public void register(CallUiConfig config) {
        this.config = config;
    }
}
