package org.anddev.andengine.engine.camera;

/** Stand-in for AndEngine's Camera: the part of the scene the screen shows. */
public class Camera {
	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
	}
}
