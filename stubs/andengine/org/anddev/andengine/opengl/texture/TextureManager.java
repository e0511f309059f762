package org.anddev.andengine.opengl.texture;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for AndEngine's TextureManager: registers textures; nothing draws them here. */
public class TextureManager {
	private final Set<ITexture> mTextures = new HashSet<ITexture>();

	public boolean loadTexture(final ITexture pTexture) {
		return mTextures.add(pTexture);
	}

	public void loadTextures(final ITexture... pTextures) {
		for (final ITexture texture : pTextures) {
			loadTexture(texture);
		}
	}
}
