package org.anddev.andengine.entity.modifier;

/** Stand-in for AndEngine's RotationModifier: kept by its entity until cleared, not animated. */
public class RotationModifier implements IEntityModifier {
	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation) {
	}
}
