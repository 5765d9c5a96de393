package app.lib.biz.event;

/**
 * Posted after the school authentication proofs were submitted.
 */
public class SchoolAuthSuccessEvent {
}
