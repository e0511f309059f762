/*
 * Singleton without AndEngine's getPercentage easing method.
 */
package org.anddev.andengine.util.modifier.ease;

/** Stand-in for AndEngine's EaseQuadInOut. */
public class EaseQuadInOut implements IEaseFunction {
	private static final EaseQuadInOut INSTANCE = new EaseQuadInOut();

	public static EaseQuadInOut getInstance() {
		return INSTANCE;
	}
}
