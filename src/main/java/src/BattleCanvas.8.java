/*
 * Runs the battle screen: it holds the two fighters, their sprite sets and the text and sprite
 * renderers. It builds each fighter's body, arms and optional head sprites, recolouring the body
 * through a palette file when a palette is chosen, and hands them to the Player objects. It draws
 * attack effects at the defender's position from fixed layout tables and scrolls text one step per
 * call. Sprite groups are freed by numeric code. charSprites must be loaded before either
 * fighter's parts, because the portrait slots in edgeSprites are taken from it, and both scroll
 * methods share one step counter.
 */
package src;

import b.ImageLoader;
import b.Renderable;
import b.Sprite;
import b.SpriteRenderer;
import b.TextRenderer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BattleCanvas extends Canvas implements Runnable, GameConstants, Renderable {
	GameState state;

	GameMIDlet midlet;

	public Player player;
	public Player opponent;

	/**
	 * Set by both requestStop and finish; neither method resets it.
	 */
	private boolean finished;

	long frameTime;
	/**
	 * gauge and hpMax are only assigned together, through setSize.
	 */
	public int gauge;
	public int hpMax;

	Graphics graphics;
    SpriteRenderer spriteRenderer = new SpriteRenderer();
    TextRenderer textRenderer = new TextRenderer();

	Sprite[] actorParts;
	Sprite[] armorSprites;
	Sprite[] backgroundSprites;
	Sprite[] backgroundSprites2;
	Sprite[] banners;
	Sprite[] buttonImages;
	Sprite[] buttonSprites;
	Sprite[] cardSprites;
	Sprite[] charSprites;
	/**
	 * Two portrait slots: index 0 is the player's and index 1 the opponent's. They are filled by
	 * the part loaders and cleared by release codes 11 and 1. They point into charSprites rather
	 * than holding loaded copies.
	 */
	Sprite[] edgeSprites = new Sprite[2];
	Sprite[] effectSprites;
	Sprite[] fightSurfaceSprites;
	Sprite[] weaponSprites;
	Sprite[] monsterSprites;
	Sprite[] burstImages;
	Sprite background;
	Sprite footerImage;
	Sprite cursor;

    /**
     * lastKey keeps the game's current key while the canvas is hidden, so showNotify can restore
     * it.
     */
    byte phase;

    int lastKey;
    /**
     * Despite its name, this is a scroll step counter shared by drawColoredScroll and
     * drawScrollText. Calling both in one frame advances it twice.
     */
    int screenHeight;
    /**
     * True between hideNotify and showNotify, and reported by isPaused.
     */
    boolean needsRepaint;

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
			if (this.monsterSprites != null)
			{
				for (int count = 0; count < this.monsterSprites.length; ++count)
					this.monsterSprites[count] = null;
				this.monsterSprites = null;
				// Also drops the opponent's portrait reference. The shared charSprites array
				// itself is left intact.
				this.edgeSprites[1] = null;
				ImageLoader.collectGarbage();
			}
			break;
		case 4:
			if (this.cardSprites != null)
			{
				for (int count = 0; count < this.cardSprites.length; ++count)
					this.cardSprites[count] = null;
				this.cardSprites = null;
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
		// Codes 44 and 54 both release only the footer image.
		case 54:
			this.footerImage = null;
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
			if (this.armorSprites != null)
			{
				for (int count = 0; count < this.armorSprites.length; ++count)
					this.armorSprites[count] = null;
				this.armorSprites = null;
				ImageLoader.collectGarbage();
			}
			break;
		case 32:
			if (this.buttonImages != null)
			{
				for (int count = 0; count < this.buttonImages.length; ++count)
					this.buttonImages[count] = null;
				this.buttonImages = null;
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
				this.edgeSprites[0] = null;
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
			if (this.backgroundSprites2 != null)
			{
				for (int count = 0; count < this.backgroundSprites2.length; ++count)
					this.backgroundSprites2[count] = null;
				this.backgroundSprites2 = null;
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
			this.cursor = null;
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

	public void setSize(int gauge, int hpMax) {
		this.gauge = gauge;
		this.hpMax = hpMax;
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
		this.needsRepaint = true;
		this.lastKey = this.state.currentKey;
	}

	public void showNotify() {
		this.needsRepaint = false;
		this.state.currentKey = this.lastKey;
	}

	public boolean isPaused() {
		return this.needsRepaint;
	}

	/**
	 * Each call while the counter is below length draws the text shifted left by counter*delay,
	 * then advances the counter. When the counter reaches length it resets to 0 and draws nothing
	 * that frame. For example, with x=0, posX=240 and delay=4, step 0 draws at 240 and step 10 at
	 * 200. Equal colours draw plain text; different colours draw outlined text.
	 */
	public void drawColoredScroll(String text, int length, int delay, int x, int y, int color1, int color2, int posX)
	{
		if (this.screenHeight < length)
		{
			if (color1 == color2)
			{
				this.textRenderer.setColor(color1);
				this.textRenderer.drawString(text, x + posX - this.screenHeight * delay, y, 20);
			}
			else
			{
				textRenderer.drawOutlinedString(text, x + posX - this.screenHeight * delay, y, 20, color1, color2);
			}
			++this.screenHeight;
		}
		else
		{
			this.screenHeight = 0;
		}
	}

	/**
	 * Same stepping as drawColoredScroll and the same shared counter, but different colours give a
	 * shadowed string instead of an outlined one.
	 */
	public void drawScrollText(String text, int length, int degree, int x, int y, int color1, int color2, int posX)
	{
		if (this.screenHeight < length)
		{
			if (color1 == color2)
			{
				this.textRenderer.setColor(color1);
				this.textRenderer.drawString(text, x + posX - this.screenHeight * degree, y, 20);
			}
			else
			{
				this.textRenderer.drawShadowedString(text, x + posX - this.screenHeight * degree, y, 20, color1, color2);
			}
			++this.screenHeight;
		}
		else
		{
			this.screenHeight = 0;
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

	public void drawBattleLayout()
	{
		// Three effect layouts, each a list of {sprite index, transform, dx, dy} entries; the
		// third layout has nine entries and the others eight.
		byte[][][] layoutCoordinates = { {{5,0,-59,-70},{5,0,2,-61},{6,0,-78,-66},{6,0,-36,-40},{18,0,-102,-25},{18,0,-33,-41},{19,0,-53,-68},{20,0,-88,-54}}, {{5,0,-3,-78},{5,0,6,-46},{6,0,-64,-69},{6,0,-7,-63},{18,0,-96,-36},{18,0,-6,-17},{19,0,-95,-55},{20,0,-5,-64}}, {{5,0,-75,-57},{5,0,-31,-36},{6,0,-14,-90},{6,0,-95,-39},{18,0,-126,-27},{18,0,-80,-77},{19,0,-8,-61},{20,0,-51,-45},{6,0,3,-41}} };
		// Maps effect frames 0 to 5 onto layouts 0,1,2,0,1,2, so the effect cycles through the
		// three layouts twice.
		byte[] degreesToLayoutIndex = { 0, 1, 2, 0, 1, 2 };
		try
		{
			// The attacker's effect is drawn at the defender's position
			if (this.player.attacking)
			{
				// Past frame 5 nothing is drawn, but the frame still counts up. For example,
				// effectFrame 4 selects layout 1 and draws its eight parts around the opponent.
				if (this.player.effectFrame < degreesToLayoutIndex.length)
				{
					// The defender's x and the layout dx go in as separate arguments, while y is
					// passed already offset (posY + dy).
					for (int count = 0; count < layoutCoordinates[degreesToLayoutIndex[this.player.effectFrame]].length; ++count)
						this.player.drawEffect(this.textRenderer, layoutCoordinates[degreesToLayoutIndex[this.player.effectFrame]][count][0], layoutCoordinates[degreesToLayoutIndex[this.player.effectFrame]][count][1], this.opponent.posX, layoutCoordinates[degreesToLayoutIndex[this.player.effectFrame]][count][2], this.opponent.posY + layoutCoordinates[degreesToLayoutIndex[this.player.effectFrame]][count][3], this.player.direction, this.effectSprites);
				}
				++this.player.effectFrame;
			}
			else if (this.opponent.attacking)
			{
				if (this.opponent.effectFrame < degreesToLayoutIndex.length)
				{
					for (int count = 0; count < layoutCoordinates[degreesToLayoutIndex[this.opponent.effectFrame]].length; ++count)
						this.opponent.drawEffect(this.textRenderer, layoutCoordinates[degreesToLayoutIndex[this.opponent.effectFrame]][count][0], layoutCoordinates[degreesToLayoutIndex[this.opponent.effectFrame]][count][1], this.player.posX, layoutCoordinates[degreesToLayoutIndex[this.opponent.effectFrame]][count][2], this.player.posY + layoutCoordinates[degreesToLayoutIndex[this.opponent.effectFrame]][count][3], this.opponent.direction, this.effectSprites);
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
			Sprite background;
			if (this.player.paletteIndex > 0) {
				// The body is recoloured with a palette file named from paletteIndex. For example,
				// charId 3 with palette 2 reads "/image/actors/3/02.date".
				Image image = ImageLoader.loadRecolored(new StringBuffer().append("/image/actors/").append(charId).append("/00.thumb").toString(), new StringBuffer().append("/image/actors/").append(charId).append("/0").append(this.player.paletteIndex).append(".date").toString(), GameConstants.BODY_SIZES[charId], GameConstants.PALETTE_SIZES[charId], (byte)4);
				background = new Sprite(image, image.getWidth(), image.getHeight());
			} else {
				background = this.loadImage(new StringBuffer().append("actors/").append(charId).append("/00.thumb").toString(), GameConstants.BODY_SIZES[charId]);
			}
			// The arms file comes from armsIndex+1, so armsIndex 0 for charId 1 loads
			// "actors/1/01.thumb".
			Sprite arms = this.loadImage(new StringBuffer().append("actors/").append(charId).append("/").append(this.thumbName(this.player.armsIndex + 1)).toString(), GameConstants.ARMS_SIZES[charId][this.player.armsIndex]);
			this.actorParts = new Sprite[2];
			this.actorParts[0] = background;
			this.actorParts[1] = arms;
			// The player's old sprites are cleared before the new part array is handed over.
			this.player.clearSprites();
			this.player.setSprites(this.actorParts);
			// Plain palettes use charSprites[portraitIndex]; recoloured ones use the entry five
			// places later.
			if (this.player.paletteIndex == 0) {
				this.edgeSprites[0] = this.charSprites[this.player.portraitIndex];
			} else {
				this.edgeSprites[0] = this.charSprites[this.player.portraitIndex + 5];
			}
			break;
		case 2:
			Sprite background2;
			if (this.player.paletteIndex > 0) {
				Image image = ImageLoader.loadRecolored(new StringBuffer().append("/image/actors/").append(charId).append("/00.thumb").toString(), new StringBuffer().append("/image/actors/").append(charId).append("/0").append(this.player.paletteIndex).append(".date").toString(), GameConstants.BODY_SIZES[charId], GameConstants.PALETTE_SIZES[charId], (byte) 4);
				background2 = new Sprite(image, image.getWidth(), image.getHeight());
			} else {
				background2 = this.loadImage(new StringBuffer().append("actors/").append(charId).append("/00.thumb").toString(), GameConstants.BODY_SIZES[charId]);
			}
			Sprite arms2 = this.loadImage(new StringBuffer().append("actors/").append(charId).append("/").append(thumbName(player.armsIndex + 1)).toString(), GameConstants.ARMS_SIZES[charId][player.armsIndex]);
			// The head always comes from the same character-2 file, whatever palette is chosen.
			Sprite head = this.loadImage("actors/2/000.thumb", 718);
			this.actorParts = new Sprite[3];
			this.actorParts[0] = background2;
			this.actorParts[1] = arms2;
			this.actorParts[2] = head;
			this.player.clearSprites();
			this.player.setSprites(this.actorParts);
			if (this.player.paletteIndex == 0) {
				this.edgeSprites[0] = this.charSprites[this.player.portraitIndex];
			} else {
				this.edgeSprites[0] = this.charSprites[this.player.portraitIndex + 5];
			}
			break;
		}
		ImageLoader.collectGarbage();
	}

	/**
	 * Mirrors loadActorParts for the opponent, filling monsterSprites and portrait slot 1.
	 * releaseSprites(1) undoes both.
	 */
	void loadOpponentParts(int charId)
	{
		Sprite background = null;
		Sprite arms = null;
		Sprite head = null;

		switch (charId)
		{
		case 0:
		case 1:
		case 3:
		case 4:
			Sprite background2;
			if (this.opponent.paletteIndex > 0) {
				Image image = ImageLoader.loadRecolored(new StringBuffer().append("/image/actors/").append(charId).append("/00.thumb").toString(), new StringBuffer().append("/image/actors/").append(charId).append("/0").append(this.opponent.paletteIndex).append(".date").toString(), GameConstants.BODY_SIZES[charId], GameConstants.PALETTE_SIZES[charId], (byte) 4);
				background2 = new Sprite(image, image.getWidth(), image.getHeight());
			} else {
				background2 = this.loadImage(new StringBuffer().append("actors/").append(charId).append("/00.thumb").toString(), GameConstants.BODY_SIZES[charId]);
			}
			Sprite arms2 = this.loadImage(new StringBuffer().append("actors/").append(charId).append("/").append(this.thumbName(this.opponent.armsIndex + 1)).toString(), GameConstants.ARMS_SIZES[charId][this.opponent.armsIndex]);
			this.monsterSprites = new Sprite[2];
			this.monsterSprites[0] = background2;
			this.monsterSprites[1] = arms2;
			this.opponent.clearSprites();
			this.opponent.setSprites(this.monsterSprites);
			if (this.opponent.paletteIndex == 0) {
				this.edgeSprites[1] = this.charSprites[this.opponent.portraitIndex];
			} else {
				this.edgeSprites[1] = this.charSprites[this.opponent.portraitIndex + 5];
			}
			break;
		case 2:
			if (this.opponent.paletteIndex > 0) {
				Image image = ImageLoader.loadRecolored(new StringBuffer().append("/image/actors/").append(charId).append("/00.thumb").toString(), new StringBuffer().append("/image/actors/").append(charId).append("/0").append(this.opponent.paletteIndex).append(".date").toString(), GameConstants.BODY_SIZES[charId], GameConstants.PALETTE_SIZES[charId], (byte) 4);
				background = new Sprite(image, image.getWidth(), image.getHeight());
			} else {
				background = this.loadImage(new StringBuffer().append("actors/").append(charId).append("/00.thumb").toString(), GameConstants.BODY_SIZES[charId]);
			}
			arms = this.loadImage(new StringBuffer().append("actors/").append(charId).append("/").append(this.thumbName(this.opponent.armsIndex + 1)).toString(), GameConstants.ARMS_SIZES[charId][this.opponent.armsIndex]);
			head = this.loadImage("actors/2/000.thumb", 718);
			this.monsterSprites = new Sprite[3];
			this.monsterSprites[0] = background;
			this.monsterSprites[1] = arms;
			this.monsterSprites[2] = head;
			this.opponent.clearSprites();
			this.opponent.setSprites(this.monsterSprites);
			if (this.opponent.paletteIndex == 0) {
				this.edgeSprites[1] = this.charSprites[this.opponent.portraitIndex];
			} else {
				this.edgeSprites[1] = this.charSprites[this.opponent.portraitIndex + 5];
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
