package com.telnotix.togglebutton.facebook.rebound;

/**
 * Calls {@link BaseSpringSystem#loop(double)} again and again between start() and stop().
 */
public abstract class SpringLooper {

  /**
   * The system that is driven between start() and stop().
   */
  protected BaseSpringSystem mSpringSystem;

  public abstract void start();

  public abstract void stop();
}
