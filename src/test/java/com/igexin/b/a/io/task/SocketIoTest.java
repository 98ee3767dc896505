package com.igexin.b.a.io.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.igexin.b.a.b.a.a.b;
import com.igexin.base.core.scheduler.job.Job;
import com.igexin.base.core.scheduler.job.TaskHandler;
import com.igexin.push.core.CoreContext;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.HostContext;
import com.igexin.push.message.AckMessage;
import com.igexin.push.message.SessionMessage;
import com.igexin.push.message.StatusMessage;
import com.igexin.push.timer.HeartbeatTask;
import com.igexin.push.transport.message.ControlMessage;
import com.igexin.push.transport.action.ActionRequest;
import com.igexin.uri.codec.TaskExecutor;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SocketIoTest {
    private final BlockingQueue<Job> jobs = new LinkedBlockingQueue<>();
    // one of the scheduler's handlers, beside the command dispatcher: it sees every job and takes none
    private final TaskHandler handler = new TaskHandler() {
        @Override
        public long getId() {
            return SocketIoTest.class.getName().hashCode();
        }

        @Override
        public boolean handle(Job job) {
            jobs.add(job);
            return false;
        }
    };

    private CoreContext core;

    @Before
    public void startTheCore() {
        CoreState.appContext = RuntimeEnvironment.getApplication();
        core = CoreContext.Holder.getInstance();
        core.init();
        assertTrue(TaskExecutor.getInstance().addPending(handler));
    }

    @After
    public void tearDown() {
        // under the scheduler's lock, so that a job still being handed round reaches the other handlers
        TaskExecutor executor = TaskExecutor.getInstance();
        executor.lock.lock();
        try {
            executor.pendingTasks.remove(handler.getId());
        } finally {
            executor.lock.unlock();
        }
    }

    private <T extends Job> T awaitJob(Class<T> kind) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        for (Job job; (job = jobs.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (kind.isInstance(job)) {
                return kind.cast(job);
            }
        }
        return null;
    }

    // The connect task cannot parse any address (CodecUtil.parseUri's scheme separator is hidden: ""), so the test
    // opens the socket and hands it over as the task does once it has connected: its own state is done, and the core
    // thread's handler gets CONNECTED with the socket.
    private b handOver(Socket socket) {
        b connectTask = new b(null);
        connectTask.finished = true;
        TaskManager.getInstance().connectTask = connectTask;
        core.handler.obtainMessage(ConnectionEvent.CONNECTED - 1, socket).sendToTarget();
        return connectTask;
    }

    @Test
    public void packetGoesOutAsAFrameAFrameComesInAndAHangUpClosesTheConnection() throws Exception {
        TaskManager manager = TaskManager.getInstance();

        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Socket socket = new Socket("127.0.0.1", server.getLocalPort());
            try (Socket peer = server.accept()) {
                peer.setSoTimeout(5000);
                handOver(socket);

                SessionMessage sent = new SessionMessage();
                sent.packetId = 7L;
                sent.header = "h";
                Packet packet = new Packet(null, null);
                packet.payload = sent;
                manager.offerTask(packet);

                DataInputStream in = new DataInputStream(peer.getInputStream());
                byte[] header = new byte[9];
                in.readFully(header);
                assertEquals(SessionMessage.TYPE, header[4]);
                byte[] body = new byte[ByteBuffer.wrap(header).getInt()];
                in.readFully(body);
                assertArrayEquals(sent.encode(), body);

                OutputStream out = peer.getOutputStream();
                out.write(new byte[] {0, 0, 0, 1, StatusMessage.TYPE, 7, 0, 0, 0, 3});
                out.flush();
                StatusMessage got = awaitJob(StatusMessage.class);
                assertNotNull(got);
                assertEquals(3, got.result);
            }
            // the server hung up: the reader fails, the sender is stopped and the closing is reported to the handlers
            assertNotNull(awaitJob(ActionRequest.class));
            assertTrue(socket.isClosed());
            assertNull(manager.socket);
            assertNull(manager.readerThread);
            assertNull(manager.senderThread);
        }
    }

    // Nothing the core sends can reach the socket here: a packet's url is parsed with the hidden scheme separator (""),
    // which fails for every url. The test sees the steps up to the sending.
    @Test
    public void loginKeepsTheSocketOpenAndTakesTheSessionStepAndAfterADropTheTimerConnectsAgain() throws Exception {
        CoreState.appContext = HostContext.withConnectivity(CoreState.appContext);
        TaskManager manager = TaskManager.getInstance();

        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Socket socket = new Socket("127.0.0.1", server.getLocalPort());
            b connectTask = handOver(socket);
            try (Socket peer = server.accept()) {
                long before = System.currentTimeMillis();
                // the login is taken, then the sync; the server's ping then finds the client online
                OutputStream out = peer.getOutputStream();
                out.write(new byte[] {0, 0, 0, 1, AckMessage.TYPE, 7, 0, 0, 0, 1});
                out.write(new byte[] {0, 0, 0, 1, StatusMessage.TYPE, 7, 0, 0, 0, 0});
                out.write(new byte[] {0, 0, 0, 0, ControlMessage.TYPE, 7, 0, 0, 0});
                assertNotNull(awaitJob(ControlMessage.class));
                assertFalse(socket.isClosed());
                assertTrue(CoreState.loginRequestTime >= before);
                assertTrue(CoreState.running && CoreState.syncAccepted);
            }
            // the server hung up: the core is offline and the timer asks for a new connection
            assertNotNull(awaitJob(ActionRequest.class));
            ShadowLooper coreLooper = shadowOf(core.handler.getLooper());
            coreLooper.idle();
            assertFalse(CoreState.running || CoreState.syncAccepted);
            // the core thread is held after it has made the new connect task, which fails (it can't parse its address);
            // the core's timers count as set up, so that only this run of the heartbeat check asks
            CoreState.mainTaskScheduled = CoreState.heartbeatScheduled = true;
            coreLooper.pause();
            HeartbeatTask.getInstance().execute();
            coreLooper.runOneTask();
            assertNotNull(manager.connectTask);
            assertNotSame(connectTask, manager.connectTask);
            coreLooper.unPause();
            assertNotNull(awaitJob(ActionRequest.class));
        }
    }
}
