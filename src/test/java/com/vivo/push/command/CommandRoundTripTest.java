/*
 * Checks that a long list of command types survive conversion to a PushMessage and back. roundTrip
 * sets the package, converts with toMessage, checks that the message's command id equals
 * getCommand, and fills a freshly built blank with fromMessage. keepsEveryField then
 * Java-serialises the messages of the original and of the copy and requires identical bytes, so a
 * field that is lost or written differently shows up as a mismatch. The single test feeds each
 * type through keepsEveryField and spot-checks a few getters on the results; PushInfoCommand goes
 * through roundTrip alone.
 */
package com.vivo.push.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.push.PushCommand;
import com.vivo.push.PushMessage;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UnvarnishedMessage;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandRoundTripTest {

    /** Writes the command into a push message and reads it back into a blank command of its kind. */
    private static <T extends PushCommand> T roundTrip(T command, T blank) {
        // After decoding, the blank must report "app.package", the value passed here, as its
        // package name.
        command.a("app.package");
        PushMessage message = command.toMessage();
        // The command id travels under KEY_MESSAGE; -1 would mean the message holds no int there.
        assertEquals(command.getCommand(), message.getInt(PushCommand.KEY_MESSAGE, -1));
        blank.fromMessage(message);
        assertEquals("app.package", blank.getPackageName());
        return blank;
    }

    /**
     * Serialising the whole message gives a byte-level fingerprint of everything toMessage wrote.
     * ObjectOutputStream throws if the message isn't Serializable.
     */
    private static byte[] bytes(PushCommand command) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ObjectOutputStream objects = new ObjectOutputStream(out)) {
            objects.writeObject(command.toMessage());
        }
        return out.toByteArray();
    }

    /** Read back, the command writes again exactly what it first wrote: every field is kept. */
    private static <T extends PushCommand> T keepsEveryField(T command, Supplier<T> blank) throws Exception {
        T copy = roundTrip(command, blank.get());
        // The simple class name is the assertion message, so a failure names the command kind
        // whose bytes differ.
        assertArrayEquals(command.getClass().getSimpleName(), bytes(command), bytes(copy));
        return copy;
    }

    @Test
    public void everyCommandKindRoundTripsThroughAPushMessage() throws Exception {
        // The item carries a non-empty params map, so the byte comparison also covers map
        // contents.
        InsideNotificationItem item = new InsideNotificationItem(1, "target", "title", "text", null, "cover", null,
                true, 2, "https://example.invalid", new HashMap<>(Collections.singletonMap("k", "v")));
        NotificationCommand notification = keepsEveryField(new NotificationCommand("app.package", 42L, item),
                () -> new NotificationCommand());
        // The package given as the first constructor argument comes back as the content. The item
        // was built with 1 as its first argument, yet it reads 42 after decoding, the command's
        // message id.
        assertEquals("app.package", notification.getContent());
        assertEquals(42L, notification.getMsgId());
        assertEquals(42L, notification.getItem().getMsgId());
        assertEquals("title", notification.getItem().getTitle());
        assertEquals("v", notification.getItem().getParams().get("k"));

        NotificationItemCommand itemCommand = new NotificationItemCommand();
        itemCommand.item = item;
        assertEquals("cover", keepsEveryField(itemCommand, () -> new NotificationItemCommand()).getItem().getCoverUrl());

        UnvarnishedMessageCommand passThrough = new UnvarnishedMessageCommand();
        // The pass-through message is built from a JSON array. The asserts below read its first
        // element back as target type 3, the third as content "hello" and the fourth object as
        // params.
        passThrough.message = new UnvarnishedMessage("[3,\"target\",\"hello\",{\"a\":\"b\"}]");
        UnvarnishedMessage message = keepsEveryField(passThrough, () -> new UnvarnishedMessageCommand()).getMessage();
        assertEquals("hello", message.getContent());
        assertEquals(3, message.getTargetType());
        assertEquals("b", message.getParams().get("a"));

        ConfigCommand config = new ConfigCommand();
        config.setName("name");
        config.setLevel(3);
        config.setEnabled(true);
        ConfigCommand configCopy = keepsEveryField(config, () -> new ConfigCommand());
        assertEquals("name", configCopy.getName());
        assertEquals(3, configCopy.getLevel());
        assertTrue(configCopy.getEnabled());

        ReportCommand report = new ReportCommand(1020L);
        report.setExtras(new HashMap<>(Collections.singletonMap("id", "7")));
        keepsEveryField(report, () -> new ReportCommand());

        TagsCommand tags = new TagsCommand(true, "app.package", new ArrayList<>(Arrays.asList("a", "b")));
        tags.setAlias("request");
        // The blanks for TagsCommand and TopicListCommand get null for the package and the list,
        // which fromMessage has to fill for the bytes to match.
        assertEquals("request", keepsEveryField(tags, () -> new TagsCommand(true, null, null)).getAlias());
        keepsEveryField(new TopicListCommand(false, "app.package", new ArrayList<>(Arrays.asList("t"))),
                () -> new TopicListCommand(false, null, null));
        keepsEveryField(new AliasCommand("alias"), () -> new AliasCommand());
        keepsEveryField(new TokenCommand("token"), () -> new TokenCommand());
        keepsEveryField(new IdentifierCommand(), () -> new IdentifierCommand());
        // Commands whose constructors take an int get a blank built with the same value, so both
        // sides start alike for the byte comparison.
        keepsEveryField(new AppInfoCommand(11), () -> new AppInfoCommand(11));
        keepsEveryField(new IntPairCommand(), () -> new IntPairCommand());
        keepsEveryField(new ListCommand(), () -> new ListCommand());
        keepsEveryField(new NamesAndTagsCommand(8), () -> new NamesAndTagsCommand(8));
        keepsEveryField(new StatusCommand(), () -> new StatusCommand());
        keepsEveryField(new SimpleCommand(), () -> new SimpleCommand());
        keepsEveryField(new ReplyCommand(), () -> new ReplyCommand());
        keepsEveryField(new PingCommand(), () -> new PingCommand());
        keepsEveryField(new DebugModeCommand(), () -> new DebugModeCommand());
        keepsEveryField(new AckCommand(), () -> new AckCommand());
        keepsEveryField(new EmptyCommand(), () -> new EmptyCommand());
        keepsEveryField(new SwitchCommand(), () -> new SwitchCommand());
        // BaseCommand gets id 2009 on both sides. roundTrip's id check compares that id with what
        // toMessage wrote under KEY_MESSAGE.
        keepsEveryField(new BaseCommand(2009, "app.package"), () -> new BaseCommand(2009, null));

        PushInfoCommand pushInfo = new PushInfoCommand(true, "app.package");
        pushInfo.setAlias("request");
        // Only the alias is checked here; this command's serialised bytes are never compared.
        assertEquals("request", roundTrip(pushInfo, new PushInfoCommand(true, null)).getAlias());
    }
}
