/*
 * Draws the full-screen menu, shop, ranking, help, loading and result screens on a 240x320 canvas.
 * Each paint method starts with drawLayout and then draws text, sprites and soft keys from values
 * held in the shared GameState. Sprites come from the buttonSprites, buttonImages and
 * weaponSprites arrays and are drawn through one SpriteRenderer, while text and fills go straight
 * to the graphics field, so both must be ready before any paint method runs. Several screens
 * narrow the clip for scrolling or partial regions and then reset it to 0,0,240,320 so later
 * drawing is not cut off. The frame counter drives blinking colours and bobbing arrows.
 */
package src;
import engine.Sprite;
import engine.Renderable;
import engine.SpriteRenderer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class BattleCanvas extends Canvas implements Runnable, GameConstants,
		Renderable  {

	/**
	 * Source of every selection these screens read, such as purchaseStatus, menuIndex,
	 * weaponScroll and weaponCursor; the paint methods only read its fields.
	 */
	GameState state;

	public Player player;
	public Player opponent;

	long frameTime;
	/**
	 * Used here only modulo 2 and 4, for one-pixel arrow bobbing and for colour blinking.
	 */
	int frame = 0;

	/**
	 * Every text, fill and clip call targets this field, so it must be assigned before any paint
	 * method is called.
	 */
	Graphics graphics;
    SpriteRenderer spriteRenderer = new SpriteRenderer();
	Sprite[] buttonSprites;

	/**
	 * Laid out as five entries per character: paintWeaponShop reads characterIndex * 5 + 2 + slot.
	 */
	Sprite[] weaponSprites;
	Sprite[] buttonImages;

	/**
	 * Added to the y position of the first page of purchase item 0, so that text block moves
	 * vertically with it.
	 */
	int tickCount;
	/**
	 * Selects which loadingTips entry paintTitleProgress shows.
	 */
	int pageIndex;


	/**
	 * Height of the help-text clip window that starts at y 90; with 160 it ends at y 250, just
	 * above the footer bar drawn at 260.
	 */
	int clipHeight = 160;


	/**
	 * Two-level switch: the outer one on purchaseStatus picks the stage and the inner one on
	 * purchaseItem picks the text. Status 0 draws a text block and both soft keys, 1 draws one
	 * centred label and returns with no soft keys, 2 draws another label with both soft keys, and
	 * 3 draws a longer text with only the right soft key. A purchaseItem outside 0 to 7 draws no
	 * text but keeps that stage's soft keys.
	 */
	void paintResult() {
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
		drawTextBlock(GameConstants.loadingTips[pageIndex], 20, 84, 200, 0xfffb99);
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
            spriteRenderer.drawSprite(buttonImages[20], startX + i * 30, y + 2,
					0, 20);
		}
		graphics.setClip(0, 0, 240, 320);
        spriteRenderer.drawSprite(buttonImages[21], 120, y, 0, 24);
        spriteRenderer.drawSprite(buttonImages[21], 120, y - 9, 3, 20);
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
		drawFooterBar(80, 0, 0, 2);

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
	void paintPurchase() {
		drawLayout();
		String[] items = { "Xem x\u00e9t tr\u00f2 ch\u01a1i \u0111\u00edch c\u00e1c lo\u1ea1i tr\u1ee3 gi\u00fap tin t\u1ee9c",
				"C\u1ea5u mua c\u00e1c c\u00e1i vai di\u1ec5n \u0111\u00edch v\u0169 kh\u00ed",
				"Xem x\u00e9t ng\u00e0i l\u1ea5y \u0111\u01b0\u1ee3c \u0111\u00edch t\u1ed1t nh\u1ea5t th\u00e0nh t\u00edch",
				"Ng\u00e0i s\u1edf s\u1eed d\u1ee5ng c\u00e1c c\u00e1i vai di\u1ec5n \u0111\u00edch b\u00e0i danh",
				"C\u1ea5u mua v\u00f4 h\u1ea1n t\u1ee9c gi\u1eadn\uff0b to\u00e0n t\u1ea5t s\u00e1t" };

        spriteRenderer.drawSprite(buttonImages[10], 55, 40, 0, 20);
        spriteRenderer.drawSprite(buttonSprites[3], 90, 55, 0, 20);
		drawFooterBar(80, 0, 0, 2);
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
		drawHeader(65, 98, state.menuIndex * 30);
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
	void paintStoryPages() {
		drawLayout();

		drawFooterBar(70, 0, 0, 2);

		graphics.setClip(10, 90, 220, clipHeight);
		drawTextBlock(GameConstants.helpPages[state.helpPage], 10, 90, 220, 0xfffb99);

		graphics.setClip(0, 0, 240, 320);
		graphics.setColor(0xfffb99);
		graphics.drawString((state.helpPage + 1) + "/" + GameConstants.helpPages.length, 120, 315,
				Graphics.BOTTOM | Graphics.HCENTER);

		drawFooterBar(260, 9, 1, 7);

        spriteRenderer.drawSprite(buttonImages[4], 120, 65 - frame % 2, 0,
				Graphics.BOTTOM | Graphics.HCENTER);
        spriteRenderer.drawSprite(buttonImages[4], 120, 274 + frame % 2, 3,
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
        spriteRenderer.drawSprite(buttonImages[10], 0, startY, 0, 36);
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
		drawFooterBar(75, 0, 0, 2);
        spriteRenderer.drawSprite(buttonImages[4], 120, 80 + frame % 2, 0, 17);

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

                spriteRenderer.drawSprite(buttonImages[6], 130, 130 + i * 55, 0,
						20);
				graphics.drawString(GameConstants.weaponPrices[(state.weaponScroll + i) % 4] + ""
						, 150, 127 + i * 55, 0);
			}
		}
		// Passes false to drawBlink while the buy menu is open and true otherwise, at the cursor
		// row's y position.
		if (state.buyMenuOpen) {
			drawBlink(20, 95 + state.weaponCursor * 55, false);
		} else {
			drawBlink(20, 95 + state.weaponCursor * 55, true);
		}

		graphics.setClip(0, 0, 240, 320);

        spriteRenderer.drawSprite(buttonImages[4], 120, 205 - frame % 2, 3, 17);
		drawFooterBar(210, 9, 1, 7);
        spriteRenderer.drawSprite(buttonImages[4], 10 + frame % 2, 225, 6, 20);

		graphics.setClip(22, 0, 196, 320);
		drawColoredScroll(
				(new StringBuffer())
						.append(GameConstants.weaponNames[state.characterIndex][(state.weaponScroll + state.weaponCursor) % 4 + 1])
						.append(GameConstants.weaponIntros[(state.weaponScroll + state.weaponCursor) % 4 + 1])
						.append(GameConstants.weaponDetails[(state.weaponScroll + state.weaponCursor) % 4]).toString(), 140,
				4, 10, 223, 0xfffb99, 0xfffb99, 240);

		graphics.setClip(0, 0, 240, 320);
        spriteRenderer.drawSprite(buttonImages[4], 230 - frame % 2, 225, 5, 24);
		drawFooterBar(240, 9, 1, 7);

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
}
