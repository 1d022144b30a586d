/*
 * Holds the fight screen on a 240x320 canvas and loads its images. It draws the health, gauge,
 * dander and power bars, the timer, win markers, combo counts, map objects, super-move banners and
 * dander effects, plus two small menu screens. Bars are drawn by narrowing the Graphics clip to
 * the filled width, drawing a full sprite, then restoring the full 240x320 clip so later draws are
 * not cut. The shared frame counter drives every blink. Image arrays are null until loadResource
 * has run the matching numbered step, so drawing code depends on those steps having run first.
 */
package src;
import b.Chart;
import b.Renderable;
import b.Sprite;
import b.SpriteRenderer;
import b.TextRenderer;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BattleCanvas extends Canvas implements Runnable, GameConstants, Renderable {
   public Player opponent;
   public Player player;
   GameState state;
   final int canvasMode;
   long frameTime;
   int frame = 0;
   Graphics graphics;
   Sprite[] effectSprites;
   Sprite[] effectSprites2;
   Sprite[] danderSprites;
   Sprite[] backgroundSprites;
   Sprite[] backgroundSprites2;
   Sprite background;
   Sprite[] armorSprites;
   Sprite[] buttonImages;
   Sprite[] weaponSprites;
   Sprite[] burstImages;
   Sprite[] cardSprites;
   Sprite[] cloudSprites;
   Sprite[] buttonSprites;
   /**
    * The arguments equal Font.FACE_PROPORTIONAL, STYLE_PLAIN and SIZE_SMALL.
    */
   Font font = Font.getFont(32, 0, 8);
   SpriteRenderer spriteRenderer = new SpriteRenderer();
   TextRenderer textRenderer = new TextRenderer();
   Sprite[] charSprites;
   Sprite[] bannerSprites;
   Sprite[] banners;
   Sprite cursor;
   Sprite digitImage;
   Sprite footerImage;
   Sprite[] buttonSprites2;
   Sprite[] fightSurfaceSprites;
   Sprite chargeThumb;
   Sprite robotImage1;
   Sprite selectedSprite;
   /**
    * Index 0 is drawn at the left screen edge and index 1 at the right edge.
    */
   Sprite[] edgeSprites = new Sprite[2];
   int mapIndex;
   /**
    * Shared index into DANDER_SEQUENCE. It is one field for both fighters, so every
    * drawFighterAnimation call advances it, whichever fighter is drawn.
    */
   int counter;
   Chart chart;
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
      int leftBarStart = 0;
      int rightBarStart = 0;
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

      int leftFill = 0;
      int rightFill = 0;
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
      this.spriteRenderer.draw(this.edgeSprites[0], -4, 16, 0, 20);
      this.spriteRenderer.draw(this.edgeSprites[1], 244, 16, 2, 24);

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
      int leftDanderStart = 0;
      int rightDanderStart = 0;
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
      this.spriteRenderer.draw(this.effectSprites2[digit], x, y, 0, 20);
   }

   /**
    * selectedSprite is a horizontal strip of 13 px digits. For digit 7 it is drawn at x-91, so
    * only columns 91 to 103 land in the clip.
    */
   void drawSmallDigit(int digit, int x, int y) {
      // clips a 13px cell and shifts the digit strip so only the wanted digit shows
      this.textRenderer.setClip(x, y, 13, 13);
      this.textRenderer.drawImage(this.selectedSprite, x - digit * 13, y, 0, 20);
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
            this.textRenderer.drawImage(this.bannerSprites[key], x, y, 0, 33);
         } else {
            this.textRenderer.drawImage(this.bannerSprites[key], x, y + 1, 0, 33);
         }
      } else {
         this.textRenderer.drawImage(this.bannerSprites[key], x, y, 0, 33);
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
            this.textRenderer.drawImage(this.buttonSprites2[17], labelX, 104, 0, 6);
         } else {
            this.textRenderer.drawImage(this.buttonSprites2[16], labelX, 104, 0, 6);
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
            this.textRenderer.drawImage(this.buttonSprites2[17], 188, 104, 0, 6);
         } else {
            this.textRenderer.drawImage(this.buttonSprites2[16], 188, 104, 0, 6);
         }
      }

   }

   void drawHitGlyph(int id, int x, int y) {
      this.textRenderer.drawImage(this.buttonSprites2[id], x, y, 0, 20);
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
      if(fighter.superMove && !fighter.superMoveDone && fighter.action == 45) {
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
               this.drawFramePart(this.textRenderer, BANNER_PARTS[BANNER_SEQUENCE[fighter.animFrame][0]][i][0], (byte)BANNER_PARTS[BANNER_SEQUENCE[fighter.animFrame][0]][i][1], fighter.x, BANNER_PARTS[BANNER_SEQUENCE[fighter.animFrame][0]][i][2], fighter.y + BANNER_PARTS[BANNER_SEQUENCE[fighter.animFrame][0]][i][3], fighter.flipped, BANNER_CLIPS, this.danderSprites[0]);
            }
         }

         this.graphics.setClip(0, 0, 240, 320);
         this.spriteRenderer.draw(this.buttonSprites2[fighter.skillLevel + 18], 120, 160, 0, 3);
      }
   }

   /**
    * Skipped unless the fighter is in dander mode and is neither in a super move nor in action 26.
    */
   void drawFighterAnimation(Player fighter) {
      if(!fighter.danderMode || fighter.superMove || fighter.action == 26) {
         return;
      }

      // Parts from the current sequence step are shifted by the per-character DANDER_OFFSET_X and
      // DANDER_OFFSET_Y, and raised another 15 px.
      for(int i = 0; i < DANDER_PARTS[DANDER_SEQUENCE[this.counter][0]].length; ++i) {
         this.drawFramePart(this.textRenderer, DANDER_PARTS[DANDER_SEQUENCE[this.counter][0]][i][0], DANDER_PARTS[DANDER_SEQUENCE[this.counter][0]][i][1], fighter.x, DANDER_PARTS[DANDER_SEQUENCE[this.counter][0]][i][2] + DANDER_OFFSET_X[fighter.characterId], fighter.y + DANDER_PARTS[DANDER_SEQUENCE[this.counter][0]][i][3] - DANDER_OFFSET_Y[fighter.characterId] - 15, fighter.flipped, DANDER_CLIPS, this.danderSprites[1]);
      }

      // Wraps to 0 after the last sequence entry.
      if(this.counter < DANDER_SEQUENCE.length - 1) {
         ++this.counter;
      } else {
         this.counter = 0;
      }

      this.graphics.setClip(0, 0, 240, 320);
      // The skill icon goes bottom-left for the player and bottom-right for the opponent. Sprite
      // 10 beside it bobs up 5 px on two of every four frames.
      if(fighter == this.player) {
         this.spriteRenderer.draw(this.buttonSprites2[fighter.skillLevel + 11], 53, 305, 0, 36);
         if(this.frame % 4 < 2) {
            this.spriteRenderer.draw(this.buttonSprites2[10], 79, 305, 0, 36);
         } else {
            this.spriteRenderer.draw(this.buttonSprites2[10], 79, 300, 0, 36);
         }
      } else if(fighter == this.opponent) {
         this.spriteRenderer.draw(this.buttonSprites2[fighter.skillLevel + 11], 187, 305, 0, 40);
         if(this.frame % 4 < 2) {
            this.spriteRenderer.draw(this.buttonSprites2[10], 161, 305, 0, 40);
         } else {
            this.spriteRenderer.draw(this.buttonSprites2[10], 161, 300, 0, 40);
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
      this.spriteRenderer.draw(this.buttonImages[7], 120, 150, 0, 17);

      // Draws one mirrored pair of icons for each level from 1 up to chart.volume, capped at four.
      // Volume 2 puts icons at 140 and 156 on the right and 90 and 74 on the left.
      for(int level = 1; level < 5; ++level) {
         if(level <= this.chart.volume) {
            this.spriteRenderer.draw(this.buttonImages[4], 140 + (level - 1) * 16, 159, 5, 20);
            this.spriteRenderer.draw(this.buttonImages[4], 90 - (level - 1) * 16, 159, 6, 20);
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
         this.cardSprites = this.loadSprites(new StringBuffer().append("map/0").append(this.mapIndex).toString(), tileCounts[this.mapIndex]);
         return;
      }
      case 5:
         this.effectSprites2 = this.loadSprites("number", 10);
         return;
      case 6:
         this.fightSurfaceSprites = this.loadSprites("fightsurface", 16);
         return;
      case 7:
         this.charSprites = this.loadSprites("head", 10);
         return;
      case 8:
         this.buttonSprites2 = this.loadSprites("hits", 23);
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
         this.armorSprites = this.loadSprites("mission", 23);
         return;
      case 32:
         this.buttonImages = this.loadSprites("rim", 24);
         return;
      case 42:
         this.weaponSprites = this.loadSprites("icons", 26);
         return;
      case 44:
         // The old footer is dropped before loading so it is unreferenced during the new load.
         this.footerImage = null;
         this.footerImage = this.loadImage(new StringBuffer().append("shadow/").append(this.thumbName(this.player.characterId)).toString());
         return;
      case 46:
         this.background = this.loadImage("muzhi.thumb");
         this.banners = this.loadSprites("over", 4);
         return;
      case 47:
         this.bannerSprites = this.loadSprites("keys", 11);
         return;
      case 48:
         this.buttonSprites = this.loadSprites("menustring", 47);
         return;
      case 50:
         this.robotImage1 = this.loadImage("vs.thumb");
         return;
      case 51:
         this.backgroundSprites2 = this.loadSprites("word", 3);
         return;
      case 52:
         this.backgroundSprites = this.loadSprites("menu", 13);
         return;
      case 53:
         // The small digit strip is loaded only once, while the num image is reloaded on every
         // call of this step.
         if(this.selectedSprite == null) {
            this.selectedSprite = this.loadImage("smallnumber.thumb");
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
      Sprite[] unusedSprites = new Sprite[count];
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
      Sprite[] unusedSprites = new Sprite[count];
      Sprite[] sprites = new Sprite[count];

      for(int i = 0; i < count; ++i) {
         sprites[i] = this.loadImage(new StringBuffer().append(folder).append("/").append(this.thumbName(i)).toString());
      }

      return sprites;
   }

   void loadLogo() {
      this.cursor = this.loadImage("logo3.thumb");
   }
}
