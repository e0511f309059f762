package com.pelnodex.drunkenleprachaun;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

/**
 * A scene that loads its own resources and builds itself on the engine it is given.
 */
public abstract class GameScene extends Scene
{
    /**
     * The engine this scene is built on and shown by.
     */
    protected Engine _engine;

    public GameScene(int pLayerCount, Engine baseEngine)
    {
        super(pLayerCount);
        _engine = baseEngine;
    }

    /**
     * Each scene loads its own textures, since ActivityHome loads none.
     */
    protected abstract void onLoadResources();

    protected abstract void onLoadScene();

    /**
     * Frees what onLoadResources loaded; ActivityHome calls it on the loading scene before showing
     * the game.
     */
    protected abstract void unloadScene();

    protected abstract void onLoadComplete();
}
