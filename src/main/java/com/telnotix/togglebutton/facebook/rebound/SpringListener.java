package com.telnotix.togglebutton.facebook.rebound;

/**
 * Special listener for developers intending to have custom hooks into spring loops. All methods of
 * this listener are invoked from the same thread as used by the spring system's looper.
 */
public interface SpringListener {

  /**
   * Fired when the spring is considered to be at rest.
   */
  void onSpringAtRest(Spring spring);

  /**
   * Fired when a spring becomes activated.
   */
  void onSpringActivate(Spring spring);

  /**
   * Fired as the spring's scalar value changes and it's state and velocity all update as well.
   */
  void onSpringUpdate(Spring spring);

  /**
   * Fired when the underlying Spring configures a new endValue.
   */
  void onSpringEndStateChange(Spring spring);
}
