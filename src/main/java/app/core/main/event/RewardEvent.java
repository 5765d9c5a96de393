package app.core.main.event;

/** A reward was earned (reward, and where: e.g. "TYPE_AV_CHAT"). */
public class RewardEvent {
    public final Object reward;
    public final String type;

    public RewardEvent(Object reward, String type) {
        this.reward = reward;
        this.type = type;
    }
}
