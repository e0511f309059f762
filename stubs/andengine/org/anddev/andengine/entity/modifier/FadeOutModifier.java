package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/** Stand-in for AndEngine's FadeOutModifier: kept by its entity until cleared, not animated. */
public class FadeOutModifier implements IEntityModifier {
	public FadeOutModifier(final float pDuration, final IEaseFunction pEaseFunction) {
	}
}
