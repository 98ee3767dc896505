package unnamed;

/** A reply that may carry a payload. */
public interface Response {
    Payload getPayload();
}
