package org.anddev.andengine.opengl.texture;

/** Stand-in for AndEngine's ITexture: a texture that regions are cut from. */
public interface ITexture {
}
