package app.module.main.event;

/**
 * Asks the screen named by source (e.g. "CHAT") to open its gift panel on the tab named.
 */
public class OpenGiftPanelEvent {
    public final String source;
    public final String tab;

    public OpenGiftPanelEvent(String source, String tab) {
        this.source = source;
        this.tab = tab;
    }
}
