package unnamed;

import java.util.List;

/** A reply's content: its text and its items. */
public interface Payload {
    String getText();

    List<Object> getItems();
}
