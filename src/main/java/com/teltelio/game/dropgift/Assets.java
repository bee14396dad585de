/*
 * Loads the sprite atlas and the fall sound synchronously through a supplied AssetManager and
 * exposes them as named regions and sounds on one shared instance. init must run before any bomb
 * or building is created, because their constructors read Assets.instance.TheTextures.
 */
package com.teltelio.game.dropgift;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;

/** Singleton holding all assets in game */

public class Assets implements Disposable, AssetErrorListener {

    public static final Assets instance = new Assets();

    /**
     * Maps atlas region names to fields; findRegion returns null for a name not in the atlas, so a
     * renamed region leaves its field null.
     */
    public class Textures {

        // Small gift textures
        public final TextureAtlas.AtlasRegion Bomb_Dropped_One;
        public final TextureAtlas.AtlasRegion Bomb_Dropped_Two;
        public final TextureAtlas.AtlasRegion Bomb_Dropped_Three;
        public final TextureAtlas.AtlasRegion Bomb_Dropped_Four;
        public final TextureAtlas.AtlasRegion Bomb_Dropped_Five;

        public final TextureAtlas.AtlasRegion Game_Over;

        //gift
        public final TextureAtlas.AtlasRegion Bomb;

        // Sleigh
        public final TextureAtlas.AtlasRegion Plane;

        public final TextureAtlas.AtlasRegion Building1;

        public Textures(TextureAtlas atlas) {

            Bomb_Dropped_One = atlas.findRegion("gift_small1");
            Bomb_Dropped_Two = atlas.findRegion("gift_small2");
            Bomb_Dropped_Three = atlas.findRegion("gift_small3");
            Bomb_Dropped_Four = atlas.findRegion("gift_small4");
            Bomb_Dropped_Five = atlas.findRegion("gift_small5");

            Game_Over = atlas.findRegion("gameover");

            Bomb = atlas.findRegion("gift");

            Plane = atlas.findRegion("sleigh");

            Building1 = atlas.findRegion("chimeny_small");
        }
    }

    public class AssetSounds {
        public final Sound Fall;

        public AssetSounds(AssetManager am) {
            // AssetManager.get throws if the file was not loaded, so this constructor is only
            // valid after init's finishLoading.
            Fall = am.get("fall.ogg", Sound.class);
        }
    }

    Textures TheTextures;
    AssetSounds Sounds;

    private AssetManager assetManager;

    private Assets() {
    }



    public void init(AssetManager AssetMan) {

        assetManager = AssetMan;

        // Both files are only queued here; nothing is available until finishLoading returns.
        assetManager.load("sprites.txt", TextureAtlas.class);
        assetManager.load("fall.ogg", Sound.class);

        // Blocks until every queued asset is loaded, which makes the get calls below valid.
        assetManager.finishLoading();

        TextureAtlas atlas = assetManager.get("sprites.txt");

        // Linear filtering smooths sprites that are scaled or rotated, such as the turning bomb.
        for (Texture t : atlas.getTextures())
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        TheTextures = new Textures(atlas);
        Sounds = new AssetSounds(AssetMan);
    }


    @Override
    public void dispose() {
        // Disposing the manager releases the atlas textures and the sound it loaded.
        assetManager.dispose();
    }

    @Override
    public void error(AssetDescriptor asset, Throwable throwable) {

    }


}
