package app.core.feature.event;

/** Posted on the event bus once the server has confirmed a paid order. */
public class PaySuccessEvent {
}
