package org.anddev.andengine.entity.modifier;

/** Stand-in for AndEngine's ParallelEntityModifier: kept by its entity until cleared, not animated. */
public class ParallelEntityModifier implements IEntityModifier {
	public ParallelEntityModifier(final IEntityModifier... pEntityModifiers) {
	}
}
