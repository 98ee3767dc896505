/*
 * Runs a consumer loop that takes packets from the queue shared through the TaskManager singleton,
 * encodes each payload with the Releasable serializer and writes the bytes to the StreamWriter's
 * stream. When the queue is empty the loop waits on the manager's condition while holding its
 * lock. cancel clears the running flag, marks the task INTERRUPTED and signals that condition so a
 * waiting loop wakes and exits. After the loop, onFinish reports either the stored error message
 * or normal completion to the Listener and then drops it.
 */
package com.igexin.b.a.io.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.igexin.uri.codec.Releasable;
import com.igexin.base.runtime.io.connection.task.callback.Listener;
import com.igexin.b.a.logging.PushLogger;

public final class SenderThread extends SocketTask {
   public static final int TYPE = -2036;
   private static final String EMPTY = "";
   public StreamWriter output;
   public Listener callback;
   public Releasable serializer;

   public SenderThread(StreamWriter output, Releasable serializer) {
      // The serializer goes to SocketTask and is also kept here, because execute calls its encode
      // method directly.
      super(TYPE, serializer);
      this.serializer = serializer;
      this.output = output;
   }

   private void setCallback(Listener callback) {
      this.callback = callback;
   }

   @Override
   public final void onFinish() {
      super.onFinish();
      PushLogger.log(Hdbf8abc0._se_v1("").intern(), new Object[0]);
      // onError fires only in the ERROR state with a non-empty message, so an ERROR with an empty
      // message reports nothing; any other state, including INTERRUPTED after cancel, reports
      // onFinished.
      if(this.callback != null) {
         if(this.state == State.ERROR) {
            if(!TextUtils.isEmpty(this.errorMessage)) {
               this.callback.onError(new Exception(this.errorMessage));
            }
         } else {
            this.callback.onFinished();
         }
      }

      // Clearing the callback means a second onFinish call reports nothing.
      this.callback = null;
   }

   @Override
   public final void execute() {
      super.execute();
      Thread current = Thread.currentThread();
      String prefix;
      PushLogger.log(new StringBuilder(prefix = Hdbf8abc0._se_v1("").intern()).append(current).append(Hdbf8abc0._se_v1("").intern()).toString());
      TaskManager manager = TaskManager.getInstance();

      // Takes packets from the shared queue and writes them to the socket until stopped.
      while(this.running && !current.isInterrupted() && !this.finished) {
         try {
            // The lock is taken on every pass and released in the finally, so await can give it up
            // while waiting and cancel can take it to signal.
            manager.lock.lock();
            // This is an if rather than a while: after a wakeup the queue may still be empty, poll
            // then returns null, and the loop only re-checks its flags.
            if(manager.queue.isEmpty() && this.running) {
               manager.condition.await();
            }

            Packet packet = (Packet) manager.queue.poll();
            if(packet != null && this.running && this.output != null && this.running) {
               this.state = State.NORMAL;
               if(this.callback != null && this.running) {
                  // onSent fires before the payload is encoded and written, so it is called even
                  // when the write below then throws.
                  this.callback.onSent(packet);
               }

               Object payload = packet.payload;
               if(payload != null) {
                  StreamWriter writer = this.output;
                  // encode is called with a null first argument and its result is cast to byte[];
                  // flushing after each write sends every packet out at once.
                  byte[] bytes = (byte[]) this.serializer.encode(null, payload);
                  writer.stream.write(bytes, 0, bytes.length);
                  writer.stream.flush();
               }

               if(packet.payload != null) {
                  PushLogger.log(new StringBuilder(prefix).append(packet.payload.getClass().getName()).append(Hdbf8abc0._se_v1("").intern()).toString());
               }
            }
         } catch (Throwable e) {
            // Any throwable, including InterruptedException from await, ends the loop; the
            // INTERRUPTED state set by cancel is kept so that a cancellation is not turned into
            // ERROR.
            this.running = false;
            if(this.state != State.INTERRUPTED) {
               this.state = State.ERROR;
               this.errorMessage = e.toString();
            }
         } finally {
            try {
               // If lock() itself failed, unlock throws IllegalMonitorStateException, which is
               // swallowed here.
               manager.lock.unlock();
            } catch (Exception ignored) {
            }
         }
      }

      this.finished = true;
      PushLogger.log(Hdbf8abc0._se_v1("").intern(), new Object[0]);
   }

   @Override
   public final int getType() {
      return TYPE;
   }

   @Override
   public final void cancel() {
      // running is cleared before the signal so the woken loop sees the flag and leaves.
      this.running = false;
      this.state = State.INTERRUPTED;
      TaskManager manager = TaskManager.getInstance();

      try {
         // Once execute has finished no thread can be waiting, so locking is skipped; the finally
         // still calls unlock, and the exception that raises is swallowed.
         if(!this.finished) {
            manager.lock.lock();
            manager.condition.signalAll();
         }
      } catch (Exception e) {
         return;
      } finally {
         try {
            manager.lock.unlock();
         } catch (Exception ignored) {
         }
      }

   }
}
