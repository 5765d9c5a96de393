package app.core.feature.event;

/**
 * A notice from the staff: its text and the details behind it.
 */
public class StaffNoticeEvent {
    public String content;
    public String extra;

    public StaffNoticeEvent(String content, String extra) {
        this.content = content;
        this.extra = extra;
    }
}
