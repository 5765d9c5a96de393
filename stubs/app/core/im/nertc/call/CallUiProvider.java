// Stands in for the NERTC call kit: the app's answer to which screens and notification icons its calls use.
package app.core.im.nertc.call;

public interface CallUiProvider {
    Class getSingleCallActivity();

    Class getMatchCallActivity();

    Class getGroupCallActivity();

    int getSmallIcon();

    int getLargeIcon();
}
