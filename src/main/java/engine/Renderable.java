package engine;

/**
 * What the game state calls on the canvas that draws it.
 */
public interface Renderable {
    void loadResource(int step);

    void releaseSprites(int index);

    boolean isPaused();

    void onShow();

    void openUrl(String url);

    String getPalNumber();
}
