package org.anddev.andengine.entity.modifier;

/** Stand-in for AndEngine's SequenceEntityModifier: kept by its entity until cleared, not animated. */
public class SequenceEntityModifier implements IEntityModifier {
	public SequenceEntityModifier(final IEntityModifier... pEntityModifiers) {
	}
}
