package org.anddev.andengine.util.modifier.ease;

/** Stand-in for AndEngine's IEaseFunction: the curve a modifier follows; modifiers are not animated here. */
public interface IEaseFunction {
}
