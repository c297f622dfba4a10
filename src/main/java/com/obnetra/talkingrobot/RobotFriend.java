/*
 * Starts the app: it loads the stored flags and all assets, then picks the first screen from those
 * flags. It passes on the platform callback, which is null on desktop, so each use checks it
 * first. Game forwards each frame to the current screen.
 */
package com.obnetra.talkingrobot;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;

import java.util.Random;

public class RobotFriend extends Game implements ApplicationListener {

    boolean firstTimeCreate = true;

    public final Random rand = new Random();

    DialogListener callback;

    public interface DialogListener {
        void like();
        void rate();
        void showOfferwall();
        void crossPromo();
        void AdWall();
        void stickeez();
    }

    public RobotFriend(DialogListener callback) {
        this.callback = callback;
    }

    @Override
    public void create() {

        Settings.load();
        Assets.load();

        // A later launch with the panel unfinished opens the like and rate screen, and the first
        // launch stores secondLaunch and opens the robot; a finished panel opens the robot,
        // replacing any screen set above.
        if (Settings.secondLaunch == true) {

            if (Settings.complete == false) {
                if (callback != null) {
                    callback.AdWall();
                }
                setScreen(new LikeRateScreen(this, callback));
            }

        } else {

            if (Settings.secondLaunch == false) {
                Settings.setSecondLaunch(!Settings.secondLaunch);
            }

            if(callback != null) {
                callback.AdWall();
            }
            setScreen(new MainScreen(this, callback));
        }

        if (Settings.complete) {
            if (callback != null) {
                callback.AdWall();
            }
            setScreen(new MainScreen(this, callback));
        }

    }

    @Override public void render() {
        super.render();
    }

    @Override public void dispose() {
        super.dispose();
        // super.dispose hides the current screen without freeing it, so its batch is freed here.
        getScreen().dispose();
    }
}
