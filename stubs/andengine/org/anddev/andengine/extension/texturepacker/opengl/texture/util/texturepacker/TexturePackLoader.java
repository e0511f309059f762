package org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;

import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the TexturePacker extension's TexturePackLoader: reads a pack's XML from the assets
 * under the base path: a texture element naming its image and size, and a textureregion element
 * for each region with its id and size. A pack or image that can't be read is a
 * TexturePackParseException.
 */
public class TexturePackLoader {
	private final String mAssetBasePath;

	public TexturePackLoader(final Context pContext, final String pAssetBasePath) {
		mAssetBasePath = pAssetBasePath;
	}

	public TexturePack loadFromAsset(final Context pContext, final String pAssetPath) throws TexturePackParseException {
		try (InputStream in = pContext.getAssets().open(mAssetBasePath + pAssetPath)) {
			final XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			BitmapTextureAtlas texture = null;
			final TexturePackTextureRegionLibrary library = new TexturePackTextureRegionLibrary();
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if (parser.getName().equals("texture")) {
					// Only checks that the image opens; AndEngine loads it into the texture.
					pContext.getAssets().open(mAssetBasePath + parser.getAttributeValue(null, "file")).close();
					texture = new BitmapTextureAtlas(intAttribute(parser, "width"), intAttribute(parser, "height"), TextureOptions.BILINEAR);
				} else if (parser.getName().equals("textureregion")) {
					library.put(intAttribute(parser, "id"), new TextureRegion(intAttribute(parser, "width"), intAttribute(parser, "height")));
				}
			}
			return new TexturePack(texture, library);
		} catch (final Exception e) {
			throw new TexturePackParseException(e);
		}
	}

	private static int intAttribute(final XmlPullParser pParser, final String pName) {
		return Integer.parseInt(pParser.getAttributeValue(null, pName));
	}
}
