package engine;

import javax.microedition.lcdui.Image;

/**
 * One image with the frame size the canvas reads back through getWidth and getHeight.
 */
public class Sprite {
    public Image image;
    int width;
    int height;

    public Sprite(Image image, int width, int height) {
        this.image = image;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
