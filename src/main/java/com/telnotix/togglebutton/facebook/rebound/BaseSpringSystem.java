package com.telnotix.togglebutton.facebook.rebound;

/**
 * What a {@link SpringLooper} drives: it is told how much time has run and says whether all its
 * springs have come to rest.
 */
public abstract class BaseSpringSystem {

  /**
   * Moves the springs on to the given time, in milliseconds since the looper started.
   */
  public abstract void loop(double ellapsedMillis);

  /**
   * True when no spring is moving, so the looper may stop calling {@link #loop(double)}.
   */
  public abstract boolean getIsIdle();
}
