/*
 * Runs the game end to end on a headless libGDX application, with GL, graphics, input and audio
 * mocked, and checks several behaviours: which screen opens for the saved flags, the idle
 * animation, what each button tap does and which listener hook it calls, how sounds are chosen,
 * and what is written to preferences. startHeadless builds the application and the GL mock once
 * for the class. freshStart replaces graphics, input, audio and the listener before each test and
 * empties the preferences, so each test starts from a first launch. Tests drive frames through
 * launch and tap, then read results back through saved, played and drawn.
 */
package com.obnetra.talkingrobot;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.stubbing.Answer;

import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

/**
 * Each test starts the game through RobotFriend.create() and render() as RobotFriendDesktop does,
 * on the headless backend with mocked GL, graphics, input and audio.
 */
public class RobotFriendTest {

    /**
     * Shared by every test; freshStart puts it back in Gdx.app because the exit test swaps in a
     * mock.
     */
    static Application app;
    /**
     * The same relative directory is used to configure the backend and to reopen the file in
     * saved.
     */
    static String prefsDir;

    RobotFriend.DialogListener listener;
    /**
     * Filled in creation order by the newSound answer, so played and the fairness test can inspect
     * each loaded sound.
     */
    List<Sound> sounds;

    @BeforeClass public static void startHeadless() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // No render loop of its own: the tests call render(). Preferences go under target/, given
        // relative to the user's home as the headless backend reads them.
        config.updatesPerSecond = -1;
        // The path under target/ is made relative to the user's home directory so it resolves to
        // the project's target folder.
        prefsDir = Paths.get(System.getProperty("user.home"))
                .relativize(Paths.get("target/prefs").toAbsolutePath()).toString();
        config.preferencesDirectory = prefsDir;
        // The adapter is empty because tests build RobotFriend themselves; the application only
        // provides Gdx.app, files and preferences.
        app = new HeadlessApplication(new ApplicationAdapter() {}, config);

        // A mocked int method returns 0 by default, so shader and program creation are stubbed to
        // return the nonzero handle 1.
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Argument 1 is the queried parameter and argument 2 is the output buffer; only compile
        // and link status get 1 written at index 0, so shaders report success.
        Answer<Void> status = inv -> {
            int pname = inv.getArgument(1);
            if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS) {
                ((IntBuffer) inv.getArgument(2)).put(0, 1);
            }
            return null;
        };
        // doAnswer is needed because these GL methods return void.
        doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        Gdx.gl = gl;
        Gdx.gl20 = gl;
    }

    @Before public void freshStart() {
        Gdx.app = app;
        Gdx.graphics = mock(Graphics.class);
        // With a 480x800 screen, tap's y flip uses 800, and each render advances 0.1 s, so 20
        // frames make two seconds.
        when(Gdx.graphics.getWidth()).thenReturn(480);
        when(Gdx.graphics.getHeight()).thenReturn(800);
        when(Gdx.graphics.getDeltaTime()).thenReturn(0.1f);
        Gdx.input = mock(Input.class);
        sounds = new ArrayList<>();
        Gdx.audio = mock(Audio.class);
        when(Gdx.audio.newSound(any())).thenAnswer(inv -> {
            // Fails the test if a sound is loaded from a file that does not exist.
            assertTrue(((FileHandle) inv.getArgument(0)).exists());
            Sound sound = mock(Sound.class);
            sounds.add(sound);
            return sound;
        });
        listener = mock(RobotFriend.DialogListener.class);
        // The flush writes the emptied preferences to disk, so saved also reads false for every
        // key.
        Settings.prefs.clear();
        Settings.prefs.flush();
    }

    // Starts the game as RobotFriendDesktop does and renders the first frame.
    private RobotFriend launch(RobotFriend.DialogListener callback) {
        RobotFriend game = new RobotFriend(callback);
        // create must run before render so the first screen exists.
        game.create();
        game.render();
        return game;
    }

    // One frame with a touch at world point (x, y); the screen's y axis points down.
    private void tap(RobotFriend game, int x, int y) {
        // The touch lasts only one frame; turning justTouched off afterwards keeps later renders
        // from tapping again.
        when(Gdx.input.justTouched()).thenReturn(true);
        when(Gdx.input.getX()).thenReturn(x);
        // Flips world y into screen y; for example world y 344 becomes screen y 456.
        when(Gdx.input.getY()).thenReturn(800 - y);
        game.render();
        when(Gdx.input.justTouched()).thenReturn(false);
    }

    // Read back from the preferences file, so only a flushed value counts.
    private boolean saved(String key) {
        // A new preferences object reads the file each time, so a value set but not yet flushed
        // reads false.
        return new HeadlessPreferences(".alkalinerobot", prefsDir).getBoolean(key, false);
    }

    private int played() {
        int count = 0;
        for (Sound sound : sounds) {
            // Counts every call on a sound mock, not only play.
            count += mockingDetails(sound).getInvocations().size();
        }
        return count;
    }

    private int drawn(SpriteBatch batch, TextureRegion region) {
        // Counts calls of any batch method whose first argument is that exact region object.
        return (int) mockingDetails(batch).getInvocations().stream()
                .filter(inv -> inv.getArguments().length > 0 && inv.getArgument(0) == region).count();
    }

    /**
     * An empty store leads to MainScreen and saves secondLaunch. The second launch sees that flag
     * and opens LikeRateScreen, and once complete is set it is MainScreen again; AdWall is called
     * once per launch.
     */
    @Test public void launchRoutesByTheSavedFlags() {
        assertTrue(launch(listener).getScreen() instanceof MainScreen);
        assertTrue(saved("secondLaunch"));
        assertEquals(21, sounds.size());
        assertTrue(launch(listener).getScreen() instanceof LikeRateScreen);
        Settings.setComplete(true);
        assertTrue(launch(listener).getScreen() instanceof MainScreen);
        verify(listener, times(3)).AdWall();
    }

    @Test public void idleRobotWavesHangsItsArmAndBlinks() {
        RobotFriend game = launch(listener);
        MainScreen screen = (MainScreen) game.getScreen();
        SpriteBatch batch = mock(SpriteBatch.class);
        // The batch is swapped after the first frame so drawn counts each later frame alone,
        // cleared every loop.
        screen.batcher = batch;
        // The fixed seed makes the blink pattern repeatable.
        screen.rand = new Random(1);
        int eyes = 0, resets = 0;
        for (int frame = 0; frame < 1000; frame++) {
            float before = screen.time;
            game.render();
            // A drop in time means the idle cycle restarted.
            if (screen.time < before) {
                resets++;
            }
            if (screen.time > 0.1f && screen.time < 2.9f) {
                assertEquals(1, drawn(batch, Assets.armSide));
                assertEquals(0, drawn(batch, Assets.armDown));
            }
            if (screen.time > 3.1f) {
                assertEquals(0, drawn(batch, Assets.armSide));
                assertEquals(1, drawn(batch, Assets.armDown));
            }
            assertTrue(screen.time < 7.6f);
            assertEquals(0, drawn(batch, Assets.mouth1) + drawn(batch, Assets.mouth2) + drawn(batch, Assets.mouth3));
            eyes += drawn(batch, Assets.openEye);
            clearInvocations(batch);
        }
        // 1000 frames at 0.1 s are 100 s, so more than 20 restarts means cycles under five seconds
        // on average; open eyes on 971 to 999 frames means blinks happen but are rare.
        assertTrue(resets > 20);
        assertTrue(eyes > 970 && eyes < 1000);
    }

    @Test public void tapOnRobotFiresStickeezOnceAndTalks() {
        RobotFriend game = launch(listener);
        MainScreen screen = (MainScreen) game.getScreen();
        // The first tap on the robot calls stickeez without sound; the tap after two more frames
        // plays one sound and sets time to 3.1 with mouth1 drawn.
        tap(game, 231, 344);
        verify(listener).stickeez();
        assertEquals(0, played());
        game.render();
        game.render();
        SpriteBatch batch = mock(SpriteBatch.class);
        screen.batcher = batch;
        tap(game, 231, 344);
        assertEquals(1, played());
        assertTrue(screen.anim);
        assertEquals(3.1f, screen.time, 0.001f);
        assertEquals(1, drawn(batch, Assets.mouth1));
        tap(game, 231, 344);
        // Plain verify means exactly once, so the third tap plays again without a second stickeez
        // call.
        verify(listener).stickeez();
        assertEquals(2, played());
    }

    @Test public void eachSoundHasAnEqualChance() {
        MainScreen screen = (MainScreen) launch(listener).getScreen();
        screen.rand = new Random(7);
        when(Gdx.input.justTouched()).thenReturn(true);
        when(Gdx.input.getX()).thenReturn(231);
        when(Gdx.input.getY()).thenReturn(800 - 344);
        // update is called directly with the touch held on. About 21000 plays over 21 sounds gives
        // an expectation near 1000 each, checked within 850 to 1150.
        for (int tap = 0; tap < 21000; tap++) {
            screen.update(0.1f);
        }
        for (Sound sound : sounds) {
            int plays = mockingDetails(sound).getInvocations().size();
            assertTrue("played " + plays, plays > 850 && plays < 1150);
        }
    }

    @Test public void exitButtonShowsOfferwallThenExitsAfterTwoSeconds() {
        RobotFriend game = launch(listener);
        // Swapped after launch so exit is recorded instead of closing the shared application.
        Gdx.app = mock(Application.class);
        tap(game, 435, 49);
        verify(listener).showOfferwall();
        // The tap frame plus 19 frames make two seconds with no exit yet; exit must come within
        // the next two frames.
        for (int frame = 0; frame < 19; frame++) {
            game.render();
        }
        verify(Gdx.app, never()).exit();
        game.render();
        game.render();
        verify(Gdx.app, atLeastOnce()).exit();
    }

    @Test public void crossPromoButtonCallsItsHook() {
        tap(launch(listener), 435, 131);
        verify(listener).crossPromo();
        verify(listener, never()).showOfferwall();
    }

    @Test public void likeAndRateAreSavedTickedAndComplete() {
        launch(listener);
        RobotFriend game = launch(listener);
        SpriteBatch batch = mock(SpriteBatch.class);
        ((LikeRateScreen) game.getScreen()).batcher = batch;
        tap(game, 157, 474);
        // Liking twice calls like twice and draws the tick at 81,404 only, while complete stays
        // unsaved until rate is also tapped and one more frame runs.
        tap(game, 157, 474);
        verify(listener, times(2)).like();
        assertTrue(saved("liked"));
        verify(batch, atLeastOnce()).draw(Assets.tick, 81, 404);
        verify(batch, never()).draw(Assets.tick, 248, 402);
        game.render();
        assertFalse(saved("complete"));
        tap(game, 325, 475);
        verify(listener).rate();
        assertTrue(saved("rated"));
        verify(batch, atLeastOnce()).draw(Assets.tick, 248, 402);
        game.render();
        assertTrue(saved("complete"));
        assertTrue(launch(listener).getScreen() instanceof MainScreen);
    }

    @Test public void closeExitAndBackKeyLeadToMainScreen() {
        launch(listener);
        // The close button at 434,585 and the exit button at 437,759 each lead to a MainScreen
        // holding the same listener; the cast also checks the type.
        for (int[] button : new int[][] {{434, 585}, {437, 759}}) {
            RobotFriend game = launch(listener);
            tap(game, button[0], button[1]);
            assertSame(listener, ((MainScreen) game.getScreen()).callback);
        }
        RobotFriend game = launch(listener);
        // Back stays pressed; the screen is still LikeRateScreen after one frame and MainScreen
        // after two more.
        when(Gdx.input.isKeyPressed(Keys.BACK)).thenReturn(true);
        game.render();
        assertTrue(game.getScreen() instanceof LikeRateScreen);
        game.render();
        game.render();
        assertSame(listener, ((MainScreen) game.getScreen()).callback);
    }

    @Test public void tapsOnEveryButtonRunWithoutAListener() {
        RobotFriend game = launch(null);
        // Three robot taps in a row produce a single play here; the point is that nothing throws
        // with a null listener.
        for (int[] point : new int[][] {{231, 344}, {231, 344}, {231, 344}, {435, 131}, {435, 49}}) {
            tap(game, point[0], point[1]);
        }
        assertEquals(1, played());
        game = launch(null);
        for (int[] point : new int[][] {{157, 474}, {325, 475}, {437, 759}}) {
            tap(game, point[0], point[1]);
        }
        assertTrue(saved("liked") && saved("rated"));
        assertTrue(game.getScreen() instanceof MainScreen);
    }

    /**
     * Points 20,20 and 20,780 hit no button; only the two launches' AdWall calls may reach the
     * listener.
     */
    @Test public void tapOutsideEveryButtonChangesNothing() {
        RobotFriend game = launch(listener);
        Screen main = game.getScreen();
        tap(game, 20, 20);
        game = launch(listener);
        Screen likeRate = game.getScreen();
        tap(game, 20, 780);
        assertSame(likeRate, game.getScreen());
        assertFalse(saved("liked") || saved("rated"));
        assertFalse(((MainScreen) main).anim);
        assertEquals(0, played());
        verify(listener, times(2)).AdWall();
        verifyNoMoreInteractions(listener);
    }

    @Test public void disposeDisposesTheCurrentScreen() {
        RobotFriend game = launch(listener);
        Screen screen = mock(Screen.class);
        // A mocked screen isolates dispose from the real screens.
        game.setScreen(screen);
        game.dispose();
        verify(screen).dispose();
    }
}
