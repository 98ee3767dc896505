package unnamed;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

/** Sends a camera texture's events to the Dart side on the texture's own event channel, while it listens. */
public final class TextureEventSender implements EventChannel.StreamHandler {
    public EventChannel.EventSink sink;

    public TextureEventSender(BinaryMessenger messenger, long textureId) {
        new EventChannel(messenger, "scan_events_" + textureId).setStreamHandler(this);
    }

    public void send(Object event) {
        if (sink != null) {
            sink.success(event);
        }
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        sink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        sink = null;
    }
}
