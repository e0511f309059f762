package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's Scene: the root entity that the engine updates, and that hands each
 * touch to the registered touch areas containing it, in the order they were registered, until
 * one returns true.
 */
public class Scene extends Entity {
	private final List<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();

	public Scene(final int pLayerCount) {
		super(0, 0);
	}

	public void setBackground(final ColorBackground pBackground) {
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	/** Touches come one at a time from the render view, so each already reaches the area it hits. */
	public void setTouchAreaBindingEnabled(final boolean pTouchAreaBindingEnabled) {
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		// Areas are tried in registration order; AndEngine by default tries the last registered
		// first.
		for (int i = 0; i < mTouchAreas.size(); i++) {
			final ITouchArea touchArea = mTouchAreas.get(i);
			if (touchArea.contains(x, y) && touchArea.onAreaTouched(pSceneTouchEvent, x - ((Entity) touchArea).getX(), y - ((Entity) touchArea).getY())) {
				return true;
			}
		}
		return false;
	}

	public interface ITouchArea {
		boolean contains(float pX, float pY);

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}
}
