/*
 * Renders the game's menu, mission, option, result and character-detail screens onto a 240×320
 * canvas by combining sprite strips, wrapped or scrolling text, and digit images. Each screen
 * method reads its data from the shared GameState and the current Player and draws with the
 * canvas's graphics context, spriteRenderer and textRenderer. Most screens start with drawLayout
 * and end with the soft-key helpers. Animation comes from a few counters set elsewhere: tickCount
 * drives the blinking, while scale, scrollY and hintScroll drive growth and scrolling. Helpers
 * that narrow the clip reset it to the full screen before returning, so later drawing is not cut
 * off.
 */
package src;
import engine.Sprite;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class BattleCanvas extends Canvas implements Runnable, GameConstants, engine.Renderable {

    GameState state;

    public Player player;
    public Player opponent;
    long frameTime;
    /**
     * Frame counter used for blinking; the test tickCount % 4 < 2 gives two frames on and two off.
     */
    int tickCount = 0;
    /**
     * Animation progress: it sets the size of the transition clip and how far the story text has
     * scrolled up.
     */
    public int scale;
    Graphics graphics;
    engine.SpriteRenderer spriteRenderer = new engine.SpriteRenderer();
    engine.TextRenderer textRenderer = new engine.TextRenderer();
    Sprite[] buttonSprites2;
    Sprite[] charSprites;
    Sprite[] cloudSprites;
    Sprite[] buttonSprites;
    Sprite digitImage;
    Sprite background;
    Sprite[] weaponSprites;
    Sprite[] banners;
    Sprite[] armorSprites;
    Sprite[] buttonImages;
    Sprite footerImage;
    byte phase;
    int menuCursor;
    
    boolean confirmed;
    /**
     * Upward scroll of the chapter-complete text on the result screen; the continue prompt appears
     * once it reaches 170.
     */
    int scrollY;
    int counter;

    /**
     * The four buttons are 30 px apart starting at y 100, so the highlight frame moves down by
     * subMenuIndex * 30 from its y of 98 to stay on the selected button.
     */
    void drawMenu() {
        drawLayout();
        for (int i = 0; i < 4; i++) {
            spriteRenderer.drawSprite(buttonSprites[11 + i], 120, 100 + i * 30, 0, 17);
        }
        drawHeader(65, 98, state.subMenuIndex * 30);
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

    void drawResultScreen() {
        drawLayout();
        graphics.setClip(5, 0, 230, 320);
        spriteRenderer.drawSprite(banners[3], 120, 65, 0, 17);
        graphics.setClip(5, 70, 230, 120);
        drawSlots();
        graphics.setClip(0, 0, 240, 320);
        spriteRenderer.drawSprite(footerImage, 65, 205, 0, 36);
        int left = 40;
        int mid = 160;
        int base = 280;
        graphics.setClip(0, 50, 240, 230);
        // The story text is drawn twice. This first pass is shifted 2 px right and down in a
        // second color, so the main pass drawn over it leaves an offset edge. Both passes move up
        // as scale grows.
        drawWrappedText(GameConstants.STORY_TEXTS[state.storyIndex], left + 2, base + 2 - scale, mid, 2298379);
        // The value returned by drawWrappedText is kept in menuCursor.
        menuCursor = drawWrappedText(GameConstants.STORY_TEXTS[state.storyIndex], left, base - scale, mid, 16776089);
        graphics.setClip(0, 0, 240, 310);
        if (confirmed) {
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

    void drawSkipHint() {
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
        drawFooterBar(230, 0, 0, 2);
        drawSkillInfo(40, 250, player.heroIndex);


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

    void drawTrainingResult() {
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
        int scrollOffset = 0;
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
        spriteRenderer.drawSprite(buttonImages[4], 15 - tickCount % 2, 63, 6, 20);
        spriteRenderer.drawSprite(buttonImages[4], 107 + tickCount % 2, 63, 5, 24);
       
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
        if (stats[0] <= 0) {
            // A divisor of zero or less is replaced with 10 before the percentage is computed,
            // which avoids division by zero.
            stats[0] = 10;
        }
        // The percentage is stats[1]*100/stats[0], using integer division; for example 7 and 10
        // give 70.
        drawAlignedNumber(((stats[1] * 100) / stats[0]), 205, 68, 24);
        drawSmallDigit(10, 205, 68);

        drawFooterBar(105, 0, 0, 2);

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
        spriteRenderer.drawSprite(buttonSprites2[16], 180, 140, 0, 20);



        spriteRenderer.drawSprite(buttonSprites[21], 20, 180, 0, 20);
        drawAlignedNumber(stats[1], 130, 185, 20);

        spriteRenderer.drawSprite(buttonSprites[24], 20, 215, 0, 20);
        // The grade sprite is chosen by offsetting from buttonSprites[15] by the character's grade
        // index.
        spriteRenderer.drawSprite(buttonSprites[15 + state.getGradeIndex(state.selectedCharacter)], 75, 215, 0, 20);
        drawAlignedNumber(state.characterScores[state.selectedCharacter], 130, 220, 20);



        drawFooterBar(255, 9, 1, 7);


        drawRightSoftKeys();
    }

    void drawTime(int seconds, int x, int y) {
        // The gap widens the minutes field for two- and three-digit minute counts, pushing the
        // seconds and trailing marks right. For example, 754 s is 12 min and 34 s: the gap is 30
        // and the seconds go at x+56.
        int gap;
        if (seconds / 60 > 100) {
            gap = 45;
        } else if (seconds / 60 > 10) {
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
    private void drawHeader(int x, int y, int offset) {
        spriteRenderer.drawSprite(buttonImages[3], x, y + offset, 0, 20);
        spriteRenderer.drawSprite(buttonImages[3], x, y + 12 + offset, 6, 20);
        spriteRenderer.drawSprite(buttonImages[3], x + 98, y + 0 + offset, 2, 20);
        spriteRenderer.drawSprite(buttonImages[3], x + 98, y + 12 + offset, 7, 20);
    }

    private void drawBlink(int x, int y, boolean on) {
        // When on is false, frame 11 is always shown; when on is true, frames 11 and 12 alternate
        // every two ticks.
        if (!on) {
            spriteRenderer.drawSprite(buttonImages[11], x, y, 0, 20);
        } else if (tickCount % 4 < 2) {
            spriteRenderer.drawSprite(buttonImages[11], x, y, 0, 20);
        } else {
            spriteRenderer.drawSprite(buttonImages[12], x, y, 0, 20);
        }
    }

    public void drawHelpPage() {
        drawLayout();
        String[] lines = {"Phong phú đa thải đích nhiệm vụ đẳng ngài hoàn thành", "Trục cái khiêu chiến Lương Sơn các tốt hán", "Lựa chọn một vị anh hùng tùy ý tiến hành luyện tập", "Đặc biệt phục vụ, trò chơi trợ giúp, vũ khí cấu mua, vai diễn bài danh", "Xem xét trò chơi đích các loại trợ giúp tin tức", "Đối trò chơi âm lượng lớn nhỏ tiến hành điều tiết", "Công ty Ví Dụ thành ý tạo ra tinh phẩm trò chơi", "Li khai thủy hử thế giới, hoan nghênh tái thứ thể nghiệm"

        };

        // The eight buttons are 25 px apart from y 50, and the frame follows mainMenuIndex in the
        // same steps starting at y 48.
        for (int i = 0; i < 8; i++) {
            spriteRenderer.drawSprite(buttonSprites[i], 120, 50 + i * 25, 0, 17);
        }
        drawHeader(65, 48, state.mainMenuIndex * 25);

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
            // Repeats one armor tile count times, 17 px apart to the right.
            spriteRenderer.drawSprite(armorSprites[index], x + i * 17, y, 0, 20);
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

    private void drawFooterBar(int y, int offset, int leftFrame, int rightFrame) {
        // The three middle segments and the right-anchored segment ending at x 230 move down by
        // offset. The two end caps stay at y and take their own transform frames.
        spriteRenderer.drawSprite(buttonImages[2], 10, y + offset, 0, 20);
        spriteRenderer.drawSprite(buttonImages[2], 71, y + offset, 0, 20);
        spriteRenderer.drawSprite(buttonImages[2], 135, y + offset, 0, 20);
        spriteRenderer.drawSprite(buttonImages[2], 230, y + offset, 0, 24);
        spriteRenderer.drawSprite(buttonImages[3], 7, y, leftFrame, 20);
        spriteRenderer.drawSprite(buttonImages[3], 233, y, rightFrame, 24);
    }

}
