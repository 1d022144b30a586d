package engine;

import javax.microedition.lcdui.Graphics;

/**
 * Text, fills and the world-to-screen view of the fight. offset is the camera's world x, x and y
 * shift everything drawn, and shakeOffset adds a short screen shake.
 */
public class TextRenderer {
    public SpriteRenderer drawer;
    public int x;
    public int y;
    public int width;
    public int height;
    public int offset;
    public int shakeOffset;
    public int screenWidth;
    public int screenHeight;
    int color;
    int frameColor;

    public void attach(SpriteRenderer drawer) {
        this.drawer = drawer;
    }

    Graphics g() {
        return drawer == null ? null : drawer.g;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.screenWidth = width;
        this.screenHeight = height;
    }

    public void setClip(int x, int y, int w, int h) {
        if (g() != null) {
            g().setClip(x, y, w, h);
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void fillRect(int x, int y, int w, int h) {
        Graphics g = g();
        if (g != null) {
            g.setColor(color);
            g.fillRect(x, y, w, h);
        }
    }

    public void drawString(String text, int x, int y, int anchor) {
        Graphics g = g();
        if (g != null) {
            g.setColor(color);
            g.drawString(text, x + this.x + shakeOffset, y + this.y, anchor);
        }
    }

    /** The text in color with a one-pixel outline in outlineColor around it. */
    public void drawOutlinedString(String text, int x, int y, int anchor, int color, int outlineColor) {
        this.color = outlineColor;
        drawString(text, x - 1, y, anchor);
        drawString(text, x + 1, y, anchor);
        drawString(text, x, y - 1, anchor);
        drawString(text, x, y + 1, anchor);
        this.color = color;
        drawString(text, x, y, anchor);
    }

    /** The text in color over its shadow, one pixel down and right. */
    public void drawShadowedString(String text, int x, int y, int anchor, int color, int shadowColor) {
        this.color = shadowColor;
        drawString(text, x + 1, y + 1, anchor);
        this.color = color;
        drawString(text, x, y, anchor);
    }

    public void drawText(String text, int x, int y, int anchor, int color, int outlineColor) {
        drawOutlinedString(text, x, y, anchor, color, outlineColor);
    }

    public void drawImage(Sprite sprite, int x, int y, int transform, int anchor) {
        if (drawer != null) {
            drawer.draw(sprite, x + this.x, y + this.y, transform, anchor);
        }
    }

    public void drawSprite(Sprite sprite, int x, int y, int transform, int anchor) {
        if (drawer != null) {
            drawer.draw(sprite, x + this.x + shakeOffset, y + this.y, transform, anchor);
        }
    }

    /** Chooses the colour that paintFrame fills with. */
    public void setFrame(int color) {
        frameColor = color;
    }

    public void paintFrame(int x, int y, int w, int h) {
        Graphics g = g();
        if (g != null) {
            g.setColor(frameColor);
            g.fillRect(x, y, w, h);
        }
    }

    /** Outlines the area in the current Graphics colour. */
    public void paintOverlay(int x, int y, int w, int h) {
        Graphics g = g();
        if (g != null) {
            g.drawRect(x, y, w - 1, h - 1);
        }
    }

    public int toScreenX(int worldX) {
        return worldX - offset + x + shakeOffset;
    }

    public int toScreenY(int worldY) {
        return worldY + y;
    }

    /** Whether a w by h part at world x, y falls on screen; transforms 4 to 7 swap w and h. */
    public boolean isVisible(int worldX, int worldY, int w, int h, int transform) {
        if ((transform & 4) != 0) {
            int t = w;
            w = h;
            h = t;
        }
        int sx = toScreenX(worldX);
        int sy = toScreenY(worldY);
        return sx < screenWidth && sx + w > 0 && sy < screenHeight && sy + h > 0;
    }
}
