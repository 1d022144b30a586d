/*
 * Runs the game loop and draws every screen of a 240x320 MIDP game on one canvas. A thread repeats
 * state.update(), state.postUpdate(), repaint() and serviceRepaints(), padding each pass to at
 * least 100 ms. paint() copies screenState and progress values out of GameState, and
 * renderScreen() passes control to one draw method per screen code. GameState holds the game data.
 * The canvas mostly reads it, though the recommendation screen writes state.scrollOffset back
 * while painting. Key events go straight to KeyHandler, and two helpers lay out text in
 * fixed-width character cells.
 */
package src;

import engine.Chart;
import engine.ImageLoader;
import engine.KeyHandler;
import engine.Renderable;
import engine.Sprite;
import engine.SpriteRenderer;
import engine.TextRenderer;
import java.io.InputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BattleCanvas extends Canvas implements Runnable, GameConstants, Renderable {
    /**
     * Created in the constructor; player, opponent and chart are references cached from it, and
     * every screen method reads its data from it.
     */
    GameState state;
    GameMIDlet midlet;

    public Player player;
    public Player opponent;
	Font font=Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private boolean finished;
    long frameTime;
    long frameTime2;
   /**
    * Drives every blink here: frame % 4 < 2 is true for frames 0 and 1, false for 2 and 3, and so
    * on.
    */
   int frame = 0;
    /**
     * screenState, progress and progressMax are copied from state at the start of each paint;
     * renderScreen switches on screenState and drawLogo scales by progress over progressMax.
     */
    public byte screenState;
   /**
    * The tutorial's continue prompt only shows once this reaches 30, or 20 on step 37.
    */
   public int progress;
    public int progressMax;
    /**
     * Assigned at the start of each paint, so the draw helpers below are only usable while a paint
     * is running.
     */
    Graphics graphics;
    engine.SpriteRenderer spriteRenderer = new engine.SpriteRenderer();
    engine.TextRenderer textRenderer = new engine.TextRenderer();
    Sprite[] actorParts;
    Sprite[] opponentParts;
    Sprite[] effectSprites;
    Sprite[] mapSprites;
    Sprite[] numberSprites;
    Sprite[] hitSprites;
    Sprite[] fightSurfaceSprites;
	
	/**
	 * Indexed costume*5+characterId, so each costume holds five characters in a row.
	 */
	Sprite[] charSprites;
   /**
    * Index 0 is drawn at the left screen edge and index 1 at the right edge.
    */
   Sprite[] portraitSprites = new Sprite[2];
    Sprite chargeThumb;
    Sprite[] cloudSprites;
    Sprite[] danderSprites;
    Sprite[] wordSprites;
    Sprite[] backgroundSprites;
    Sprite[] buttonSprites;
    Sprite titleSprite;
    Sprite smallNumberSprite;
    Sprite digitImage;
    Sprite[] keySprites;
    Sprite background;
    Sprite[] weaponSprites;
    Sprite[] banners;
    Sprite[] missionSprites;
    Sprite[] rimSprites;
    Sprite shadowImage;
    Sprite[] burstImages;
    Sprite messageSprite;
    int mapIndex;
    Chart chart;

    /**
     * The combo milestone, 3 to 8, whose burst last started; 0 once the combo is below 5 again.
     */
    byte milestone;
   /**
    * True while a milestone burst is playing. A new milestone can start only when this is false.
    */
   boolean burstActive;
   /**
    * Wall-clock start of the current burst in milliseconds; the burst animation is timed against
    * it.
    */
   long burstStartTime;
    /**
     * Frame counter used for blinking; the test tickCount % 4 < 2 gives two frames on and two off.
     */
    int tickCount = 0;
    int tipIndex;
    int pageCount;


	/**
	 * Height of the help-text clip window that starts at y 90; with 160 it ends at y 250, just
	 * above the rim bar drawn at 260.
	 */
	int clipHeight = 160;
    int lineHeight;
    int storyLines;
    
    boolean chapterDone;
    /**
     * Upward scroll of the chapter-complete text on the chapter-end screen; the continue prompt
     * appears once it reaches 170.
     */
    int scrollY;
    int descriptionHeight;
    int helpLines;
    int introFrame;
    int groundScroll;
    int backLayerScroll;
    int opponentX;
    int playerX;
    String caption;
	/**
	 * Thirty cloud rows; columns are sprite choice, x, y, motion type (0 horizontal, 1 down, 2 up)
	 * and horizontal step.
	 */
	int[][] clouds=new int[30][5];
    int tabIndexA;
    int tabIndexB;
   /**
    * Shared index into DANDER_SEQUENCE. It is one field for both fighters, so every
    * drawDanderAura call advances it, whichever fighter is drawn.
    */
   int danderStep;
    Sprite logo;
    final int canvasMode;

    /**
     * lastKey keeps the game's current key while the canvas is hidden, so showNotify can restore
     * it.
     */
    int lastKey;
    /**
     * True between hideNotify and showNotify, and reported by isPaused.
     */
    boolean paused;
    /**
     * The scroll step counter shared by drawColoredScroll and
     * drawScrollText. Calling both in one frame advances it twice.
     */
    int scrollStep;

    public BattleCanvas(GameMIDlet midlet) {
        // A monospace, plain, small font fits the helpers that step each character by a fixed
        // CHAR_WIDTH.
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        frame = 0;
        spriteRenderer = new SpriteRenderer();
        textRenderer = new TextRenderer();
        clipHeight = 160;
        // Equals the FONT_HEIGHT + 2 line pitch that drawTextBlock uses.
        lineHeight = GameConstants.FONT_HEIGHT + 2;
        clouds = new int[30][5];
        tabIndexA = 3;
        tabIndexB = 3;
        canvasMode = 60;
        paused = false;
        scrollStep = 240;
        this.midlet = midlet;
        // GameState is built first because chart, player and opponent are read out of it on the
        // next lines.
        state = new GameState(this, textRenderer);
        chart = state.chart;
        player = state.player;
        opponent = state.opponent;
        // Kept last so that state and the cached references are assigned before anything the
        // thread runs can use them.
        startThread();
    }

    /**
     * Asks the VM to collect garbage and then yields the current thread.
     */
    void pauseForGc() {
        System.gc();
        Thread.yield();
    }

    /**
     * Each pass runs one logic step, then forces the repaint to finish before timing, so the
     * measured time covers both update and drawing.
     */
    public void run() {
        try {
            while (!finished) {
                long startTime = currentTime();
                state.update();
                state.postUpdate();
                repaint();
                serviceRepaints();
                long endTime = currentTime();
                // The sleep tops the pass up to 100 ms: a 30 ms pass sleeps 70 ms, while a pass of
                // 100 ms or more does not sleep at all.
                if (endTime - startTime < 100L) {
                    Thread.sleep(100L - (endTime - startTime));
                }
            }
        } catch (Exception e) {
            // Any exception, including an interrupted sleep, leaves the loop after printing its
            // trace.
            e.printStackTrace();
        }
        // Reached both when finished becomes true and after an exception, so the MIDlet is
        // destroyed in either case.
        midlet.destroyApp(true);
    }

    /**
     * Every frame starts from a cleared screen with the font set and the sprite renderer pointed
     * at this frame's Graphics.
     */
    public void paint(Graphics g) {
        graphics = g;
        spriteRenderer.setGraphics(graphics);
        graphics.setFont(font);
        clearScreen();
        screenState = state.screenState;
        progress = state.progress;
        progressMax = state.progressMax;
        // frame wraps 119 -> 0 here, so its values stay in 0..119.
        if (frame < 119) {
            frame++;
        } else {
            frame = 0;
        }
        renderScreen();
    }

    /* Draws the screen selected by screenState. */
    public void renderScreen() {
        // The text and sprite renderers are attached to each other and both get the full 240x320
        // area before any screen draws.
        textRenderer.attach(spriteRenderer);
        textRenderer.setSize(240, 320);
        spriteRenderer.attach(textRenderer);
        textRenderer.setClip(0, 0, 240, 320);
        // Codes with no case, such as 24, 25, 28-30, 36-38 and 43, hit default and leave only the
        // cleared screen, as code 1 does through renderEmpty.
        switch (screenState) {
            case 0:
                drawMainMenu();
                break;
            case 1:
                renderEmpty();
                break;
            case 2:
                drawLogo();
                break;
            case 3:
                drawLoadingBar();
                break;
            case 4:
                drawSoundMenu();
                break;
            case 5:
                renderFight();
                break;
            case 6:
                drawCharacterSelect();
                break;
            case 7:
                drawWeaponSelect();
                break;
            case 8:
                drawIntro();
                break;
            case 9:
                drawVersusIntro();
                break;
            case 10:
                drawMenu();
                break;
            case 11:
                drawTaskPanel();
                break;
            case 12:
                paintPurchasePrompt();
                break;
            case 13:
                drawChapterEnd();
                break;
            case 14:
                drawFightOver();
                break;
            case 15:
                paintRanking();
                break;
            case 16:
                drawActivationSms();
                break;
            case 17:
                drawCharacterSms();
                break;
            case 18:
                drawOptionsMenu();
                break;
            case 19:
                drawCharacterDetail();
                break;
            case 20:
                drawMissionSms();
                break;
            case 21:
                paintMusicPrompt();
                break;
            case 22:
                drawTitleScreen();
                break;
            case 23:
                drawSupportScreen();
                break;
            case 26:
                drawTransition();
                break;
            case 27:
                drawMissionPanel();
                break;
            case 31:
                paintTitleProgress();
                break;
            case 32:
                drawVersusLoading();
                break;
            case 33:
                drawTaskMenu();
                break;
            case 34:
                paintServiceMenu();
                break;
            case 35:
                paintWeaponShop();
                break;
            case 39:
                paintHelpPages();
                break;
            case 40:
                drawTaskResult();
                break;
            case 41:
                drawQuestScreen();
                break;
            case 42:
                drawSkillListScreen();
                break;
            case 44:
                drawExitRecommend();
                break;
            case 45:
                drawExitScreen();
                break;
            case 46:
                drawRecommendScreen();
                break;

            default:
                break;
        }
    }

    /**
     * Title, wrapped body text and two soft-key labels: anchor 36 (BOTTOM|LEFT) at x=7 and anchor
     * 40 (BOTTOM|RIGHT) at x=233 pin them to the bottom corners.
     */
    private void drawExitRecommend() {
        drawLayoutFrom30();
        // 16776089 is 0xFFFF99, the pale yellow used for most text here; anchor 17 is HCENTER|TOP,
        // so x=120 centres the string.
        graphics.setColor(16776089);
        graphics.drawString("Đặc biệt thôi tiến", 120, 60, 17);
        drawTextBlock("Phóng vấn hán thương chuyên khu, hưởng thụ càng nhiều phấn khích trò chơi!", 25, 90, 190, 16776089);
        graphics.drawString("Hạ tái", 7, 313, 36);
        graphics.drawString("Ra", 233, 313, 40);
    }

    /**
     * Centred prompt above the layout, with both soft-key areas drawn.
     */
    private void drawExitScreen() {
        drawLayout();
        graphics.setColor(16776089);
        graphics.drawString("Bạn muốn ra?-sampleuser", 120, 106, 17);
        drawLeftSoftKeys();
        drawRightSoftKeys();
    }

    private void drawRecommendScreen() {
        drawLayoutFrom30();
        graphics.setColor(16776089);
        graphics.drawString("Đặc biệt thôi tiến", 120, 45, 17);
        spriteRenderer.drawSprite(messageSprite, 120, 68, 0, 17);
        int clipX = 25;
        int clipW = 190;
        int clipY = 190;
        int clipH = 90;
        // The scrolling text is confined to a window from x=25 to 215 and y=190 to 280.
        graphics.setClip(clipX, clipY, clipW, clipH);
        // The text starts at y = 280 - scrollOffset; at offset 0 its first line sits at the
        // window's bottom edge, and it rises one pixel per increment.
        drawTextBlock("Trăm vạn dùng hộ động tác cự phiến| thủy hử vô song chu tước truyền| đoán tạo thần binh lợi khí| khiêu chiến phong phú đa thải đích nhiệm vụ| miễn phí hạ tái( Không hàm thông tấn phí)", clipX, clipY + clipH - state.scrollOffset, clipW, 16776089);
        // scroll the text upwards and restart once it has passed
        if (state.scrollOffset < 5 * GameConstants.FONT_HEIGHT + clipH) {
            // The offset climbs from 0 to 90 + 5*FONT_HEIGHT before it resets, and it changes
            // inside paint, so the scroll speed follows the repaint rate.
            state.scrollOffset++;
        } else {
            state.scrollOffset = 0;
        }
        // The full-screen clip is restored so that the soft-key labels at y=313, outside the
        // window, still appear.
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(16776089);
        graphics.drawString("Hạ tái", 7, 313, 36);
        graphics.drawString("Ra", 233, 313, 40);
    }

    /**
     * Lists one row per SKILL_NAMES entry, 30 pixels apart from y=100, and marks the row at
     * state.skillCursor.
     */
    private void drawSkillListScreen() {
        drawLayout();
        for (int i = 0; i < GameConstants.SKILL_NAMES.length; i++) {
            // A status of 123 draws the row in green (0x00FF00); any other value uses the pale
            // yellow.
            if (state.skillStatus[i] == 123) {
                graphics.setColor(65280);
            } else {
                graphics.setColor(16776089);
            }
            graphics.drawString(new StringBuffer().append(GameConstants.SKILL_NAMES[i]).append("Tất sát kĩ").toString(), 120, 100 + 30 * i, 17);
        }
        // Four copies of rimSprites[3] frame the selected row: x=45 and x=185, at y 98 and 110
        // plus 30 per cursor step, matching the row spacing. Each copy gets a different third
        // argument.
        spriteRenderer.drawSprite(rimSprites[3], 45, 98 + state.skillCursor * 30, 0, 20);
        spriteRenderer.drawSprite(rimSprites[3], 45, 110 + state.skillCursor * 30, 6, 20);
        spriteRenderer.drawSprite(rimSprites[3], 185, 98 + state.skillCursor * 30, 2, 20);
        spriteRenderer.drawSprite(rimSprites[3], 185, 110 + state.skillCursor * 30, 7, 20);
        // When skillBoughtNotice is set, a decision bar and a centred message are drawn over the
        // list.
        if (state.skillBoughtNotice) {
            drawDecisionBar(120, 2, 26);
            graphics.setColor(16776089);
            graphics.drawString("Tất sát kĩ dĩ cấu mua", 120, 125, 17);
        }
        drawLeftSoftKeys();
        drawRightSoftKeys();
    }

    // Draws text broken into fixed-width lines; returns the number of full lines.
    int drawWrappedText(String text, int x, int y, int width, int color) {
        // Lines are fixed runs of charsPerLine characters with no word breaks. For example, with
        // 10 per line and 25 characters, lineCount is 2 and lines of 10, 10 and 5 are drawn.
        graphics.setColor(color);
        // A width below CHAR_WIDTH makes this 0, and the next division then throws
        // ArithmeticException, which this method does not catch.
        int charsPerLine = width / GameConstants.CHAR_WIDTH;
        int lineCount = text.length() / charsPerLine;
        for (int lineIndex = 0; lineIndex <= lineCount; lineIndex++) {
            // Only the last line takes the remainder; when the length divides evenly it is 0 and
            // that line is skipped, so 20 characters at 10 per line still return 2.
            int lineLength = lineIndex == lineCount ? text.length() % charsPerLine : charsPerLine;
            if (lineLength != 0) {
                // Half the leftover width (width % CHAR_WIDTH) centres the text block, and
                // textRenderer.x/y shift it; lines step by FONT_HEIGHT + 1.
                graphics.drawSubstring(text, lineIndex * charsPerLine, lineLength, x + width % GameConstants.CHAR_WIDTH / 2 + textRenderer.x, y + lineIndex * (GameConstants.FONT_HEIGHT + 1) + textRenderer.y, 20);
            }
        }
        return lineCount;
    }

    // Draws text char by char, wrapping at the width; '|' starts a new line. Returns the height used.
    int drawTextBlock(String text, int x, int y, int width, int color) {
        // Characters go in a grid of charsPerLine columns and FONT_HEIGHT + 2 rows, and skipped
        // adds virtual cells so that a '|' pushes the next character to column 0.
        int lineGap = 2;
        int charsPerLine = width / GameConstants.CHAR_WIDTH;
        int offsetX = width % GameConstants.CHAR_WIDTH / 2;
        StringBuffer buffer = new StringBuffer(text);
        try {
            graphics.setColor(color);
            int skipped = 0;
            for (int index = 0; index < buffer.length(); index++) {
                char ch = buffer.charAt(index);
                if (ch == '|') {
                    // With 10 per line, in "ab|cd" the '|' at index 2 adds 10 - 2 - 1 = 7; the -1
                    // covers the '|' itself, so 'c' at index 3 lands on cell 10, row 1 column 0.
                    if ((index + skipped) % charsPerLine != 0) {
                        skipped += charsPerLine - (index + skipped) % charsPerLine - 1;
                    } else {
                        // A '|' already at a line start takes no cell, so no blank line appears.
                        skipped--;
                    }
                } else {
                    // Cell (skipped + index) gives column = cell % charsPerLine and row = cell /
                    // charsPerLine, each scaled to pixels.
                    graphics.drawChar(ch, x + offsetX + (skipped + index) % charsPerLine * GameConstants.CHAR_WIDTH, y + (GameConstants.FONT_HEIGHT + lineGap) * ((skipped + index) / charsPerLine), 20);
                }
            }
        } catch (Exception e) {
        }
        // Drawing errors are swallowed above, but this height calculation is outside the try; it
        // uses the raw character count.
        return (buffer.length() / charsPerLine + 1) * (GameConstants.FONT_HEIGHT + lineGap);
    }

    /**
     * Raw key codes go unchanged to KeyHandler's static press and release.
     */
    public void keyPressed(int keyCode) {
        KeyHandler.press(keyCode);
    }

    public void keyReleased(int keyCode) {
        KeyHandler.release(keyCode);
    }

    /**
     * Screen code 1 draws nothing beyond the cleared background.
     */
    public void renderEmpty() {
    }

    /**
     * The logo is centred; (240 - w) >> 1 subtracts before shifting.
     */
    public void drawLogo() {
        int w = logo.getWidth();
        int h = logo.getHeight();
        int x = 240 - w >> 1;
        int y = 320 - h >> 1;
        // The clip width is progress*2*w/progressMax, so the sprite is fully shown once progress reaches
        // progressMax/2. With w=100, progressMax=100 and progress=25, 50 pixels show. A progressMax of 0 throws
        // ArithmeticException.
        graphics.setClip(x, y, progress * 2 * w / progressMax, h);
        spriteRenderer.drawSprite(logo, x, y, 0, 20);
    }

    public void drawLoadingBar() {
        // Percent loaded is progress over the number of load entries: 3 of 12 gives 25. An empty
        // loadList divides by zero.
        drawProgressBar(240, state.progress * 100 / state.loadList.length);
    }

    /**
     * Text for a two-message charge flow, chosen by smsState and by how many messages
     * activationSmsSent records as sent. Anchor 33 is HCENTER|BOTTOM, so each y is the text's
     * bottom edge.
     */
    void drawActivationSms() {
        drawLayout();
        graphics.setColor(16776089);
        // The states are 0 before sending, 1 while sending with no soft keys, 2 after failure, and
        // 3 after success; any other value draws only the layout.
        switch (state.smsState) {
            case 0:
                // A count of 0 or 1 picks the wording for the first or second message; other
                // counts show no prompt but still draw the soft keys.
                switch (state.activationSmsSent) {
                    case 0:
                        graphics.drawString("Hiện tại phát tống đệ", 120, 145, 33);
                        graphics.drawString("Một cái đoản tín, thu phí２ nguyên.", 120, 175, 33);
                        break;
                    case 1:
                        graphics.drawString("Hiện tại phát tống đệ", 120, 145, 33);
                        graphics.drawString("Hai điều đoản tín, thu phí２ nguyên.", 120, 175, 33);
                        break;
                }
                drawLeftSoftKeys();
                drawRightSoftKeys();
                break;
            case 1:
                graphics.drawString("Đoản tín phát tống trung", 120, 160, 33);
                break;
            case 2:
                graphics.drawString("Đoản tín phát tống thất bại", 120, 130, 33);
                graphics.drawString("Không sinh ra gì phí dùng", 120, 160, 33);
                graphics.drawString("Thỉnh trở lại phát tống đoản tín.", 120, 190, 33);
                drawLeftSoftKeys();
                drawRightSoftKeys();
                break;
            case 3:
                // After the first success only the left soft key is added here, and the right one
                // is drawn for every count in state 3.
                switch (state.activationSmsSent) {
                    case 1:
                        graphics.drawString("Điều thứ nhất đoản tín phát tống thành công", 120, 145, 33);
                        graphics.drawString("Hay không phát tống đệ hai điều đoản tín?", 120, 175, 33);
                        drawLeftSoftKeys();
                        break;
                    case 2:
                        graphics.drawString("Đoản tín phát tống thành công", 120, 130, 33);
                        graphics.drawString("Trò chơi đã chính thức kích sống", 120, 160, 33);
                        graphics.drawString("Bắt đầu tiến hành sảng khoái đích chiến đấu ba!", 120, 190, 33);
                        break;
                }
                drawRightSoftKeys();
                break;
        }
    }

    /**
     * Same flow as drawActivationSms, keyed to characterSmsSent, with a different final success
     * line.
     */
    void drawCharacterSms() {
        drawLayout();
        graphics.setColor(16776089);
        switch (state.smsState) {
            case 0:
                switch (state.characterSmsSent) {
                    case 0:
                        graphics.drawString("Hiện tại phát tống đệ", 120, 145, 33);
                        graphics.drawString("Một cái đoản tín, thu phí２ nguyên.", 120, 175, 33);
                        break;
                    case 1:
                        graphics.drawString("Hiện tại phát tống đệ", 120, 145, 33);
                        graphics.drawString("Hai điều đoản tín, thu phí２ nguyên.", 120, 175, 33);
                        break;
                }
                drawLeftSoftKeys();
                drawRightSoftKeys();
                break;
            case 1:
                graphics.drawString("Đoản tín phát tống trung", 120, 160, 33);
                break;
            case 2:
                graphics.drawString("Đoản tín phát tống thất bại", 120, 130, 33);
                graphics.drawString("Không sinh ra gì phí dùng", 120, 160, 33);
                graphics.drawString("Thỉnh trở lại phát tống đoản tín.", 120, 190, 33);
                drawLeftSoftKeys();
                drawRightSoftKeys();
                break;
            case 3:
                switch (state.characterSmsSent) {
                    case 1:
                        graphics.drawString("Điều thứ nhất đoản tín phát tống thành công", 120, 145, 33);
                        graphics.drawString("Hay không phát tống đệ hai điều đoản tín?", 120, 175, 33);
                        drawLeftSoftKeys();
                        break;
                    case 2:
                        graphics.drawString("Đoản tín phát tống thành công", 120, 130, 33);
                        graphics.drawString("Sở hữu nhân vật toàn bộ kích sống", 120, 160, 33);
                        graphics.drawString("Bắt đầu tiến hành sảng khoái đích chiến đấu ba!", 120, 190, 33);
                        break;
                }
                drawRightSoftKeys();
                break;
        }
    }

    /**
     * Same flow again, keyed to missionSmsSent, with its own final success line.
     */
    void drawMissionSms() {
        drawLayout();
        graphics.setColor(16776089);
        switch (state.smsState) {
            case 0:
                switch (state.missionSmsSent) {
                    case 0:
                        graphics.drawString("Hiện tại phát tống đệ", 120, 145, 33);
                        graphics.drawString("Một cái đoản tín, thu phí２ nguyên.", 120, 175, 33);
                        break;
                    case 1:
                        graphics.drawString("Hiện tại phát tống đệ", 120, 145, 33);
                        graphics.drawString("Hai điều đoản tín, thu phí２ nguyên.", 120, 175, 33);
                        break;
                }
                drawLeftSoftKeys();
                drawRightSoftKeys();
                break;
            case 1:
                graphics.drawString("Đoản tín phát tống trung", 120, 160, 33);
                break;
            case 2:
                graphics.drawString("Đoản tín phát tống thất bại", 120, 130, 33);
                graphics.drawString("Không sinh ra gì phí dùng", 120, 160, 33);
                graphics.drawString("Thỉnh trở lại phát tống đoản tín.", 120, 190, 33);
                drawLeftSoftKeys();
                drawRightSoftKeys();
                break;
            case 3:
                switch (state.missionSmsSent) {
                    case 1:
                        graphics.drawString("Điều thứ nhất đoản tín phát tống thành công", 120, 145, 33);
                        graphics.drawString("Hay không phát tống đệ hai điều đoản tín?", 120, 175, 33);
                        drawLeftSoftKeys();
                        break;
                    case 2:
                        graphics.drawString("Đoản tín phát tống thành công", 120, 130, 33);
                        graphics.drawString("Sở hữu nhân vật toàn bộ nhiệm vụ dĩ kích sống", 120, 160, 33);
                        graphics.drawString("Bắt đầu tiến hành sảng khoái đích chiến đấu ba!", 120, 190, 33);
                        break;
                }
                drawRightSoftKeys();
                break;
        }
    }


	/**
	 * Two-level switch: the outer one on purchaseStatus picks the stage and the inner one on
	 * purchaseItem picks the text. Status 0 draws a text block and both soft keys, 1 draws one
	 * centred label and returns with no soft keys, 2 draws another label with both soft keys, and
	 * 3 draws a longer text with only the right soft key. A purchaseItem outside 0 to 7 draws no
	 * text but keeps that stage's soft keys.
	 */
	void paintPurchasePrompt() {
		drawLayout();
		graphics.setColor(0xfffb99);
		switch (state.purchaseStatus) {
		case 0:
			switch (state.purchaseItem) {
			case 0:
				// Item 0 is the only prompt with two pages; promptPage picks the text, and the
				// counter below always shows a total of 2.
				if (state.promptPage == 0)
					drawTextBlock(
							"Th\u00ed ngo\u1ea1n ch\u1ea5m d\u1ee9t, ph\u00e1t t\u1ed1ng \u0111o\u1ea3n t\u00edn c\u00f3 th\u1ec3:|\uff11, v\u0129nh c\u1eedu m\u1edf ra s\u1edf h\u1eefu tr\u00f2 ch\u01a1i h\u00ecnh th\u1ee9c, t\u1ef1 do khi\u00eau chi\u1ebfn s\u1edf h\u1eefu h\u1ea3o h\u00e1n|\uff12, v\u0129nh c\u1eedu s\u1eed d\u1ee5ng v\u0169 t\u00f9ng.",
							20, 60 + tickCount, 200, 0xfffb99);
				else
					drawTextBlock(
							"Th\u1ec9nh t\u1eadn t\u00ecnh l\u0129nh l\u01b0\u1ee3c s\u1ea3ng kho\u00e1i \u0111\u00edch chi\u1ebfn \u0111\u1ea5u, hoa l\u1ec7 \u0111\u00edch t\u1ea5t s\u00e1t c\u00f9ng v\u00f4 t\u1eadn \u0111\u00edch nhi\u1ec7m v\u1ee5 ba! T\u01b0 ph\u00ed\uff14 nguy\u00ean, kh\u00f4ng h\u00e0m th\u00f4ng t\u00edn ph\u00ed.",
							20, 60 + tickCount, 200, 0xfffb99);
				graphics.setColor(0xfffb99);
				graphics.drawString((state.promptPage + 1) + "/" + 2, 120, 310,
						Graphics.BOTTOM | Graphics.HCENTER);
				break;
			case 1:
				drawTextBlock(
						"H\u1ea3o h\u00e1n, ng\u00e0i hay kh\u00f4ng mu\u1ed1n d\u00f9ng c\u00e0ng hoa l\u1ec7 \u0111\u00edch t\u1ea5t s\u00e1t kh\u1ee9 chi\u1ebfn th\u1eafng \u0111\u1ed1i th\u1ee7? Ch\u1ec9 c\u1ea7n ph\u00e1t t\u1ed1ng \u0111o\u1ea3n t\u00edn, c\u00f3 th\u1ec3 \u0111\u1ea1t \u0111\u01b0\u1ee3c n\u00ean nh\u00e2n v\u1eadt \u0111\u00edch to\u00e0n b\u1ed9\uff13 c\u00e1i t\u1ea5t s\u00e1t. T\u01b0 ph\u00ed\uff11 nguy\u00ean, kh\u00f4ng h\u00e0m th\u00f4ng t\u00edn ph\u00ed.",
						20, 60, 200, 0xfffb99);
				break;
			case 2:
				drawTextBlock(
						"T\u01b0\u1edfng s\u1eed d\u1ee5ng n\u00ean h\u1ea3o h\u00e1n \u0111\u1ebfn chi\u1ebfn \u0111\u1ea5u y\u00eau? Ph\u00e1t t\u1ed1ng \u0111o\u1ea3n t\u00edn, c\u00f3 th\u1ec3 m\u1edf ra n\u00ean nh\u00e2n v\u1eadt. T\u01b0 ph\u00ed\uff12 nguy\u00ean, kh\u00f4ng h\u00e0m th\u00f4ng t\u00edn ph\u00ed.",
						20, 60, 200, 0xfffb99);
				break;
			case 3:
				drawTextBlock(
						"Mu\u1ed1n s\u1eed d\u1ee5ng to\u00e0n b\u1ed9 th\u1eadt l\u00e0 t\u1ed1t h\u00e1n \u0111\u1ebfn chi\u1ebfn \u0111\u1ea5u y\u00eau? Ph\u00e1t t\u1ed1ng \u0111o\u1ea3n t\u00edn, c\u00f3 th\u1ec3 m\u1edf ra to\u00e0n b\u1ed9\uff15 v\u1ecb nh\u00e2n v\u1eadt. T\u01b0 ph\u00ed\uff14 nguy\u00ean, kh\u00f4ng h\u00e0m th\u00f4ng t\u00edn ph\u00ed.",
						20, 60, 200, 0xfffb99);
				break;
			case 4:
				// The slot (weaponScroll + weaponCursor) % 4 gives 0 to 3; the name index adds 1,
				// and slot / 3 + 1 is 1 for slots 0 to 2 and 2 for slot 3. For example, scroll 2
				// and cursor 1 give slot 3, name index 4 and the number 2.
				drawTextBlock(new StringBuffer()
						.append("T\u01b0\u1edfng s\u1eed d\u1ee5ng c\u01b0\u1eddng \u0111\u1ea1i \u0111\u00edch v\u0169 kh\u00ed s\u1ea3ng kho\u00e1i \u0111\u00edch \u00e1p ch\u1ebf \u0111\u1ed1i th\u1ee7 y\u00eau? Ch\u1ec9 c\u1ea7n ph\u00e1t t\u1ed1ng \u0111o\u1ea3n t\u00edn, ng\u00e0i c\u00f3 th\u1ec3 t\u00ecm \u0111\u01b0\u1ee3c")
						.append(GameConstants.weaponNames[player.characterIndex][(state.weaponScroll + state.weaponCursor) % 4 + 1])
						.append("T\u01b0 ph\u00ed")
						.append((state.weaponScroll + state.weaponCursor) % 4 / 3 + 1)
						.append("Nguy\u00ean, kh\u00f4ng h\u00e0m th\u00f4ng t\u00edn ph\u00ed.")
						.toString(), 20, 60, 200, 0xfffb99);
				break;
			case 5:
				drawTextBlock(
						"H\u1ea3o h\u00e1n, ti\u1ebfp \u0111\u01b0\u1ee3c \u0111\u1ebfn c\u00f2n c\u00f3 c\u00e0ng phong ph\u00fa \u0111a th\u1ea3i \u0111\u00edch nhi\u1ec7m v\u1ee5!. Ph\u00e1t t\u1ed1ng \u0111o\u1ea3n t\u00edn, li\u1ec1n kh\u1ea3 v\u0129nh c\u1eedu m\u1edf ra s\u1edf h\u1eefu nh\u00e2n v\u1eadt n\u00e0y tinh c\u1ea5p \u0111\u00edch\uff15\uff10 c\u00e1i nhi\u1ec7m v\u1ee5! T\u01b0 ph\u00ed\uff12 nguy\u00ean, kh\u00f4ng h\u00e0m th\u00f4ng t\u00edn ph\u00ed.",
						20, 60, 200, 0xfffb99);
				break;
			case 6:
				drawTextBlock(
						"H\u1ea3o h\u00e1n, ti\u1ebfp \u0111\u01b0\u1ee3c \u0111\u1ebfn c\u00f2n c\u00f3 c\u00e0ng phong ph\u00fa \u0111a th\u1ea3i \u0111\u00edch nhi\u1ec7m v\u1ee5!. Ph\u00e1t t\u1ed1ng \u0111o\u1ea3n t\u00edn, li\u1ec1n kh\u1ea3 v\u0129nh c\u1eedu m\u1edf ra s\u1edf h\u1eefu nh\u00e2n v\u1eadt\uff17 c\u00e1i tinh c\u1ea5p \u0111\u00edch to\u00e0n b\u1ed9\uff13\uff16\uff10 c\u00e1i nhi\u1ec7m v\u1ee5! T\u01b0 ph\u00ed\uff14 nguy\u00ean, kh\u00f4ng h\u00e0m th\u00f4ng t\u00edn ph\u00ed",
						20, 60, 200, 0xfffb99);
				break;
			case 7:
				drawTextBlock(
						"H\u1ea3o h\u00e1n, th\u1ea5t b\u1ea1i t\u00ednh \u0111\u1eafc c\u00e1i g\u00ec. Ch\u1ec9 c\u1ea7n ph\u00e1t t\u1ed1ng \u0111o\u1ea3n t\u00edn, c\u00f3 th\u1ec3 tr\u1ef1c ti\u1ebfp th\u00f4ng qua n\u00ean nhi\u1ec7m v\u1ee5, ti\u1ebfp t\u1ee5c khi\u00eau chi\u1ebfn m\u1eb7t sau c\u00e0ng phong ph\u00fa \u0111\u00edch nhi\u1ec7m v\u1ee5. T\u01b0 ph\u00ed\uff11 nguy\u00ean, kh\u00f4ng h\u00e0m th\u00f4ng t\u00edn ph\u00ed.",
						20, 60, 200, 0xfffb99);
				break;
			}
			// Restores the full-screen clip before the soft keys so they are not cut by any clip
			// left from text drawing.
			graphics.setClip(0, 0, 240, 320);
			drawLeftSoftKeys();
			drawRightSoftKeys();
			break;
		case 1:
			switch (state.purchaseItem) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				graphics.drawString("M\u1edf ra trung", 120, 160,
						Graphics.BOTTOM | Graphics.HCENTER);
				// Returns instead of breaking, so this stage never reaches the soft-key calls.
				return;
			default:
				return;
			}
		case 2:
			switch (state.purchaseItem) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				graphics.drawString("M\u1edf ra th\u1ea5t b\u1ea1i", 120, 160,
						Graphics.BOTTOM | Graphics.HCENTER);
				break;
			default:
				break;
			}
			drawLeftSoftKeys();
			drawRightSoftKeys();
			break;
		case 3:
			switch (state.purchaseItem) {
			case 0:
				drawTextBlock("Th\u00e0nh c\u00f4ng k\u00edch s\u1ed1ng ch\u00ednh th\u1ee9c b\u1ea3n", 30, 60, 180, 0xfffb99);
				break;
			case 1:
				drawTextBlock("Th\u00e0nh c\u00f4ng m\u1edf ra n\u00e0y vai di\u1ec5n \u0111\u00edch s\u1edf h\u1eefu t\u1ea5t s\u00e1t", 30, 60, 180, 0xfffb99);
				break;
			case 2:
				drawTextBlock(new StringBuffer().append(
						"Th\u00e0nh c\u00f4ng.From:sampleplayer").append(GameConstants.characterNames[state.characterIndex])
						.toString(), 30, 60, 180, 0xfffb99);
				break;
			case 3:
				drawTextBlock("Th\u00e0nh c\u00f4ng m\u1edf ra s\u1edf h\u1eefu vai di\u1ec5n",
						30, 60, 180, 0xfffb99);
				break;
			case 4:
				// Uses the same slot-plus-one weapon name index as the status 0 prompt for item 4.
				drawTextBlock(new StringBuffer()
						.append(GameConstants.weaponNames[player.characterIndex][(state.weaponScroll + state.weaponCursor) % 4 + 1])
						.append("\u0111\u1ea1t \u0111\u01b0\u1ee3c").toString(), 30, 60, 180, 0xfffb99);
				break;
			case 5:
				drawTextBlock("Th\u00e0nh c\u00f4ng m\u1edf ra s\u1edf h\u1eefu vai di\u1ec5n n\u00e0y tinh c\u1ea5p nhi\u1ec7m v\u1ee5",
						30, 60, 180, 0xfffb99);
				break;
			case 6:
				drawTextBlock("Th\u00e0nh c\u00f4ng m\u1edf ra s\u1edf h\u1eefu vai di\u1ec5n c\u00f2n th\u1eeba s\u1edf h\u1eefu nhi\u1ec7m v\u1ee5",
						30, 60, 180, 0xfffb99);
				break;
			case 7:
				drawTextBlock("nhi\u1ec7m v\u1ee5 ho\u00e0n th\u00e0nh.From:sampleplayer", 30, 60, 180, 0xfffb99);
				break;
			}
			drawRightSoftKeys();
			break;
		}
	}

	/**
	 * Percent is loadedCount * 100 / loadList.length, using integer division; for example, 3 of 12
	 * loaded gives 25. An empty loadList would divide by zero.
	 */
	public void paintTitleProgress() {

		drawLayout();

		// Draw progress bar
		drawProgressBar(240, state.loadedCount * 100 / state.loadList.length);

		graphics.setColor(0xfffb99);
		graphics.drawString("Ng\u00f4 d\u00f9ng ti\u1ec3u \u0111\u1ec1 k\u00ec:", 20, 60, 0);
		drawTextBlock(GameConstants.loadingTips[tipIndex], 20, 84, 200, 0xfffb99);
	}

	/**
	 * Fills the bar by clipping six 30-pixel tiles from x 40 to a width of percent * 160 / 100;
	 * for example, 50 percent shows 80 pixels. The tiles span 180 pixels but the clip stops them
	 * at 160 even at 100 percent. The clip is then reset before the frame sprite is drawn twice:
	 * at y, and with transform 3 nine pixels higher.
	 */
	void drawProgressBar(int y, int percent) {
		int startX = 40;

		graphics.setClip(startX, y + 2, percent * 160 / 100, 6);
		for (int i = 0; i < 6; i++) {
            spriteRenderer.drawSprite(rimSprites[20], startX + i * 30, y + 2,
					0, 20);
		}
		graphics.setClip(0, 0, 240, 320);
        spriteRenderer.drawSprite(rimSprites[21], 120, y, 0, 24);
        spriteRenderer.drawSprite(rimSprites[21], 120, y - 9, 3, 20);
	}

	public void paintMusicPrompt() {
		drawLayout();
		graphics.setColor(0xfffb99);
		graphics.drawString("B\u1ea1n c\u00f3 m\u1edf Music?From:sampleplayer", 120, 160,
				Graphics.BOTTOM | Graphics.HCENTER);
		drawLeftSoftKeys();
		drawRightSoftKeys();
	}

	/**
	 * Shows five rows 30 pixels apart starting at y 129: the rank number at x 192, the score drawn
	 * digit by digit near x 118, and a character sprite at x 36.
	 */
	void paintRanking() {
		drawLayout();

        spriteRenderer.drawSprite(buttonSprites[44], 120, 55, 0, 17);
		drawRimBar(80, 0, 0, 2);

        spriteRenderer.drawSprite(buttonSprites[38], 185, 115, 0, 36);
        spriteRenderer.drawSprite(buttonSprites[22], 80, 115, 0, 36);
        spriteRenderer.drawSprite(buttonSprites[37], 20, 114, 0, 36);
		for (int i = 0; i < 5; i++) {
			drawSmallDigit(i + 1, 192, 129 + i * 30);

			// The digit positions depend on how many digits the score has, which keeps the number
			// near the same centre. For example, 7 is drawn at 118; 47 draws 4 at 110 and 7 at
			// 125; 305 draws 3, 0 and 5 at 104, 116 and 131.
			if (state.rankScores[i] < 10) {
				drawSmallDigit(state.rankScores[i], 118, 129 + i * 30);
			} else if (state.rankScores[i] < 100) {
				drawSmallDigit(state.rankScores[i] / 10, 110, 129 + i * 30);
				drawSmallDigit(state.rankScores[i] % 10, 125, 129 + i * 30);
			} else {
				drawSmallDigit(state.rankScores[i] / 100, 104, 129 + i * 30);
				drawSmallDigit(state.rankScores[i] % 100 / 10, 116, 129 + i * 30);
				drawSmallDigit(state.rankScores[i] % 10, 131, 129 + i * 30);
			}

            // Each character index takes every second sprite from 27, so character 2 uses
            // buttonSprites[31].
            spriteRenderer.drawSprite(buttonSprites[27 + state.rankCharacters[i] * 2], 36, 125 + i * 30, 0,
					17);
		}
		drawRightSoftKeys();
	}

	/**
	 * The five strings are the scrolling description chosen by menuIndex, so menuIndex must stay
	 * within 0 to 4. The highlight offset menuIndex * 30 follows the same 30-pixel spacing as the
	 * rows drawn from y 100.
	 */
	void paintServiceMenu() {
		drawLayout();
		String[] items = { "Xem x\u00e9t tr\u00f2 ch\u01a1i \u0111\u00edch c\u00e1c lo\u1ea1i tr\u1ee3 gi\u00fap tin t\u1ee9c",
				"C\u1ea5u mua c\u00e1c c\u00e1i vai di\u1ec5n \u0111\u00edch v\u0169 kh\u00ed",
				"Xem x\u00e9t ng\u00e0i l\u1ea5y \u0111\u01b0\u1ee3c \u0111\u00edch t\u1ed1t nh\u1ea5t th\u00e0nh t\u00edch",
				"Ng\u00e0i s\u1edf s\u1eed d\u1ee5ng c\u00e1c c\u00e1i vai di\u1ec5n \u0111\u00edch b\u00e0i danh",
				"C\u1ea5u mua v\u00f4 h\u1ea1n t\u1ee9c gi\u1eadn\uff0b to\u00e0n t\u1ea5t s\u00e1t" };

        spriteRenderer.drawSprite(rimSprites[10], 55, 40, 0, 20);
        spriteRenderer.drawSprite(buttonSprites[3], 90, 55, 0, 20);
		drawRimBar(80, 0, 0, 2);
		for (int i = 0; i < 3; i++) {
            spriteRenderer.drawSprite(buttonSprites[8 + i], 120, 100 + i * 30,
					0, 17);
		}
        spriteRenderer.drawSprite(buttonSprites[44], 120, 190, 0, 17);
		// blinking label
		if (frame % 4 < 2) {
			graphics.setColor(0xfffb99);
		} else {
			graphics.setColor(0xff0000);
		}
		graphics.drawString("C\u1ea5u mua t\u1ea5t s\u00e1t", 120, 220, 17);
		drawSelectionFrame(65, 98, state.menuIndex * 30);
		// Limits the scrolling text to x 10 to 230; the full clip is restored right after so the
		// soft keys draw normally.
		graphics.setClip(10, 0, 220, 320);
		drawColoredScroll(items[state.menuIndex], 80, 5, 0, 260, 0xffffff, 0xff, 240);
		graphics.setClip(0, 0, 240, 320);
		drawLeftSoftKeys();
		drawRightSoftKeys();
	}

	/**
	 * Clips the helpPage text to the window set by clipHeight, shows the page counter as helpPage
	 * + 1 over helpPages.length, and draws the up and down arrows. The arrows move one pixel in
	 * opposite directions as frame alternates.
	 */
	void paintHelpPages() {
		drawLayout();

		drawRimBar(70, 0, 0, 2);

		graphics.setClip(10, 90, 220, clipHeight);
		drawTextBlock(GameConstants.helpPages[state.helpPage], 10, 90, 220, 0xfffb99);

		graphics.setClip(0, 0, 240, 320);
		graphics.setColor(0xfffb99);
		graphics.drawString((state.helpPage + 1) + "/" + GameConstants.helpPages.length, 120, 315,
				Graphics.BOTTOM | Graphics.HCENTER);

		drawRimBar(260, 9, 1, 7);

        spriteRenderer.drawSprite(rimSprites[4], 120, 65 - frame % 2, 0,
				Graphics.BOTTOM | Graphics.HCENTER);
        spriteRenderer.drawSprite(rimSprites[4], 120, 274 + frame % 2, 3,
				Graphics.TOP | Graphics.HCENTER);
		drawRightSoftKeys();
	}

	/**
	 * Draws two borderHeight stripes around a dark box that is contentHeight + fontHeight tall,
	 * with two labels placed at the box's bottom left and bottom right. The box always starts at
	 * startY + 2, so it meets the top stripe only when borderHeight is 2, which is what every call
	 * here passes. For example, startY 120 and contentHeight 26 give a stripe at 120, a box from
	 * 122 and a bottom stripe at 148 + fontHeight.
	 */
	void drawDecisionBar(int startY, int borderHeight, int contentHeight) {
        spriteRenderer.drawSprite(rimSprites[10], 0, startY, 0, 36);
		graphics.setColor(0xf4a460);
		graphics.fillRect(0, startY, 240, borderHeight);
		graphics.fillRect(0, startY + 2 + contentHeight + GameConstants.fontHeight,
				240, borderHeight);
		graphics.setColor(0x800000);
		graphics.fillRect(0, startY + 2, 240, contentHeight + GameConstants.fontHeight);
		graphics.setColor(0xfffb99);
		graphics.drawString(
				"X\u00e1c \u0111\u1ecbnh",
				5, startY
				+ 2 + contentHeight + GameConstants.fontHeight, Graphics.BOTTOM | Graphics.LEFT);
		graphics.drawString(
				"Ph\u1ea3n h\u1ed3i",
				235,
				startY + 2 + contentHeight + GameConstants.fontHeight,
				Graphics.BOTTOM | Graphics.RIGHT);
	}

	/**
	 * Shows two of four weapons at a time through a rotating window: row i shows slot
	 * (weaponScroll + i) % 4, so scroll 3 shows slots 3 and 0. The name index is slot + 1 and the
	 * sprite is characterIndex * 5 + 2 + slot, while prices and details use the plain slot.
	 */
	void paintWeaponShop() {
		drawLayout();

        spriteRenderer.drawSprite(buttonSprites[9], 120, 55, 0, 17);
		drawRimBar(75, 0, 0, 2);
        spriteRenderer.drawSprite(rimSprites[4], 120, 80 + frame % 2, 0, 17);

		graphics.setClip(0, 95, 240, 110);
		for (int i = 0; i < 2; i++) {
            spriteRenderer.drawSprite(
					weaponSprites[state.characterIndex * 5 + 2 + (state.weaponScroll + i) % 4], 20,
					95 + i * 55, 0, 20);
			// bit set means the weapon is already owned
			if ((state.ownedWeapons[state.characterIndex] >> (state.weaponScroll + i) % 4 + 1 & 1) == 1) {
				if (state.weaponCursor == i) {
					graphics.setColor(0x00ff00);
				} else {
					graphics.setColor(0x32cd32);
				}
				graphics.drawString(GameConstants.weaponNames[state.characterIndex][(state.weaponScroll + i) % 4 + 1], 165,
						100 + i * 55, 17);
				graphics.drawString("D\u0129 c\u1ea5u m\u00e3i", 165, 127 + i * 55, 17);
			} else {
				if (state.weaponCursor == i) {
					graphics.setColor(0xfffb99);
				} else {
					graphics.setColor(0x9b9735);
				}
				graphics.drawString(GameConstants.weaponNames[state.characterIndex][(state.weaponScroll + i) % 4 + 1], 165,
						100 + i * 55, 17);

                spriteRenderer.drawSprite(rimSprites[6], 130, 130 + i * 55, 0,
						20);
				graphics.drawString(GameConstants.weaponPrices[(state.weaponScroll + i) % 4] + ""
						, 150, 127 + i * 55, 0);
			}
		}
		// Passes false to drawCursor while the buy menu is open and true otherwise, at the cursor
		// row's y position.
		if (state.buyMenuOpen) {
			drawCursor(20, 95 + state.weaponCursor * 55, false);
		} else {
			drawCursor(20, 95 + state.weaponCursor * 55, true);
		}

		graphics.setClip(0, 0, 240, 320);

        spriteRenderer.drawSprite(rimSprites[4], 120, 205 - frame % 2, 3, 17);
		drawRimBar(210, 9, 1, 7);
        spriteRenderer.drawSprite(rimSprites[4], 10 + frame % 2, 225, 6, 20);

		graphics.setClip(22, 0, 196, 320);
		drawColoredScroll(
				(new StringBuffer())
						.append(GameConstants.weaponNames[state.characterIndex][(state.weaponScroll + state.weaponCursor) % 4 + 1])
						.append(GameConstants.weaponIntros[(state.weaponScroll + state.weaponCursor) % 4 + 1])
						.append(GameConstants.weaponDetails[(state.weaponScroll + state.weaponCursor) % 4]).toString(), 140,
				4, 10, 223, 0xfffb99, 0xfffb99, 240);

		graphics.setClip(0, 0, 240, 320);
        spriteRenderer.drawSprite(rimSprites[4], 230 - frame % 2, 225, 5, 24);
		drawRimBar(240, 9, 1, 7);

		drawSkillInfo(40, 255, state.characterIndex);

		// Only one overlay is drawn at a time: showWeaponHint takes priority, then buyMenuOpen.
		// The buy menu first lists two options with payMethod highlighted. Once buyResultShown is
		// set, it shows one message checked in order: already owned, too low a reputation level,
		// not enough money, otherwise a default message.
		if (state.showWeaponHint) {
			drawDecisionBar(60, 2, 52);
			drawWrappedText("N\u00e2m \u0111\u00edch thanh v\u1ecdng m\u1ed7i \u0111\u1ec1 cao nh\u1ea5t c\u1ea5p t\u1ef1u kh\u1ea3 d\u0129 tuy\u1ec3n tr\u1ea1ch nh\u1ea5t b\u1ea3 t\u00e2n \u0111\u00edch v\u0169 kh\u00ed", 10, 62, 220,
					0xfffb99);
		} else if (state.buyMenuOpen)
			if (!state.buyResultShown) {
				drawDecisionBar(120, 2, 78);
				String[] options = { "1.Nguy\u00ean b\u1ea3o c\u1ea5u m\u00e3i",
						"2.\u0110o\u1ea3n t\u00edn c\u1ea5u m\u00e3i" };
				for (int i = 0; i < 2; i++) {
					if (state.payMethod == i) {
						graphics.setColor(0xfffb99);
					} else {
						graphics.setColor(0x9b9735);
					}
					graphics.drawString(options[i], 120, 125 + i * 26, 17);
				}
			} else {
				drawDecisionBar(120, 2, 26);
				graphics.setColor(0xfffb99);
				if (state.hasWeapon(state.characterIndex, (state.weaponScroll + state.weaponCursor) % 4 + 1)) {
					graphics.drawString("V\u0169 kh\u00ed \u0111\u00e3 mua",
							120, 125, 17);
				} else if (state.reputationLevel(state.characterIndex) < (state.weaponScroll + state.weaponCursor) % 4 + 1) {
					graphics.drawString("Nh\u00e2n v\u1eadt thanh v\u1ecdng b\u1ea5t t\u00fac", 120, 125,
							17);
				} else if (state.money < GameConstants.weaponPrices[(state.weaponScroll + state.weaponCursor) % 4]) {
					graphics.drawString("Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n!From:sampleplayer", 120, 125, 17);
				} else {
					graphics.drawString("Th\u1ecb ph\u1ee7 c\u1ea5u m\u00e3i v\u0169 kh\u00ed", 120, 125, 17);
				}
				// Draws a fresh bar over the message just drawn, so on success only the success
				// text stays visible.
				if (state.buySucceeded) {
					drawDecisionBar(120, 2, 26);
					graphics.setColor(0xfffb99);
					graphics.drawString("Mua th\u00e0nh c\u00f4ng,v\u0169 kh\u00ed \u0111\u00e3 \u0111\u01b0\u1ee3c trang b\u1ecb", 120, 125,
							17);
				}
			}
		drawLeftSoftKeys();
		drawRightSoftKeys();
	}
    /**
     * Animation progress: it sets the size of the transition clip and how far the story text has
     * scrolled up.
     */
    public int scale;

    /**
     * The four buttons are 30 px apart starting at y 100, so the highlight frame moves down by
     * subMenuIndex * 30 from its y of 98 to stay on the selected button.
     */
    void drawMenu() {
        drawLayout();
        for (int i = 0; i < 4; i++) {
            spriteRenderer.drawSprite(buttonSprites[11 + i], 120, 100 + i * 30, 0, 17);
        }
        drawSelectionFrame(65, 98, state.subMenuIndex * 30);
        drawLeftSoftKeys();
        drawRightSoftKeys();
    }

    void drawTaskPanel() {
        drawLayout();
        graphics.setColor(16776089);
        // Results are shown only in screen mode 3 once the stage status is nonzero; otherwise the
        // panel acts as a pause screen with only the right soft key.
        if (state.screenMode == 3 && state.stageStatus != 0) {
            drawResults();
            if (state.showRestartPrompt) {
                drawDecisionBar(132, 2, 52);
                graphics.setColor(16776089);
                graphics.drawString("Thị phủ trọng tân khai thủy đương tiền nhâm vụ", 120, 140, 17);
            }
        } else {
            graphics.drawString("Tạm   đình", 120, 154, 33);
            drawRightSoftKeys();
        }
    }

    void drawChapterEnd() {
        drawLayout();
        graphics.setClip(5, 0, 230, 320);
        spriteRenderer.drawSprite(banners[3], 120, 65, 0, 17);
        graphics.setClip(5, 70, 230, 120);
        drawSlots();
        graphics.setClip(0, 0, 240, 320);
        spriteRenderer.drawSprite(shadowImage, 65, 205, 0, 36);
        int left = 40;
        int textWidth = 160;
        int base = 280;
        graphics.setClip(0, 50, 240, 230);
        // The story text is drawn twice. This first pass is shifted 2 px right and down in a
        // second color, so the main pass drawn over it leaves an offset edge. Both passes move up
        // as scale grows.
        drawWrappedText(GameConstants.STORY_TEXTS[state.storyIndex], left + 2, base + 2 - scale, textWidth, 2298379);
        // The value returned by drawWrappedText is kept in storyLines.
        storyLines = drawWrappedText(GameConstants.STORY_TEXTS[state.storyIndex], left, base - scale, textWidth, 16776089);
        graphics.setClip(0, 0, 240, 310);
        if (chapterDone) {
            // The three chapter lines start at y 320, 340 and 360 and move up with scrollY. Once
            // scrollY reaches 170 they sit at 150 to 190, and the blinking prompt appears at 250.
            textRenderer.drawOutlinedString((new StringBuffer()).append(GameConstants.CHAPTER_NAMES[player.heroIndex]).append("Chương hoàn thành").toString(), 120, 320 - scrollY, 17, 16777215, 255);
            textRenderer.drawOutlinedString("Thỉnh tuyển trạch tân đích", 120, 340 - scrollY, 17, 16777215, 255);
            textRenderer.drawOutlinedString("Anh hùng tiến hành khiêu chiến", 120, 360 - scrollY, 17, 16777215, 255);
            if (scrollY >= 170 && tickCount % 4 < 2) {
                textRenderer.drawOutlinedString("Thỉnh ấn xác nhận kiện tiếp tục trò chơi", 120, 250, 33, 16777215, 255);
            }
        }
        graphics.setClip(0, 0, 240, 320);
    }

    void drawSlots() {
        for (int i = 0; i < state.slots.length; i++) {
            // Each slot row holds x in [0], y in [1] and a frame key in [4]. The key is looked up
            // in slotFrames to choose the banner sprite.
            spriteRenderer.drawSprite(banners[state.slotFrames[state.slots[i][4]]], state.slots[i][0], state.slots[i][1], 0, 20);
        }
    }

    void drawTransition() {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, 240, 320);
        // The clip is a square of side 4*scale centred on (120,160). As scale grows, more of the
        // background shows through the white fill, e.g. scale 10 gives a 40×40 window at
        // (100,140).
        graphics.setClip(120 - scale * 2, 160 - scale * 2, scale * 4, scale * 4);
        spriteRenderer.drawSprite(background, 120, 160, 0, 3);
    }

    /**
     * Counts by repeated integer division, e.g. 305 → 30 → 3 → 0 gives 3. Zero returns 0, and a
     * negative value counts its digits the same way because division truncates toward zero.
     */
    private int countDigits(int value) {
        // Count the number of digits
        int digits = 0;
        while (value != 0) {
            value /= 10;
            digits++;
        }
        return digits;
    }

    /** Draws a number from the digit strip image, clipping one cell per digit. */
    private void drawDigits(int value, int digits, int x, int y, int w, int h) {

        if (digits != 0) {
            for (int i = 0; i < digits; i++) {
                // Taking the value modulo 10^(digits-i) removes the digits already drawn. Dividing
                // the remainder by 10^(digits-i-1) gives the current digit. For 305 with 3 digits
                // this yields 3, then 0 (from 5/10), then 5.
                value = value % power(10, digits - i);
                // Each digit gets its own clip cell w wide, with cells w+1 apart. The strip is
                // shifted left by w times the digit so that only that digit's cell falls inside
                // the clip.
                graphics.setClip(x + (w + 1) * i, y, w, h);
                // each digit
                if ((digits - 1) != 0) {
                    spriteRenderer.drawSprite(digitImage, (0 - w * (value / power(10, digits - i - 1))) + x + (w + 1) * i, y, 0, 20);
                } else {
                    spriteRenderer.drawSprite(digitImage, (0 - w * value) + x + w * i, y, 0, 0);
                }
            }
        } else {
            // When digits is zero, the first cell of the strip is drawn alone.
            graphics.setClip(x, y, w, h);
            spriteRenderer.drawSprite(digitImage, 0 + x, y, 0, 0);
        }

        graphics.setClip(0, 0, 240, 320);
    }

    /**
     * Multiplies base by itself exponent times. Any exponent of zero or below returns 1, and large
     * results wrap around as int overflow.
     */
    public int power(int baseValue, int exponent) {
        int result = 1;
        if (exponent == 0) {
            return 1;
        } else if (exponent >= 1) {

            for (int i = 0; i < exponent; i++) {
                result *= baseValue;
            }
            return result;
        }
        return result;

    }

    void drawTutorialOffer() {
        // This bar appears only while the shop hint is off and progressStage is 2 or 3.
        if (!state.showShopHint && (state.progressStage == 2 || state.progressStage == 3)) {
            drawDecisionBar(144, 2, 52);
            graphics.setColor(16776089);
            graphics.drawString("Hay không tiến hành tân kỹ năng đích giáo học nhiệm vụ", 120, 150, 17);
        }
    }

    void drawMissionPanel() {

        drawLayout();
        graphics.setColor(16776089);
        spriteRenderer.drawSprite(buttonSprites[25], 120, 50, 0, 17);
        drawLabelValue("Kim tiễn", state.money, 30, 70, 2);
        drawLabelValue("Hiệp nghĩa", state.reputation, 30, 90, 1);
        graphics.setColor(16776089);
        switch (state.level) {
            case 0:
            case 1:
            case 2:
                // For levels 0 to 2, the message appears only when all three missions of the
                // current hero are cleared and bountyState is 1. Levels not listed in the switch
                // show no message.
                if (state.missionCleared[player.heroIndex][0] == 1 && state.missionCleared[player.heroIndex][1] == 1 && state.missionCleared[player.heroIndex][2] == 1 && state.bountyState == 1) {
                    graphics.drawString("Mở ra một tinh huyền thưởng nhiệm vụ", 30, 110, 0);
                }
                break;

            case 15:
                drawTextBlock("Mở ra hai tinh huyền thưởng nhiệm vụ, tăng thêm tân đích khẩn cấp huyền thưởng nhiệm vụ.", 30, 110, 180, 16776089);
                break;

            case 25:
                drawTextBlock("Mở ra ba sao huyền thưởng nhiệm vụ, tăng thêm tân đích khẩn cấp huyền thưởng nhiệm vụ.", 30, 130, 180, 16776089);
                break;

            case 35:
                drawTextBlock("Mở ra bốn sao huyền thưởng nhiệm vụ, tăng thêm tân đích khẩn cấp huyền thưởng nhiệm vụ.", 30, 110, 180, 16776089);
                break;

            case 45:
                drawTextBlock("Mở ra năm sao huyền thưởng nhiệm vụ, tăng thêm tân đích khẩn cấp huyền thưởng nhiệm vụ.", 30, 110, 180, 16776089);
                break;

            case 55:
                drawTextBlock("Mở ra sáu tinh huyền thưởng nhiệm vụ, tăng thêm tân đích khẩn cấp huyền thưởng nhiệm vụ.", 30, 110, 180, 16776089);
                break;

            case 66:
                // The level-66 message is skipped when trainingMode is 2.
                if (state.trainingMode != 2) {
                    drawTextBlock("Mở ra bế quan tu luyện đích thiết trí tuyển hạng.", 30, 110, 180, 16776089);
                }
                break;
        }
        drawRimBar(230, 0, 0, 2);
        drawSkillInfo(40, 250, player.heroIndex);
        drawTutorialOffer();


        // The hints take priority in order: arena, then reputation, then shop. The first two are
        // also suppressed while progressStage is 0 or 1, so at most one hint box is drawn per
        // frame.
        if (state.showArenaHint == true && state.progressStage != 0 && state.progressStage != 1) {
            drawDecisionBar(60, 2, 70);
            drawWrappedText("Ngài đích võ nghệ đã lược có sở thành, thỉnh khứ Lương Sơn tranh hùng hình thức chứng minh chính mình đích thực lực ba!", 10, 62, 220, 16776089);
            graphics.setClip(0, 0, 240, 320);

        } else if (state.showReputationHint == true && state.progressStage != 0 && state.progressStage != 1) {
            drawDecisionBar(60, 2, 85);
            drawWrappedText("Ngài đích thanh vọng đã tăng lên, tiếp tục tăng lên ngài đích thanh vọng khả tại vũ khí phô trung cấu mua tân đích vũ khí", 10, 62, 220, 16776089);

        } else if (state.showShopHint == true) {
            drawDecisionBar(140, 2, 82);

            int clipX = 10;
            int clipW = 220;
            int clipY = 140 + 2;
            int clipH = 50 + 2;

            graphics.setClip(clipX, clipY, clipW, clipH);

            // The text starts just below the clip's bottom edge and rises one pixel each frame as
            // hintScroll grows.
            int lineCount = drawWrappedText(GameConstants.HINT_TEXTS[1], clipX, clipY + clipH - state.hintScroll, clipW, 16776089);
            // The return value is treated as a line count. Once scrolling has covered every line
            // plus the clip height, the whole text has passed out of view, so hintScroll restarts
            // at 0 and the text rises again from the bottom.
            if (state.hintScroll < (lineCount * GameConstants.LINE_HEIGHT + clipH)) {
                state.hintScroll++;
            } else {
                state.hintScroll = 0;
            }

            graphics.setClip(0, 0, 240, 320);

            if (tickCount % 4 < 2) {
                graphics.drawString("Án xác nhận kiện tiến nhập vũ khí phô", 120, 202, 17);
            }
            drawLeftSoftKeys();
        }
        drawLeftSoftKeys();
        drawRightSoftKeys();
    }

    void drawFightOver() {
        drawLayout();
        // This check reads the missions of hero 0, not of player.heroIndex as drawMissionPanel
        // does.
        if (state.missionCleared[0][0] == 1 && state.missionCleared[0][1] == 1 && state.missionCleared[0][2] == 1) {
            drawTextBlock("Nâm nhu yếu khứ nhâm vụ mô thức kế tục tu luyện, tịnh cấu mãi canh cường đích vũ khí.", 20, 60, 200, 16776089);
        } else {
            drawTextBlock("Trò chơi thất bại, tiếp tục khiêu chiến?", 20, 60, 200, 16776089);
        }
        drawLeftSoftKeys();
        drawRightSoftKeys();
    }

    /**
     * Draws options menu.
     */
    void drawOptionsMenu() {
        drawLayout();
        int yOffset;

        // draw scrolling
        if (state.optionIndex == 0) {
            yOffset = 0;
        } else if (state.optionIndex == 5) {
            yOffset = (-state.optionIndex + 2) * 60;
        } else {
            yOffset = (-state.optionIndex + 1) * 60;
        }

        // draw columns
        String[] labels = {
            "Ngoạn gia năng lượng",
            "Ngoạn gia trí năng",
            "năng lượng",
            "Điện não trí năng",
            "Lựa chọn nhân vật",
            "Hồi chủ thái đan"
        };

        // Only the first four labels have option rows; the last two are plain entries. Rows 0 to 2
        // put an empty string in the middle, so their two visible choices sit at columns 0 and 2.
        String[][] options = {
            {
                "Bình thường", "", "Vô hạn"
            },
            {
                "Thủ động", "", "Trí năng"
            },
            {
                "Bình thường", "", "Vô hạn"
            },
            {
                "Tĩnh chỉ", "Trí năng", "Phòng ngự", "Khiêu dược"
            }
        };

        // Anchor 20 is TOP|LEFT, so rows are 57 px apart, starting at 48 for labels and at 72 for
        // their options.
        graphics.setClip(0, 42, 240, 320);
        for (int i = 0; i < labels.length; i++) {
            if (i == state.optionIndex) {
                graphics.setColor(16776415);
            } else {
                graphics.setColor(12363776);
            }

// draw labels

            graphics.drawString(labels[ i], 25, 48 + i * 57 + yOffset, 20);
        }

        // draw options
        
        for (int i = 0; i < options.length; i++) {

            for (int j = 0; j < options[i].length; j++) {

                // Row 3 has four choices, and its stored value is the column index itself.
                if (i == 3) {
                    if (i == state.optionIndex) {
                        if (j == state.optionValues[i]) {
                            if (tickCount % 4 < 2) {
                                graphics.setColor(16721446);
                            } else {
                                graphics.setColor(16777215);
                            }
                        } else {
                            graphics.setColor(16776415);
                        }
                    } else if (j == state.optionValues[i]) {
                        graphics.setColor(12976179);
                    } else {
                        graphics.setColor(12363776);
                    }
                } else {


                    if (i == state.optionIndex) {
                        // For rows 0 to 2, j/2 maps columns 0 and 1 to value 0 and column 2 to
                        // value 1, so the stored value is 0 or 1. The empty middle column takes
                        // the colour of value 0 but draws nothing.
                        if ((j / 2) == state.optionValues[i]) {

                            // The two blink colours are in the opposite order to row 3's, so the
                            // two kinds of rows blink out of phase.
                            if (tickCount % 4 < 2) {
                                graphics.setColor(16777215);
                            } else {
                                graphics.setColor(16721446);
                            }
                        } else {
                            graphics.setColor(16776415);
                        }
                    } else if ((j / 2) == state.optionValues[i]) {
                        graphics.setColor(12976179);
                    } else {
                        graphics.setColor(12363776);
                    }
                }


                graphics.drawString(options[i][j], 25 + j * 45, 72 + i * 57 + yOffset, 20);
                
            }
        }

        drawRightSoftKeys();
        // The left soft key appears only on the last two rows, which have no choices.
        if (state.optionIndex > 3) {
            drawLeftSoftKeys();
        }

    }

    void drawCharacterDetail() {
        drawLayout();
        //draw left and right ctrls
        spriteRenderer.drawSprite(rimSprites[4], 15 - tickCount % 2, 63, 6, 20);
        spriteRenderer.drawSprite(rimSprites[4], 107 + tickCount % 2, 63, 5, 24);
       
        // draw character thumbnail      
        if (state.isCharacterUnlocked(state.selectedCharacter) != true) {
            spriteRenderer.drawSprite(weaponSprites[0], 30, 45, 0, 20);
        } else {
            spriteRenderer.drawSprite(charSprites[state.selectedCharacter], 30, 45, 0, 20);
        }
        spriteRenderer.drawSprite(buttonSprites[20], 120, 62, 0, 20);

        //draw character info
        int[] stats = state.characterStats[state.selectedCharacter];
        graphics.setColor(16776089);
        int played = stats[0];
        if (played <= 0) {
            // A divisor of zero or less is replaced with 10 before the percentage is computed,
            // which avoids division by zero; the stored count is left as it is.
            played = 10;
        }
        // The percentage is stats[1]*100/played, using integer division; for example 7 and 10
        // give 70.
        drawAlignedNumber(((stats[1] * 100) / played), 205, 68, 24);
        drawSmallDigit(10, 205, 68);

        drawRimBar(105, 0, 0, 2);

        spriteRenderer.drawSprite(buttonSprites[23], 20, 110, 0, 20);
        // 999 minutes is 59940 seconds; at or above that, a text label is shown in place of the
        // time.
        if (stats[2] >= (999 * 60)) {
            graphics.drawString("Mẫu chỉ đạt nhân", 130, 115, 20);
        } else {
            drawTime(stats[2], 130, 115);
        }

        spriteRenderer.drawSprite(buttonSprites[22], 20, 145, 0, 20);
        // Draws up to three digits 15 px apart from x 130; for example 254 becomes 2, 5 and 4 at x
        // 130, 145 and 160.
        if (stats[3] < 10) {
            drawSmallDigit(stats[3], 130, 150);
        } else if (stats[3] < 100) {
            drawSmallDigit(stats[3] / 10, 130, 150);
            drawSmallDigit(stats[3] % 10, 145, 150);
        } else {
            drawSmallDigit(stats[3] / 100, 130, 150);
            drawSmallDigit((stats[3] % 100) / 10, 145, 150);
            drawSmallDigit(stats[3] % 10, 160, 150);
        }
        spriteRenderer.drawSprite(hitSprites[16], 180, 140, 0, 20);



        spriteRenderer.drawSprite(buttonSprites[21], 20, 180, 0, 20);
        drawAlignedNumber(stats[1], 130, 185, 20);

        spriteRenderer.drawSprite(buttonSprites[24], 20, 215, 0, 20);
        // The grade sprite is chosen by offsetting from buttonSprites[15] by the character's grade
        // index.
        spriteRenderer.drawSprite(buttonSprites[15 + state.getGradeIndex(state.selectedCharacter)], 75, 215, 0, 20);
        drawAlignedNumber(state.characterScores[state.selectedCharacter], 130, 220, 20);



        drawRimBar(255, 9, 1, 7);


        drawRightSoftKeys();
    }

    void drawTime(int seconds, int x, int y) {
        // The gap widens the minutes field for two- and three-digit minute counts, pushing the
        // seconds and trailing marks right. For example, 754 s is 12 min and 34 s: the gap is 30
        // and the seconds go at x+56.
        int gap;
        if (seconds / 60 >= 100) {
            gap = 45;
        } else if (seconds / 60 >= 10) {
            gap = 30;
        } else {
            gap = 0;
        }

        // When the time is under a minute, the minutes and their mark are omitted, but the seconds
        // keep their position.
        if (seconds / 60 > 0) {
            drawAlignedNumber(seconds / 60, x, y, 20);
            drawSmallDigit(11, x + 13 + gap, y - 3);

        }
        drawAlignedNumber(seconds % 60, x + 26 + gap, y, 20);
        drawSmallDigit(11, x + 50 + gap, y - 3);
        drawSmallDigit(11, x + 57 + gap, y - 3);
    }

    /**
     * Draws the four corners of a selection frame with the same image under different transforms:
     * two on the left at x and two on the right at x+98, 12 px apart vertically, all shifted down
     * by offset.
     */
    private void drawSelectionFrame(int x, int y, int offset) {
        spriteRenderer.drawSprite(rimSprites[3], x, y + offset, 0, 20);
        spriteRenderer.drawSprite(rimSprites[3], x, y + 12 + offset, 6, 20);
        spriteRenderer.drawSprite(rimSprites[3], x + 98, y + 0 + offset, 2, 20);
        spriteRenderer.drawSprite(rimSprites[3], x + 98, y + 12 + offset, 7, 20);
    }

    private void drawCursor(int x, int y, boolean blinking) {
        // When blinking is false, frame 11 is always shown; when it is true, frames 11 and 12
        // alternate every two ticks.
        if (!blinking) {
            spriteRenderer.drawSprite(rimSprites[11], x, y, 0, 20);
        } else if (tickCount % 4 < 2) {
            spriteRenderer.drawSprite(rimSprites[11], x, y, 0, 20);
        } else {
            spriteRenderer.drawSprite(rimSprites[12], x, y, 0, 20);
        }
    }

    public void drawMainMenu() {
        drawLayout();
        String[] lines = {"Phong phú đa thải đích nhiệm vụ đẳng ngài hoàn thành", "Trục cái khiêu chiến Lương Sơn các tốt hán", "Lựa chọn một vị anh hùng tùy ý tiến hành luyện tập", "Đặc biệt phục vụ, trò chơi trợ giúp, vũ khí cấu mua, vai diễn bài danh", "Xem xét trò chơi đích các loại trợ giúp tin tức", "Đối trò chơi âm lượng lớn nhỏ tiến hành điều tiết", "Công ty Ví Dụ thành ý tạo ra tinh phẩm trò chơi", "Li khai thủy hử thế giới, hoan nghênh tái thứ thể nghiệm"

        };

        // The eight buttons are 25 px apart from y 50, and the frame follows mainMenuIndex in the
        // same steps starting at y 48.
        for (int i = 0; i < 8; i++) {
            spriteRenderer.drawSprite(buttonSprites[i], 120, 50 + i * 25, 0, 17);
        }
        drawSelectionFrame(65, 48, state.mainMenuIndex * 25);

        graphics.setClip(10, 0, 220, 320);
        // Only the description matching the selected menu item scrolls, within a clip 10 px in
        // from each side.
        drawColoredScroll(lines[state.mainMenuIndex], 80, 5, 0, 260, 16777215, 255, 240);

        graphics.setClip(0, 0, 240, 320);
        if (state.showUnlockHint) {
            drawDecisionBar(150, 2, 26);
            graphics.setColor(16776089);
            graphics.drawString("Hoàn thành một tinh nhiệm vụ mở ra", 120, 160, 17);
        }
        drawLeftSoftKeys();
    }

    private void drawRepeatedTile(int x, int y, int count, int index) {
        for (int i = 0; i < count; i++) {
            // Repeats one mission tile count times, 17 px apart to the right.
            spriteRenderer.drawSprite(missionSprites[index], x + i * 17, y, 0, 20);
        }
    }

    private void drawTaskTitle(int index, int x, int y) {
        graphics.setColor(16776089);
        String[] titles = {
            "Nhiệm vụ một",
            "Nhiệm vụ hai",
            "Nhiệm vụ ba",
            "Nhiệm vụ bốn",
            "Nhiệm vụ năm",
            "Nhiệm vụ sáu",
            "Nhiệm vụ bảy",
            "Nhiệm vụ tám",
            "Nhiệm vụ chín",
            "Đặc thù nhâm vụ"
        };
        // The index must be between 0 and 9; index 9 is the special task. Anchor 17 is
        // TOP|HCENTER.
        graphics.drawString(titles[index], x, y, 17);
    }

    private void drawRimBar(int y, int offset, int leftFrame, int rightFrame) {
        // The three middle segments and the right-anchored segment ending at x 230 move down by
        // offset. The two end caps stay at y and take their own transform frames.
        spriteRenderer.drawSprite(rimSprites[2], 10, y + offset, 0, 20);
        spriteRenderer.drawSprite(rimSprites[2], 71, y + offset, 0, 20);
        spriteRenderer.drawSprite(rimSprites[2], 135, y + offset, 0, 20);
        spriteRenderer.drawSprite(rimSprites[2], 230, y + offset, 0, 24);
        spriteRenderer.drawSprite(rimSprites[3], 7, y, leftFrame, 20);
        spriteRenderer.drawSprite(rimSprites[3], 233, y, rightFrame, 24);
    }

	// Label followed by its value; every mode except 1 puts the money icon before the value
	private void drawLabelValue(String label, int value, int x, int y, int mode) {
		// The label is drawn in light yellow and the value in red. With anchor 0, drawString
		// places the text by its top-left corner.
		graphics.setColor(16776089);
		graphics.drawString(label , x, y, 0);
		graphics.setColor(16711680);
		if(mode!=1){
			// Space for the label is 18 pixels per character. For a 4-character label at x=10, the
			// icon lands at 10+72+5=87 and the digits at 107.
			spriteRenderer.drawSprite(rimSprites[6], x+label.length()*18+5, y+3, 0, 0);	
			drawDigits(value, countDigits(value), x+label.length()*18+25, y+3, 6, 11);	
		} else {
			drawDigits(value, countDigits(value), x+label.length()*18+5, y+3, 6, 11);
		}
	}
	
	private void drawProgressBarFrame(int x, int y, int width) {
		// The clip is reset to the full screen first so that both end caps can draw.
		graphics.setClip(0, 0, 240, 320);
		spriteRenderer.drawSprite(rimSprites[22], x, y, 0, 20);
		spriteRenderer.drawSprite(rimSprites[22], x+25, y, 2, 20);
		// The clip is then narrowed to the bar's fill area, so the two fill images are cut to the
		// given width. This clip is still in force when the method returns.
		graphics.setClip(x+5, y+2, width, 6);
		spriteRenderer.drawSprite(rimSprites[23], x+5,y+2, 0, 20);
		spriteRenderer.drawSprite(rimSprites[23], x+35,y+2, 0, 20);
	}
	
	private void drawSkillInfo(int x, int y, int charId) {
		graphics.setColor(16711680);
		spriteRenderer.drawSprite(rimSprites[6], x+50, y+30, 0, 20);
		drawDigits(state.money, countDigits(state.money), x+75, y+30, 6, 11);

		// The rank is used as an offset from button sprite 15, so it picks one rank badge per rank
		// value.
		spriteRenderer.drawSprite(buttonSprites[15 + state.rankOf(charId)], x, y, 0, 20);

		drawProgressBarFrame(x+100, y+5, state.barWidthOf(player.characterId));

		drawDigits(state.levels[charId], countDigits(state.levels[charId]), x+52, y+5, 6, 11);
	}
	
	private void drawQuestPanel(int row) {
		spriteRenderer.drawSprite(missionSprites[row + 2], 120, 50, 0, 17);
		// The same arrow image is drawn with transform 6 on the left and 5 on the right. Their
		// one-pixel bob runs in opposite directions.
		spriteRenderer.drawSprite(rimSprites[4], 80-frame%2, 70, 6, 17);
		drawTaskTitle(state.taskNumber, 120, 70);
		spriteRenderer.drawSprite(rimSprites[4], 160+frame%2, 70, 5, 17);
		drawRimBar(90, 0, 0, 2);

		spriteRenderer.drawSprite(missionSprites[11], 30, 110, 0, 20);

		// Green text means the task at taskIndex is marked 1 for this character; red text means
		// any other value.
		if (state.taskCompleted[player.characterId][state.taskIndex] == 1) {
			graphics.setColor(65280);
			graphics.drawString("Hoàn thành", 20, 70, 0);
		} else {
			graphics.setColor(16711680);
			graphics.drawString("Vị hoàn thành", 20, 70, 0);
		}

		// Column 0 of a TASK_REWARDS row is the amount shown here. Columns 2 and 1 are shown in
		// the two lines near the bottom.
		int reward = GameConstants.TASK_REWARDS[state.taskIndex][0];
		drawLabelValue("Ủy thác kim", reward, 110, 110, 0);

		int descX = 10;
		int descWidth = 220;
		int descBaseY = 135;

		// The description starts descriptionScroll pixels above the box, so a larger scroll moves
		// the text up. The clip hides whatever falls outside the 65-pixel-high box.
		graphics.setClip(descX, descBaseY, descWidth, 65);
		descriptionHeight = drawTextBlock(GameConstants.TASK_DESCRIPTIONS[state.taskIndex], descX, descBaseY - state.descriptionScroll, descWidth,
				16776089);
		// The clip goes back to full screen so the labels and bars below are not cut.
		graphics.setClip(0, 0, 240, 320);

		drawLabelValue("Nhiệm vụ thưởng", GameConstants.TASK_REWARDS[state.taskIndex][2], 15, 210, 2);
		drawLabelValue("Hiệp nghĩa", GameConstants.TASK_REWARDS[state.taskIndex][1], 145, 210, 1);

		drawRimBar(240, 9, 1, 7);
		drawSkillInfo(40, 260, player.characterId);

		// arrows hinting that the description scrolls
		if (descriptionHeight > 50) {
			spriteRenderer.drawSprite(rimSprites[4], 119, 234 + frame % 2, 0, 24);
			spriteRenderer.drawSprite(rimSprites[4], 121, 234 + (frame + 1) % 2, 3, 20);
		}
	}

	
	public void drawQuestScreen() {
		drawLayout();
		drawQuestPanel(state.menuIndex);
		drawLeftSoftKeys();
		drawRightSoftKeys();
	}
	
	
	public void drawTaskMenu() {
		drawLayout();

		// Eight rows, one every 20 pixels from y=80. Row 0 depends on task 5, rows 1 to 6 depend
		// on tasks 15, 25, … 65, and row 7 switches between two images on every frame.
		for (int j=0;j<8;j++) {
			if(j==0){
				if(state.taskCompleted[player.characterId][5]==1){
					spriteRenderer.drawSprite(missionSprites[14], 40, 80+j*20, 0, 20);	
				} else{
					spriteRenderer.drawSprite(missionSprites[10], 40, 80+j*20, 0, 20);
				}
			} else if(j==7){
				if(frame%2<1){
					spriteRenderer.drawSprite(missionSprites[13], 40, 215, 0, 20);
				} else {
					spriteRenderer.drawSprite(missionSprites[1], 40, 215, 0, 20);
				}	
			}
			else {
				if(state.taskCompleted[player.characterId][15+(j-1)*10]==1){
					drawRepeatedTile(40, 80+j*20, j, 12);	
				} else {
					drawRepeatedTile(40, 80+j*20, j, 0);
				}
			}
			spriteRenderer.drawSprite(missionSprites[j+2], 160, 78+j*20, 0, 20);
		}
		
		spriteRenderer.drawSprite(buttonSprites[3], 120, 250, 0, 17);
		// menuIndex 0 to 7 puts the cursor beside a row; menuIndex 8 puts it beside the button at
		// the bottom.
		if (state.menuIndex!=8) {
			spriteRenderer.drawSprite(rimSprites[4], 23-frame%2, 80+state.menuIndex*20, 5, 20);
		} else {
			spriteRenderer.drawSprite(rimSprites[4], 60-frame%2, 253, 5, 20);
		}
		
		if (state.menuMode==0) {
			drawDecisionBar(118, 2, 134);
			spriteRenderer.drawSprite(rimSprites[4], 120, 134-frame%2, 0, 33);
			int textX = 10;
			int baseY = 135;
			int textWidth = 220;
			
			// The help box is 104 pixels high and scrolls by helpScroll, just as the quest
			// description does. The value that drawWrappedText returns is stored in helpLines.
			graphics.setClip(textX, baseY, textWidth, 104);
			helpLines = drawWrappedText(
					GameConstants.HELP_TEXTS[0],
					textX,
					baseY - state.helpScroll,
					textWidth,
					16776089);
			graphics.setClip(0, 0, 240, 320);
			
			spriteRenderer.drawSprite(rimSprites[4], 120, 238+frame%2, 3, 17);
		} else if (state.unlockPromptShown) {
			if (state.menuIndex == 7) {
				drawDecisionBar(150, 2, 26);
				graphics.setColor(16776089);
				graphics.drawString("Mở ra sở hữu vai diễn này tinh cấp nhiệm vụ", 20, 160, 0);
			} else if (state.menuIndex != 8) {
				drawDecisionBar(60, 2, 80);
				String[] choices = {
						"１.Mở ra sở hữu vai diễn này tinh cấp nhiệm vụ", 
						"２.Mở ra sở hữu vai diễn đích toàn bộ nhiệm vụ" 
						};
				for (int i = 0; i < choices.length; i++) {
					// The choice at unlockChoice is drawn in light yellow and the other in a
					// dimmer color.
					if (i == state.unlockChoice) {
						graphics.setColor(16776089);
					} else {
						graphics.setColor(10196789);
					}
					graphics.drawString(choices[i], 5, 65 + i * 26, 0);
					if (i == 1) {
						// This tag goes one line below the second choice, indented by the width of
						// that choice's number prefix.
						graphics.drawString("(推荐)", 5 + font.stringWidth("２."), 91 + 26, 0);
					}
				}
			} else {
				drawDecisionBar(150, 2, 26);
				graphics.setColor(16776089);
				graphics.drawString("Hoàn thành một tinh nhiệm vụ mở ra", 120, 160, 17);
			}
		}
		drawLeftSoftKeys();
		drawRightSoftKeys();
	}

	void drawTaskResult() {
		drawLayout();
		for(int j=0;j<state.goals.length;j++){
			graphics.setColor(state.goalColor(state.goals[j],state.goalProgress[j]));
			graphics.drawString(caption, 25, j*20+60, 0);
			// The goal gets image 21 when goalColor returns pure green (65280), and image 22
			// otherwise.
			if(state.goalColor(state.goals[j],state.goalProgress[j])==65280){
				spriteRenderer.drawSprite(missionSprites[21], 7, j*20+60, 0, 20);	
			} else {
				spriteRenderer.drawSprite(missionSprites[22], 7, j*20+60, 0, 20);	
			}
			
			if(state.opponentDefeated){
				graphics.setColor(65280);
				// The opponent line sits one row below the last goal, at 60+goals.length*20. While
				// the opponent is not yet defeated, it blinks between yellow and red.
				spriteRenderer.drawSprite(missionSprites[21], 7, 60+state.goals.length*20, 0, 20);
			} else {
				if(frame%4<2){
					graphics.setColor(16776089);
				} else {
					graphics.setColor(16711680);
				}
				spriteRenderer.drawSprite(missionSprites[22], 7, 60+state.goals.length*20, 0, 20);
			}
			graphics.drawString("Chiến thắng đối thủ", 25, 60+state.goals.length*20, 20);
		}
		
		// If the task passed, a bar with a message is drawn near the top. If not, a two-line
		// prompt is drawn lower down.
		if(state.taskPassed){
			drawDecisionBar(94, 2, 26);
			graphics.setColor(16776089);
			graphics.drawString("Trực tiếp thông qua nhiệm vụ", 120, 96, 17);
		} else {
			graphics.setColor(16776089);
			graphics.drawString("Nhiệm vụ thất bại", 120, 190, 17);
			graphics.drawString("Trở lại khiêu chiến?", 120, 210, 17);
		}
		
		drawLeftSoftKeys();
		drawRightSoftKeys();
	}
	 
	public void drawIntro() {
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, 240, 320);
		// The two copies are 240 pixels apart and scroll left as backLayerScroll grows. With width
		// 240 and backLayerScroll 300, they are drawn at -60 and 180.
		spriteRenderer.drawSprite(backgroundSprites[1], -backLayerScroll%backgroundSprites[1].getWidth(), 50, 0, 20);
		spriteRenderer.drawSprite(backgroundSprites[1], 240-backLayerScroll%backgroundSprites[1].getWidth(), 50, 0, 20);
		spriteRenderer.drawSprite(backgroundSprites[2], 240-groundScroll%backgroundSprites[1].getWidth(), 208, 0, 20);
		
		// introFrame 0 draws nothing here. Values 1 to 7 step through images 3 to 6
		// (introFrame/2+3). Values 8 to 12 hold image 6 and add images 7 to 11 on the right.
		// Anything above 12 holds the last pair.
		if(introFrame<=7){
			if(introFrame!=0){	
				spriteRenderer.drawSprite(backgroundSprites[introFrame/2+3], 5, 94, 0, 20);	
			}
		} else if(introFrame<=12){
			spriteRenderer.drawSprite(backgroundSprites[6], 5, 94, 0, 20);
			spriteRenderer.drawSprite(backgroundSprites[introFrame-1], 162, 109, 0, 20);	
		} else {
			spriteRenderer.drawSprite(backgroundSprites[6], 5, 94, 0, 20);
			spriteRenderer.drawSprite(backgroundSprites[11], 162, 109, 0, 20);	
		}
		for(int j=0;j<2;j++){
			// Border tiles along the top and bottom edges, drawn twice each at x=0 and x=120 to
			// cover the full width.
			spriteRenderer.drawSprite(backgroundSprites[0], j*120, 0, 3, 20);
			spriteRenderer.drawSprite(backgroundSprites[0], j*120, 320, 0, 36);
		}
		// black bars closing towards the middle
		graphics.setColor(0);
		// With progress 4, the top bar covers 0 to 120 and the bottom bar covers 200 to 320. From
		// progress 16 up, the height is zero or negative and fillRect draws nothing.
		graphics.fillRect(0, 0, 240, 160-progress*10);
		graphics.fillRect(0, 160+progress*10, 240, 160-progress*10);
		
		// The skip prompt blinks: it shows for two frames and hides for two.
		if(frame%4<2){
			textRenderer.drawText("Án５ kiện khiêu quá", 120, 310, 33, 16776089, 0);					
		}
	}
	 
	void drawTitleScreen() {
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, 240, 320);
		spriteRenderer.drawSprite(backgroundSprites[1], -backLayerScroll%backgroundSprites[1].getWidth(), 50, 0, 20);
		spriteRenderer.drawSprite(backgroundSprites[1], 240-backLayerScroll%backgroundSprites[1].getWidth(), 50, 0, 20);
		// The ground layer uses a fixed offset of 80 instead of a moving counter, so it stays
		// still on this screen.
		spriteRenderer.drawSprite(backgroundSprites[2], 240-80%backgroundSprites[1].getWidth(), 208, 0, 20);
		spriteRenderer.drawSprite(backgroundSprites[6], 5, 94, 0, 20);
		spriteRenderer.drawSprite(backgroundSprites[11], 162, 109, 0, 20);
		spriteRenderer.drawSprite(backgroundSprites[12], 15, 185, 0, 20);
		for(int j=0;j<2;j++){
			spriteRenderer.drawSprite(backgroundSprites[0], j*120, 0, 3, 20);
			spriteRenderer.drawSprite(backgroundSprites[0], j*120, 320, 0, 36);
		}
		// titleMenuIndex indexes this three-entry array, so it must stay between 0 and 2.
		String[] titleEntries={"Phấn khích thôi tiến","Tiến vào trò chơi","Thoát Game nhé?-From:sampleuser"};

		textRenderer.drawText(titleEntries[state.titleMenuIndex], 120, 310, 33, 16776089, 0);
		spriteRenderer.drawSprite(rimSprites[4], 70-frame%2, 308, 6, 33);
		spriteRenderer.drawSprite(rimSprites[4], 170+frame%2, 308, 5, 33);
	}
	 
	public void drawCharacterSelect() {
		drawLayout();
		
		// The middle slot shows a placeholder until a character is chosen, then shows the chosen
		// character. The frame image at 92,122 is drawn over it either way.
		if(!state.characterChosen){
			spriteRenderer.drawSprite(rimSprites[9], 97, 125, 0, 20);
		} else {
			spriteRenderer.drawSprite(charSprites[state.selectedCharacter], 92, 122, 0, 20);	
		}
		
		spriteRenderer.drawSprite(rimSprites[12], 92, 122, 0, 20);
		spriteRenderer.drawSprite(rimSprites[8], 51, 77, 0, 20);
		
		int x=0, y=0;
		
		// The five slot positions are set by hand around the middle slot.
		for (int j=0;j<5;j++) {
			switch(j){
			  case 0:x=92;y=61;break;
			  case 1:x=30;y=103;break;
			  case 2:x=45;y=172;break;
			  case 3:x=139;y=172;break;
			  case 4:x=153;y=103;break;
			}
			
			spriteRenderer.drawSprite(rimSprites[9], x+5, y+3, 0, 20);
			spriteRenderer.drawSprite(rimSprites[12], x, y, 0, 20);

			// Taken together, these branches draw every slot's character except the selected one
			// once a choice has been made.
			if(!state.isCharacterUnlocked(j)){
				spriteRenderer.drawSprite(charSprites[j], x, y, 0, 20);
			} else {
				if(!state.characterChosen){
					spriteRenderer.drawSprite(charSprites[j], x, y, 0, 20);
				} else {
					// the chosen character is shown in the middle instead
					if(j!=state.selectedCharacter){
						spriteRenderer.drawSprite(charSprites[j], x, y, 0, 20);
					}	
				}
			}
			// The selected slot is marked with drawCursor. The last argument is true before a
			// choice is made and false after.
			if(state.selectedCharacter==j){
				if(state.characterChosen){
					drawCursor(x, y, false);
				} else {
					drawCursor(x, y, true);
				}
			}
		}
		
		// Each character has a pair of name-plate images, at 26+2s and 27+2s.
		spriteRenderer.drawSprite(buttonSprites[26+state.selectedCharacter*2], 30, 45, 0, 20);
		spriteRenderer.drawSprite(buttonSprites[27+state.selectedCharacter*2], 150, 45, 0, 20);

		drawRimBar(220, 9, 1, 7);
		int textX=20;
		int textWidth=200;
		int textY=236;
		int textHeight=40;
		graphics.setClip(textX, textY, textWidth, textHeight);
		// text scrolls upwards and restarts once it has passed the box
		if(state.isCharacterUnlocked(state.selectedCharacter)){
			int totalLines = drawWrappedText(GameConstants.CHARACTER_DESCRIPTIONS[state.selectedCharacter], textX, textY+textHeight-state.descriptionOffset, textWidth, 16776089);
			if(state.descriptionOffset < totalLines * GameConstants.LINE_HEIGHT + textHeight){
				state.descriptionOffset++;				
			} else {
				state.descriptionOffset=0;
			}
		} else {
			int totalLines = drawWrappedText("Người này vật vị mở ra.", textX, textY+textHeight-state.descriptionOffset, textWidth, 16776089);
			if(state.descriptionOffset < totalLines * GameConstants.LINE_HEIGHT + textHeight){
				state.descriptionOffset++;				
			} else {
				state.descriptionOffset=0;
			}
		}
		graphics.setClip(0, 0, 240, 320);
		
		if(state.characterMenuShown){
			drawDecisionBar(94, 2, 80);
			String[] text={"１.Mở nhân vật","２.sở hữu nhân vật"};
			for (int j=0;j<2;j++) {
				if (state.characterMenuChoice==j) {
					graphics.setColor(16776089);
				} else {
					graphics.setColor(10196789);
				}
				graphics.drawString(text[j], 10, 100+ j  * 26, 0);
			}
		}
		
		if(state.modeHintShown){
			drawDecisionBar(44, 2, 130);
			graphics.setColor(16776089);
			drawTextBlock("Tại bổn hình thức hạ ngài chỉ có mỗi cục giết chết đối thủ mới có thể đạt được thắng lợi, nếu ngài thất bại không ngại thử xem thăng cấp ngài đích vũ khí lại đến khiêu chiến!", 20, 50, 200, 16776089);
		}
		drawLeftSoftKeys();
		drawRightSoftKeys();
	}
	
	void drawWeaponSelect() {
		drawLayout();
		// Costume slots are at x=43 and x=138. An unlocked costume shows
		// charSprites[selectedCharacter+5*costume].
		for(int j=0;j<2;j++){
			if(state.isCostumeUnlocked(state.selectedCharacter,j)){
				spriteRenderer.drawSprite(charSprites[state.selectedCharacter+5*j], 43+j*95,49, 0, 20);
			}else {
				spriteRenderer.drawSprite(weaponSprites[0], 138, 49, 0, 20);
			}
		}
		
		graphics.setColor(16711680);
		if(state.isCostumeUnlocked(state.selectedCharacter,state.selectedCostume)){
			if(!state.weaponFocused){
				graphics.drawString("Hảo hán tạo hình"+(state.selectedCostume+1), 120, 255, 17);
			}	
		} else{
			if(!state.weaponFocused){
				graphics.drawString("Tạo hình vị mở ra", 120, 255, 17);
			}	
		}
		
		drawRimBar(106, 9, 1, 7);
		
		// Weapon 0 is always drawn as unlocked. Weapons 1 and 2 follow it in the top row at x=91
		// and 164, and weapons 3 and 4 go in a second row at x=53 and 126, y=188.
		spriteRenderer.drawSprite(weaponSprites[state.selectedCharacter*5+1], 18, 126, 0, 20);

		for(int j=1;j<5;j++){
			if(j<3){
				if(state.isWeaponUnlocked(state.selectedCharacter, j)){
					spriteRenderer.drawSprite(weaponSprites[state.selectedCharacter*5+1+j], 18+j*73, 126, 0, 20);
				}else{
					spriteRenderer.drawSprite(weaponSprites[0], 18+j*73, 126, 0, 20);
				}
			}else{
				if(state.isWeaponUnlocked(state.selectedCharacter, j)){
					spriteRenderer.drawSprite(weaponSprites[state.selectedCharacter*5+1+j], 53+(j-3)*73, 188, 0, 20);
				}else{
					spriteRenderer.drawSprite(weaponSprites[0], 53+(j-3)*73, 188, 0, 20);
				}  	
			}
		}
		if(state.isWeaponUnlocked(state.selectedCharacter, state.selectedWeapon)){
			if(state.weaponFocused){
				// The weapon caption is clipped to one line so the marquee text cannot spill
				// outside it.
				graphics.setClip(10, 255, 220, GameConstants.LINE_HEIGHT);
				drawColoredScroll(GameConstants.WEAPON_NAMES[state.selectedCharacter][state.selectedWeapon] + GameConstants.WEAPON_INFO[state.selectedWeapon], 140, 4, 10, 255, 16777215, 255, 240);
				graphics.setClip(0, 0, 240, 320);
			}
		}else{
			if(state.weaponFocused){
				graphics.drawString("Vũ khí đạt được", 120, 255, 17);
			}	
		}
		
		// weaponFocused decides which cursor gets true in drawCursor: the costume cursor when it is
		// false, the weapon cursor when it is true. The weapon cursor position uses the same
		// two-row layout as the weapon images.
		if(!state.weaponFocused){
			drawCursor(43+state.selectedCostume*95, 49, true);
			
			if(state.selectedWeapon<3) {
				drawCursor(18+state.selectedWeapon*73, 126, false);
			} else {
				drawCursor(53+(state.selectedWeapon-3)*73, 188, false);
			}
		} else{
			drawCursor(43+state.selectedCostume*95, 49, false);
			
			if(state.selectedWeapon<3) {
				drawCursor(18+state.selectedWeapon*73, 126, true);
			} else {
				drawCursor(53+(state.selectedWeapon-3)*73, 188, true);
			}
		}
		
		drawRimBar(238, 9, 1, 7);
		drawLeftSoftKeys();
		drawRightSoftKeys();
	}
	
	// each LAYOUT_TILES row: image index, x, y, transform
	void drawLayout() {
		// Each row is drawn as the full source image with its own transform, at the row's x and y.
		for(int j=0;j<GameConstants.LAYOUT_TILES.length;j++){
			spriteRenderer.drawRegion(rimSprites [GameConstants.LAYOUT_TILES[j][0]], 0, 0, rimSprites [GameConstants.LAYOUT_TILES[j][0]].getWidth(), rimSprites [GameConstants.LAYOUT_TILES[j][0]].getHeight(), GameConstants.LAYOUT_TILES[j][3], GameConstants.LAYOUT_TILES[j][1], GameConstants.LAYOUT_TILES[j][2]);
		}
	}

	void drawLayoutFrom30() {
		// Draws only rows from index 30 on. If the table has 30 rows or fewer, nothing is drawn.
		for(int j=30;j<GameConstants.LAYOUT_TILES.length;j++){
			spriteRenderer.drawRegion(rimSprites [GameConstants.LAYOUT_TILES[j][0]], 0, 0, rimSprites [GameConstants.LAYOUT_TILES[j][0]].getWidth(), rimSprites [GameConstants.LAYOUT_TILES[j][0]].getHeight(), GameConstants.LAYOUT_TILES[j][3], GameConstants.LAYOUT_TILES[j][1], GameConstants.LAYOUT_TILES[j][2]);
		}
	}

	void drawLeftSoftKeys() {
		spriteRenderer.drawSprite(rimSprites[0], 7, 310, 0, 36);
		spriteRenderer.drawSprite(rimSprites [13], 17, 307, 0, 36);
	}
	
	void drawRightSoftKeys() {
		spriteRenderer.drawSprite(rimSprites[0], 233, 310, 0, 40);
		spriteRenderer.drawSprite(rimSprites [14], 223, 307, 0, 40);
	}

	// both fighters slide in from opposite screen edges
	void drawVersusIntro() {
		drawLayout();
		
		int step=state.loadStep;
		final int moveDistance=33;
		// The positions move on each call rather than on each step. During steps 0 to 2 they are
		// reset and moved once, to 33 and 207. With one call each for steps 3 to 6, the player
		// ends at x=75 and the opponent at x=165.
		if(step<7){
			if(step<=2){
				opponentX=0;
				playerX=240;
			}
			opponentX+=moveDistance;
			playerX-=moveDistance;
		}
		spriteRenderer.drawSprite(charSprites[player.costume*5+player.characterId], playerX, 160, 0, 3);
		// The opponent is drawn with transform 2 and the player with 0, so the two sprites differ
		// in orientation.
		spriteRenderer.drawSprite(charSprites[opponent.costume*5+opponent.characterId], opponentX, 160, 2, 3);
		
		if(state.loadStep==7){
			drawFrame(16777215);
		}
	}

	void drawVersusLoading() {
		drawLayout();
		spriteRenderer.drawSprite(titleSprite, 120, 160, 0, 3);
		
		// Both fighters are pushed 28 pixels further out from where the slide-in ended, leaving
		// space for the title image in the middle.
		spriteRenderer.drawSprite(charSprites[player.costume*5+player.characterId], playerX-28, 160, 0, 3);
		spriteRenderer.drawSprite(charSprites[opponent.costume*5+opponent.characterId], opponentX+28, 160, 2, 3);
	
		spriteRenderer.drawSprite(buttonSprites[27+player.characterId*2], playerX-28+2, 200, 0, 17);
		spriteRenderer.drawSprite(buttonSprites[27+opponent.characterId*2], opponentX+28+2, 200, 0, 17);

		// Integer percent of loading steps done; for example, step 3 of 12 tasks gives 25.
		// loadingTasks must not be empty.
		drawProgressBar(240, state.loadStep*100/state.loadingTasks.length);
		
		// The extra banner appears only in game mode 3. bannerIndex picks an image starting at
		// armor sprite 17.
		if(state.gameMode==3){
			spriteRenderer.drawSprite(missionSprites[17+state.bannerIndex], 120, 60, 0, 17);
		}
	}

   /**
    * Branches run in drawing order, so moving a block changes which layers it covers or lies
    * under.
    */
   void renderFight() {
      // Exactly one backdrop branch runs. battleMode takes priority over every flag below it.
      if (this.state.battleMode) {
         this.paintWindBackdrop();
      } else if (this.state.whiteFlash) {
         this.drawFrame(16777215);
         // Cleared right after drawing, so a white flash lasts a single rendered frame.
         this.state.whiteFlash = false;
      } else if (this.state.altBackdrop) {
         this.drawFrame(5514571);
      } else if (this.state.screenMode == 3) {
         // In screenMode 3 a backdrop is drawn only after a knockout, switching colour every two
         // frames. Otherwise this branch draws nothing.
         if (this.player.hp <= 0 || this.opponent.hp <= 0) {
            if (this.frame % 4 < 2) {
               this.textRenderer.setColor(16777215);
            } else {
               this.textRenderer.setColor(16711680);
            }

            this.textRenderer.fillRect(0, 0, this.textRenderer.width, this.textRenderer.height);
         }
      } else {
         this.paintLayers();
      }

      // Runs when either fighter's freezeTimer is exactly 0 and paints a frame over whatever
      // backdrop was chosen.
      if (this.player.freezeTimer == 0 || this.opponent.freezeTimer == 0) {
         this.drawFrame(11782380);
      }

      this.drawShadow(this.player);
      this.drawShadow(this.opponent);
      // Strobe window for superFlashTimer 9 to 13 inclusive: odd values fill with one colour and
      // even values with the other (9 uses the first, 10 the second). The super effect is aimed at
      // the other fighter's position. The player is checked first, so if both are superActive only
      // the player's effect is drawn.
      if (this.state.superFlash && this.state.superFlashTimer >= 9 && this.state.superFlashTimer < 14) {
         if (this.state.superFlashTimer % 2 == 1) {
            this.graphics.setColor(16711680);
         } else {
            this.graphics.setColor(16777215);
         }

         this.graphics.fillRect(0, 0, 240, 320);
         if (this.player.superActive) {
            this.player.drawSuperEffect(this.textRenderer, this.opponent.posX, this.opponent.posY);
         } else if (this.opponent.superActive) {
            this.opponent.drawSuperEffect(this.textRenderer, this.player.posX, this.player.posY);
         }
      }

      // Blacks out the backdrop and shadows only; banners, fighters and everything after are still
      // drawn on top.
      if (this.state.blackout) {
         this.graphics.setColor(0);
         this.graphics.fillRect(0, 0, 240, 320);
      }

      this.drawBanner(this.player);
      this.drawBanner(this.opponent);
      this.drawDanderAura(this.player);
      this.drawDanderAura(this.opponent);
      // The fighter marked inBack is drawn first, so the other one overlaps it where they meet.
      if (this.player.inBack) {
         this.player.draw(this.textRenderer);
         this.opponent.draw(this.textRenderer);
      } else {
         this.opponent.draw(this.textRenderer);
         this.player.draw(this.textRenderer);
      }

      this.player.drawEffects(this.textRenderer);
      this.opponent.drawEffects(this.textRenderer);
      // This fill comes after fighters and effects, so it hides them, but the map, combo counters
      // and HUD still appear above it.
      if (this.state.redFlash) {
         this.graphics.setColor(16711680);
         this.graphics.fillRect(0, 0, 240, 320);
      }

      // Together with the strobe block above, superFlashTimer below 9 gives a black screen with
      // the battle layout, 9 to 13 strobes, and 14 or more draws neither.
      if (this.state.superFlash && this.state.superFlashTimer < 9) {
         this.graphics.setColor(0);
         this.graphics.fillRect(0, 0, 240, 320);
         this.drawAttackEffect();
      }

      this.drawMap();
      // A counter shows only from 2 hits up. Its display timer advances once per rendered frame
      // while shown. Slot 0 is the player's and slot 1 the opponent's.
      if (this.player.comboCount > 1) {
         this.drawComboCount(this.player, 0);
         ++this.player.comboDisplayTimer;
      }

      if (this.opponent.comboCount > 1) {
         this.drawComboCount(this.opponent, 1);
         ++this.opponent.comboDisplayTimer;
      }

      // Blinking notice for playMode 2, drawn on two frames of every four.
      if (this.state.playMode == 2 && this.frame % 4 < 2) {
         this.textRenderer.drawOutlinedString("Tự động diễn kì, ấn０ kiện chấm dứt", 120, 120, 33, 16777215, 255);
      }

      this.drawHUD();
      // Combo-milestone bursts exist only in playMode 4 and follow the player's combo only.
      if (this.state.playMode == 4) {
         // Start a one-second banner when the player's combo reaches a milestone
         if (this.player.comboCount >= 5) {
            // Milestones need an exact count of 5, 10, 20, 30, 40 or 50, giving milestone 3 to 8. A
            // combo that jumps past a value (9 to 11) triggers nothing. A milestone reached while
            // an earlier burst is still running is also skipped, because burstActive must be
            // false.
            if (this.player.comboCount == 5 && !this.burstActive && this.milestone != 3) {
               this.burstActive = true;
               this.milestone = 3;
               this.burstStartTime = System.currentTimeMillis();
            } else if (this.player.comboCount == 10 && !this.burstActive && this.milestone != 4) {
               this.burstActive = true;
               this.milestone = 4;
               this.burstStartTime = System.currentTimeMillis();
            } else if (this.player.comboCount == 20 && !this.burstActive && this.milestone != 5) {
               this.burstActive = true;
               this.milestone = 5;
               this.burstStartTime = System.currentTimeMillis();
            } else if (this.player.comboCount == 30 && !this.burstActive && this.milestone != 6) {
               this.burstActive = true;
               this.milestone = 6;
               this.burstStartTime = System.currentTimeMillis();
            } else if (this.player.comboCount == 40 && !this.burstActive && this.milestone != 7) {
               this.burstActive = true;
               this.milestone = 7;
               this.burstStartTime = System.currentTimeMillis();
            } else if (this.player.comboCount == 50 && !this.burstActive && this.milestone != 8) {
               this.burstActive = true;
               this.milestone = 8;
               this.burstStartTime = System.currentTimeMillis();
            }
         } else {
            // Resetting here lets the next climb to 5 hits start the milestone-3 burst again.
            this.milestone = 0;
         }

         // Computed even with no burst. With burstStartTime still 0 the difference is huge, so the
         // else branch simply keeps burstActive false.
         long elapsed = System.currentTimeMillis() - this.burstStartTime;
         if (this.burstActive && elapsed < 1000L) {
            // Clamps the milestone image: milestone 3 uses burstImages[3], 4 uses [4], and 5 to 8 all
            // share [5]. burstImages therefore needs at least six entries.
            byte index = this.milestone > 5 ? (byte)5 : this.milestone;
            // Timeline of the one-second burst: under 100 ms image 0 sits at x 128; until 200 ms
            // it moves to 83 with image 1; from 200 ms image 2 and the milestone image join as x
            // steps to 97, then 105, where it holds until 1000 ms.
            if (elapsed < 100L) {
               this.textRenderer.drawSprite(this.burstImages[0], 128, 138, 0, 6);
            } else if (elapsed < 200L) {
               this.textRenderer.drawSprite(this.burstImages[0], 83, 138, 0, 6);
               this.textRenderer.drawSprite(this.burstImages[1], 24, 147, 0, 6);
            } else if (elapsed < 300L) {
               this.textRenderer.drawSprite(this.burstImages[0], 97, 138, 0, 6);
               this.textRenderer.drawSprite(this.burstImages[2], 37, 155, 0, 6);
               this.textRenderer.drawSprite(this.burstImages[index], 45, 155, 0, 6);
            } else if (elapsed < 400L) {
               this.textRenderer.drawSprite(this.burstImages[0], 105, 138, 0, 6);
               this.textRenderer.drawSprite(this.burstImages[2], 37, 155, 0, 6);
               this.textRenderer.drawSprite(this.burstImages[index], 45, 155, 0, 6);
            } else {
               this.textRenderer.drawSprite(this.burstImages[0], 105, 138, 0, 6);
               this.textRenderer.drawSprite(this.burstImages[2], 37, 155, 0, 6);
               this.textRenderer.drawSprite(this.burstImages[index], 45, 155, 0, 6);
            }
         } else {
            // After 1000 ms the burst ends, which frees the next milestone to start.
            this.burstActive = false;
         }
      }

      // Overlay chosen by screenMode, drawn over everything above.
      int step = this.state.introStep;
      switch(this.state.screenMode) {
      case 1:
         // Intro countdown: steps 0–4 show sprite 2, 5–9 sprite 1, and 10–14 sprite 0, each
         // sliding down 2 pixels per step from y 160. For example, step 7 draws sprite 1 at y 164.
         // Step 15 fills the screen, and later steps draw nothing.
         if (step < 5) {
            this.textRenderer.drawSprite(this.wordSprites[2], 120, 160 + 2 * step, 0, 33);
         } else if (step < 10) {
            this.textRenderer.drawSprite(this.wordSprites[1], 120, 160 + 2 * (step - 5), 0, 33);
         } else if (step < 15) {
            this.textRenderer.drawSprite(this.wordSprites[0], 120, 160 + 2 * (step - 10), 0, 33);
         } else if (step == 15) {
            this.textRenderer.setColor(15595519);
            this.textRenderer.fillRect(0, 0, this.textRenderer.width, this.textRenderer.height);
         }

         // In playMode 3 the scrolling hint is shown through the whole intro.
         if (this.state.playMode == 3) {
            this.drawColoredScroll("Ấn hữu nhuyễn kiện xem xét nhiệm vụ", 80, 4, 0, 80, 16777215, 255, 240);
         }
         break;
      case 2:
         // playMode 1 shows its scroll hint. When unlockNotice is set it adds a bar, a message
         // centred at x 120 (anchor 17 is HCENTER|TOP for Graphics.drawString) and left soft-key
         // labels.
         if (this.state.playMode == 1) {
            this.drawColoredScroll("Ấn hữu nhuyễn kiện tiến vào thiết trí đồ ăn đan", 150, 4, 0, 100, 16777215, 255, 240);
            if (this.state.unlockNotice) {
               this.drawDecisionBar(94, 2, 26);
               this.graphics.setColor(16776089);
               this.graphics.drawString("Hoàn thành khẩn cấp huyền thưởng nhiệm vụ một mở ra", 120, 100, 17);
               this.drawLeftSoftKeys();
            }
         }

         if (this.state.playMode == 3) {
            // Called every frame this overlay is shown in playMode 3, before the reminder is
            // drawn.
            this.showEventCaption();
            // The mission reminder appears once the time left (deadline minus timer) is 20 or
            // less. For example, deadline 120 and timer 100 leaves 20, so it shows; activeMission
            // 0 suppresses it.
            if (this.state.activeMission != 0 && this.state.missionDeadline - this.state.missionTimer <= 20) {
               this.drawColoredScroll("Ấn hữu nhuyễn kiện xem xét nhiệm vụ", 80, 4, 0, 80, 16777215, 255, 240);
            }
         } else if (this.state.playMode == 0 || this.state.playMode == 4) {
            this.drawScrollText("Ấn７,８,９ sử dụng tấn công", 80, 4, 0, 80, 16777215, 255, 240);
         }
         break;
      case 3:
      case 5:
      case 6:
      default:
         break;
      // Result overlay. In playMode 3, sprite 40 is drawn with sprite 41 on top only if the
      // mission is complete and won, otherwise 42. Other modes draw 43 on a win and 42 otherwise.
      case 4:
         if (this.state.playMode == 3) {
            this.spriteRenderer.drawSprite(this.buttonSprites[40], 120, 160, 0, 10);
            if (this.state.isMissionComplete(this.state.missionIndex) && this.state.missionWon) {
               this.spriteRenderer.drawSprite(this.buttonSprites[41], 120, 160, 0, 6);
            } else {
               this.spriteRenderer.drawSprite(this.buttonSprites[42], 120, 160, 0, 6);
            }
         } else if (this.state.missionWon) {
            this.spriteRenderer.drawSprite(this.buttonSprites[43], 120, 160, 0, 3);
         } else {
            this.spriteRenderer.drawSprite(this.buttonSprites[42], 120, 160, 0, 3);
         }
         break;
      case 7:
         // Each tutorial step draws its key icons and instruction. Steps 4, 8, 11, 13 and 16 point
         // at a HUD element and add the blinking continue prompt once progress reaches 30. Steps
         // 21–29 and any value past 37 draw nothing.
         switch(this.state.tutorialStep) {
         case 0:
            this.drawKey(4, 120, 160, 0);
            this.textRenderer.drawOutlinedString("Ấn 4 lui về phía sau", 120, 180, 17, 16776089, 0);
            break;
         case 1:
            this.drawKey(6, 120, 160, 0);
            this.textRenderer.drawOutlinedString("Ấn 6 tiến lên phía trước", 120, 180, 17, 16776089, 0);
            break;
         case 2:
            // A double tap is drawn as two key icons with a banner sprite between them. Step 3 and
            // step 31 use a key-style icon there instead.
            this.drawKey(4, 100, 160, 0);
            this.textRenderer.drawSprite(this.keySprites[10], 120, 159, 2, 33);
            this.drawKey(4, 140, 160, 0);
            this.textRenderer.drawOutlinedString("Song kích4 kiện hướng hậu cấp thối", 120, 180, 17, 16776089, 0);
            break;
         case 3:
            this.drawKey(6, 100, 160, 0);
            this.drawKey(10, 120, 159, 1);
            this.drawKey(6, 140, 160, 0);
            this.textRenderer.drawOutlinedString("Song kích6 kiện về phía trước cấp tiến", 120, 180, 17, 16776089, 0);
            break;
         case 4:
            this.drawSelector(9, 8, 80, 7, 16711680, 150, "Nhân vật đích thể lực tào, thụ đáo đối thủ công kích thì thể lực giảm thiểu", 16776089, true, true);
            if (this.frame % 4 < 2 && this.progress >= 30) {
               this.textRenderer.drawOutlinedString("Án5 kiện kế tục", 120, 240, 17, 16776089, 0);
            }
            break;
         case 5:
            this.drawKey(5, 80, 160, 0);
            this.drawKey(10, 100, 159, 1);
            this.drawKey(5, 120, 160, 0);
            this.drawKey(10, 140, 159, 1);
            this.drawKey(5, 160, 160, 0);
            this.textRenderer.drawOutlinedString("Liên tục công kích3 thứ sử dụng tam liên kích", 120, 180, 17, 16776089, 0);
            break;
         case 6:
            this.drawKey(1, 90, 160, 0);
            this.textRenderer.drawOutlinedString(",", 105, 160, 33, 16776089, 0);
            this.drawKey(2, 120, 160, 0);
            this.textRenderer.drawOutlinedString(",", 135, 160, 33, 16776089, 0);
            this.drawKey(3, 150, 160, 0);
            this.textRenderer.drawOutlinedString("Án1,2,3 kiện hướng hậu, hướng thượng, hướng tiền khiêu dược", 120, 180, 17, 16776089, 0);
            break;
         case 7:
            this.drawKey(5, 120, 160, 0);
            this.textRenderer.drawOutlinedString("Khiêu dược trung án5 kiện sử dụng khiêu dược công kích", 120, 180, 17, 16776089, 0);
            break;
         case 8:
            this.drawSelector(64, 61, 52, 3, 16711680, 150, "Phòng ngự đối thủ công kích thì, của ngươi phòng ngự tào nại lâu hội giảm bớt", 16776089, true, true);
            if (this.frame % 4 < 2 && this.progress >= 30) {
               this.textRenderer.drawOutlinedString("Án5 kiện kế tục", 120, 240, 17, 16776089, 0);
            }
            break;
         case 9:
            // The same text is drawn twice, first with colour 0 one pixel down and right and then
            // in the text colour, so the darker copy shows as a shadow.
            this.drawTextBlock("Nhĩ án5 kiện công kích đối thủ thì, đệ tam kích như quả đối thủ phòng ngự, nhĩ đích công kích tương hội bị đạn khai", 21, 161, 200, 0);
            this.drawTextBlock("Nhĩ án5 kiện công kích đối thủ thì, đệ tam kích như quả đối thủ phòng ngự, nhĩ đích công kích tương hội bị đạn khai", 20, 160, 200, 16776089);
            break;
         case 10:
            // tutorialPassed switches between praise for the done action and the instruction
            // itself. Step 14 does the same.
            if (this.state.tutorialPassed) {
               this.drawSelector(127, 61, 52, 3, 16711680, 150, "Ngươi làm đích tốt lắm thỉnh tiếp tục ấn５ kiện tiến hành công kích", 16776089, false, true);
            } else {
               this.drawSelector(127, 61, 52, 3, 16711680, 150, "Liên tục tiến công phòng ngự đích đối thủ, tha đích phòng ngự tào nại cửu hội giảm thiểu, đáo0 thì tương hội phá phôi kì phòng ngự", 16776089, false, true);
            }
            break;
         case 11:
            // Blinking outline over the bottom-left corner, pairing with the selector explained in
            // this step.
            if (this.frame % 4 < 2) {
               this.graphics.setColor(16711680);
               this.graphics.drawRect(0, 275, 41, 29);
            }

            this.drawSelector(0, 305, 100, 7, 16711680, 120, "Nhân vật đích nộ khí tào, công kích hoặc bị công kích thì hội tăng gia.", 16776089, true, false);
            if (this.frame % 4 < 2 && this.progress >= 30) {
               this.textRenderer.drawOutlinedString("Án5 kiện kế tục", 120, 240, 17, 16776089, 0);
            }
            break;
         case 12:
            this.drawKey(7, 120, 160, 0);
            this.textRenderer.drawOutlinedString("Đương nộ khí tào mãn thì, án7 kiện sử dụng", 120, 180, 17, 16776089, 0);
            this.textRenderer.drawOutlinedString("Tất sát kĩ tịnh tiêu háo nhất đoạn nộ khí tào", 120, 200, 17, 16776089, 0);
            break;
         case 13:
            this.drawSelector(67, 47, 52, 7, 16711680, 150, "Nhân vật đích vũ khí tào, sử dụng tất sát kĩ công kích thì tăng gia", 16776089, true, true);
            if (this.frame % 4 < 2 && this.progress >= 30) {
               this.textRenderer.drawOutlinedString("Án5 kiện kế tục", 120, 240, 17, 16776089, 0);
            }
            break;
         case 14:
            this.drawKey(7, 120, 130, 0);
            if (this.state.tutorialPassed) {
               this.drawSelector(67, 47, 52, 7, 16711680, 150, "Nhĩ tố đích ngận hảo thỉnh kế tục án７ kiện tiến hành công kích", 16776089, true, true);
            } else {
               this.drawSelector(67, 47, 52, 7, 16711680, 150, "Án7 kiện sử dụng tất sát kĩ, kích trung đối thủ hậu vũ khí tào năng lượng tăng gia", 16776089, true, true);
            }
            break;
         case 15:
            this.textRenderer.drawOutlinedString("Án0 kiện sử dụng vũ khí kĩ năng", 120, 160, 17, 16776089, 0);
            break;
         case 16:
            this.drawSelector(67, 47, 52, 7, 16711680, 150, "Nhân vật hoạch đắc vũ khí kĩ năng trạng thái, mỗi bả vũ khí đái hữu bất đồng đích vũ khí kĩ năng", 16776089, true, true);
            if (this.frame % 4 < 2 && this.progress >= 30) {
               this.textRenderer.drawOutlinedString("Án5 kiện kế tục", 120, 240, 17, 16776089, 0);
            }
            break;
         case 17:
            this.drawKey(8, 120, 160, 0);
            this.textRenderer.drawOutlinedString("Đương nộ khí tào mãn thì, án8 kiện sử dụng", 120, 180, 17, 16776089, 0);
            this.textRenderer.drawOutlinedString("Tất sát kĩ tịnh tiêu háo nhất đoạn nộ khí tào", 120, 200, 17, 16776089, 0);
            break;
         case 18:
            this.drawKey(1, 90, 160, 0);
            this.textRenderer.drawOutlinedString(",", 105, 160, 33, 16776089, 0);
            this.drawKey(2, 120, 160, 0);
            this.textRenderer.drawOutlinedString(",", 135, 160, 33, 16776089, 0);
            this.drawKey(3, 150, 160, 0);
            this.textRenderer.drawOutlinedString("Án1,2,3 kiện hướng hậu, hướng thượng, hướng tiền khiêu dược", 120, 180, 17, 16776089, 0);
            break;
         case 19:
            this.drawKey(4, 100, 160, 0);
            this.textRenderer.drawSprite(this.keySprites[10], 120, 159, 2, 33);
            this.drawKey(4, 140, 160, 0);
            this.textRenderer.drawOutlinedString("Khiêu dược trung song kích4 kiện hướng hậu không trung cấp thối", 120, 180, 17, 16776089, 0);
            break;
         case 20:
            this.textRenderer.drawOutlinedString("samplenick Hoàn thành", 120, 150, 17, 16776089, 0);
            break;
         case 30:
            this.textRenderer.drawOutlinedString("Đưa vào chính xác", 120, 150, 17, 16776089, 0);
            break;
         case 31:
            this.drawKey(6, 100, 160, 0);
            this.drawKey(10, 120, 159, 1);
            this.drawKey(6, 140, 160, 0);
            this.textRenderer.drawOutlinedString("Khiêu dược trung song kích6 kiện hướng tiền không trung cấp tiến", 120, 180, 17, 16776089, 0);
            break;
         case 32:
            this.drawKey(9, 120, 160, 0);
            this.textRenderer.drawOutlinedString("Đương nộ khí tào mãn thì, án9 kiện sử dụng", 120, 180, 17, 16776089, 0);
            this.textRenderer.drawOutlinedString("Tất sát kĩ tịnh tiêu háo nhất đoạn nộ khí tào", 120, 200, 17, 16776089, 0);
            break;
         case 33:
            this.drawKey(1, 90, 160, 0);
            this.textRenderer.drawOutlinedString(",", 105, 160, 33, 16776089, 0);
            this.drawKey(2, 120, 160, 0);
            this.textRenderer.drawOutlinedString(",", 135, 160, 33, 16776089, 0);
            this.drawKey(3, 150, 160, 0);
            this.textRenderer.drawOutlinedString("Án1,2,3 kiện hướng hậu, hướng thượng, hướng tiền khiêu dược", 120, 180, 17, 16776089, 0);
            break;
         case 34:
            // The key comes from SPECIAL_KEYS indexed by the player's characterId, so the icon and
            // the number in the text always match that character. characterId must be a valid
            // index into that array.
            this.drawKey(GameConstants.SPECIAL_KEYS[this.player.characterId], 120, 160, 0);
            this.textRenderer.drawOutlinedString((new StringBuffer()).append("Đương nộ khí tào mãn thì án").append(GameConstants.SPECIAL_KEYS[this.player.characterId]).append("Kiện sử dụng").toString(), 120, 180, 17, 16776089, 0);
            this.textRenderer.drawOutlinedString("Tất sát kĩ tịnh tiêu háo nhất đoạn nộ khí tào", 120, 200, 17, 16776089, 0);
            break;
         case 35:
         // Steps 35 and 36 share one screen: three lines of text with keys 4 and 6 drawn above
         // them.
         case 36:
            this.textRenderer.drawOutlinedString("Bị đánh bay rơi xuống đất", 120, 150, 17, 16776089, 0);
            this.textRenderer.drawOutlinedString("Khoái tốc song kích4 kiện hoặc giả6 kiện", 120, 170, 17, 16776089, 0);
            this.textRenderer.drawOutlinedString("Khả dĩ thụ thân đóa thiểm", 120, 190, 17, 16776089, 0);
            this.drawKey(4, 105, 130, 0);
            this.drawKey(6, 135, 130, 0);
            break;
         case 37:
            this.textRenderer.drawOutlinedString("Thỉnh án chiếu đề kì đích tín tức chính xác thâu nhập", 120, 150, 17, 16776089, 0);
            // Step 37 uses a lower progress threshold of 20 and places its continue prompt at y 180
            // rather than 240.
            if (this.frame % 4 < 2 && this.progress >= 20) {
               this.textRenderer.drawOutlinedString("Án5 kiện kế tục", 120, 180, 17, 16776089, 0);
            }
         }
      }

   }

  /**
   * width and height are the box's size as drawRect takes it, so left+width/2 is the box's
   * horizontal centre. The box only appears on the first two frames of every four; on the other
   * two, the connector, tick and text colour turn red. With boxAbove the connector runs down
   * from the box's bottom edge to textY; otherwise it runs down from textY to the box's top.
   */
  void drawSelector(int left,int top,int width,int height,int color,int textY,String text,int textColor,boolean textRight,boolean boxAbove){
  	graphics.setClip(0,0,240,320);

  	if(boxAbove){
  		graphics.setColor(color);
  		if(frame%4<2){
  			graphics.drawRect(left,top,width,height);
  			graphics.setColor(textColor);
  		}
  		else{
  			graphics.setColor(0xff0000);
  		}
  		graphics.fillRect(left+width/2, top+height, 2,textY-height-top);
  	}
  	else{
  		graphics.setColor(color);
  		if(frame%4<2){
  			graphics.drawRect(left,top,width,height);
  			graphics.setColor(textColor);
  		}
  		else{
  			graphics.setColor(0xff0000);
  		}
  		graphics.fillRect(left+width/2, textY,2,top-textY);
  	}
  	// The label sits right of the connector with width up to 240-(centre+20), or starts at x=10
  	// with width centre-20. Each version draws a black copy one pixel down and right as a shadow
  	// before the text.
  	if(textRight){
  		
  		if(frame%4<2){
  			graphics.setColor(textColor);
  		}
  		else{
  			graphics.setColor(0xff0000);
  		}
  		graphics.fillRect(left+width/2, textY, 5,2);
  		// shadow first, then the text itself
  		drawTextBlock( text, left+width/2+5+1, textY-GameConstants.FONT_HEIGHT/2+1, 240 -(left+width/2+20),0);
  		drawTextBlock( text, left+width/2+5, textY-GameConstants.FONT_HEIGHT/2, 240 -(left+width/2+20),textColor);
  	}
  	else{
  		if(frame%4<2){
  			graphics.setColor(textColor);
  		}
  		else{
  			graphics.setColor(0xff0000);
  		}
  		graphics.fillRect(left+width/2-5, textY, 5,2);
  		drawTextBlock( text, 11, textY-GameConstants.FONT_HEIGHT/2+1, left+width/2-20,0);
  		drawTextBlock( text, 10, textY-GameConstants.FONT_HEIGHT/2, left+width/2-20,textColor);
  	}
  
  
    }

    /**
     * Rows are 20 px apart from y=100, and the opponent-defeated row follows the goal rows. With 3
     * goals, rows fall at 100, 120 and 140 and the defeated row at 160. Each row gets icon 21 when
     * met and icon 20 when not.
     */
    void drawResults()
    {

	drawLayout();

	spriteRenderer.draw(missionSprites[17+state.resultIndex],120,60,0,17);
	
	for(int i=0;i<state.goals.length;i++){
	    graphics.setColor(state.goalColor(state.goals[i],state.goalProgress[i]));
	    graphics.drawString(caption, 25, 100+i*20, 0);
	    // A goal counts as met only when its colour is exactly 0x00ff00.
	    if(state.goalColor(state.goals[i],state.goalProgress[i])==0x00ff00){
		spriteRenderer.draw(missionSprites[21], 7, 100+i*20, 0,20);
	    }
	    else{
		spriteRenderer.draw(missionSprites[20], 7, 100+i*20, 0,20);
	    }
	}
	
	if(state.opponentDefeated){
	    graphics.setColor(0x00ff00);
	    spriteRenderer.draw(missionSprites[21], 7, 100+ state.goals.length *20, 0,20);

	}
	else {
	    // The blinking colour applies only to the defeat caption drawn below.
	    if(frame%4<2){
		graphics.setColor(0xfffb99);
	    }
	    else{
		graphics.setColor(0xff0000);
	    }
	    spriteRenderer.draw(missionSprites[20], 7, 100+ state.goals.length *20, 0,20);
	    
	}
	graphics.drawString("Chi\u1ebfn th\u1eafng \u0111\u1ed1i th\u1ee7", 25, 100+ state.goals.length *20, 20);

	// Button frames sit in the bottom corners, one anchored from the left edge and one from the
	// right at x=240-7, with icons drawn slightly inset.
	spriteRenderer.draw(rimSprites[0], 7, 310, 0,36);
	spriteRenderer.draw(buttonSprites[39], 7+4, 310-3, 0,36);

	spriteRenderer.draw(rimSprites[0], 240-7, 310, 0,40);
	spriteRenderer.draw(rimSprites[14], 240-17,310-3, 0,40);
    }
    
    /**
     * Shows the current event's caption until eventTimer passes 20, incrementing the timer on each
     * call that draws it. Once past 20, or when no event is active (0), it clears the event and
     * marks an eventsDone slot by code: 5→0, 20→1, 21→2, 8→3, 22→4, 23→5, 9→6. Other codes mark
     * nothing.
     */
    void showEventCaption(){
	
     if(state.eventTimer>20 ||state.currentEvent ==0){
	    
	    switch(state.currentEvent){
	    case 5:
		state.eventsDone[0]=true;
		break;
	    case 8:
		state.eventsDone[3]=true;
		break;
	    case 9:
		state.eventsDone[6]=true;
		break;
	    case 20:
		state.eventsDone[1]=true;
		break;
	    case 21:
		state.eventsDone[2]=true;
		break;
	    case 22:
		state.eventsDone[4]=true;
		break;
	    case 23:
		state.eventsDone[5]=true;
		break;
	    }
	    state.setEvent(0);
	  
	    }
	else{ 
		 state.eventTimer++;
	    drawStatusText(state.currentEvent,state.getEventValue(state.currentEvent));
	    }

    }
    
    /**
     * Captions are drawn at (10,160) in red, except event 9 in pale yellow. Events 1–4 show a
     * running count over target. Events 23–25 take their limits from getEventValue(12/13/14)
     * instead of target. Codes without a case draw nothing.
     */
    void drawStatusText(int event, int target){
	graphics.setColor(0xff0000);
	switch(event){
	case 1:
		 graphics.drawString( "Ph\u00e1 h\u01b0 \u0111\u1ed1i th\u1ee7 ph\u00f2ng ng\u1ef1 th\u1ee9 s\u1ed5"+ state.opponentRecord.guardBreaks+"/"+target, 10,160, 0);
	    
	    break;
	case 2:
		 graphics.drawString( "B\u1ecb \u0111\u1ed1i th\u1ee7 ph\u00e1 h\u01b0 ph\u00f2ng ng\u1ef1 th\u1ee9 s\u1ed5"+ state.playerRecord.guardBreaks+"/"+target, 10,160, 0);

	    break;
	case 3:
		 graphics.drawString( "Th\u00e0nh c\u00f4ng to\u00e1t ra c\u00f4ng k\u00edch th\u1ee9 s\u1ed5"+state.escapeCount+"/"+target, 10,160, 0);


	    break;
	case 4:
		 graphics.drawString( "Kh\u00f4ng trung ho\u1ea1t h\u00e0nh th\u1ee9 s\u1ed5"+state.airActionCount+"/"+target, 10,160, 0);

	    break;
	case 5:
	    graphics.drawString( "Kh\u00f4ng trung t\u1ea5t s\u00e1t \u0111\u00e1nh tr\u00fang \u0111\u1ed1i th\u1ee7", 10,160, 0);
	    
	    break;
	case 8:

	        graphics.drawString("Th\u1ec3 l\u1ef1c \u00edt vu" + target + "%"+"L\u1ea5y h\u1ea1" , 10, 160, 0);

	    break;
	case 9:
		
		graphics.setColor(0xfffb99);
		graphics.drawString( "Tr\u01b0\u1edbc m\u1eb7t huy\u1ebft l\u01b0\u1ee3ng d\u0129 \u00edt vu"+80+"%", 10,160, 0);

	    break;
	case 20:

		 graphics.drawString( "7Ki\u1ec7n t\u1ea5t s\u00e1t \u0111\u00e1nh tr\u00fang \u0111\u1ed1i th\u1ee7", 10,160, 0);

	    break;
	case 21:
		 graphics.drawString( "8Ki\u1ec7n t\u1ea5t s\u00e1t \u0111\u00e1nh tr\u00fang \u0111\u1ed1i th\u1ee7", 10,160, 0);

	    break;
	case 22:
		 graphics.drawString( "9Ki\u1ec7n t\u1ea5t s\u00e1t \u0111\u00e1nh tr\u00fang \u0111\u1ed1i th\u1ee7", 10,160, 0);

	    break;
	case 23:
		 graphics.drawString( "Li\u00ean k\u00edch th\u1ee9 s\u1ed5"+state.getEventValue(12)+"Tr\u1ea3m", 10,160, 0);

	    break;
	case 24:
		 graphics.drawString( "V\u0103ng ra v\u0169 kh\u00ed th\u1ee9 s\u1ed5"+state.playerRecord.weaponDrops+"/"+state.getEventValue(13), 10,160, 0);

	    break;
	case 25:
               graphics.drawString( "V\u0169 kh\u00ed k\u1ef9 n\u0103ng s\u1eed d\u1ee5ng th\u1ee9 s\u1ed5"+state.playerRecord.weaponSkillUses+"/"+state.getEventValue(14), 10,160, 0);

	    break;
	}
		
	
    }
    
    /**
     * Fills the shared textRenderer's full width and height with color.
     */
    void drawFrame(int color){
	textRenderer.setFrame(color);
	textRenderer.paintFrame(0,0,textRenderer.width,textRenderer.height);
    }
 
    /**
     * Row index of clips holds the source clip: [1],[2] give its position in image and [3],[4] its
     * size. Facing right, dx is added to px. Facing left, it is subtracted so the part
     * lands on the other side, and the transform is mirrored.
     */
    void drawPart(TextRenderer t,int index,byte transform,int px,int dx,int py,boolean facingRight,byte[][] clips,Sprite image){
	
	byte x=clips[index][1];
	byte y=clips[index][2];
	byte w=clips[index][3];
	byte h=clips[index][4];
	if(facingRight){
	    //draw sprite
	    if(t.isVisible(px+dx, py, w, h, transform)){
		t.drawer.drawRegion(image,x,y,w,h, transform, t.toScreenX(px+dx), t.toScreenY(py));
	    }
	    
	}
	else {
	    // facing left: mirror the transform
	    if(transform<4){
		
		if(t.isVisible(px-dx, py, w, h, transform^2)){
		    t.drawer.drawRegion(image,x,y,w,h, transform^2, t.toScreenX(px-dx), t.toScreenY(py));
		}
	    }
	    else{
		if(t.isVisible(px-dx, py, w, h,transform^1)){
		    t.drawer.drawRegion(image,x,y,w,h, transform^1, t.toScreenX(px-dx), t.toScreenY(py));
		}
		
	    }
	}
    }
    
    // re-rolls table[k][index] in its column's range (x: -50 to 239, column 1) until it is at
    // least minX away from every other row's value
    public void separateValues(int k,int index,int minX,int[][]table){
	boolean cross;
	
	cross=false;
	for(int i=0;i<table.length;i++){
	    if(k!=i
		    &&Math.abs(table[k][index]-table[i][index])<
		    minX){
		
		
		cross=true;
		break;
	    }
	}
	while(cross){
	    table[k][index]=index==1?ImageLoader.randomRange(-50, 240):ImageLoader.random(300);
	    cross=false;
	    for(int i=0;i<table.length;i++){
		if(k!=i
			&&Math.abs(table[k][index]-table[i][index])<
			minX){
		    
		    
		    cross=true;
		    break;
		}
	    }
	   
	}

    }
    
    void paintWindBackdrop(){
	
	int i;
		// Stage 0 rebuilds all 30 cloud rows on each call. Columns 3 and 4 are written only while
		// a wind is triggered, so otherwise they keep earlier values (zero at first). The player's
		// wind is written after the opponent's, so the player's wins when both are triggered.
		// WIND_TYPES is indexed by action - Player.SPECIAL, so action must be a special attack then.
		switch(state.backgroundStage) {
            case 0:
            for (i = 0; i < clouds.length; i++) {
                clouds[i][0] = ImageLoader.random(2);
                clouds[i][1] = ImageLoader.randomRange(-50, 240);//x position
                	separateValues(i,1,5,  clouds);
                clouds[i][2] = ImageLoader.random(300);
                separateValues(i,2,5,  clouds);
                if (opponent.windTriggered) {
                    if (opponent.facingRight) {//right winds
                        clouds[i][4] = 20;
                    } else {
                        clouds[i][4] = -20;
                    }
                    clouds[i][3] = WIND_TYPES[opponent.characterId][opponent.action - Player.SPECIAL];
                   
                }
                if (player.windTriggered) {
                   	
                    clouds[i][3] = WIND_TYPES[player.characterId][player.action - Player.SPECIAL];
                    if (player.facingRight) {//right winds
                        clouds[i][4] = 20;
                    } else {
                        //left winds
                        clouds[i][4] = -20;
                    }
                }
            }
            // The triggers are cleared after the loop so every row sees them, and windFrame
            // restarts at 0 to replay the wind animation.
            if (opponent.windTriggered) {
                opponent.windFrame = 0;
                opponent.windTriggered = false;
            }
            if (player.windTriggered) {
                player.windFrame = 0;
                player.windTriggered = false;
            }
            graphics.setColor(0xffdccc);
                break;
            case 1:
                graphics.setColor(0xf56e64);
                break;
            case 2:
            case 3:
            graphics.setColor(0xde2618);
                break;
            
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            graphics.setColor(0x000000);
                break;
        }
	    
	// Clears the whole screen in the stage colour before anything else is drawn.
	graphics.fillRect(0, 0, 240, 320);
	graphics.setClip(0,0,240, 320);
	// Clouds and wind are drawn only for stages 4 to 8, whose background is black.
	if(state.backgroundStage>3){
	    
	for(i=0;i<clouds.length;i++){
			if(clouds[i][3]==0){
			    
				spriteRenderer.draw(cloudSprites[clouds[i][0]], clouds[i][1], clouds[i][2],  0, 20);
				clouds[i][1]+=clouds[i][4];
			}
			else {
			    if(clouds[i][3]==1){
			   	spriteRenderer.draw(cloudSprites[clouds[i][0]], clouds[i][1], clouds[i][2],  5, 20);
			   	clouds[i][2]+=20;
			    }
			    else {
				if(clouds[i][3]==2){
				   	spriteRenderer.draw(cloudSprites[clouds[i][0]], clouds[i][1], clouds[i][2],  5, 20);
				   	clouds[i][2]-=20;
				}
			    }
			}
			}
		
		// Each WIND_FRAMES entry lists parts as (clip row, transform, x offset, y offset). The
		// per-character WIND_OFFSETS for the current action are added to each part's offsets.
		if(player.windFrame<WIND_FRAMES.length ){
		    
		    for(i=0;i<WIND_FRAMES[player.windFrame].length;i++){
			drawPart(textRenderer,WIND_FRAMES[player.windFrame][i][0],WIND_FRAMES[player.windFrame][i][1],player.x, WIND_FRAMES[player.windFrame][i][2]+WIND_OFFSETS[player.characterId][player.action - Player.SPECIAL][0], player.y+WIND_FRAMES[player.windFrame][i][3]+WIND_OFFSETS[player.characterId][player.action - Player.SPECIAL][1], player.facingRight, WIND_CLIPS, chargeThumb);
			
		    }
		}
		
		// windFrame grows on every call, even after the animation ends. Once it reaches
		// WIND_FRAMES.length, nothing more is drawn until a new trigger resets it.
		player.windFrame++;
		if(opponent.windFrame<WIND_FRAMES.length){
		    
		for(i=0;i<WIND_FRAMES[opponent.windFrame].length;i++){
		    drawPart(textRenderer,WIND_FRAMES[opponent.windFrame][i][0],WIND_FRAMES[opponent.windFrame][i][1],opponent.x, WIND_FRAMES[opponent.windFrame][i][2]+WIND_OFFSETS[opponent.characterId][opponent.action - Player.SPECIAL][0], opponent.y+WIND_FRAMES[opponent.windFrame][i][3]+WIND_OFFSETS[opponent.characterId][opponent.action - Player.SPECIAL][1], opponent.facingRight, WIND_CLIPS, chargeThumb);
		}
		}
		opponent.windFrame++;
		
		
	}
	textRenderer.paintOverlay(0,0, textRenderer.width, textRenderer.height);
	

    }
    
    /**
     * The ellipse is centred on o.x at world y 272 and narrows as the character rises. A span of
     * 40 and jumpHeight 30 give 20-5+5=20, so the ellipse is 40 wide and 6 tall.
     */
    void drawShadow(Player o){//draw the shadow of a character
	if(o.showShadow){
	    graphics.setColor(0);

	    int width=(Math.abs(o.spanStart-o.spanEnd)/2 -o.jumpHeight/6 +5);
	    graphics.fillArc(textRenderer.toScreenX(o.x-width), textRenderer.toScreenY(Player.GROUND), width*2, 6, 0, 360);
	}
    }
    
    void paintLayers(){
	// offset is saved on entry and restored on exit, so the caller sees it unchanged after the
	// layers are drawn.
	int savedOffset=textRenderer.offset;
	for(int i=0;i<GameConstants.MAP_LAYERS[this.mapIndex].length;i++){
	    
	
	    switch(GameConstants.MAP_LAYERS[this.mapIndex][i][0]){
	    // Type 0 draws one tile per data entry using x, y and a third value, all with the layer's
	    // single sprite.
	    case 0:
		for(int j=0;j<GameConstants.MAP_LAYER_DATA[this.mapIndex][i].length;j++){
		spriteRenderer.drawTile(mapSprites[GameConstants.MAP_LAYERS[this.mapIndex][i][1]], GameConstants.MAP_LAYER_DATA[this.mapIndex][i][j][0], GameConstants.MAP_LAYER_DATA[this.mapIndex][i][j][1], GameConstants.MAP_LAYER_DATA[this.mapIndex][i][j][2]);
		}
		break;
	    case 1:
		// tiled grid: rows x columns of the same sprite
		for(int j=0;j<GameConstants.MAP_LAYERS[this.mapIndex][i][2];j++){
		    // Type 1 repeats the sprite from the first data entry, stepping by the sprite's size.
		    // A 16 px wide sprite with 3 columns lands at x, x+16 and x+32.
		    for(int k=0;k<GameConstants.MAP_LAYERS[this.mapIndex][i][3];k++){
		spriteRenderer.drawTile(mapSprites[GameConstants.MAP_LAYERS[this.mapIndex][i][1]], MAP_LAYER_DATA[this.mapIndex][i][0][0]+k*mapSprites[GameConstants.MAP_LAYERS[this.mapIndex][i][1]].getWidth(), MAP_LAYER_DATA[this.mapIndex][i][0][1]+j*mapSprites[GameConstants.MAP_LAYERS[this.mapIndex][i][1]].getHeight(), MAP_LAYER_DATA[this.mapIndex][i][0][2]);
		    }
		}
		break;
	    case 2:
	    	// Type 2 cycles through its entries, each shown for two frames. Entry [0] picks the
	    	// sprite, and a negative value leaves a gap that frame. Entries [1] and [2] give the
	    	// position, and [4] is passed as the last argument.
	    	int j=(frame/2)%GameConstants.MAP_LAYER_DATA[this.mapIndex][i].length;
            if(GameConstants.MAP_LAYER_DATA[this.mapIndex][i][j][0]>-1)
            	spriteRenderer.drawTile(mapSprites[GameConstants.MAP_LAYER_DATA[this.mapIndex][i][j][0]], GameConstants.MAP_LAYER_DATA[this.mapIndex][i][j][1], GameConstants.MAP_LAYER_DATA[this.mapIndex][i][j][2], (GameConstants.MAP_LAYER_DATA[this.mapIndex][i][j][4]    ));
	    	
		break;
	    }
	
	
	}
	textRenderer.offset=savedOffset;
    }
   Sprite versusImage;
   byte stateFlag;



   /**
    * Redraws the whole top and bottom HUD from the current player, opponent and state fields. It
    * also writes powerLevel and powerFlash back to each fighter, so it must be called once per
    * frame for the power flash to last three frames.
    */
   void drawHUD() {
      this.graphics.setColor(0);
      this.graphics.fillRect(0, 0, 240, 65);
      int barWidth = 80;
      int barHeight = 7;
      int barY = 9;
      int leftBarX = 9;
      int playerMaxHp;
      int opponentMaxHp;
      // Mode 0 uses each fighter's own maxHp; every other mode scales both bars against a fixed
      // 400. maxHp must be at least 2, or the half value is 0 and the divisions below throw.
      if(this.state.mode == 0) {
         playerMaxHp = this.player.maxHp;
         opponentMaxHp = this.opponent.maxHp;
      } else {
         opponentMaxHp = 400;
         playerMaxHp = 400;
      }

      // health above half is drawn as a second bar over the full first one
      if(this.player.hp >= playerMaxHp / 2) {
         // Example with max 400 and hp 300: (300-200)*80/200 gives 40, so the right 40 px of the
         // full sprite 1 are overdrawn by sprite 2. With hp 100 the else branch gives 100*80/200 =
         // 40 px of sprite 1 alone.
         int fillWidth = (this.player.hp - playerMaxHp / 2) * barWidth / (playerMaxHp / 2);
         this.spriteRenderer.draw(this.fightSurfaceSprites[1], leftBarX, barY, 0, 20);
         // The clip starts at 9+(80-fill), so the player's bar stays anchored to its inner end,
         // toward the screen centre.
         this.graphics.setClip(leftBarX + (barWidth - fillWidth), barY, fillWidth, barHeight);
         this.spriteRenderer.draw(this.fightSurfaceSprites[2], leftBarX, barY, 0, 20);
      } else {
         int fillWidth = this.player.hp * barWidth / (playerMaxHp / 2);
         this.graphics.setClip(leftBarX + (barWidth - fillWidth), barY, fillWidth, barHeight);
         this.spriteRenderer.draw(this.fightSurfaceSprites[1], leftBarX, barY, 0, 20);
      }

      this.graphics.setClip(0, 0, 240, 320);
      // 240-9-80 gives 151. The opponent's clip starts at the bar's left edge, which mirrors the
      // player's bar toward the centre.
      int rightBarX = 240 - leftBarX - barWidth;
      if(this.opponent.hp >= opponentMaxHp / 2) {
         int fillWidth = (this.opponent.hp - opponentMaxHp / 2) * barWidth / (opponentMaxHp / 2);
         this.spriteRenderer.draw(this.fightSurfaceSprites[1], rightBarX, barY, 0, 20);
         this.graphics.setClip(rightBarX, barY, fillWidth, barHeight);
         this.spriteRenderer.draw(this.fightSurfaceSprites[2], rightBarX, barY, 0, 20);
      } else {
         int fillWidth = this.opponent.hp * barWidth / (opponentMaxHp / 2);
         this.graphics.setClip(rightBarX, barY, fillWidth, barHeight);
         this.spriteRenderer.draw(this.fightSurfaceSprites[1], rightBarX, barY, 0, 20);
      }

      this.graphics.setClip(0, 0, 240, 320);
      this.spriteRenderer.draw(this.portraitSprites[0], -4, 16, 0, 20);
      this.spriteRenderer.draw(this.portraitSprites[1], 244, 16, 2, 24);

      int gaugeWidth = 52;
      this.graphics.setColor(8388608);
      this.graphics.fillRect(64, 61, 115, 1);
      this.graphics.fillRect(0, 65, 240, 1);
      // Gauges run 0 to 12 across 52 px; a gauge of 6 clips 26 px. The right gauge's clip is
      // pushed right by the unfilled width, so it fills from its outer end at 177.
      this.graphics.setClip(66, 62, this.state.leftGauge * gaugeWidth / 12, 3);
      this.spriteRenderer.draw(this.fightSurfaceSprites[9], 66, 62, 0, 20);
      this.graphics.setClip(125 + (gaugeWidth - this.state.rightGauge * gaugeWidth / 12), 62, this.state.rightGauge * gaugeWidth / 12, 3);
      this.spriteRenderer.draw(this.fightSurfaceSprites[9], 125, 62, 0, 20);
      this.graphics.setClip(0, 0, 240, 320);
      this.spriteRenderer.draw(this.fightSurfaceSprites[10], 120, 58, 0, 17);
      this.spriteRenderer.draw(this.fightSurfaceSprites[0], 0, 0, 0, 20);
      this.spriteRenderer.draw(this.fightSurfaceSprites[0], 240, 0, 2, 24);

      int danderWidth = 52;
      int danderHeight = 6;
      int leftDanderX = 67;
      int rightDanderX = 240 - leftDanderX - danderWidth;
      int danderY = 48;
      // Dander runs 0 to 100 over 52 px. At 100 outside dander mode the bar alternates sprites 3
      // and 4 each frame. In dander mode it cycles sprites 5, 6 and 7 in a 16 px tall clip raised
      // 10 px.
      if(!this.player.danderMode) {
         if(this.player.danderValue >= 100) {
            this.graphics.setClip(0, 0, 240, 320);
            if(this.frame % 2 < 1) {
               this.spriteRenderer.draw(this.fightSurfaceSprites[3], leftDanderX, danderY, 0, 20);
            } else {
               this.spriteRenderer.draw(this.fightSurfaceSprites[4], leftDanderX, danderY, 0, 20);
            }

            // In mode 3 the hint text blinks on every fourth frame, but only while item 14 or 15
            // is found.
            if(this.state.mode == 3 && (this.state.findItem(14) != -1 || this.state.findItem(15) != -1) && this.frame % 4 == 0) {
               this.textRenderer.drawText("Án0 kiện sử dụng vũ khí kĩ năng", 120, 160, 17, 16777215, 255);
            }
         } else {
            this.graphics.setClip(leftDanderX, danderY, this.player.danderValue * danderWidth / 100, danderHeight);
            this.spriteRenderer.draw(this.fightSurfaceSprites[3], leftDanderX, danderY, 0, 20);
         }
      } else {
         int danderFill = this.player.danderValue * danderWidth / 100;
         this.graphics.setClip(leftDanderX, danderY - 10, danderFill, 16);
         if(this.frame % 3 == 0) {
            this.spriteRenderer.draw(this.fightSurfaceSprites[5], leftDanderX, danderY - 10, 0, 20);
         } else if(this.frame % 3 == 1) {
            this.spriteRenderer.draw(this.fightSurfaceSprites[6], leftDanderX, danderY - 10, 0, 20);
         } else if(this.frame % 3 == 2) {
            this.spriteRenderer.draw(this.fightSurfaceSprites[7], leftDanderX, danderY - 10, 0, 20);
         }

         this.graphics.setClip(0, 0, 240, 320);
      }

      if(!this.opponent.danderMode) {
         if(this.opponent.danderValue >= 100) {
            this.graphics.setClip(0, 0, 240, 320);
            if(this.frame % 2 < 1) {
               this.spriteRenderer.draw(this.fightSurfaceSprites[3], rightDanderX, danderY, 0, 20);
            } else {
               this.spriteRenderer.draw(this.fightSurfaceSprites[4], rightDanderX, danderY, 0, 20);
            }
         } else {
            this.graphics.setClip(rightDanderX + (danderWidth - this.opponent.danderValue * danderWidth / 100), danderY, this.opponent.danderValue * danderWidth / 100, danderHeight);
            this.spriteRenderer.draw(this.fightSurfaceSprites[3], rightDanderX, danderY, 0, 20);
         }
      } else {
         int danderFill = this.opponent.danderValue * danderWidth / 100;
         this.graphics.setClip(rightDanderX + (danderWidth - danderFill), danderY - 10, danderFill, 16);
         if(this.frame % 3 == 0) {
            this.spriteRenderer.draw(this.fightSurfaceSprites[5], rightDanderX, danderY - 10, 0, 20);
         } else if(this.frame % 3 == 1) {
            this.spriteRenderer.draw(this.fightSurfaceSprites[6], rightDanderX, danderY - 10, 0, 20);
         } else if(this.frame % 3 == 2) {
            this.spriteRenderer.draw(this.fightSurfaceSprites[7], rightDanderX, danderY - 10, 0, 20);
         }

         this.graphics.setClip(0, 0, 240, 320);
      }

      this.graphics.setClip(0, 0, 240, 320);
      this.spriteRenderer.draw(this.fightSurfaceSprites[8], 120, 44, 0, 17);
      this.graphics.setColor(0);
      this.graphics.fillRect(0, 304, 240, 10);
      int powerWidth = 100;
      int powerHeight = 7;
      int leftPowerX = 0;
      int rightPowerX = 240;
      int powerY = 305;
      int playerPower;
      // Below 500 the bar shows progress inside the current level: power 250 is level 2 with a 50
      // px fill. From 500 up the bar stays full.
      if(this.player.power >= 500) {
         playerPower = 100;
      } else {
         playerPower = this.player.power % 100;
      }

      int opponentPower;
      if(this.opponent.power >= 500) {
         opponentPower = 100;
      } else {
         opponentPower = this.opponent.power % 100;
      }

      this.graphics.setClip(leftPowerX, powerY, playerPower * powerWidth / 100, powerHeight);
      this.spriteRenderer.draw(this.fightSurfaceSprites[2], 0, 305, 0, 20);
      this.graphics.setClip(rightPowerX - opponentPower * powerWidth / 100, powerY, opponentPower * powerWidth / 100, powerHeight);
      this.spriteRenderer.draw(this.fightSurfaceSprites[2], 240, 305, 0, 24);
      this.graphics.setClip(0, 0, 240, 320);
      this.spriteRenderer.draw(this.fightSurfaceSprites[11], 0, 304, 0, 20);
      this.spriteRenderer.draw(this.fightSurfaceSprites[11], 240, 304, 0, 24);
      this.spriteRenderer.draw(this.fightSurfaceSprites[12], 120, 293, 2, 24);
      this.spriteRenderer.draw(this.fightSurfaceSprites[12], 120, 293, 0, 20);
      this.spriteRenderer.draw(this.fightSurfaceSprites[13], 0, 275, 2, 20);
      this.spriteRenderer.draw(this.fightSurfaceSprites[13], 240, 275, 0, 24);
      // a new power level flashes for three frames; a full gauge blinks
      if(this.player.power / 100 > this.player.powerLevel) {
         this.player.powerFlash = 0;
      } else if(this.player.power >= 500 && this.frame % 4 < 2) {
         this.spriteRenderer.draw(this.fightSurfaceSprites[14], 3, 281, 2, 20);
      }

      // Stored after the comparison so the next call only flashes again on a further level rise.
      this.player.powerLevel = this.player.power / 100;
      if(this.player.powerFlash < 3) {
         this.spriteRenderer.draw(this.fightSurfaceSprites[14], 3, 281, 2, 20);
         ++this.player.powerFlash;
      }

      if(this.opponent.power / 100 > this.opponent.powerLevel) {
         this.opponent.powerFlash = 0;
      } else if(this.opponent.power >= 500 && this.frame % 4 < 2) {
         this.spriteRenderer.draw(this.fightSurfaceSprites[14], 237, 281, 0, 24);
      }

      this.opponent.powerLevel = this.opponent.power / 100;
      if(this.opponent.powerFlash < 3) {
         this.spriteRenderer.draw(this.fightSurfaceSprites[14], 237, 281, 0, 24);
         ++this.opponent.powerFlash;
      }

      // The level digit is drawn only from level 1 up.
      if(this.player.power / 100 > 0) {
         this.drawSmallDigit(this.player.power / 100, 5, 285);
      }

      if(this.opponent.power / 100 > 0) {
         this.drawSmallDigit(this.opponent.power / 100, 220, 285);
      }

      // The timer is drawn as two digits from the 10-entry number set, so timeLeft must stay
      // within 0 to 99. While the timer is off it reads 00.
      if(this.state.timerOn) {
         this.drawDigit(this.state.timeLeft / 10, 98, 6);
         this.drawDigit(this.state.timeLeft % 10, 120, 6);
      } else {
         this.drawDigit(0, 98, 6);
         this.drawDigit(0, 120, 6);
      }

      // Each side shows at most two win markers, stacked outward from the bar.
      if(this.state.playerWins > 0) {
         this.spriteRenderer.draw(this.fightSurfaceSprites[15], 28, 66, 0, 20);
      }

      if(this.state.playerWins > 1) {
         this.spriteRenderer.draw(this.fightSurfaceSprites[15], 14, 66, 0, 20);
      }

      if(this.state.opponentWins > 0) {
         this.spriteRenderer.draw(this.fightSurfaceSprites[15], 198, 66, 0, 20);
      }

      if(this.state.opponentWins > 1) {
         this.spriteRenderer.draw(this.fightSurfaceSprites[15], 212, 66, 0, 20);
      }

   }

   void drawDigit(int digit, int x, int y) {
      this.spriteRenderer.draw(this.numberSprites[digit], x, y, 0, 20);
   }

   /**
    * smallNumberSprite is a horizontal strip of 13 px digits. For digit 7 it is drawn at x-91, so
    * only columns 91 to 103 land in the clip.
    */
   void drawSmallDigit(int digit, int x, int y) {
      // clips a 13px cell and shifts the digit strip so only the wanted digit shows
      this.textRenderer.setClip(x, y, 13, 13);
      this.textRenderer.drawImage(this.smallNumberSprite, x - digit * 13, y, 0, 20);
      this.textRenderer.setClip(0, 0, this.textRenderer.screenWidth, this.textRenderer.screenHeight);
   }

   /**
    * Only alignments 20 and 24 draw, which equal Graphics TOP|LEFT and TOP|RIGHT; any other value
    * draws nothing. The value must not be negative, since parsing a '-' character throws.
    */
   void drawAlignedNumber(int value, int x, int y, int align) {
      // digits are 13px wide
      String alignedText = String.valueOf(value);
      if (align == 20) {
         for (int i = 0; i < alignedText.length(); i++) {
            int digit = Integer.valueOf(String.valueOf(alignedText.charAt(i)));
            this.drawSmallDigit(digit, x + i * 13, y);
         }
      } else if (align == 24) { // right alignment
         for (int i = 0; i < alignedText.length(); i++) {
            int digit = Integer.valueOf(String.valueOf(alignedText.charAt(i)));
            // Right alignment ends the last digit at x: 305 at x=100 puts the digits at 61, 74 and
            // 87.
            this.drawSmallDigit(digit, x - (alignedText.length() - i) * 13, y);
         }
      }
   }


   /**
    * Right-aligned to x like drawAlignedNumber, but with hit glyphs 0 to 9: 42 at x=100 draws 4 at
    * 68 and 2 at 84.
    */
   void drawSpacedNumber(int value, int x, int y) {
      // digits are 16px wide
      String spacedText = String.valueOf(value);
      for (int i = 0; i < spacedText.length(); i++) {
         int digit = Integer.valueOf(String.valueOf(spacedText.charAt(i)));
         this.drawHitGlyph(digit, x - (spacedText.length() - i) * 16, y);
      }
   }


   void drawKey(int key, int x, int y, int type) {
      // type 0 bobs the key up and down
      if (type == 0) {
         if (this.frame % 4 < 2) {
            this.textRenderer.drawImage(this.keySprites[key], x, y, 0, 33);
         } else {
            this.textRenderer.drawImage(this.keySprites[key], x, y + 1, 0, 33);
         }
      } else {
         this.textRenderer.drawImage(this.keySprites[key], x, y, 0, 33);
      }

   }


   /**
    * With comboTimer at 0 the label toggles every call, so it blinks; otherwise it is held on. Up
    * to three digits are drawn in 26 px steps.
    */
   void drawComboCount(Player fighter, int side) {
      if (fighter.comboTimer == 0) {
         fighter.comboBlink = !fighter.comboBlink;
      } else {
         fighter.comboBlink = true;
      }
      if (side == 0) {

         // On the left side digits start at 12 and the label follows the last digit: 42 puts 4 at
         // 12, 2 at 38 and the label at 64.
         int labelX;
         if (fighter.comboCount < 10) {
            this.drawHitGlyph(fighter.comboCount, 12, 96);
            labelX = 38;
         } else if (fighter.comboCount < 100) {
            this.drawHitGlyph(fighter.comboCount / 10, 12, 96);
            this.drawHitGlyph(fighter.comboCount % 10, 38, 96);
            labelX = 64;
         } else {
            this.drawHitGlyph(fighter.comboCount / 100, 12, 96);
            this.drawHitGlyph(fighter.comboCount % 100 / 10, 38, 96);
            this.drawHitGlyph(fighter.comboCount % 10, 64, 96);
            labelX = 90;
         }

         if (!fighter.comboBlink) {
            this.textRenderer.drawImage(this.hitSprites[17], labelX, 104, 0, 6);
         } else {
            this.textRenderer.drawImage(this.hitSprites[16], labelX, 104, 0, 6);
         }
      } else {
         // On the right side the last digit always sits at 159, with the label fixed at 188.
         if (fighter.comboCount < 10) {
            this.drawHitGlyph(fighter.comboCount, 159, 96);
         } else if (fighter.comboCount < 100) {
            this.drawHitGlyph(fighter.comboCount / 10, 133, 96);
            this.drawHitGlyph(fighter.comboCount % 10, 159, 96);
         } else {
            this.drawHitGlyph(fighter.comboCount / 100, 107, 96);
            this.drawHitGlyph(fighter.comboCount % 100 / 10, 133, 96);
            this.drawHitGlyph(fighter.comboCount % 10, 159, 96);
         }

         if (!fighter.comboBlink) {
            this.textRenderer.drawImage(this.hitSprites[17], 188, 104, 0, 6);
         } else {
            this.textRenderer.drawImage(this.hitSprites[16], 188, 104, 0, 6);
         }
      }

   }

   void drawHitGlyph(int id, int x, int y) {
      this.textRenderer.drawImage(this.hitSprites[id], x, y, 0, 20);
   }

   /**
    * Only rows whose column 2 is 1 are drawn. Columns 5 and 3 pick the frame from MAP_TILE_FRAMES.
    * Columns 0 and 1, and the test column 4 == 0, are passed on to drawSpriteLayer with
    * EFFECT_CLIPS.
    */
   void drawMap() {
      int[][] objects = this.state.mapObjects;

      for(int i = 0; i < objects.length; ++i) {
         if(objects[i][2] == 1) {
            byte frameIndex = MAP_TILE_FRAMES[objects[i][5]][objects[i][3]];
            this.drawSpriteLayer(this.effectSprites, EFFECT_CLIPS, objects[i][0], objects[i][1], frameIndex, objects[i][4] == 0);
         }
      }

   }

   /**
    * Runs only during action 45 of an unfinished super move. Parts are drawn for animFrame 0 to 5,
    * but the skill sprite at the screen centre stays for as long as action 45 lasts.
    */
   void drawBanner(Player fighter) {
      if(fighter.superMove && !fighter.superMoveDone && fighter.action == Player.SUPER) {
         if(fighter.animFrame < 6) {
            // frames 3 and 4 flash the whole screen
            if(fighter.animFrame == 3) {
               this.textRenderer.shakeOffset = 4;
               this.graphics.setColor(16711680);
               this.graphics.fillRect(0, 0, 240, 320);
            } else if(fighter.animFrame == 4) {
               this.textRenderer.shakeOffset = 0;
               this.graphics.setColor(15335382);
               this.graphics.fillRect(0, 0, 240, 320);
            }

            // Clipped to the rows above fighter.y, so banner parts never cover the area below the
            // fighter's y.
            this.graphics.setClip(0, 0, 240, fighter.y);

            // BANNER_SEQUENCE picks the part list for this frame. Each part row gives a part id, a
            // frame byte, an x offset from fighter.x and a y offset from fighter.y.
            for(int i = 0; i < BANNER_PARTS[BANNER_SEQUENCE[fighter.animFrame][0]].length; ++i) {
               this.drawPart(this.textRenderer, BANNER_PARTS[BANNER_SEQUENCE[fighter.animFrame][0]][i][0], BANNER_PARTS[BANNER_SEQUENCE[fighter.animFrame][0]][i][1], fighter.x, BANNER_PARTS[BANNER_SEQUENCE[fighter.animFrame][0]][i][2], fighter.y + BANNER_PARTS[BANNER_SEQUENCE[fighter.animFrame][0]][i][3], fighter.flipped, BANNER_CLIPS, this.danderSprites[0]);
            }
         }

         this.graphics.setClip(0, 0, 240, 320);
         this.spriteRenderer.draw(this.hitSprites[fighter.skillLevel + 18], 120, 160, 0, 3);
      }
   }

   /**
    * Skipped unless the fighter is in dander mode and is neither in a super move nor in action 26.
    */
   void drawDanderAura(Player fighter) {
      if(!fighter.danderMode || fighter.superMove || fighter.action == Player.DOWN) {
         return;
      }

      // Parts from the current sequence step are shifted by the per-character DANDER_OFFSET_X and
      // DANDER_OFFSET_Y, and raised another 15 px.
      for(int i = 0; i < DANDER_PARTS[DANDER_SEQUENCE[this.danderStep][0]].length; ++i) {
         this.drawPart(this.textRenderer, DANDER_PARTS[DANDER_SEQUENCE[this.danderStep][0]][i][0], DANDER_PARTS[DANDER_SEQUENCE[this.danderStep][0]][i][1], fighter.x, DANDER_PARTS[DANDER_SEQUENCE[this.danderStep][0]][i][2] + DANDER_OFFSET_X[fighter.characterId], fighter.y + DANDER_PARTS[DANDER_SEQUENCE[this.danderStep][0]][i][3] - DANDER_OFFSET_Y[fighter.characterId] - 15, fighter.flipped, DANDER_CLIPS, this.danderSprites[1]);
      }

      // Wraps to 0 after the last sequence entry.
      if(this.danderStep < DANDER_SEQUENCE.length - 1) {
         ++this.danderStep;
      } else {
         this.danderStep = 0;
      }

      this.graphics.setClip(0, 0, 240, 320);
      // The skill icon goes bottom-left for the player and bottom-right for the opponent. Sprite
      // 10 beside it bobs up 5 px on two of every four frames.
      if(fighter == this.player) {
         this.spriteRenderer.draw(this.hitSprites[fighter.skillLevel + 11], 53, 305, 0, 36);
         if(this.frame % 4 < 2) {
            this.spriteRenderer.draw(this.hitSprites[10], 79, 305, 0, 36);
         } else {
            this.spriteRenderer.draw(this.hitSprites[10], 79, 300, 0, 36);
         }
      } else if(fighter == this.opponent) {
         this.spriteRenderer.draw(this.hitSprites[fighter.skillLevel + 11], 187, 305, 0, 40);
         if(this.frame % 4 < 2) {
            this.spriteRenderer.draw(this.hitSprites[10], 161, 305, 0, 40);
         } else {
            this.spriteRenderer.draw(this.hitSprites[10], 161, 300, 0, 40);
         }
      }

   }

   /**
    * Shows the support contact text between the shared layout and the right soft-key labels.
    */
   public void drawSupportScreen() {
      this.drawLayout();
      this.graphics.setColor(16776089);
      this.graphics.drawString("Khách phục điện thoại:", 40, 70, 20);
      this.graphics.drawString(" 4005550100", 40, 100, 20);
      this.graphics.drawString(" 010-55501234", 40, 130, 20);
      this.drawRightSoftKeys();
   }

   public void drawSoundMenu() {
      this.drawLayout();
      this.spriteRenderer.draw(this.buttonSprites[12], 120, 55, 0, 17);
      this.spriteRenderer.draw(this.rimSprites[7], 120, 150, 0, 17);

      // Draws one mirrored pair of icons for each level from 1 up to chart.volume, capped at four.
      // Volume 2 puts icons at 140 and 156 on the right and 90 and 74 on the left.
      for(int level = 1; level < 5; ++level) {
         if(level <= this.chart.volume) {
            this.spriteRenderer.draw(this.rimSprites[4], 140 + (level - 1) * 16, 159, 5, 20);
            this.spriteRenderer.draw(this.rimSprites[4], 90 - (level - 1) * 16, 159, 6, 20);
         }
      }

      this.graphics.setColor(16776089);
      this.graphics.drawString("điều tiết âm lượng ", 120, 260, 33);
      this.drawLeftSoftKeys();
   }

   /**
    * Intentionally empty; showing the canvas needs no work here.
    */
   public void onShow() {
   }

   /**
    * Loads one image group per numbered step. Steps that are not listed, including any between the
    * listed numbers, load nothing.
    */
   public void loadResource(int step) {
      switch(step) {
      case 1:
         this.loadOpponentParts(this.opponent.characterId);
         return;
      case 3:
         this.effectSprites = this.loadSprites("effect", 28);
         return;
      case 4: {
         // The tile-count table has five entries, so mapId must be 0 to 4. Map 2, for example,
         // loads 26 images from "map/02".
         this.mapIndex = this.state.mapId;
         int[] tileCounts = {13, 26, 26, 12, 8};
         this.mapSprites = this.loadSprites(new StringBuffer().append("map/0").append(this.mapIndex).toString(), tileCounts[this.mapIndex]);
         return;
      }
      case 5:
         this.numberSprites = this.loadSprites("number", 10);
         return;
      case 6:
         this.fightSurfaceSprites = this.loadSprites("fightsurface", 16);
         return;
      case 7:
         this.charSprites = this.loadSprites("head", 10);
         return;
      case 8:
         this.hitSprites = this.loadSprites("hits", 23);
         return;
      case 9:
         this.chargeThumb = this.loadImage("charge.thumb");
         this.cloudSprites = this.loadSprites("cloud", 2);
         this.danderSprites = this.loadSprites("dander", 2);
         return;
      case 11:
         this.loadActorParts(this.player.characterId);
         return;
      case 31:
         this.missionSprites = this.loadSprites("mission", 23);
         return;
      case 32:
         this.rimSprites = this.loadSprites("rim", 24);
         return;
      case 42:
         this.weaponSprites = this.loadSprites("icons", 26);
         return;
      case 44:
         // The old shadow is dropped before loading so it is unreferenced during the new load.
         this.shadowImage = null;
         this.shadowImage = this.loadImage(new StringBuffer().append("shadow/").append(this.thumbName(this.player.characterId)).toString());
         return;
      case 46:
         this.background = this.loadImage("muzhi.thumb");
         this.banners = this.loadSprites("over", 4);
         return;
      case 47:
         this.keySprites = this.loadSprites("keys", 11);
         return;
      case 48:
         this.buttonSprites = this.loadSprites("menustring", 47);
         return;
      case 50:
         this.versusImage = this.loadImage("vs.thumb");
         return;
      case 51:
         this.wordSprites = this.loadSprites("word", 3);
         return;
      case 52:
         this.backgroundSprites = this.loadSprites("menu", 13);
         return;
      case 53:
         // The small digit strip is loaded only once, while the num image is reloaded on every
         // call of this step.
         if(this.smallNumberSprite == null) {
            this.smallNumberSprite = this.loadImage("smallnumber.thumb");
         }

         this.digitImage = this.loadImage("num.thumb");
         return;
      case 55:
         if(this.burstImages == null) {
            this.burstImages = this.loadSprites("tishi", 6);
            return;
         }
         return;
      case 101:
         this.loadLogo();
      default:
         return;
      }
   }



   /**
    * Returns null for any failure, including a missing resource, where getResourceAsStream gives
    * null and the read throws.
    */
   Sprite loadImage(String name, int size) {
      return this.loadEncodedImage(name, size);
   }

   Sprite loadEncodedImage(String name, int size) {
      try {
         InputStream input = this.getClass().getResourceAsStream(new StringBuffer().append("/image/").append(name).toString());
         byte[] data = new byte[size];

         // stored bytes are shifted by 4
         for(int i = 0; i < data.length; ++i) {
            // Every byte has 4 subtracted before decoding. size must equal the stored length: past
            // the end, read returns -1, which becomes -5.
            data[i] = (byte)(input.read() - 4);
         }

         // The image is built from the shifted bytes, then the stream is closed and pauseForGc
         // runs before the sprite is wrapped with the image's own width and height.
         Image image = Image.createImage(data, 0, data.length);
         input.close();
         this.pauseForGc();
         return new Sprite(image, image.getWidth(), image.getHeight());
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * sizes must hold at least count entries, one exact byte length per image. Each name is built
    * as folder, then "/", then thumbName(i).
    */
   Sprite[] loadSpritesWithSizes(String folder, int count, int[] sizes) {
      Sprite[] sprites = new Sprite[count];

      for (int i = 0; i < count; ++i) {
         sprites[i] = this.loadEncodedImage(new StringBuffer().append(folder).append("/").append(this.thumbName(i)).toString(), sizes[i]);
      }
      return sprites;
   }

   /**
    * Loads count images from folder through loadImage, naming each one folder + "/" +
    * thumbName(i).
    */
   Sprite[] loadSprites(String folder, int count) {
      Sprite[] sprites = new Sprite[count];

      for(int i = 0; i < count; ++i) {
         sprites[i] = this.loadImage(new StringBuffer().append(folder).append("/").append(this.thumbName(i)).toString());
      }

      return sprites;
   }

   void loadLogo() {
      this.logo = this.loadImage("logo3.thumb");
   }

	/**
	 * The code picks one sprite group. Each element is nulled, then the array field, so the images
	 * become unreachable before ImageLoader.collectGarbage runs. Codes 48, 3, 46, 51 and 52
	 * collect garbage even when their array was already null; the other array codes only collect
	 * after freeing something. A code with no case does nothing.
	 */
	public void releaseSprites(int index)
	{
		switch (index)
		{
		case 1:
			if (this.opponentParts != null)
			{
				for (int count = 0; count < this.opponentParts.length; ++count)
					this.opponentParts[count] = null;
				this.opponentParts = null;
				// Also drops the opponent's portrait reference. The shared charSprites array
				// itself is left intact.
				this.portraitSprites[1] = null;
				ImageLoader.collectGarbage();
			}
			break;
		case 4:
			if (this.mapSprites != null)
			{
				for (int count = 0; count < this.mapSprites.length; ++count)
					this.mapSprites[count] = null;
				this.mapSprites = null;
				ImageLoader.collectGarbage();
			}
			break;
		case 48:
			if (this.buttonSprites != null)
			{
				for (int count = 0; count < this.buttonSprites.length; ++count)
					this.buttonSprites[count] = null;
				this.buttonSprites = null;
			}
			ImageLoader.collectGarbage();
			break;
		case 3:
			if (this.effectSprites != null)
			{
				for (int count = 0; count < this.effectSprites.length; ++count)
					this.effectSprites[count] = null;
				this.effectSprites = null;
			}
			ImageLoader.collectGarbage();
			break;
		case 44:
		// Codes 44 and 54 both release only the shadow image.
		case 54:
			this.shadowImage = null;
			ImageLoader.collectGarbage();
			break;
		case 7:
			if (this.charSprites != null)
			{
				for (int count = 0; count < this.charSprites.length; ++count)
					this.charSprites[count] = null;
				this.charSprites = null;
				ImageLoader.collectGarbage();
			}
			break;
		case 6:
			if (this.fightSurfaceSprites != null)
			{
				for (int count = 0; count < this.fightSurfaceSprites.length; ++count)
					this.fightSurfaceSprites[count] = null;
				this.fightSurfaceSprites = null;
				ImageLoader.collectGarbage();
			}
			break;
		case 42:
			if (this.weaponSprites != null)
			{
				for (int count = 0; count < this.weaponSprites.length; ++count)
					this.weaponSprites[count] = null;
				this.weaponSprites = null;
				ImageLoader.collectGarbage();
			}
			break;
		case 31:
			if (this.missionSprites != null)
			{
				for (int count = 0; count < this.missionSprites.length; ++count)
					this.missionSprites[count] = null;
				this.missionSprites = null;
				ImageLoader.collectGarbage();
			}
			break;
		case 32:
			if (this.rimSprites != null)
			{
				for (int count = 0; count < this.rimSprites.length; ++count)
					this.rimSprites[count] = null;
				this.rimSprites = null;
				ImageLoader.collectGarbage();
			}
			break;
		case 11:
			if (this.actorParts != null)
			{
				for (int count = 0; count < this.actorParts.length; ++count)
					this.actorParts[count] = null;
				this.actorParts = null;
				// Drops the player's portrait reference together with the player's body parts.
				this.portraitSprites[0] = null;
				ImageLoader.collectGarbage();
			}
			break;
		case 46:
			// Code 46 clears the single background and the banner set together.
			this.background = null;
			if (this.banners != null)
			{
				for (int count = 0; count < this.banners.length; ++count)
					this.banners[count] = null;
				this.banners = null;
			}
			ImageLoader.collectGarbage();
			break;
		case 51:
			if (this.wordSprites != null)
			{
				for (int count = 0; count < this.wordSprites.length; ++count)
					this.wordSprites[count] = null;
				this.wordSprites = null;
			}
			ImageLoader.collectGarbage();
			break;
		case 52:
			if (this.backgroundSprites != null)
			{
				for (int count = 0; count < this.backgroundSprites.length; ++count)
					this.backgroundSprites[count] = null;
				this.backgroundSprites = null;
			}
			ImageLoader.collectGarbage();
			break;
		case 55:
			if (this.burstImages != null)
			{
				for (int count = 0; count < this.burstImages.length; ++count)
					this.burstImages[count] = null;
				this.burstImages = null;
				ImageLoader.collectGarbage();
			}
			break;
		case 101:
			this.logo = null;
			ImageLoader.collectGarbage();
			break;
		}
	}

	// Two-digit file name, e.g. 3 -> "03.thumb"
	String thumbName(int number) {
		String text;
		if (number < 10) {
			text = new StringBuffer().append("0").append(number).toString();
		} else {
			text = String.valueOf(number);
		}

		return new StringBuffer().append(text).append(".thumb").toString();
	}

	public Sprite loadImage(String file) {
		// Prefixes every path with "/image/", so "actors/2/000.thumb" becomes
		// "/image/actors/2/000.thumb".
		return ImageLoader.load(new StringBuffer().append("/image/").append(file).toString());
	}

	public void setSize(int progress, int progressMax) {
		this.progress = progress;
		this.progressMax = progressMax;
	}

	public void clearScreen() {
		// Always fills a fixed 240x320 area with black, whatever the real canvas size. The
		// graphics field must already be assigned.
		graphics.setColor(0);
		graphics.fillRect(0, 0, 240, 320);
	}

	public void startThread()
	{
		new Thread(this).start();
	}

	public void requestStop()
	{
		this.finished = true;
	}

	public void finish()
	{
		this.finished = true;
	}

	protected long currentTime() {
		return System.currentTimeMillis();
	}

	public void hideNotify() {
		// Remembers the key held at hide time; showNotify writes it back into the game state.
		this.paused = true;
		this.lastKey = this.state.currentKey;
	}

	public void showNotify() {
		this.paused = false;
		this.state.currentKey = this.lastKey;
	}

	public boolean isPaused() {
		return this.paused;
	}

	/**
	 * Each call while the counter is below length draws the text shifted left by counter*delay,
	 * then advances the counter. When the counter reaches length it resets to 0 and draws nothing
	 * that frame. For example, with x=0, posX=240 and delay=4, step 0 draws at 240 and step 10 at
	 * 200. Equal colours draw plain text; different colours draw outlined text.
	 */
	public void drawColoredScroll(String text, int length, int delay, int x, int y, int color1, int color2, int posX)
	{
		if (this.scrollStep < length)
		{
			if (color1 == color2)
			{
				this.textRenderer.setColor(color1);
				this.textRenderer.drawString(text, x + posX - this.scrollStep * delay, y, 20);
			}
			else
			{
				textRenderer.drawOutlinedString(text, x + posX - this.scrollStep * delay, y, 20, color1, color2);
			}
			++this.scrollStep;
		}
		else
		{
			this.scrollStep = 0;
		}
	}

	/**
	 * Same stepping as drawColoredScroll and the same shared counter, but different colours give a
	 * shadowed string instead of an outlined one.
	 */
	public void drawScrollText(String text, int length, int degree, int x, int y, int color1, int color2, int posX)
	{
		if (this.scrollStep < length)
		{
			if (color1 == color2)
			{
				this.textRenderer.setColor(color1);
				this.textRenderer.drawString(text, x + posX - this.scrollStep * degree, y, 20);
			}
			else
			{
				this.textRenderer.drawShadowedString(text, x + posX - this.scrollStep * degree, y, 20, color1, color2);
			}
			++this.scrollStep;
		}
		else
		{
			this.scrollStep = 0;
		}
	}

	// Each layout entry is {sprite index, transform, x offset, y offset}; without flip the x offset is mirrored
	void drawSpriteLayer(Sprite[] sprites, byte[][][] layout, int screenX, int screenY, int index, boolean flip) {
		int count;
		// With flip, each part is drawn at screenX + dx; without flip, it is drawn mirrored at
		// screenX - dx. For example, dx=-59 and screenX=100 give x=41 flipped and x=159 unflipped.
		// Each entry draws its whole sprite.
		if (flip)
		{
			for (count = 0; count < layout[index].length; ++count)
				this.spriteRenderer.drawRegion(sprites[layout[index][count][0]], 0, 0, sprites[layout[index][count][0]].getWidth(), sprites[layout[index][count][0]].getHeight(), layout[index][count][1], layout[index][count][2] + screenX, layout[index][count][3] + screenY);
		}
		else
		{
			for (count = 0; count < layout[index].length; ++count)
				this.spriteRenderer.drawRegionMirrored(sprites[layout[index][count][0]], 0, 0, sprites[layout[index][count][0]].getWidth(), sprites[layout[index][count][0]].getHeight(), layout[index][count][1], screenX - layout[index][count][2], layout[index][count][3] + screenY);
		}
	}

	public void drawAttackEffect()
	{
		// Three effect layouts, each a list of {sprite index, transform, dx, dy} entries; the
		// third layout has nine entries and the others eight.
		byte[][][] layoutCoordinates = { {{5,0,-59,-70},{5,0,2,-61},{6,0,-78,-66},{6,0,-36,-40},{18,0,-102,-25},{18,0,-33,-41},{19,0,-53,-68},{20,0,-88,-54}}, {{5,0,-3,-78},{5,0,6,-46},{6,0,-64,-69},{6,0,-7,-63},{18,0,-96,-36},{18,0,-6,-17},{19,0,-95,-55},{20,0,-5,-64}}, {{5,0,-75,-57},{5,0,-31,-36},{6,0,-14,-90},{6,0,-95,-39},{18,0,-126,-27},{18,0,-80,-77},{19,0,-8,-61},{20,0,-51,-45},{6,0,3,-41}} };
		// Maps effect frames 0 to 5 onto layouts 0,1,2,0,1,2, so the effect cycles through the
		// three layouts twice.
		byte[] frameLayouts = { 0, 1, 2, 0, 1, 2 };
		try
		{
			// The attacker's effect is drawn at the defender's position
			if (this.player.attacking)
			{
				// Past frame 5 nothing is drawn, but the frame still counts up. For example,
				// effectFrame 4 selects layout 1 and draws its eight parts around the opponent.
				if (this.player.effectFrame < frameLayouts.length)
				{
					// The defender's x and the layout dx go in as separate arguments, while y is
					// passed already offset (posY + dy).
					for (int count = 0; count < layoutCoordinates[frameLayouts[this.player.effectFrame]].length; ++count)
						this.player.drawEffect(this.textRenderer, layoutCoordinates[frameLayouts[this.player.effectFrame]][count][0], layoutCoordinates[frameLayouts[this.player.effectFrame]][count][1], this.opponent.posX, layoutCoordinates[frameLayouts[this.player.effectFrame]][count][2], this.opponent.posY + layoutCoordinates[frameLayouts[this.player.effectFrame]][count][3], this.player.direction, this.effectSprites);
				}
				++this.player.effectFrame;
			}
			else if (this.opponent.attacking)
			{
				if (this.opponent.effectFrame < frameLayouts.length)
				{
					for (int count = 0; count < layoutCoordinates[frameLayouts[this.opponent.effectFrame]].length; ++count)
						this.opponent.drawEffect(this.textRenderer, layoutCoordinates[frameLayouts[this.opponent.effectFrame]][count][0], layoutCoordinates[frameLayouts[this.opponent.effectFrame]][count][1], this.player.posX, layoutCoordinates[frameLayouts[this.opponent.effectFrame]][count][2], this.player.posY + layoutCoordinates[frameLayouts[this.opponent.effectFrame]][count][3], this.opponent.direction, this.effectSprites);
				}
				++this.opponent.effectFrame;
			}
		}
		catch (Exception e)
		{}
	}

	/**
	 * For charIds 0, 1, 3 and 4 the player gets body and arms; charId 2 adds a head. Any other
	 * charId loads nothing and only collects garbage. The previous parts are replaced in
	 * actorParts and in the Player.
	 */
	void loadActorParts(int charId)
	{
		switch (charId)
		{
		case 0:
		case 1:
		case 3:
		case 4:
			Sprite body;
			if (this.player.paletteIndex > 0) {
				// The body is recoloured with a palette file named from paletteIndex. For example,
				// charId 3 with palette 2 reads "/image/actors/3/02.date".
				Image image = ImageLoader.loadRecolored(new StringBuffer().append("/image/actors/").append(charId).append("/00.thumb").toString(), new StringBuffer().append("/image/actors/").append(charId).append("/0").append(this.player.paletteIndex).append(".date").toString(), GameConstants.BODY_SIZES[charId], GameConstants.PALETTE_SIZES[charId], (byte)4);
				body = new Sprite(image, image.getWidth(), image.getHeight());
			} else {
				body = this.loadImage(new StringBuffer().append("actors/").append(charId).append("/00.thumb").toString(), GameConstants.BODY_SIZES[charId]);
			}
			// The arms file comes from armsIndex+1, so armsIndex 0 for charId 1 loads
			// "actors/1/01.thumb".
			Sprite arms = this.loadImage(new StringBuffer().append("actors/").append(charId).append("/").append(this.thumbName(this.player.armsIndex + 1)).toString(), GameConstants.ARMS_SIZES[charId][this.player.armsIndex]);
			this.actorParts = new Sprite[2];
			this.actorParts[0] = body;
			this.actorParts[1] = arms;
			// The player's old sprites are cleared before the new part array is handed over.
			this.player.clearSprites();
			this.player.setSprites(this.actorParts);
			// Plain palettes use charSprites[portraitIndex]; recoloured ones use the entry five
			// places later.
			if (this.player.paletteIndex == 0) {
				this.portraitSprites[0] = this.charSprites[this.player.portraitIndex];
			} else {
				this.portraitSprites[0] = this.charSprites[this.player.portraitIndex + 5];
			}
			break;
		case 2:
			Sprite body2;
			if (this.player.paletteIndex > 0) {
				Image image = ImageLoader.loadRecolored(new StringBuffer().append("/image/actors/").append(charId).append("/00.thumb").toString(), new StringBuffer().append("/image/actors/").append(charId).append("/0").append(this.player.paletteIndex).append(".date").toString(), GameConstants.BODY_SIZES[charId], GameConstants.PALETTE_SIZES[charId], (byte) 4);
				body2 = new Sprite(image, image.getWidth(), image.getHeight());
			} else {
				body2 = this.loadImage(new StringBuffer().append("actors/").append(charId).append("/00.thumb").toString(), GameConstants.BODY_SIZES[charId]);
			}
			Sprite arms2 = this.loadImage(new StringBuffer().append("actors/").append(charId).append("/").append(thumbName(player.armsIndex + 1)).toString(), GameConstants.ARMS_SIZES[charId][player.armsIndex]);
			// The head always comes from the same character-2 file, whatever palette is chosen.
			Sprite head = this.loadImage("actors/2/000.thumb", 718);
			this.actorParts = new Sprite[3];
			this.actorParts[0] = body2;
			this.actorParts[1] = arms2;
			this.actorParts[2] = head;
			this.player.clearSprites();
			this.player.setSprites(this.actorParts);
			if (this.player.paletteIndex == 0) {
				this.portraitSprites[0] = this.charSprites[this.player.portraitIndex];
			} else {
				this.portraitSprites[0] = this.charSprites[this.player.portraitIndex + 5];
			}
			break;
		}
		ImageLoader.collectGarbage();
	}

	/**
	 * Mirrors loadActorParts for the opponent, filling opponentParts and portrait slot 1.
	 * releaseSprites(1) undoes both.
	 */
	void loadOpponentParts(int charId)
	{
		Sprite body = null;
		Sprite arms = null;
		Sprite head = null;

		switch (charId)
		{
		case 0:
		case 1:
		case 3:
		case 4:
			Sprite body2;
			if (this.opponent.paletteIndex > 0) {
				Image image = ImageLoader.loadRecolored(new StringBuffer().append("/image/actors/").append(charId).append("/00.thumb").toString(), new StringBuffer().append("/image/actors/").append(charId).append("/0").append(this.opponent.paletteIndex).append(".date").toString(), GameConstants.BODY_SIZES[charId], GameConstants.PALETTE_SIZES[charId], (byte) 4);
				body2 = new Sprite(image, image.getWidth(), image.getHeight());
			} else {
				body2 = this.loadImage(new StringBuffer().append("actors/").append(charId).append("/00.thumb").toString(), GameConstants.BODY_SIZES[charId]);
			}
			Sprite arms2 = this.loadImage(new StringBuffer().append("actors/").append(charId).append("/").append(this.thumbName(this.opponent.armsIndex + 1)).toString(), GameConstants.ARMS_SIZES[charId][this.opponent.armsIndex]);
			this.opponentParts = new Sprite[2];
			this.opponentParts[0] = body2;
			this.opponentParts[1] = arms2;
			this.opponent.clearSprites();
			this.opponent.setSprites(this.opponentParts);
			if (this.opponent.paletteIndex == 0) {
				this.portraitSprites[1] = this.charSprites[this.opponent.portraitIndex];
			} else {
				this.portraitSprites[1] = this.charSprites[this.opponent.portraitIndex + 5];
			}
			break;
		case 2:
			if (this.opponent.paletteIndex > 0) {
				Image image = ImageLoader.loadRecolored(new StringBuffer().append("/image/actors/").append(charId).append("/00.thumb").toString(), new StringBuffer().append("/image/actors/").append(charId).append("/0").append(this.opponent.paletteIndex).append(".date").toString(), GameConstants.BODY_SIZES[charId], GameConstants.PALETTE_SIZES[charId], (byte) 4);
				body = new Sprite(image, image.getWidth(), image.getHeight());
			} else {
				body = this.loadImage(new StringBuffer().append("actors/").append(charId).append("/00.thumb").toString(), GameConstants.BODY_SIZES[charId]);
			}
			arms = this.loadImage(new StringBuffer().append("actors/").append(charId).append("/").append(this.thumbName(this.opponent.armsIndex + 1)).toString(), GameConstants.ARMS_SIZES[charId][this.opponent.armsIndex]);
			head = this.loadImage("actors/2/000.thumb", 718);
			this.opponentParts = new Sprite[3];
			this.opponentParts[0] = body;
			this.opponentParts[1] = arms;
			this.opponentParts[2] = head;
			this.opponent.clearSprites();
			this.opponent.setSprites(this.opponentParts);
			if (this.opponent.paletteIndex == 0) {
				this.portraitSprites[1] = this.charSprites[this.opponent.portraitIndex];
			} else {
				this.portraitSprites[1] = this.charSprites[this.opponent.portraitIndex + 5];
			}
			break;
		}

		ImageLoader.collectGarbage();
	}

	/**
	 * platformRequest's result does not change what happens next: sound stops, finished is set and
	 * the MIDlet is destroyed. Any exception, including one from platformRequest, is ignored, and
	 * the rest of that sequence is then skipped.
	 */
	public void openUrl(String url) {
		try {
			if (this.midlet.platformRequest(url)) {
				this.state.sound.stop();
				this.finish();
				this.midlet.destroyApp(true);
			} else {
				this.state.sound.stop();
				this.finish();
				this.midlet.destroyApp(true);
			}
		} catch (Exception e) {
		}
	}

	public String getPalNumber() {
		// Reads the "palnum" application property; getAppProperty returns null when the property
		// is not defined.
		return this.midlet.getAppProperty("palnum");
	}
}
