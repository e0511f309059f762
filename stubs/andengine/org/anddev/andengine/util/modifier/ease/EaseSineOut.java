/*
 * Singleton without AndEngine's getPercentage easing method.
 */
package org.anddev.andengine.util.modifier.ease;

/** Stand-in for AndEngine's EaseSineOut. */
public class EaseSineOut implements IEaseFunction {
	private static final EaseSineOut INSTANCE = new EaseSineOut();

	public static EaseSineOut getInstance() {
		return INSTANCE;
	}
}
