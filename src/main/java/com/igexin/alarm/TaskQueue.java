package com.igexin.alarm;

import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

// The scheduler's queue of tasks, taken in the comparator's order (when due, then priority, then queue order); taking
// waits until the first task is due, with a wake-up alarm set for that time so the wait also ends while the device
// sleeps.
public final class TaskQueue<T extends Task> {
    public final CopyOnWriteArrayList<T> tasks = new CopyOnWriteArrayList<T>();
    // Gives the priorities of tasks that are to run before the others.
    public final AtomicInteger sequenceCounter = new AtomicInteger(0);
    // When the wake-up alarm for the first task is due; 0 while none is needed.
    public final AtomicLong nextWakeTime = new AtomicLong(0);
    private final AtomicLong sequences = new AtomicLong(0);
    private final Comparator<? super T> comparator;
    private final AlarmScheduler scheduler;
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition changed = lock.newCondition();

    public TaskQueue(Comparator<? super T> comparator, AlarmScheduler scheduler) {
        this.comparator = comparator;
        this.scheduler = scheduler;
    }

    // Queues the task (once: a task already queued is queued anew) and wakes the waiting taker.
    public boolean enqueue(T task) {
        if (task == null) {
            return false;
        }
        lock.lock();
        try {
            removeSame(task);
            task.sequence = sequences.incrementAndGet();
            tasks.add(task);
            changed.signalAll();
            return true;
        } finally {
            lock.unlock();
        }
    }

    // Takes the first task once it is due; null when the wait was interrupted.
    public T poll() {
        lock.lock();
        try {
            while (true) {
                T first = null;
                for (T queued : tasks) {
                    if (first == null || comparator.compare(queued, first) < 0) {
                        first = queued;
                    }
                }
                if (first == null) {
                    nextWakeTime.set(0);
                    changed.await();
                    continue;
                }
                long wait = first.triggerTime - System.currentTimeMillis();
                if (wait <= 0) {
                    removeSame(first);
                    nextWakeTime.set(0);
                    return first;
                }
                if (nextWakeTime.getAndSet(first.triggerTime) != first.triggerTime) {
                    scheduler.scheduleWakeup(first.triggerTime);
                }
                changed.await(wait, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException ex) {
            return null;
        } finally {
            lock.unlock();
        }
    }

    public boolean contains(T task) {
        for (T queued : tasks) {
            if (queued == task) {
                return true;
            }
        }
        return false;
    }

    public boolean containsClass(Class<?> clz) {
        for (T queued : tasks) {
            if (clz.isInstance(queued)) {
                return true;
            }
        }
        return false;
    }

    // Takes the task out of the queue; false when it was not queued.
    public boolean remove(Task task) {
        lock.lock();
        try {
            boolean removed = removeSame(task);
            changed.signalAll();
            return removed;
        } finally {
            lock.unlock();
        }
    }

    // Takes every queued task of the given class out of the queue.
    public void removeByType(Class<?> clz) {
        lock.lock();
        try {
            for (T queued : tasks) {
                if (clz.isInstance(queued)) {
                    removeSame(queued);
                }
            }
            changed.signalAll();
        } finally {
            lock.unlock();
        }
    }

    // Tasks are equal only to themselves, so this takes out that very task.
    private boolean removeSame(Task task) {
        return tasks.remove(task);
    }
}
