package org.anddev.andengine.entity.modifier;

/** Stand-in for AndEngine's ScaleModifier: kept by its entity until cleared, not animated. */
public class ScaleModifier implements IEntityModifier {
	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
	}
}
