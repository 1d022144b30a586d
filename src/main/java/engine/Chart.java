package engine;

/**
 * Holds the music and sound volume, 0 (off) to 4, as the sound menu draws it.
 */
public class Chart {
    public int volume;

    /** False once the music is stopped. */
    public boolean playing = true;

    public Chart(int volume) {
        this.volume = volume;
    }

    public void stop() {
        playing = false;
    }
}
