package app.core.util;

import android.os.SystemClock;

/** A helper class to access Android elapsed time. */
public abstract class ElapsedTime {

  /** Convert nanosecond to millisecond. */
  private static final double NANOS_TO_MILLIS = 1.0 / Math.pow(10, 6);

  /** An abstraction of the current elapsed time. */
  public static long nanoTime() {
    // Elapsed realtime keeps counting through deep sleep and ignores wall-clock changes.
    return SystemClock.elapsedRealtimeNanos();
  }

  /**
   * Compute the time difference from the given time <code> nanoTime </code> to current point.
   *
   * @param nanoTime the time representation in nanoseconds
   * @return the converted time in milliseconds.
   */
  public static double millisSince(long nanoTime) {
    // Example: a start 2,500,000 ns ago gives 2.5 ms.
    return (nanoTime() - nanoTime) * NANOS_TO_MILLIS;
  }
}
