package org.anddev.andengine.entity.modifier;

/** Stand-in for AndEngine's MoveModifier: kept by its entity until cleared, not animated. */
public class MoveModifier implements IEntityModifier {
	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY) {
	}
}
