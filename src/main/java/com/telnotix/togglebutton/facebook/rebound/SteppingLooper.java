package com.telnotix.togglebutton.facebook.rebound;

/**
 * Simple implementation of SpringLooper that replicates the timing behavior of the default looper
 * used by SpringSystem. This looper works by being handed steps through the step function. This is
 * useful when you'd like to have a spring system execute on another thread/looper so that there is
 * not contention with the main UI thread.
 */
public class SteppingLooper extends SpringLooper {

  private boolean mStarted;
  private long mLastTime;

  @Override
  public void start() {
    mStarted = true;
    mLastTime = 0;
  }

  /**
   * Pass in a number of milis since the previous step; returns whether the SpringSystem has
   * reached a resting state.
   */
  public boolean step(long timeDelta) {
    boolean shouldIdle = false;
    // Before start() or after stop(), step does nothing and reports not idle, even if the system
    // is at rest.
    if (mSpringSystem != null && mStarted) {
      // Time is the running sum of the deltas since start(). start() resets it to 0, so steps of
      // 16 then 16 pass loop(16) and then loop(32).
      long time = mLastTime + timeDelta;
      mSpringSystem.loop(time);
      mLastTime = time;
      shouldIdle = mSpringSystem.getIsIdle();
    }
    return shouldIdle;
  }

  @Override
  public void stop() {
    mStarted = false;
  }
}
