/*
 * Marks a Runnable as a task that ScheduleQueue repeats at an interval.
 */
package com.getui.gtc.collect;

public interface ScheduledTask extends Runnable {
}
