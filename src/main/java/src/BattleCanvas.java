/*
 * Runs the game loop and draws every screen of a 240x320 MIDP game on one canvas. A thread repeats
 * state.update(), state.postUpdate(), repaint() and serviceRepaints(), padding each pass to at
 * least 100 ms. paint() copies screenState and progress values out of GameState, and
 * renderScreen() passes control to one draw method per screen code. GameState holds the game data.
 * The canvas mostly reads it, though the tutorial screen writes state.scrollOffset back while
 * painting. Key events go straight to KeyHandler, and two helpers lay out text in fixed-width
 * character cells.
 */
package src;

import engine.Chart;
import engine.KeyHandler;
import engine.Renderable;
import engine.Sprite;
import engine.SpriteRenderer;
import engine.TextRenderer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Main game canvas: runs the game loop and draws the current screen.
public class BattleCanvas extends Canvas implements Runnable, GameConstants, Renderable {
    /**
     * Created in the constructor; player, opponent and chart are references cached from it, and
     * every screen method reads its data from it.
     */
    GameState state;
    GameMIDlet midlet;
    public Player player;
    public Player opponent;
    Font font;
    private boolean finished;
    long frameTime;
    long frameTime2;
    /**
     * Advanced once per paint and wrapped from 119 back to 0, a 120-step cycle.
     */
    int frame;
    /**
     * screenState, gauge and hpMax are copied from state at the start of each paint; renderScreen
     * switches on screenState and drawSelectedItem scales by gauge over hpMax.
     */
    public byte screenState;
    public int gauge;
    public int hpMax;
    /**
     * Assigned at the start of each paint, so the draw helpers below are only usable while a paint
     * is running.
     */
    Graphics graphics;
    SpriteRenderer spriteRenderer;
    TextRenderer textRenderer;
    Sprite[] actorParts;
    Sprite[] monsterSprites;
    Sprite[] effectSprites;
    Sprite[] cardSprites;
    Sprite[] effectSprites2;
    Sprite[] buttonSprites2;
    Sprite[] fightSurfaceSprites;
    Sprite[] charSprites;
    Sprite[] edgeSprites = new Sprite[2];
    Sprite chargeThumb;
    Sprite[] cloudSprites;
    Sprite[] danderSprites;
    Sprite[] backgroundSprites2;
    Sprite[] backgroundSprites;
    Sprite[] buttonSprites;
    Sprite titleSprite;
    Sprite selectedSprite;
    Sprite digitImage;
    Sprite[] bannerSprites;
    Sprite background;
    Sprite[] weaponSprites;
    Sprite[] banners;
    Sprite[] armorSprites;
    Sprite[] buttonImages;
    Sprite footerImage;
    Sprite[] burstImages;
    Sprite messageSprite;
    int mapIndex;
    Chart chart;
    byte phase;
    boolean burstActive;
    long burstStartTime;
    int tickCount;
    int pageIndex;
    int pageCount;
    int clipHeight;
    int lineHeight;
    int menuCursor;
    boolean confirmed;
    int scrollY;
    int scrollOffset;
    int animFrame;
    int animDelay;
    int battleRound;
    int pendingAction;
    int dialogLine;
    int dialogLineCount;
    String caption;
    int[][] taskTable;
    int tabIndexA;
    int tabIndexB;
    int counter;
    Sprite cursor;
    final int canvasMode;
    int lastKey;
    boolean needsRepaint;
    int screenHeight;

    public BattleCanvas(GameMIDlet midlet) {
        // The arguments are the MIDP constants for a monospace, plain, small font, which fits the
        // helpers that step each character by a fixed CHAR_WIDTH.
        font = Font.getFont(32, 0, 8);
        frame = 0;
        spriteRenderer = new SpriteRenderer();
        textRenderer = new TextRenderer();
        clipHeight = 160;
        // Equals the FONT_HEIGHT + 2 line pitch that drawTextBlock uses.
        lineHeight = GameConstants.FONT_HEIGHT + 2;
        taskTable = new int[30][5];
        tabIndexA = 3;
        tabIndexB = 3;
        canvasMode = 60;
        needsRepaint = false;
        screenHeight = 240;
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
        gauge = state.progress;
        hpMax = state.progressMax;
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
                drawHelpPage();
                break;
            case 1:
                renderEmpty();
                break;
            case 2:
                drawSelectedItem();
                break;
            case 3:
                drawLoadingBar();
                break;
            case 4:
                drawSoundMenu();
                break;
            case 5:
                renderFrame();
                break;
            case 6:
                drawTeamSelect();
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
                paintResult();
                break;
            case 13:
                drawResultScreen();
                break;
            case 14:
                drawTrainingResult();
                break;
            case 15:
                paintRanking();
                break;
            case 16:
                drawPublishStatus();
                break;
            case 17:
                drawPublishStatusAlt();
                break;
            case 18:
                drawOptionsMenu();
                break;
            case 19:
                drawCharacterDetail();
                break;
            case 20:
                drawSharePlanResult();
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
                drawVersusResult();
                break;
            case 33:
                drawMenu2();
                break;
            case 34:
                paintPurchase();
                break;
            case 35:
                paintWeaponShop();
                break;
            case 39:
                paintStoryPages();
                break;
            case 40:
                drawBattleResult();
                break;
            case 41:
                drawQuestScreen();
                break;
            case 42:
                drawKillListScreen();
                break;
            case 44:
                drawDialogScreen();
                break;
            case 45:
                drawExitScreen();
                break;
            case 46:
                drawTutorialScreen();
                break;

            default:
                break;
        }
    }

    /**
     * Title, wrapped body text and two soft-key labels: anchor 36 (BOTTOM|LEFT) at x=7 and anchor
     * 40 (BOTTOM|RIGHT) at x=233 pin them to the bottom corners.
     */
    private void drawDialogScreen() {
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

    private void drawTutorialScreen() {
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
    private void drawKillListScreen() {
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
        // Four copies of buttonImages[3] frame the selected row: x=45 and x=185, at y 98 and 110
        // plus 30 per cursor step, matching the row spacing. Each copy gets a different third
        // argument.
        spriteRenderer.drawSprite(buttonImages[3], 45, 98 + state.skillCursor * 30, 0, 20);
        spriteRenderer.drawSprite(buttonImages[3], 45, 110 + state.skillCursor * 30, 6, 20);
        spriteRenderer.drawSprite(buttonImages[3], 185, 98 + state.skillCursor * 30, 2, 20);
        spriteRenderer.drawSprite(buttonImages[3], 185, 110 + state.skillCursor * 30, 7, 20);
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
     * The cursor sprite is centred; (240 - w) >> 1 subtracts before shifting.
     */
    public void drawSelectedItem() {
        int w = cursor.getWidth();
        int h = cursor.getHeight();
        int x = 240 - w >> 1;
        int y = 320 - h >> 1;
        // The clip width is gauge*2*w/hpMax, so the sprite is fully shown once gauge reaches
        // hpMax/2. With w=100, hpMax=100 and gauge=25, 50 pixels show. An hpMax of 0 throws
        // ArithmeticException.
        graphics.setClip(x, y, gauge * 2 * w / hpMax, h);
        spriteRenderer.drawSprite(cursor, x, y, 0, 20);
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
    void drawPublishStatus() {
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
     * Same flow as drawPublishStatus, keyed to characterSmsSent, with a different final success
     * line.
     */
    void drawPublishStatusAlt() {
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
    void drawSharePlanResult() {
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
}
