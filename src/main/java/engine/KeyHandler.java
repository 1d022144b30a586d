package engine;

import javax.microedition.lcdui.Canvas;

/**
 * Keeps the phone keys' state between the canvas's key events and the game's update. Keys are
 * numbered as the screens name them: 0-9 for the number keys (the d-pad's up, left, fire, right
 * and down act as 2, 4, 5, 6 and 8), STAR, POUND and the two soft keys.
 */
public class KeyHandler {
    public static final int NONE = -1;
    public static final int STAR = 10;
    public static final int POUND = 11;
    public static final int SOFT_LEFT = 12;
    public static final int SOFT_RIGHT = 13;

    /** Bit k is set while key k is held. */
    static int held;
    /** Bit k is set once key k has gone down, until take() reads it. */
    static int pressed;

    /** The game key of a raw MIDP key code, or NONE. */
    public static int map(int keyCode) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            return keyCode - Canvas.KEY_NUM0;
        }
        switch (keyCode) {
            case Canvas.KEY_STAR:
                return STAR;
            case Canvas.KEY_POUND:
                return POUND;
            case -1:
                return 2;
            case -2:
                return 8;
            case -3:
                return 4;
            case -4:
                return 6;
            case -5:
                return 5;
            case -6:
            case -21:
                return SOFT_LEFT;
            case -7:
            case -22:
                return SOFT_RIGHT;
            default:
                return NONE;
        }
    }

    public static synchronized void press(int keyCode) {
        int key = map(keyCode);
        if (key != NONE) {
            held |= 1 << key;
            pressed |= 1 << key;
        }
    }

    public static synchronized void release(int keyCode) {
        int key = map(keyCode);
        if (key != NONE) {
            held &= ~(1 << key);
        }
    }

    /** The lowest key pressed since the last call, or NONE; the other presses are dropped. */
    public static synchronized int take() {
        int key = NONE;
        for (int k = 0; k <= SOFT_RIGHT && key == NONE; k++) {
            if ((pressed & 1 << k) != 0) {
                key = k;
            }
        }
        pressed = 0;
        return key;
    }

    public static synchronized boolean isHeld(int key) {
        return key >= 0 && (held & 1 << key) != 0;
    }

    public static synchronized void clear() {
        held = 0;
        pressed = 0;
    }
}
