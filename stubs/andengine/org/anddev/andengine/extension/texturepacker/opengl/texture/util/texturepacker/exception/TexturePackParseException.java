package org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception;

/** Stand-in for the TexturePacker extension's TexturePackParseException: a pack that can't be read. */
public class TexturePackParseException extends Exception {
	public TexturePackParseException(final Throwable pThrowable) {
		super(pThrowable);
	}
}
