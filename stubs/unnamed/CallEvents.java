// Stand-in for the obfuscated HTTP client's call event listener (outside code); NONE listens to nothing.
package unnamed;

public class CallEvents {
    public static final CallEvents NONE = new CallEvents();

    public interface CallEventsFactory {
        CallEvents create(okhttp3.Call call);
    }

    public static CallEventsFactory factory(final CallEvents events) {
        return call -> events;
    }
}
