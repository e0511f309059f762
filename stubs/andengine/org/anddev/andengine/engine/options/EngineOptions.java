package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

/** Stand-in for AndEngine's EngineOptions; the manifest sets the screen's orientation and full screen here. */
public class EngineOptions {
	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final IResolutionPolicy pResolutionPolicy, final Camera pCamera) {
	}

	public enum ScreenOrientation {
		LANDSCAPE, PORTRAIT
	}
}
