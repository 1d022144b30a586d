/*
 * Boots the game once in a headless MicroEmulator, takes its canvas, and then runs each flow on a
 * new GameState by sending key codes to that canvas and calling update one frame at a time. The
 * helpers press, runUntil, runUntilFighting and round are the shared steps, and screenState
 * numbers are checked after them. Rounds are ended by setting a fighter's hp to 0 rather than by
 * fighting. The in-memory record store "battle" lasts across tests, so fresh deletes it, and
 * reload checks build a second GameState on the same store.
 */
package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Each game flow driven through GameState as BattleCanvas drives it: keys in through the canvas,
 * one update per frame, screenState and the saved record out. The canvas is the one GameMIDlet builds
 * in MicroEmulator; its own loop is stopped so that the test owns every frame.
 */
public class GameFlowTest {
    /**
     * Aliases for the GameState key constants. press sends OK as -6 and BACK as -7, and sends any
     * other value as a number-key code.
     */
    static final int OK = GameState.OK, BACK = GameState.BACK;
    /**
     * Set once in start and shared by every test; the tests never replace it.
     */
    static BattleCanvas canvas;

    /**
     * Waits for the MIDlet to exist and for its own state to reach screen 21, then stops the
     * canvas loop with finish. The half-second sleep leaves that loop time to end, and showNotify
     * is then called as it would be for a shown canvas.
     */
    @BeforeClass
    public static void start() throws Exception {
        // Keeps AWT from opening any window while the emulator runs.
        System.setProperty("java.awt.headless", "true");
        // Gives a 240x320 device and a record store held in memory, so saved records last only for
        // this JVM run. The system class loader lets the cast to GameMIDlet below see the same
        // class as the test.
        org.microemu.app.Headless.main(new String[] {"--resizableDevice", "240", "320", "--rms", "memory", "--appclassloader", "system", "src.GameMIDlet"});
        while (MIDletBridge.getCurrentMIDlet() == null) {
            Thread.sleep(50);
        }
        canvas = ((GameMIDlet) MIDletBridge.getCurrentMIDlet()).canvas;
        // Waits until the MIDlet's own start-up has reached screen 21 before its loop is stopped.
        while (canvas.state.screenState != 21) {
            Thread.sleep(50);
        }
        canvas.finish();
        Thread.sleep(500);
        canvas.showNotify();
    }

    /** A new game with no saved record. */
    static GameState fresh() throws Exception {
        try {
            // deleteRecordStore throws when no store exists yet, and the empty catch ignores it so
            // the first test also works.
            RecordStore.deleteRecordStore("battle");
        } catch (Exception e) {
        }
        // Built on the canvas but not installed in it: canvas.state stays the MIDlet's own, so
        // only this test's update calls advance the new state.
        return new GameState(canvas, canvas.textRenderer);
    }

    static void press(GameState s, int... keys) {
        for (int key : keys) {
            // Example: press(s, 8) sends Canvas.KEY_NUM0 + 8, which is KEY_NUM8.
            int code = key == OK ? -6 : key == BACK ? -7 : Canvas.KEY_NUM0 + key;
            // Each key is held for exactly one update. It is released before the next key, so
            // repeated keys arrive as separate presses.
            canvas.keyPressed(code);
            s.update();
            canvas.keyReleased(code);
        }
    }

    static void runUntil(GameState s, int screen) {
        // Stops after 500 frames, and the assert then fails showing the screen reached, so the
        // test never loops forever.
        for (int i = 0; i < 500 && s.screenState != screen; i++) {
            s.update();
        }
        assertEquals(screen, s.screenState);
    }

    /** Paints one frame of s on the canvas, as its own loop would. */
    static void paint(GameState s) {
        // Keeps the canvas's own state and fighters so the finally block restores them even if
        // paint throws.
        GameState own = canvas.state;
        Player p = canvas.player, o = canvas.opponent;
        canvas.state = s;
        canvas.player = s.player;
        canvas.opponent = s.opponent;
        try {
            // Paints into an off-screen image of the device size set at start-up.
            canvas.paint(Image.createImage(240, 320).getGraphics());
        } finally {
            canvas.state = own;
            canvas.player = p;
            canvas.opponent = o;
        }
    }

    /** Runs the fight on until its intro is over and the fighters move. */
    static void runUntilFighting(GameState s) {
        // Runs at most 40 frames and does not assert, so callers go on even if screenMode 2 never
        // came.
        for (int i = 0; i < 40 && s.screenMode != 2; i++) {
            s.update();
        }
    }

    /** Plays one round of the running fight to its end; the loser's energy runs out. */
    static void round(GameState s, Player loser) {
        runUntilFighting(s);
        // Empties the loser's energy directly; the loop then runs frames only while screenState
        // stays 5, at most 40.
        loser.hp = 0;
        for (int i = 0; i < 40 && s.screenState == 5; i++) {
            s.update();
        }
    }

    /** From the main menu to the fight of the entry given, with the first hero. */
    static void enter(GameState s, int entry) {
        // Starts from screen 0 whatever screen s was on. Example: enter(s, 2) presses 8 twice and
        // then OK three times.
        s.screenState = 0;
        for (int i = 0; i < entry; i++) {
            press(s, 8);
        }
        press(s, OK, OK, OK);
    }

    @Test
    public void startLeadsThroughSoundIntroAndTitleToMainMenu() throws Exception {
        GameState s = fresh();
        runUntil(s, 26);
        runUntil(s, 21);
        press(s, OK);
        assertEquals(8, s.screenState);
        assertEquals(2, s.sound.volume);
        press(s, 5);
        assertEquals(22, s.screenState);
        press(s, 6, OK);
        runUntil(s, 0);
    }

    /**
     * Entry 1: winning two rounds returns to screen 9 with 100 money, and losing two rounds ends
     * on screen 14.
     */
    @Test
    public void storyWinsMoveToNextOpponentAndTwoLostRoundsEndIt() throws Exception {
        GameState s = fresh();
        enter(s, 1);
        assertEquals(7, s.screenState);
        press(s, OK);
        assertEquals(9, s.screenState);
        runUntil(s, 5);
        round(s, s.opponent);
        round(s, s.opponent);
        assertEquals(9, s.screenState);
        assertEquals(100, s.money);
        runUntil(s, 5);
        round(s, s.player);
        round(s, s.player);
        assertEquals(14, s.screenState);
    }

    /**
     * The key 6 moves the task choice to index 1. Leaving the fight with BACK and coming back with
     * 4 then BACK must keep that index.
     */
    @Test
    public void taskPassedIsPaidAndSavedThenReloaded() throws Exception {
        GameState s = fresh();
        s.progressStage = 1;
        enter(s, 0);
        assertEquals(27, s.screenState);
        press(s, OK, OK);
        assertEquals(33, s.screenState);
        press(s, OK, 6);
        assertEquals(41, s.screenState);
        assertEquals(1, s.taskIndex);
        press(s, OK);
        runUntil(s, 5);
        press(s, BACK);
        assertEquals(41, s.screenState);
        press(s, 4, BACK);
        assertEquals(1, s.taskIndex);
        runUntilFighting(s);
        // The combo goal is met by setting maxCombo directly rather than by landing hits.
        s.player.maxCombo = 3;
        s.update();
        for (int i = 0; i < 22; i++) {
            paint(s);
        }
        assertTrue(s.eventsDone[5]);
        round(s, s.opponent);
        round(s, s.opponent);
        assertEquals(11, s.screenState);
        assertEquals(1, s.stageStatus);
        assertFalse(s.showRestartPrompt);
        press(s, OK, OK);
        assertEquals(27, s.screenState);
        // A second GameState reads the same in-memory store, so its values show what was saved and
        // not what s holds.
        GameState loaded = new GameState(canvas, canvas.textRenderer);
        assertEquals(1, loaded.taskCompleted[0][1]);
        assertEquals(100 + 120 + 60, loaded.money);
        assertEquals(1, loaded.levels[0]);
    }

    @Test
    public void characterDetailKeepsTheStoredFightCount() throws Exception {
        GameState s = fresh();
        s.screenState = 0;
        press(s, 8, 8, 8, OK, 8, 8, OK);
        assertEquals(19, s.screenState);
        paint(s);
        assertEquals(0, s.characterStats[0][0]);
        press(s, BACK);
        assertEquals(34, s.screenState);
    }

    @Test
    public void failedTaskOffersRestartAndUnpaidPassLeavesItUndone() throws Exception {
        GameState s = fresh();
        s.progressStage = 1;
        enter(s, 0);
        press(s, OK, OK, OK, OK);
        runUntil(s, 5);
        round(s, s.player);
        round(s, s.player);
        assertEquals(11, s.screenState);
        assertTrue(s.showRestartPrompt);
        press(s, OK);
        assertEquals(9, s.screenState);
        runUntil(s, 5);
        round(s, s.opponent);
        round(s, s.opponent);
        press(s, BACK);
        assertEquals(40, s.screenState);
        press(s, OK);
        assertEquals(12, s.screenState);
        assertEquals(7, s.purchaseItem);
        press(s, OK);
        // The extra frame lets the purchase attempt finish. Status 2 is the unpaid answer, after
        // which the task stays undone.
        s.update();
        assertEquals(2, s.purchaseStatus);
        press(s, BACK);
        assertEquals(27, s.screenState);
        assertEquals(0, s.taskCompleted[0][0]);
    }

    @Test
    public void lockedRowsOfferPurchaseAndStayLocked() throws Exception {
        GameState s = fresh();
        s.progressStage = 1;
        enter(s, 0);
        press(s, OK, OK, 8, 8, OK);
        assertTrue(s.unlockPromptShown);
        press(s, 8, OK);
        assertEquals(12, s.screenState);
        assertEquals(6, s.purchaseItem);
        press(s, OK, OK);
        s.update();
        assertEquals(20, s.screenState);
        assertEquals(2, s.smsState);
        press(s, BACK, 2, 2, 2, OK);
        assertEquals(33, s.screenState);
        assertTrue(s.unlockPromptShown);
        press(s, BACK, 8, OK);
        assertEquals(41, s.screenState);
        assertFalse(s.rowOpen(0, 1));
    }

    @Test
    public void emergencyTaskIsLostWhenItsTimeRunsOut() throws Exception {
        GameState s = fresh();
        s.progressStage = 1;
        // Opens one more task row, which the 2, 2 presses below reach.
        s.taskUnlocks = 1;
        enter(s, 0);
        press(s, OK, OK, 2, 2, OK, OK);
        assertEquals(1, s.activeMission);
        runUntil(s, 5);
        for (int i = 0; i < 40 && s.screenMode != 2; i++) {
            s.update();
        }
        // Moves the mission clock to its deadline instead of waiting it out, so one update decides
        // the mission.
        s.missionTimer = s.missionDeadline;
        s.update();
        assertFalse(s.missionWon);
        runUntil(s, 11);
        assertEquals(2, s.stageStatus);
    }

    @Test
    public void pausedFightShowsPausePanelAndResumes() throws Exception {
        GameState s = fresh();
        enter(s, 2);
        runUntil(s, 5);
        // s notices the pause through the canvas it was built on, and the next update shows screen
        // 11.
        canvas.hideNotify();
        s.update();
        canvas.showNotify();
        assertEquals(11, s.screenState);
        press(s, OK);
        assertEquals(5, s.screenState);
    }

    @Test
    public void volumeIsSavedAndHelpSupportAndExitGoBack() throws Exception {
        GameState s = fresh();
        s.screenState = 0;
        press(s, 8, 8, 8, 8, 8, OK, 6, 6, OK);
        assertEquals(0, s.screenState);
        assertEquals(4, new GameState(canvas, canvas.textRenderer).sound.volume);
        press(s, 2, OK, 8, 8);
        assertEquals(39, s.screenState);
        assertEquals(2, s.helpPage);
        press(s, BACK, 8, 8, OK);
        assertEquals(23, s.screenState);
        press(s, BACK, 8, OK);
        assertEquals(45, s.screenState);
        press(s, BACK);
        assertEquals(0, s.screenState);
    }

    @Test
    public void trainingSettingsChangeTheFightAndLeadToCharacterSelect() throws Exception {
        GameState s = fresh();
        enter(s, 2);
        runUntil(s, 5);
        press(s, BACK);
        assertEquals(18, s.screenState);
        press(s, 6, 8, 8, 8, 4);
        assertEquals(1, s.optionValues[0]);
        assertEquals(3, s.optionValues[3]);
        press(s, BACK);
        round(s, s.player);
        // A training round whose player runs out of energy refills it and stays on the fight
        // screen.
        assertEquals(s.player.maxHp, s.player.hp);
        assertEquals(5, s.screenState);
        press(s, BACK, 2, 2, OK);
        assertEquals(6, s.screenState);
    }

    @Test
    public void tutorialStepsPassOnlyOnTheAskedKeyAndCanBeSkipped() throws Exception {
        GameState s = fresh();
        enter(s, 0);
        press(s, OK);
        assertEquals(3, s.gameMode);
        runUntil(s, 5);
        assertEquals(7, s.screenMode);
        // Key 6 is not the asked key, so the step stays unpassed until 4 is pressed.
        press(s, 6);
        assertFalse(s.tutorialPassed);
        press(s, 4);
        assertTrue(s.tutorialPassed);
        for (int i = 0; i < 15; i++) {
            s.update();
        }
        assertEquals(1, s.tutorialStep);
        press(s, BACK);
        assertEquals(27, s.screenState);
        assertEquals(1, s.progressStage);
        press(s, OK);
        assertEquals(33, s.screenState);
    }

    @Test
    public void fightMenuOpensHelpAndResumes() throws Exception {
        GameState s = fresh();
        enter(s, 1);
        press(s, OK);
        runUntil(s, 5);
        press(s, BACK);
        assertEquals(10, s.screenState);
        press(s, 8, OK);
        assertEquals(39, s.screenState);
        press(s, BACK);
        assertEquals(10, s.screenState);
        press(s, 2, OK);
        assertEquals(5, s.screenState);
    }
}
