/*
 * Tests several small Android components, each on its own. CallbackStore saves a callback handle
 * that a new store reads back. ActivityResultContract passes the intent through and wraps results,
 * and ActivityLifecycleObserver rejects a null activity. WebMessageListenerAdapter forwards a
 * proxied message and reply to a listener, CursorAdapterBase inflates and binds a row per
 * position, and IndexedClickSpan reports its action and index on click.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

import io.flutter.view.FlutterCallbackInformation;

import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void savedHandleLooksUpItsCallback() {
        FlutterCallbackInformation callback = new FlutterCallbackInformation("onBackground", "Dispatcher", "main.dart");
        // The information is registered under handle 42, and 42 is the second value saved below.
        FlutterCallbackInformation.register(42L, callback);
        CallbackStore store = new CallbackStore(app);

        store.saveCallbackHandles(7L, 42L);

        // A new store on the same context finds the callback, so the handles persist beyond the
        // instance that saved them.
        assertSame(callback, new CallbackStore(app).getCallbackInformation());
    }

    @Test
    public void activityResultContractLaunchesTheIntentAsGivenAndWrapsTheAnswer() {
        ActivityResultContract contract = new ActivityResultContract();
        Intent intent = new Intent(Intent.ACTION_PICK);
        // createIntent returns the intent object it was given, and a null context gives
        // NullPointerException.
        assertSame(intent, contract.createIntent(app, intent));
        try {
            contract.createIntent(null, intent);
            fail();
        } catch (NullPointerException expected) {
        }

        Intent data = new Intent();
        // parseResult keeps both the result code and the very intent passed in.
        ActivityResult result = contract.parseResult(Activity.RESULT_OK, data);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertSame(data, result.getData());
    }

    @Test
    public void lifecycleObserverRejectsAMissingActivity() {
        try {
            // A null activity throws NullPointerException instead of being ignored.
            new ActivityLifecycleObserver().onActivityResumed(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void postedMessageReachesTheListenerWithItsReplyProxy() {
        List<Object> heard = new ArrayList<>();
        // The listener records the message's data and the reply proxy's handler, so the test can
        // see what the adapter passed along.
        WebMessageListenerAdapter adapter = new WebMessageListenerAdapter(
                (view, message, origin, isMainFrame, replyProxy) -> {
                    heard.add(message.getData());
                    heard.add(replyProxy.handler);
                });
        // the WebView's side: the message object answers getData()
        InvocationHandler message = (proxy, method, args) -> method.getName().equals("getData") ? "hello" : null;
        InvocationHandler reply = (proxy, method, args) -> null;

        // View and origin are null and isMainFrame is true; the message and reply are bare
        // invocation handlers.
        adapter.onPostMessage(null, message, null, true, reply);

        // The listener saw "hello" from the message and got a reply proxy whose handler is the
        // given reply handler.
        assertEquals(List.of("hello", reply), heard);
    }

    @Test
    public void cursorAdapterInflatesItsLayoutForEachRow() {
        // the layout inflater's service name is hidden (empty): this host answers it
        Context host = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(name.isEmpty() ? Context.LAYOUT_INFLATER_SERVICE : name);
            }
        };
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
        cursor.addRow(new Object[] {1});
        cursor.addRow(new Object[] {2});
        // bindView writes column 0 of the row into the inflated TextView, so each item shows its
        // _id.
        CursorAdapterBase adapter = new CursorAdapterBase(host, android.R.layout.simple_list_item_1, cursor, false) {
            @Override
            public void bindView(View view, Context context, Cursor row) {
                ((TextView) view).setText(row.getString(0));
            }
        };
        FrameLayout parent = new FrameLayout(host);

        // One item per cursor row: two rows give a count of 2, and position 1 shows "2".
        assertEquals(2, adapter.getCount());
        View item = adapter.getView(1, null, parent);
        assertEquals("2", ((TextView) item).getText().toString());
        // a recycled view shows the row it is handed for
        assertEquals("1", ((TextView) adapter.getView(0, item, parent)).getText().toString());
        // The dropdown view is also inflated from simple_list_item_1, giving a TextView.
        assertEquals(TextView.class, adapter.getDropDownView(0, null, parent).getClass());
    }

    @Test
    public void clickedSpanActsWithItsIndex() {
        List<Object> actions = new ArrayList<>();
        // The span holds index 3 and action 16; the callback records the action and the int read
        // under the empty key.
        IndexedClickSpan span = new IndexedClickSpan(3, (action, arguments) -> {
            actions.add(action);
            actions.add(arguments.getInt(""));
            return true;
        }, 16);

        span.onClick(new TextView(app));

        // One click yields action 16 with index 3.
        assertEquals(List.of(16, 3), actions);
    }
}
