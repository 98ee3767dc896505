package unnamed;

/** A message that JavaScript posted. */
public final class PostedMessage {
    public final String data;

    public PostedMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
