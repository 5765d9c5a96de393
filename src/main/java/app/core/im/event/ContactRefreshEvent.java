package app.core.im.event;

/**
 * The conversations should be loaded again (e.g. after the IM signed in).
 */
public class ContactRefreshEvent {
}
