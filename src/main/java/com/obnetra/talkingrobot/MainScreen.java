/*
 * Shows the robot waving its arm on a timed loop, and plays a random clip with a mouth animation
 * when the body is tapped. A single timer, time, drives this: update reads taps and rewinds it,
 * handleInput and draw both advance it, and draw picks the arm and mouth images from its value. A
 * second timer, time2, delays closing the app after the exit button calls the offer wall. Taps on
 * the other button, and the first body tap, go to the platform callback when one is present.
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
 * This is screen #1. It has the robot on it.
 */
public class MainScreen implements Screen, ApplicationListener {
    //Screen managment
    Game game;

    //Graphics
    OrthographicCamera guiCam;
    SpriteBatch batcher;

    //Input
    Rectangle playBounds, exitBounds, crossPromoBounds;
    Vector3 touchPoint;

    //Timers
    float time = 0;
    /**
     * Counts toward closing the app; it runs from the start but matters only once exit is set.
     */
    float time2 = 0;

    //Rand and anim
    Random rand;
    /**
     * anim enables the mouth frames while a clip plays, exit marks that closing has begun, and
     * stickeez lets its callback fire on the first body tap only, per screen instance.
     */
    boolean anim, exit, stickeez;

    RobotFriend.DialogListener callback;

    public MainScreen(Game game, RobotFriend.DialogListener callback) {
        this.game = game;

        guiCam = new OrthographicCamera(480, 800);
        guiCam.position.set(480 / 2, 800 / 2, 0);
        batcher = new SpriteBatch();

        // Touch areas in the 480 by 800 world with y from the bottom: the body spans x 146 to 316
        // and y 84 to 604, and the two small buttons stack at the right edge without overlapping
        // it or each other.
        playBounds = new Rectangle(146, 84, 170, 520);
        exitBounds = new Rectangle(398, 12, 75, 75);
        crossPromoBounds = new Rectangle(398, 94, 75, 75);

        touchPoint = new Vector3();
        Gdx.input.setCatchBackKey(true);

        this.callback = callback;

        //Rand and anim
        rand = new Random();
        anim = false;
        exit = false;
        stickeez = false;
    }

    public void update(float deltaTime) {

        // The talking cycle runs from time 3 to 7.3; past that, anim is cleared and the timer
        // rewinds to 0, which restarts the arm wave from its first step.
        if (time > 7.3) {
            anim = false;
        }

        if (time > 7.3) {
            time = 0;
        }

        handleInput(deltaTime);

        if (Gdx.input.justTouched()) {
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            if (OverlapTester.pointInRectangle(exitBounds, touchPoint.x, touchPoint.y)) {

                if (callback != null) {
                    callback.showOfferwall();
                }
                exit = true;
                // Starting time2 at 10 against the limit of 12 in handleInput, which adds delta
                // once per frame, leaves about two seconds before the app exits.
                time2 = 10;
            }

            if (OverlapTester.pointInRectangle(crossPromoBounds, touchPoint.x, touchPoint.y)) {
                if (callback != null) {
                    callback.crossPromo();
                }
            }

            if(OverlapTester.pointInRectangle(playBounds, touchPoint.x, touchPoint.y)) {

                if (stickeez == false) {

                    if (callback != null) {
                        callback.stickeez();
                    }
                    stickeez = true;
                }

                // Taps in the first half unit after each rewind are ignored; any later tap, even
                // one during talking, picks a new clip and restarts the mouth frames.
                if (time > .5f) {

                    // Each branch re-rolls, so the thresholds (1/21, 1/20, ... 1/2) give every sound an equal chance
                    if (rand.nextFloat() < 0.0476) {
                        Assets.playSound(Assets.e01Sound);
                    } else if (rand.nextFloat() < 0.0500) {
                        Assets.playSound(Assets.e02Sound);
                    } else if (rand.nextFloat() < 0.0526) {
                        Assets.playSound(Assets.e03Sound);
                    } else if (rand.nextFloat() < 0.0555) {
                        Assets.playSound(Assets.e04Sound);
                    } else if (rand.nextFloat() < 0.0588) {
                        Assets.playSound(Assets.e05Sound);
                    } else if (rand.nextFloat() < 0.0625) {
                        Assets.playSound(Assets.e06Sound);
                    } else if (rand.nextFloat() < 0.0666) {
                        Assets.playSound(Assets.e07Sound);
                    } else if (rand.nextFloat() < 0.0714) {
                        Assets.playSound(Assets.e08Sound);
                    } else if (rand.nextFloat() < 0.0769) {
                        Assets.playSound(Assets.e09Sound);
                    } else if (rand.nextFloat() < 0.0833) {
                        Assets.playSound(Assets.e10Sound);
                    } else if (rand.nextFloat() < 0.0909) {
                        Assets.playSound(Assets.e11Sound);
                    } else if (rand.nextFloat() < 0.1000) {
                        Assets.playSound(Assets.e12Sound);
                    } else if (rand.nextFloat() < 0.1111) {
                        Assets.playSound(Assets.e13Sound);
                    } else if (rand.nextFloat() < 0.1250) {
                        Assets.playSound(Assets.e14Sound);
                    } else if (rand.nextFloat() < 0.1428) {
                        Assets.playSound(Assets.e15Sound);
                    } else if (rand.nextFloat() < 0.1666) {
                        Assets.playSound(Assets.e16Sound);
                    } else if (rand.nextFloat() < 0.2000) {
                        Assets.playSound(Assets.e17Sound);
                    } else if (rand.nextFloat() < 0.2500) {
                        Assets.playSound(Assets.e18Sound);
                    } else if (rand.nextFloat() < 0.3333) {
                        Assets.playSound(Assets.e19Sound);
                    } else if (rand.nextFloat() < 0.5000) {
                        Assets.playSound(Assets.e20Sound);
                    } else {
                        Assets.playSound(Assets.e21Sound);
                    }

                    // Jumping to 3 skips the arm wave: draw shows the lowered arm from 3 on, and
                    // the mouth frames run from 3 until update rewinds past 7.3.
                    time = 3;
                    anim = true;
                }
            }
        }
    }

    private void handleInput(float delta) {

        // time gets delta here and again in draw, so it moves twice as fast as real time and the
        // 7.3 unit loop lasts about 3.65 seconds, while time2 moves at real speed.
        time += delta;
        time2 += delta;

        if (time > .5f) {
            if(Gdx.input.isKeyPressed(Keys.BACK)) { // poll every frame
            }
        }

        if (exit && time2 > 12) {
            Gdx.app.exit();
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

        // On about 0.9 percent of frames the open eye is left out and the base image shows there,
        // which makes a one-frame blink roughly once every 111 frames.
        if(rand.nextFloat() > .009) {
            batcher.draw(Assets.openEye, 165, 493);
        }

        // Between 0 and 3 the side arm alternates every 0.2 units between two positions five
        // pixels apart, giving fifteen steps of a wave; a value exactly on a step boundary matches
        // no range, so no arm is drawn on that frame.
        if (time > 0 && time < .2) {
            batcher.draw(Assets.armSide, 95, 187);
        }

        if (time > .2 && time < .4) {
            batcher.draw(Assets.armSide, 100, 182);
        }
        if (time > .4 && time < .6) {
            batcher.draw(Assets.armSide, 95, 187);
        }
        if (time > .6 && time < .8) {
            batcher.draw(Assets.armSide, 100, 182);
        }
        if (time > .8 && time < 1) {
            batcher.draw(Assets.armSide, 95, 187);
        }
        if (time > 1 && time < 1.2) {
            batcher.draw(Assets.armSide, 100, 182);
        }
        if (time > 1.2 && time < 1.4) {
            batcher.draw(Assets.armSide, 95, 187);
        }
        if (time > 1.4 && time < 1.6) {
            batcher.draw(Assets.armSide, 100, 182);
        }
        if (time > 1.6 && time < 1.8) {
            batcher.draw(Assets.armSide, 95, 187);
        }
        if (time > 1.8 && time < 2) {
            batcher.draw(Assets.armSide, 100, 182);
        }
        if (time > 2 && time < 2.2) {
            batcher.draw(Assets.armSide, 95, 187);
        }
        if (time > 2.2 && time < 2.4) {
            batcher.draw(Assets.armSide, 100, 182);
        }
        if (time > 2.4 && time < 2.6) {
            batcher.draw(Assets.armSide, 95, 187);
        }
        if (time > 2.6 && time < 2.8) {
            batcher.draw(Assets.armSide, 100, 182);
        }
        if (time > 2.8 && time < 3) {
            batcher.draw(Assets.armSide, 95, 187);
        }
        // From 3 on the arm hangs down for the whole talking cycle.
        if (time > 3) {
            batcher.draw(Assets.armDown, 45, 165);
        }


        // Mouth frames switch every 0.1 to 0.5 units among three shapes, each drawn at its own y
        // of 320, 322 or 324; outside these ranges, including before 3, no mouth is drawn, and the
        // last range reaching 7.4 is cut at 7.3 when update clears anim.
        if (anim) {

            if (time > 3 && time < 3.3) {
                batcher.draw(Assets.mouth1, 205, 320);
            }
            if (time > 3.3 && time < 3.6) {
                batcher.draw(Assets.mouth2, 205, 324);
            }
            if (time > 3.6 && time < 3.8) {
                batcher.draw(Assets.mouth3, 205, 322);
            }
            if (time > 3.8 && time < 4.1) {
                batcher.draw(Assets.mouth2, 205, 324);
            }
            if (time > 4.1 && time < 4.4) {
                batcher.draw(Assets.mouth1, 205, 320);
            }
            if (time > 4.4 && time < 4.5) {
                batcher.draw(Assets.mouth3, 205, 322);
            }
            if (time > 4.5 && time < 4.9) {
                batcher.draw(Assets.mouth2, 205, 324);
            }
            if (time > 4.9 && time < 5.2) {
                batcher.draw(Assets.mouth1, 205, 320);
            }
            if (time > 5.2 && time < 5.5) {
                batcher.draw(Assets.mouth2, 205, 324);
            }
            if (time > 5.5 && time < 5.8) {
                batcher.draw(Assets.mouth1, 205, 320);
            }
            if (time > 5.8 && time < 6.1) {
                batcher.draw(Assets.mouth3, 205, 322);
            }
            if (time > 6.1 && time < 6.3) {
                batcher.draw(Assets.mouth1, 205, 320);
            }
            if (time > 6.3 && time < 6.5) {
                batcher.draw(Assets.mouth2, 205, 324);
            }
            if (time > 6.5 && time < 6.9) {
                batcher.draw(Assets.mouth1, 205, 320);
            }
            if (time > 6.9 && time < 7.4) {
                batcher.draw(Assets.mouth3, 205, 322);
            }
        }

        batcher.end();
    }

    @Override public void render(float delta) {
        update(delta);
        draw(delta);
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

    /**
     * Frees only this screen's batch; the Assets texture and sounds are not touched here.
     */
    @Override public void dispose() {
        batcher.dispose();
    }

    @Override public void create() {
    }

    @Override public void render() {
    }
}
