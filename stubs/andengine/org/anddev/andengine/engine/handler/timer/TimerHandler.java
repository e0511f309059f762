package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * Stand-in for AndEngine's TimerHandler: calls back once its time has passed, and, when it
 * repeats, again each time that period has passed since.
 */
public class TimerHandler implements IUpdateHandler {
	private final float mTimerSeconds;
	private final boolean mAutoReset;
	private final ITimerCallback mTimerCallback;
	private float mSecondsPassed;
	private boolean mCallbackTriggered;

	public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pTimerCallback) {
		mTimerSeconds = pTimerSeconds;
		mAutoReset = pAutoReset;
		mTimerCallback = pTimerCallback;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (mCallbackTriggered) {
			return;
		}
		mSecondsPassed += pSecondsElapsed;
		if (mSecondsPassed >= mTimerSeconds) {
			mSecondsPassed -= mTimerSeconds;
			mCallbackTriggered = !mAutoReset;
			mTimerCallback.onTimePassed(this);
		}
	}
}
