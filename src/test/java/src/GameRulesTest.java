/*
 * Checks single rules by calling Player and GameState methods directly, with GameState built on a
 * null canvas and renderer.
 */
package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import engine.KeyHandler;
import org.junit.Test;

public class GameRulesTest {
    @Test
    public void attackHitsAndGuardBreaksAtZero() {
        Player a = new Player();
        Player b = new Player();
        a.reset(100);
        b.reset(130);
        // With 30 pixels apart and range 45, the first chain hit lands. It deals 20 plus a weapon
        // bonus of 0, so b drops from 400 to 380.
        a.update(5, b);
        assertTrue(b.hp < b.maxHp);
        b.reset(130);
        b.action = Player.GUARD;
        // Guard 12 loses 3 per hit: at 9, 6 and 3 b takes a tenth (2). The fourth hit reaches 0
        // and breaks the guard.
        for (int i = 0; i < 4; i++) {
            b.action = Player.GUARD;
            a.hit(b, 20, false, 1);
        }
        assertEquals(1, b.guardBreaks);
    }

    @Test
    public void smsPurchaseFailsAndLockStays() {
        GameState s = new GameState(null, null);
        s.characterIndex = 3;
        s.prompt(3, 6);
        s.purchase(GameState.OK);
        assertEquals(17, s.screenState);
        s.sms(GameState.OK);
        assertEquals(1, s.smsState);
        s.sms(KeyHandler.NONE);
        assertEquals(2, s.smsState);
        assertEquals(0, s.characterSmsSent);
        assertFalse(s.isCharacterUnlocked(3));
    }

    @Test
    public void shopRefusesWithTooLittleMoney() {
        GameState s = new GameState(null, null);
        s.screenState = 35;
        s.money = 10;
        s.reputation = 100;
        s.shop(5);
        s.shop(5);
        assertTrue(s.buyResultShown);
        assertFalse(s.buySucceeded);
        assertFalse(s.hasWeapon(0, 1));
        s.shop(5);
        s.money = 300;
        s.shop(5);
        s.shop(5);
        assertTrue(s.buySucceeded);
        assertTrue(s.hasWeapon(0, 1));
        // 300 money ends at exactly 0, so this weapon costs 300.
        assertEquals(0, s.money);
    }

    @Test
    public void goalsAndTaskRowsFollowTheirRules() {
        GameState s = new GameState(null, null);
        s.goals = new int[] {2};
        s.taskIndex = 0;
        // The goal colors are checked at their edges: 2 against 3, and 80 against 79.
        assertEquals(65280, s.goalColor(2, 2));
        assertEquals(16711680, s.goalColor(2, 3));
        assertEquals(65280, s.goalColor(9, 80));
        assertEquals(16711680, s.goalColor(9, 79));
        assertTrue(s.rowOpen(0, 0));
        assertFalse(s.rowOpen(0, 1));
        s.taskCompleted[0][5] = 1;
        // Completing task 5 of row 0 opens row 1.
        assertTrue(s.rowOpen(0, 1));
        assertFalse(s.rowOpen(0, 7));
        assertEquals(66, s.rowStart(7));
    }
}
