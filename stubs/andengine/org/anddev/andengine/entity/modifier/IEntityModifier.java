package org.anddev.andengine.entity.modifier;

/** Stand-in for AndEngine's IEntityModifier: a change over time that an entity keeps; none is animated here. */
public interface IEntityModifier {
}
