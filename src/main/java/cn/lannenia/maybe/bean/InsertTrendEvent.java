package cn.lannenia.maybe.bean;

/**
 * The current user published a trend.
 */
public class InsertTrendEvent {
    public final TrendBean trend;

    public InsertTrendEvent(TrendBean trend) {
        this.trend = trend;
    }
}
