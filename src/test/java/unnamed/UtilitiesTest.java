/*
 * Robolectric tests for a set of unrelated helpers, each test building its own inputs and checking
 * one helper's observable result. Several tests drive a helper through a fake collaborator: a
 * BaseCursor served by the shadow content resolver, an anonymous Payload, a ValueDelegate subclass
 * that records changes, and a FrameFormatter installed as ThrowableFormatter's static logger. That
 * logger is shared static state, so the throwable test first sets it to null and then installs a
 * formatter, and the formatter stays in place after the test. The task test needs extra threads
 * because await is expected to refuse the test's own thread.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.j;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

/**
 * The runner supplies the Application, the shadow content resolver and the main thread that these
 * tests rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    @Test
    public void uriIsResolvedThroughTheContentResolversDataColumn() {
        // the scheme the code compares with is hidden (empty): a URI with an empty scheme is its content URI
        Uri uri = Uri.parse(":media/12");
        Application app = RuntimeEnvironment.getApplication();
        // Collects what setQuery receives, in call order: the queried URI, then the projection as
        // a list, so one equals at the end checks both.
        List<Object> query = new ArrayList<>();
        // the host's provider answers one row whose data column (hidden name, empty) holds the path
        shadowOf(app.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public void setQuery(Uri queried, String[] projection, String selection, String[] selectionArgs,
                    String sortOrder) {
                // The shadow passes the query's arguments on through setQuery, and recording them
                // shows which URI and projection getPath asked for.
                query.add(queried);
                query.add(List.of(projection));
            }

            @Override
            public boolean moveToFirst() {
                // Reporting a first row lets the caller read a column; returning false would look
                // like an empty result.
                return true;
            }

            @Override
            public int getColumnIndexOrThrow(String columnName) {
                // A column name the check rejects throws, so the test fails if getPath asks for a
                // column other than the one the comment above names.
                if (!columnName.isEmpty()) {
                    throw new IllegalArgumentException(columnName);
                }
                return 0;
            }

            @Override
            public String getString(int column) {
                // Every column index gives the same path, so the index returned above does not
                // change the result.
                return "/storage/media/12.jpg";
            }

            @Override
            public void close() {
            }
        });

        assertEquals("/storage/media/12.jpg", new FileUtils().getPath(app, uri));
        // Exactly one query with one projected column: the list compares as [uri, [column]], so a
        // second query or an extra column fails here.
        assertEquals(List.of(uri, List.of("")), query);
    }

    @Test
    public void compressedBlocksWrittenBackToBackReadBackAndATruncatedOneIsRefused() throws IOException {
        // Writing the same bytes twice checks that the second record is read from where the first
        // one ends, with nothing in between.
        byte[] data = "one helper under two names, one helper under two names".getBytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamUtils.writeCompressed(out, data);
        StreamUtils.writeCompressed(out, data);
        StreamUtils.closeOutput(out);

        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        // Each record is read as the test expects it: size, then compressed length, then the
        // compressed bytes that inflateStream reads using both values.
        for (int record = 0; record < 2; record++) {
            int size = (int) StreamUtils.readInt(in);
            int compressed = (int) StreamUtils.readInt(in);
            assertArrayEquals(data, StreamUtils.inflateStream(in, compressed, size));
        }

        // Only 10 bytes are kept while readFully is asked for 20, so the stream ends early; the
        // test expects IllegalStateException rather than a short array.
        byte[] truncated = java.util.Arrays.copyOf(out.toByteArray(), 10);
        try {
            StreamUtils.readFully(new ByteArrayInputStream(truncated), 20);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void stringOpsReplaceEveryMatchWithTheirDefaultArguments() {
        // Every '-' is replaced, not only the first, with ignoreCase passed as false.
        assertEquals("a+b+c", StringOpsKt.replace("a-b-c", "-", "+", false));
        // bit 4 of the mask leaves ignoreCase at its default, false
        assertEquals("xAy", StringOpsKt.replaceDefaults("xAy", "a", ".", true, 4, null));
        // The same call made directly, with ignoreCase true, matches 'A' and gives x.y.
        assertEquals("x.y", StringOpsKt.replace("xAy", "a", ".", true));
        // With ignoreCase true, '.PDF' counts as ending in '.pdf'.
        assertTrue(StringOpsKt.endsWith("Report.PDF", ".pdf", true));
    }

    @Test
    public void linkedMapIteratesInInsertionOrderWhileNodesAreRemoved() {
        IterableLinkedMap<String, Integer> map = new IterableLinkedMap<>();
        map.putIfAbsent("a", 1);
        map.putIfAbsent("b", 2);
        map.putIfAbsent("c", 3);
        // A second putIfAbsent for 'b' is expected to return the value already there, 2.
        assertEquals(Integer.valueOf(2), map.putIfAbsent("b", 20));

        List<String> seen = new ArrayList<>();
        // The iterator is taken before the changes below and has already returned 'a' when 'b' is
        // removed and 'd' is added.
        Iterator<Map.Entry<String, Integer>> iterator = map.iterator();
        seen.add(iterator.next().getKey());
        map.remove("b");
        map.putIfAbsent("d", 4);
        while (iterator.hasNext()) {
            seen.add(iterator.next().getKey());
        }

        // the iterator skips the removed node and stops at the tail it started with
        assertEquals(List.of("a", "c"), seen);
        // Three keys remain (a, c, d), because both the removal and the later insert took effect
        // even though the iterator never reached d.
        assertEquals(3, map.size());
    }

    @Test
    public void nestedThrowableIsFormattedOncePerFrame() {
        IllegalStateException cause = new IllegalStateException("inner");
        cause.setStackTrace(new StackTraceElement[] {new StackTraceElement("unnamed.Worker", "run", "Worker.java", 5)});
        RuntimeException outer = new RuntimeException("outer", cause);
        // Two frames start with the include prefix and two do not, and the loop below still
        // expects each of the four exactly once in the text.
        StackTraceElement[] frames = {
            new StackTraceElement("android.os.Handler", "dispatch", "Handler.java", 1),
            new StackTraceElement("unnamed.Caller", "call", "Caller.java", 2),
            new StackTraceElement("java.lang.Thread", "run", "Thread.java", 3),
            new StackTraceElement("unnamed.Main", "main", "Main.java", 4),
        };
        outer.setStackTrace(frames);
        Set<String> includes = new HashSet<>(List.of("unnamed."));
        ThrowableInfo info = new ThrowableInfo(outer);

        // With the shared logger set to null, formatWithFilters is expected to throw
        // IllegalArgumentException, so a formatter is installed before the real call.
        ThrowableFormatter.setLogger(null);
        try {
            ThrowableFormatter.formatWithFilters(info, includes, new HashSet<>(), new HashSet<>(), 0, false, false);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        ThrowableFormatter.setLogger(new FrameFormatter());
        String text = ThrowableFormatter.formatWithFilters(info, includes, new HashSet<>(), new HashSet<>(), 0, false, false);

        for (StackTraceElement frame : frames) {
            // Splitting on the quoted frame text with limit -1 keeps trailing empty pieces, so
            // pieces minus one is the number of occurrences; for example, one occurrence gives 2
            // pieces, which counts as 1.
            assertEquals(frame.toString(), 1, text.split(java.util.regex.Pattern.quote(frame.toString()), -1).length - 1);
        }
        // The expected text puts class name and message side by side with no separator.
        assertTrue(text.startsWith("java.lang.RuntimeExceptionouter"));
        assertTrue(text.contains("java.lang.IllegalStateExceptioninner"));
        // The cause's own frame is expected in StackTraceElement's usual form,
        // class.method(file:line).
        assertTrue(text.contains("unnamed.Worker.run(Worker.java:5)"));
    }

    @Test
    public void submittedTaskIsAwaitedOffTheMainThreadOnly() throws Exception {
        AsyncResult<Integer> task = Tasks.submit(() -> 6 * 7);
        // await runs on a fresh thread inside a FutureTask, so its result or exception comes back
        // through waiter.get().
        FutureTask<Integer> waiter = new FutureTask<>(() -> Tasks.await(task));
        new Thread(waiter).start();
        assertEquals(Integer.valueOf(42), waiter.get());

        // On the test thread, which Robolectric runs as the main thread, await is expected to
        // throw IllegalStateException.
        try {
            Tasks.await(task);
            fail();
        } catch (IllegalStateException expected) {
        }

        AsyncResult<Integer> failing = Tasks.submit(() -> {
            throw new IOException("gone");
        });
        FutureTask<Integer> failedWaiter = new FutureTask<>(() -> Tasks.await(failing));
        new Thread(failedWaiter).start();
        try {
            failedWaiter.get();
            fail();
        } catch (ExecutionException e) {
            assertEquals(ExecutionException.class, e.getCause().getClass());
            assertEquals("gone", e.getCause().getCause().getMessage());
        }
    }

    /**
     * Its constructor takes (Application, j), the order that getApplicationParamTypes is expected
     * to match.
     */
    public static class AppViewModel extends qn1 {
        public final Application application;

        public AppViewModel(Application application, j handle) {
            this.application = application;
        }
    }

    /**
     * The same two parameter types in the opposite order, which the finder is expected to reject
     * with UnsupportedOperationException rather than return null.
     */
    public static class SwappedViewModel extends qn1 {
        public SwappedViewModel(j handle, Application application) {
        }
    }

    @Test
    public void viewModelConstructorIsFoundByItsParameterTypesInOrder() {
        Constructor<AppViewModel> constructor =
                ConstructorFinder.findConstructor(AppViewModel.class, ConstructorFinder.getApplicationParamTypes());
        Application app = RuntimeEnvironment.getApplication();
        // newViewModel is expected to pass the Application through to the constructor found above.
        assertSame(app, ConstructorFinder.newViewModel(AppViewModel.class, constructor, app, new j()).application);
        // When no constructor matches getViewModelParamTypes, the result is null rather than an
        // exception, unlike the swapped order below.
        assertNull(ConstructorFinder.findConstructor(AppViewModel.class, ConstructorFinder.getViewModelParamTypes()));

        try {
            ConstructorFinder.findConstructor(SwappedViewModel.class, ConstructorFinder.getApplicationParamTypes());
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void responseMapsToItsPayloadOrNothing() {
        List<Object> items = List.of("one", 2);
        Payload payload = new Payload() {
            @Override
            public String getText() {
                return "{}";
            }

            @Override
            public List<Object> getItems() {
                return items;
            }
        };
        // both keys are hidden (empty) strings: the items, put last, stay
        assertEquals(Map.of("", items), JsonMapper.toMap(() -> payload));
        // A supplier that yields no payload gives null, not an empty map.
        assertNull(JsonMapper.toMap(() -> null));
    }

    @Test
    public void delegatedValueChangesUnlessTheChangeIsRejected() {
        List<Object> changes = new ArrayList<>();
        // Starts at 1; shouldChange lets only positive values through, and onValueChanged records
        // each accepted change as old->new.
        ValueDelegate<Integer> positive = new ValueDelegate<Integer>(1) {
            @Override
            public void onValueChanged(ji0<?> property, Integer oldValue, Integer newValue) {
                changes.add(oldValue + "->" + newValue);
            }

            @Override
            public boolean shouldChange(ji0<?> property, Integer oldValue, Integer newValue) {
                return newValue > 0;
            }
        };
        ji0<Integer> property = new ji0<Integer>() { };

        // 5 passes shouldChange and is recorded as 1->5, while -3 is turned down, so no second
        // entry is added and 5 stays.
        positive.b(null, property, 5);
        positive.b(null, property, -3);

        assertEquals(Integer.valueOf(5), positive.a(null, property));
        assertEquals(List.of("1->5"), changes);
        try {
            // A null property is expected to throw NullPointerException.
            positive.a(null, null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void labeledFlagsAreEqualByNameAndStateAndNeedAName() {
        // Two separately built flags with the same name and state must be equal and hash alike.
        assertEquals(new LabeledFlag("sound", true), new LabeledFlag("sound", true));
        assertEquals(new LabeledFlag("sound", true).hashCode(), new LabeledFlag("sound", true).hashCode());
        assertTrue(!new LabeledFlag("sound", true).equals(new LabeledFlag("sound", false)));
        try {
            // A null name is refused at construction with NullPointerException.
            new LabeledFlag(null, true);
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
