/*
 * Loads one packed image and a set of sound clips into static fields that the screens read
 * directly while drawing and reacting to taps. load() must run once, after the application has
 * started and before any screen draws, because every field stays null until then. Each region is a
 * rectangle cut from the single texture, so all drawing shares one image, and sounds are played
 * through playSound.
 */
package com.obnetra.talkingrobot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Contains various textures and sounds used within the game. load() loads them and assigns them to variables.
 */
public class Assets {

    /**
     * The only texture loaded; every region below points into it, so disposing it would leave all
     * of them without an image.
     */
    public static Texture main;
    public static TextureRegion mainRegion, mouth1, mouth2, mouth3, armDown, armSide, openEye, likeRate, tick;
    public static Sound e01Sound, e02Sound, e03Sound, e04Sound, e05Sound, e06Sound, e07Sound, e08Sound, e09Sound, e10Sound, e11Sound, e12Sound;
    public static Sound e13Sound, e14Sound, e15Sound, e16Sound, e17Sound, e18Sound, e19Sound, e20Sound, e21Sound;

    //Load a texture from an internal file.
    public static Texture loadTexture(String file) {

        return new Texture(Gdx.files.internal(file));
    }

    //Load our texture file, assign it to our main texture and then create a bunch of
    //texture regions according to their pixel dimensions.
    public static void load() {
        main = loadTexture("data/main.png");
        // Linear filtering blends neighbouring pixels when the 480 by 800 layout is scaled to a
        // different screen size, instead of showing blocky pixels.
        main.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Regions take x, y, width and height in texture pixels, with y counted from the top of
        // the image; mainRegion is the full 480 by 800 backdrop that both screens draw first.
        mainRegion = new TextureRegion(main, 0, 0, 480, 800);
        likeRate = new TextureRegion(main, 489, 3, 425, 260);
        tick = new TextureRegion(main, 494, 261, 146, 144);

        armDown = new TextureRegion(main, 629, 534, 142, 220);
        armSide = new TextureRegion(main, 789, 538, 190, 207);
        mouth1 = new TextureRegion(main, 522, 658, 57, 36);
        mouth2 = new TextureRegion(main, 522, 696, 57, 36);
        mouth3 = new TextureRegion(main, 522, 739, 57, 36);
        openEye = new TextureRegion(main, 663, 262, 198, 133);

        //Sound Loaders
        e01Sound = Gdx.audio.newSound(Gdx.files.internal("data/e01.ogg"));
        e02Sound = Gdx.audio.newSound(Gdx.files.internal("data/e02.ogg"));
        e03Sound = Gdx.audio.newSound(Gdx.files.internal("data/e03.ogg"));
        e04Sound = Gdx.audio.newSound(Gdx.files.internal("data/e04.ogg"));
        e05Sound = Gdx.audio.newSound(Gdx.files.internal("data/e06.ogg"));
        e06Sound = Gdx.audio.newSound(Gdx.files.internal("data/e07.ogg"));
        e07Sound = Gdx.audio.newSound(Gdx.files.internal("data/e08.ogg"));
        e08Sound = Gdx.audio.newSound(Gdx.files.internal("data/e09.ogg"));
        e09Sound = Gdx.audio.newSound(Gdx.files.internal("data/e10.ogg"));
        e10Sound = Gdx.audio.newSound(Gdx.files.internal("data/e11.ogg"));
        e11Sound = Gdx.audio.newSound(Gdx.files.internal("data/e13.ogg"));
        e12Sound = Gdx.audio.newSound(Gdx.files.internal("data/e16.ogg"));
        e13Sound = Gdx.audio.newSound(Gdx.files.internal("data/e18.ogg"));
        e14Sound = Gdx.audio.newSound(Gdx.files.internal("data/e19.ogg"));
        e15Sound = Gdx.audio.newSound(Gdx.files.internal("data/e22.ogg"));
        e16Sound = Gdx.audio.newSound(Gdx.files.internal("data/e23.ogg"));
        e17Sound = Gdx.audio.newSound(Gdx.files.internal("data/e25.ogg"));
        e18Sound = Gdx.audio.newSound(Gdx.files.internal("data/e26.ogg"));
        e19Sound = Gdx.audio.newSound(Gdx.files.internal("data/e27.ogg"));
        e20Sound = Gdx.audio.newSound(Gdx.files.internal("data/e28.ogg"));
        e21Sound = Gdx.audio.newSound(Gdx.files.internal("data/e29.ogg"));
    }

    /**
     * Plays the clip at full volume, 1 being the top of the 0 to 1 range; callers must pass a
     * loaded sound.
     */
    public static void playSound(Sound sound) {
        sound.play(1);
    }
}
