package org.anddev.andengine.entity.modifier;

/** Stand-in for AndEngine's DelayModifier: kept by its entity until cleared, not animated. */
public class DelayModifier implements IEntityModifier {
	public DelayModifier(final float pDuration) {
	}
}
