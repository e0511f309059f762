package org.anddev.andengine.entity.scene.background;

/** Stand-in for AndEngine's ColorBackground: a plain colour behind a scene; nothing draws it here. */
public class ColorBackground {
	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
	}
}
