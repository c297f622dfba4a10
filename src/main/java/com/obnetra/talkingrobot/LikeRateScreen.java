/*
 * Shows the like and rate panel over the robot, records taps on its two buttons in Settings, and
 * draws a tick over each one already recorded. Game calls render each frame, which runs update for
 * input and then draw. Update may replace this screen with a new MainScreen through the close
 * button, the exit button or the back key. Once both flags are set, the next update stores the
 * panel as complete, which RobotFriend reads on later launches.
 */
package com.obnetra.talkingrobot;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import java.util.Random;

/**
 * This is Screen #2. It shows up on later launches until both the like and rate buttons have been checked off.
 */
public class LikeRateScreen implements Screen, ApplicationListener {

    //Screen managment
    Game game;

    //Graphics
    OrthographicCamera guiCam;
    SpriteBatch batcher;

    //Input
    Rectangle likeBounds;
    Rectangle rateBounds;
    Rectangle closeBounds;
    Rectangle exitBounds;
    /**
     * Reused for every tap; unproject overwrites it in place with the touch position in world
     * units.
     */
    Vector3 touchPoint;

    //Timers
    float time = 0;

    //Rand and anim
    Random rand;
    boolean anim;

    RobotFriend.DialogListener callback;

    public LikeRateScreen(Game game, RobotFriend.DialogListener callback) {
        this.game = game;

        // The camera covers a fixed 480 by 800 world centered at (240, 400), so x runs 0 to 480
        // and y runs 0 to 800 from the bottom, matching the rectangles below on any screen size.
        guiCam = new OrthographicCamera(480, 800);
        guiCam.position.set(480 / 2, 800 / 2, 0);
        batcher = new SpriteBatch();

        likeBounds = new Rectangle(84, 405, 147, 138);
        rateBounds = new Rectangle(247, 399, 156, 153);
        closeBounds = new Rectangle(404, 553, 60, 65);
        exitBounds = new Rectangle(395, 718, 85, 82);

        touchPoint = new Vector3();
        // Catching the back key keeps Android from closing the app, so handleInput can poll it
        // instead.
        Gdx.input.setCatchBackKey(true);

        this.callback = callback;

        rand = new Random();
        anim = false;


    }

    public void update(float deltaTime) {

        // Checked every frame, so complete turns true on the frame after the second button is
        // first tapped; the complete == false test stops it from being written again.
        if (Settings.liked == true && Settings.rated == true && Settings.complete == false) {
            Settings.setComplete(!Settings.complete);
        }

        handleInput(deltaTime);

        if (Gdx.input.justTouched()) {
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            if(OverlapTester.pointInRectangle(likeBounds, touchPoint.x, touchPoint.y)) {

                if (callback != null) {
                    // The callback runs on every tap of the button, while the stored flag below is
                    // written only the first time.
                    callback.like();
                }

                if (!Settings.liked) {
                    Settings.setLiked(!Settings.liked);
                }

            }

            if(OverlapTester.pointInRectangle(rateBounds, touchPoint.x, touchPoint.y)) {

                if (callback != null) {
                    callback.rate();
                }

                if (!Settings.rated) {
                    Settings.setRated(!Settings.rated);
                }

            }

            if(OverlapTester.pointInRectangle(closeBounds, touchPoint.x, touchPoint.y)) {

                game.setScreen(new MainScreen(game, callback));

            }

            if(OverlapTester.pointInRectangle(exitBounds, touchPoint.x, touchPoint.y)) {

                game.setScreen(new MainScreen(game, callback));

            }
        }



    }

    private void handleInput(float delta) {

        // time is also advanced in draw, so it grows by twice delta each frame; at 60 frames per
        // second the 0.5 guard passes after about a quarter of a second.
        time += delta;

        // Ignores the back key for the first moments after the screen opens, so a press still held
        // from before does not leave at once.
        if (time > .5f) {
            if(Gdx.input.isKeyPressed(Keys.BACK)) { // poll every frame
                game.setScreen(new MainScreen(game, callback));
            }
        }

    }

    public void draw(float delta) {
        GL20 gl = Gdx.gl;
        time += delta;
        gl.glClearColor(1, 1, 1, 1);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        guiCam.update();

        batcher.setProjectionMatrix(guiCam.combined);
        batcher.enableBlending();
        batcher.begin();
        batcher.draw(Assets.mainRegion, 0, 0);
        batcher.draw(Assets.armDown, 45, 165);
        batcher.draw(Assets.mouth1, 180, 350);
        batcher.draw(Assets.likeRate, 40, 350);
        if(Settings.liked) {
            batcher.draw(Assets.tick, 81, 404);
        }
        if(Settings.rated) {
            batcher.draw(Assets.tick, 248, 402);
        }

        batcher.end();
    }


    @Override public void render(float delta) {
        update(delta);
        draw(delta);
        // update may have left for a new MainScreen. This screen is not shown again, so its batch
        // is freed once this last frame is drawn.
        if (game.getScreen() != this) {
            dispose();
        }
    }

    @Override public void resize(int width, int height) {
    }

    @Override public void show() {
    }

    @Override public void hide() {
    }

    @Override public void pause() {
    }

    @Override public void resume() {
    }

    @Override public void dispose() {
        batcher.dispose();
    }

    @Override public void create() {
    }

    @Override public void render() {
    }
}
