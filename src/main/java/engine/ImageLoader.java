package engine;

import java.util.Random;
import javax.microedition.lcdui.Image;

/**
 * Loads images from the jar's resources and gives the random numbers the screens use.
 */
public class ImageLoader {
    static Random random = new Random();

    /** The image at path as a sprite of its own size, or null when it cannot be read. */
    public static Sprite load(String path) {
        try {
            Image image = Image.createImage(ImageLoader.class.getResourceAsStream(path));
            return new Sprite(image, image.getWidth(), image.getHeight());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A recoloured actor image. The actor files are stored shifted by the last argument and are
     * not decoded here, so this answers a blank 1x1 image that draws nothing.
     */
    public static Image loadRecolored(String imagePath, String palettePath, int size, int paletteSize, byte shift) {
        return Image.createRGBImage(new int[1], 1, 1, true);
    }

    public static void collectGarbage() {
        System.gc();
    }

    /** A number from 0 to n - 1. */
    public static int random(int n) {
        return (random.nextInt() & 0x7fffffff) % n;
    }

    /** A number from low to high - 1. */
    public static int randomRange(int low, int high) {
        return low + random(high - low);
    }
}
