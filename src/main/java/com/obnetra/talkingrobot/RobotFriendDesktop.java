/*
 * Runs the game in a 480 by 800 desktop window with no platform callback.
 */
package com.obnetra.talkingrobot;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;

public class RobotFriendDesktop {
    public static void main(String[] args) {
        new LwjglApplication(new RobotFriend(null), "Funny Sounds", 480, 800);
    }
}
