package com.telnotix.togglebutton.facebook.rebound;

/**
 * Listen for SpringSystem state changes.
 */
public interface SpringSystemListener {

  /**
   * Notify the listener that the SpringSystem loop function is about to start integrating the
   * physics solvers.
   */
  void onBeforeIntegrate(BaseSpringSystem springSystem);

  /**
   * Notify the listener that the SpringSystem loop function has finished integrating the physics
   * solvers.
   */
  void onAfterIntegrate(BaseSpringSystem springSystem);
}
