package engine;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws sprites on the Graphics of the frame being painted. A null sprite, or a sprite with no
 * image, draws nothing; a source region is cut to the image's bounds.
 */
public class SpriteRenderer {
    Graphics g;
    TextRenderer text;

    public void setGraphics(Graphics g) {
        this.g = g;
    }

    public void attach(TextRenderer text) {
        this.text = text;
    }

    /** Draws the whole sprite at screen position x, y. */
    public void draw(Sprite sprite, int x, int y, int transform, int anchor) {
        if (sprite == null || sprite.image == null) {
            return;
        }
        drawImageRegion(sprite.image, 0, 0, sprite.image.getWidth(), sprite.image.getHeight(), transform, x, y, anchor);
    }

    /** Draws the whole sprite, moved by the text renderer's shake offset. */
    public void drawSprite(Sprite sprite, int x, int y, int transform, int anchor) {
        draw(sprite, x + (text == null ? 0 : text.shakeOffset), y, transform, anchor);
    }

    public void drawRegion(Sprite sprite, int sx, int sy, int w, int h, int transform, int x, int y) {
        if (sprite != null && sprite.image != null) {
            drawImageRegion(sprite.image, sx, sy, w, h, transform, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /** Draws the region mirrored, with its right edge at x. */
    public void drawRegionMirrored(Sprite sprite, int sx, int sy, int w, int h, int transform, int x, int y) {
        if (sprite != null && sprite.image != null) {
            drawImageRegion(sprite.image, sx, sy, w, h, mirror(transform), x, y, Graphics.TOP | Graphics.RIGHT);
        }
    }

    /** Draws a map tile given in world coordinates. */
    public void drawTile(Sprite sprite, int x, int y, int transform) {
        if (sprite == null || sprite.image == null) {
            return;
        }
        int sx = text == null ? x : text.toScreenX(x);
        int sy = text == null ? y : text.toScreenY(y);
        drawImageRegion(sprite.image, 0, 0, sprite.image.getWidth(), sprite.image.getHeight(), transform, sx, sy, Graphics.TOP | Graphics.LEFT);
    }

    /** The same transform seen in a vertical mirror. */
    static int mirror(int transform) {
        return transform < 4 ? transform ^ 2 : transform ^ 1;
    }

    void drawImageRegion(Image image, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
        if (g == null) {
            return;
        }
        if (sx < 0) {
            w += sx;
            sx = 0;
        }
        if (sy < 0) {
            h += sy;
            sy = 0;
        }
        w = Math.min(w, image.getWidth() - sx);
        h = Math.min(h, image.getHeight() - sy);
        if (w <= 0 || h <= 0) {
            return;
        }
        g.drawRegion(image, sx, sy, w, h, transform & 7, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }
}
