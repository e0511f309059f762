package org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** Stand-in for the TexturePacker extension's TexturePackTextureRegionLibrary: a pack's regions by id. */
public class TexturePackTextureRegionLibrary {
	private final Map<Integer, TextureRegion> mTextureRegions = new HashMap<Integer, TextureRegion>();

	public void put(final int pID, final TextureRegion pTextureRegion) {
		mTextureRegions.put(pID, pTextureRegion);
	}

	public TextureRegion get(final int pID) {
		return mTextureRegions.get(pID);
	}
}
