package core.kit.app.widget.swipe;

/** How a card stack looks and acts: the cards shown at once, their scale and offset steps, and its listener. */
public class CardSwipeConfig {
    public int showCount = 3;
    public float scaleStep = 0.05f;
    public int translateStepPx = 24;
    public SwipeListener swipeListener;
}
