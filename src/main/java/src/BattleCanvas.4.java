/*
 * Draws the game's menu and pre-battle screens on a 240x320 area: the intro and title, team and
 * weapon selection, the quest list and quest details, the battle result checklist, and the versus
 * and loading screens. Each screen method paints a whole frame from the shared GameState and the
 * two Player fields, using the sprite and text renderers. Most screens start with drawLayout for
 * the common frame and end with the two soft-key labels. The graphics field must hold the current
 * Graphics before any draw method runs. The frame counter makes arrows and prompts blink and bob
 * by one pixel, and some screens also change scroll or slide positions while they draw.
 */
package src;
import engine.Sprite;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class BattleCanvas extends Canvas implements Runnable, GameConstants, engine.Renderable{
	GameState state;
	public Player player, opponent;
	Font font=Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL); 
	long frameTime;
	/**
	 * Frame counter; frame%2 moves arrows back and forth by one pixel, and frame%4<2 makes prompts
	 * blink on for two frames and off for two.
	 */
	int frame=0;
	/**
	 * Sets how far the black bars in drawIntro have opened. Each unit moves both bar edges 10
	 * pixels away from the screen's middle line at y=160.
	 */
	public int gauge;
	/**
	 * Target of every graphics call in this class; it must be set before any draw method is
	 * called.
	 */
	Graphics graphics;
	engine.SpriteRenderer spriteRenderer=new engine.SpriteRenderer();
	engine.TextRenderer textRenderer = new engine.TextRenderer();
	
	/**
	 * Indexed costume*5+characterId, so each costume holds five characters in a row.
	 */
	Sprite[] charSprites;
	Sprite[] cloudSprites;
	Sprite[] backgroundSprites;
	Sprite[] buttonSprites;
	Sprite titleSprite;
	/**
	 * Index 0 is the image for a locked slot. Character s uses entries s*5+1 through s*5+5 for its
	 * weapons 0 to 4.
	 */
	Sprite[] weaponSprites;
	Sprite[] armorSprites;
	Sprite[] buttonImages;
	
	byte phase;
	/**
	 * Holds the value that drawTextBlock returned for the quest description; the quest panel draws
	 * its scroll arrows when this is above 50.
	 */
	int scrollOffset;
	int animFrame;
	int animDelay;
	/**
	 * The intro screens use pendingAction and battleRound as horizontal scroll offsets. The versus
	 * screens use dialogLine and dialogLineCount as the x positions of the opponent and the
	 * player.
	 */
	int battleRound, pendingAction, dialogLine, dialogLineCount;
	String caption;
	int counter;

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
			spriteRenderer.drawSprite(buttonImages[6], x+label.length()*18+5, y+3, 0, 0);	
			drawDigits(value, countDigits(value), x+label.length()*18+25, y+3, 6, 11);	
		} else {
			drawDigits(value, countDigits(value), x+label.length()*18+5, y+3, 6, 11);
		}
	}
	
	private void drawProgressBarFrame(int x, int y, int width) {
		// The clip is reset to the full screen first so that both end caps can draw.
		graphics.setClip(0, 0, 240, 320);
		spriteRenderer.drawSprite(buttonImages[22], x, y, 0, 20);
		spriteRenderer.drawSprite(buttonImages[22], x+25, y, 2, 20);
		// The clip is then narrowed to the bar's fill area, so the two fill images are cut to the
		// given width. This clip is still in force when the method returns.
		graphics.setClip(x+5, y+2, width, 6);
		spriteRenderer.drawSprite(buttonImages[23], x+5,y+2, 0, 20);
		spriteRenderer.drawSprite(buttonImages[23], x+35,y+2, 0, 20);
	}
	
	private void drawSkillInfo(int x, int y, int charId) {
		graphics.setColor(16711680);
		spriteRenderer.drawSprite(buttonImages[6], x+50, y+30, 0, 20);
		drawDigits(state.money, countDigits(state.money), x+75, y+30, 6, 11);

		// The rank is used as an offset from button sprite 15, so it picks one rank badge per rank
		// value.
		spriteRenderer.drawSprite(buttonSprites[15 + state.rankOf(charId)], x, y, 0, 20);

		drawProgressBarFrame(x+100, y+5, state.barWidthOf(player.characterId));

		drawDigits(state.levels[charId], countDigits(state.levels[charId]), x+52, y+5, 6, 11);
	}
	
	private void drawQuestPanel(int selectedMode) {
		spriteRenderer.drawSprite(armorSprites[selectedMode + 2], 120, 50, 0, 17);
		// The same arrow image is drawn with transform 6 on the left and 5 on the right. Their
		// one-pixel bob runs in opposite directions.
		spriteRenderer.drawSprite(buttonImages[4], 80-frame%2, 70, 6, 17);
		drawTaskTitle(state.taskNumber, 120, 70);
		spriteRenderer.drawSprite(buttonImages[4], 160+frame%2, 70, 5, 17);
		drawFooterBar(90, 0, 0, 2);

		spriteRenderer.drawSprite(armorSprites[11], 30, 110, 0, 20);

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
		scrollOffset = drawTextBlock(GameConstants.TASK_DESCRIPTIONS[state.taskIndex], descX, descBaseY - state.descriptionScroll, descWidth,
				16776089);
		// The clip goes back to full screen so the labels and bars below are not cut.
		graphics.setClip(0, 0, 240, 320);

		drawLabelValue("Nhiệm vụ thưởng", GameConstants.TASK_REWARDS[state.taskIndex][2], 15, 210, 2);
		drawLabelValue("Hiệp nghĩa", GameConstants.TASK_REWARDS[state.taskIndex][1], 145, 210, 1);

		drawFooterBar(240, 9, 1, 7);
		drawSkillInfo(40, 260, player.characterId);

		// arrows hinting that the description scrolls
		if (scrollOffset > 50) {
			spriteRenderer.drawSprite(buttonImages[4], 119, 234 + frame % 2, 0, 24);
			spriteRenderer.drawSprite(buttonImages[4], 121, 234 + (frame + 1) % 2, 3, 20);
		}
	}

	
	public void drawQuestScreen() {
		drawLayout();
		drawQuestPanel(state.menuIndex);
		drawLeftSoftKeys();
		drawRightSoftKeys();
	}
	
	
	public void drawMenu2() {
		drawLayout();

		// Eight rows, one every 20 pixels from y=80. Row 0 depends on task 5, rows 1 to 6 depend
		// on tasks 15, 25, … 65, and row 7 switches between two images on every frame.
		for (int j=0;j<8;j++) {
			if(j==0){
				if(state.taskCompleted[player.characterId][5]==1){
					spriteRenderer.drawSprite(armorSprites[14], 40, 80+j*20, 0, 20);	
				} else{
					spriteRenderer.drawSprite(armorSprites[10], 40, 80+j*20, 0, 20);
				}
			} else if(j==7){
				if(frame%2<1){
					spriteRenderer.drawSprite(armorSprites[13], 40, 215, 0, 20);
				} else {
					spriteRenderer.drawSprite(armorSprites[1], 40, 215, 0, 20);
				}	
			}
			else {
				if(state.taskCompleted[player.characterId][15+(j-1)*10]==1){
					drawRepeatedTile(40, 80+j*20, j, 12);	
				} else {
					drawRepeatedTile(40, 80+j*20, j, 0);
				}
			}
			spriteRenderer.drawSprite(armorSprites[j+2], 160, 78+j*20, 0, 20);
		}
		
		spriteRenderer.drawSprite(buttonSprites[3], 120, 250, 0, 17);
		// menuIndex 0 to 7 puts the cursor beside a row; menuIndex 8 puts it beside the button at
		// the bottom.
		if (state.menuIndex!=8) {
			spriteRenderer.drawSprite(buttonImages[4], 23-frame%2, 80+state.menuIndex*20, 5, 20);
		} else {
			spriteRenderer.drawSprite(buttonImages[4], 60-frame%2, 253, 5, 20);
		}
		
		if (state.menuMode==0) {
			drawDecisionBar(118, 2, 134);
			spriteRenderer.drawSprite(buttonImages[4], 120, 134-frame%2, 0, 33);
			int textX = 10;
			int baseY = 135;
			int textWidth = 220;
			
			// The help box is 104 pixels high and scrolls by helpScroll, just as the quest
			// description does. The value that drawWrappedText returns is stored in animFrame.
			graphics.setClip(textX, baseY, textWidth, 104);
			animFrame = drawWrappedText(
					GameConstants.HELP_TEXTS[0],
					textX,
					baseY - state.helpScroll,
					textWidth,
					16776089);
			graphics.setClip(0, 0, 240, 320);
			
			spriteRenderer.drawSprite(buttonImages[4], 120, 238+frame%2, 3, 17);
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

	void drawBattleResult() {
		drawLayout();
		for(int j=0;j<state.goals.length;j++){
			graphics.setColor(state.goalColor(state.goals[j],state.goalProgress[j]));
			graphics.drawString(caption, 25, j*20+60, 0);
			// The goal gets image 21 when goalColor returns pure green (65280), and image 22
			// otherwise.
			if(state.goalColor(state.goals[j],state.goalProgress[j])==65280){
				spriteRenderer.drawSprite(armorSprites[21], 7, j*20+60, 0, 20);	
			} else {
				spriteRenderer.drawSprite(armorSprites[22], 7, j*20+60, 0, 20);	
			}
			
			if(state.opponentDefeated){
				graphics.setColor(65280);
				// The opponent line sits one row below the last goal, at 60+goals.length*20. While
				// the opponent is not yet defeated, it blinks between yellow and red.
				spriteRenderer.drawSprite(armorSprites[21], 7, 60+state.goals.length*20, 0, 20);
			} else {
				if(frame%4<2){
					graphics.setColor(16776089);
				} else {
					graphics.setColor(16711680);
				}
				spriteRenderer.drawSprite(armorSprites[22], 7, 60+state.goals.length*20, 0, 20);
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
		// The two copies are 240 pixels apart and scroll left as pendingAction grows. With width
		// 240 and pendingAction 300, they are drawn at -60 and 180.
		spriteRenderer.drawSprite(backgroundSprites[1], -pendingAction%backgroundSprites[1].getWidth(), 50, 0, 20);
		spriteRenderer.drawSprite(backgroundSprites[1], 240-pendingAction%backgroundSprites[1].getWidth(), 50, 0, 20);
		spriteRenderer.drawSprite(backgroundSprites[2], 240-battleRound%backgroundSprites[1].getWidth(), 208, 0, 20);
		
		// animDelay 0 draws nothing here. Values 1 to 7 step through images 3 to 6
		// (animDelay/2+3). Values 8 to 12 hold image 6 and add images 7 to 11 on the right.
		// Anything above 12 holds the last pair.
		if(animDelay<=7){
			if(animDelay!=0){	
				spriteRenderer.drawSprite(backgroundSprites[animDelay/2+3], 5, 94, 0, 20);	
			}
		} else if(animDelay<=12){
			spriteRenderer.drawSprite(backgroundSprites[6], 5, 94, 0, 20);
			spriteRenderer.drawSprite(backgroundSprites[animDelay-1], 162, 109, 0, 20);	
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
		// With gauge 4, the top bar covers 0 to 120 and the bottom bar covers 200 to 320. From
		// gauge 16 up, the height is zero or negative and fillRect draws nothing.
		graphics.fillRect(0, 0, 240, 160-gauge*10);
		graphics.fillRect(0, 160+gauge*10, 240, 160-gauge*10);
		
		// The skip prompt blinks: it shows for two frames and hides for two.
		if(frame%4<2){
			textRenderer.drawText("Án５ kiện khiêu quá", 120, 310, 33, 16776089, 0);					
		}
	}
	 
	void drawTitleScreen() {
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, 240, 320);
		spriteRenderer.drawSprite(backgroundSprites[1], -pendingAction%backgroundSprites[1].getWidth(), 50, 0, 20);
		spriteRenderer.drawSprite(backgroundSprites[1], 240-pendingAction%backgroundSprites[1].getWidth(), 50, 0, 20);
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
		String[] blinkingStateText={"Phấn khích thôi tiến","Tiến vào trò chơi","Thoát Game nhé?-From:sampleuser"};

		textRenderer.drawText(blinkingStateText[state.titleMenuIndex], 120, 310, 33, 16776089, 0);
		spriteRenderer.drawSprite(buttonImages[4], 70-frame%2, 308, 6, 33);
		spriteRenderer.drawSprite(buttonImages[4], 170+frame%2, 308, 5, 33);
	}
	 
	public void drawTeamSelect() {
		drawLayout();
		
		// The middle slot shows a placeholder until a character is chosen, then shows the chosen
		// character. The frame image at 92,122 is drawn over it either way.
		if(!state.characterChosen){
			spriteRenderer.drawSprite(buttonImages[9], 97, 125, 0, 20);
		} else {
			spriteRenderer.drawSprite(charSprites[state.selectedCharacter], 92, 122, 0, 20);	
		}
		
		spriteRenderer.drawSprite(buttonImages[12], 92, 122, 0, 20);
		spriteRenderer.drawSprite(buttonImages[8], 51, 77, 0, 20);
		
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
			
			spriteRenderer.drawSprite(buttonImages[9], x+5, y+3, 0, 20);
			spriteRenderer.drawSprite(buttonImages[12], x, y, 0, 20);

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
			// The selected slot is marked with drawBlink. The last argument is true before a
			// choice is made and false after.
			if(state.selectedCharacter==j){
				if(state.characterChosen){
					drawBlink(x, y, false);
				} else {
					drawBlink(x, y, true);
				}
			}
		}
		
		// Each character has a pair of name-plate images, at 26+2s and 27+2s.
		spriteRenderer.drawSprite(buttonSprites[26+state.selectedCharacter*2], 30, 45, 0, 20);
		spriteRenderer.drawSprite(buttonSprites[27+state.selectedCharacter*2], 150, 45, 0, 20);

		drawFooterBar(220, 9, 1, 7);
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
		
		drawFooterBar(106, 9, 1, 7);
		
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
				drawMarqueeText(GameConstants.WEAPON_NAMES[state.selectedCharacter][state.selectedWeapon] + GameConstants.WEAPON_INFO[state.selectedWeapon], 140, 4, 10, 255, 16777215, 255, 240);
				graphics.setClip(0, 0, 240, 320);
			}
		}else{
			if(state.weaponFocused){
				graphics.drawString("Vũ khí đạt được", 120, 255, 17);
			}	
		}
		
		// weaponFocused decides which cursor gets true in drawBlink: the costume cursor when it is
		// false, the weapon cursor when it is true. The weapon cursor position uses the same
		// two-row layout as the weapon images.
		if(!state.weaponFocused){
			drawBlink(43+state.selectedCostume*95, 49, true);
			
			if(state.selectedWeapon<3) {
				drawBlink(18+state.selectedWeapon*73, 126, false);
			} else {
				drawBlink(53+(state.selectedWeapon-3)*73, 188, false);
			}
		} else{
			drawBlink(43+state.selectedCostume*95, 49, false);
			
			if(state.selectedWeapon<3) {
				drawBlink(18+state.selectedWeapon*73, 126, true);
			} else {
				drawBlink(53+(state.selectedWeapon-3)*73, 188, true);
			}
		}
		
		drawFooterBar(238, 9, 1, 7);
		drawLeftSoftKeys();
		drawRightSoftKeys();
	}
	
	// each LAYOUT_TILES row: image index, x, y, transform
	void drawLayout() {
		// Each row is drawn as the full source image with its own transform, at the row's x and y.
		for(int j=0;j<GameConstants.LAYOUT_TILES.length;j++){
			spriteRenderer.drawRegion(buttonImages [GameConstants.LAYOUT_TILES[j][0]], 0, 0, buttonImages [GameConstants.LAYOUT_TILES[j][0]].getWidth(), buttonImages [GameConstants.LAYOUT_TILES[j][0]].getHeight(), GameConstants.LAYOUT_TILES[j][3], GameConstants.LAYOUT_TILES[j][1], GameConstants.LAYOUT_TILES[j][2]);
		}
	}

	void drawLayoutFrom30() {
		// Draws only rows from index 30 on. If the table has 30 rows or fewer, nothing is drawn.
		for(int j=30;j<GameConstants.LAYOUT_TILES.length;j++){
			spriteRenderer.drawRegion(buttonImages [GameConstants.LAYOUT_TILES[j][0]], 0, 0, buttonImages [GameConstants.LAYOUT_TILES[j][0]].getWidth(), buttonImages [GameConstants.LAYOUT_TILES[j][0]].getHeight(), GameConstants.LAYOUT_TILES[j][3], GameConstants.LAYOUT_TILES[j][1], GameConstants.LAYOUT_TILES[j][2]);
		}
	}

	void drawLeftSoftKeys() {
		spriteRenderer.drawSprite(buttonImages[0], 7, 310, 0, 36);
		spriteRenderer.drawSprite(buttonImages [13], 17, 307, 0, 36);
	}
	
	void drawRightSoftKeys() {
		spriteRenderer.drawSprite(buttonImages[0], 233, 310, 0, 40);
		spriteRenderer.drawSprite(buttonImages [14], 223, 307, 0, 40);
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
				dialogLine=0;
				dialogLineCount=240;
			}
			dialogLine+=moveDistance;
			dialogLineCount-=moveDistance;
		}
		spriteRenderer.drawSprite(charSprites[player.costume*5+player.characterId], dialogLineCount, 160, 0, 3);
		// The opponent is drawn with transform 2 and the player with 0, so the two sprites differ
		// in orientation.
		spriteRenderer.drawSprite(charSprites[opponent.costume*5+opponent.characterId], dialogLine, 160, 2, 3);
		
		if(state.loadStep==7){
			drawFrame(16777215);
		}
	}

	void drawVersusResult() {
		drawLayout();
		spriteRenderer.drawSprite(titleSprite, 120, 160, 0, 3);
		
		// Both fighters are pushed 28 pixels further out from where the slide-in ended, leaving
		// space for the title image in the middle.
		spriteRenderer.drawSprite(charSprites[player.costume*5+player.characterId], dialogLineCount-28, 160, 0, 3);
		spriteRenderer.drawSprite(charSprites[opponent.costume*5+opponent.characterId], dialogLine+28, 160, 2, 3);
	
		spriteRenderer.drawSprite(buttonSprites[27+player.characterId*2], dialogLineCount-28+2, 200, 0, 17);
		spriteRenderer.drawSprite(buttonSprites[27+opponent.characterId*2], dialogLine+28+2, 200, 0, 17);

		// Integer percent of loading steps done; for example, step 3 of 12 tasks gives 25.
		// loadingTasks must not be empty.
		drawProgressBar(240, state.loadStep*100/state.loadingTasks.length);
		
		// The extra banner appears only in game mode 3. bannerIndex picks an image starting at
		// armor sprite 17.
		if(state.gameMode==3){
			spriteRenderer.drawSprite(armorSprites[17+state.bannerIndex], 120, 60, 0, 17);
		}
	}
}
