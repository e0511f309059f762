package org.anddev.andengine.entity.modifier;

/** Stand-in for AndEngine's LoopEntityModifier: kept by its entity until cleared, not animated. */
public class LoopEntityModifier implements IEntityModifier {
	public LoopEntityModifier(final IEntityModifier pEntityModifier) {
	}
}
