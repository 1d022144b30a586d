/*
 * Stand-in for the outside start-up and charging SDK: it only hands control back to the MIDlet.
 */
package src;

public class GameController {
    public GameController(GameMIDlet midlet) {
        midlet.startAppBackup(midlet);
    }
}
