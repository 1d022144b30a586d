/*
 * Builds a full-screen BattleCanvas and shows it when constructed, creates a GameController
 * whenever the platform starts the MIDlet, and asks the canvas to stop before reporting
 * destruction.
 */
package src;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game application's entry point.
 */
 
 public class GameMIDlet extends MIDlet {
    BattleCanvas canvas;
      
    public GameMIDlet() {
    
        canvas = new BattleCanvas(this);
        canvas.setFullScreenMode(true);
        Display.getDisplay(this).setCurrent(canvas);
    }
      
    public void startApp() {
    
        // MIDP may call startApp again after a pause, which would create another controller.
        new GameController(this);
        canvas.showNotify();
    }
      
    public void pauseApp(){
        // MicroEmulator pauses the MIDlet without hiding the canvas, so the pause is handed on here.
        canvas.hideNotify();
    }
      
    public void destroyApp(boolean unconditional) {
    
        canvas.requestStop();
        notifyDestroyed();
    }
      
    public void startAppBackup(GameMIDlet midlet) {
    }
}
