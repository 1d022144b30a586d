/*
 * Draws one complete frame of the fighting screen from the shared GameState and the two Player
 * objects. The order of drawing is fixed: a backdrop chosen by state flags comes first, then
 * shadows, banners, the fighters, effects, full-screen flashes, the map, combo counters and the
 * HUD, and last an overlay picked by screenMode (intro, prompts, result, tutorial steps). Later
 * layers cover earlier ones. Most of the state is only read. The method changes a few things: it
 * clears whiteFlash, advances each fighter's comboDisplayTimer, and keeps the combo-milestone
 * burst state in phase, burstActive and burstStartTime across frames. Blinking text and fills use
 * the frame counter, shown on two frames out of every four.
 */
package src;

import b.Renderable;
import b.Sprite;
import b.SpriteRenderer;
import b.TextRenderer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas holding the two fighters, the shared GameState, two renderers and several sprite tables;
 * renderFrame paints through these with the stored graphics context.
 */
public class BattleCanvas extends Canvas implements Runnable, GameConstants, Renderable {
   GameState state;
   public Player player;
   public Player opponent;
   /**
    * Drives every blink here: frame % 4 < 2 is true for frames 0 and 1, false for 2 and 3, and so
    * on.
    */
   int frame = 0;
   /**
    * The tutorial's continue prompt only shows once this reaches 30, or 20 on step 37.
    */
   public int gauge;
   Graphics graphics;
   SpriteRenderer spriteRenderer = new SpriteRenderer();
   TextRenderer textRenderer = new TextRenderer();
   Sprite[] backgroundSprites2;
   Sprite[] buttonSprites;
   Sprite[] bannerSprites;
   Sprite[] burstImages;
   /**
    * Last combo milestone that started a burst, 3 to 8, or 0 after the combo falls below 5. It
    * stops the same milestone firing again on each frame while the combo stays at that count.
    */
   byte phase;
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
    * Branches run in drawing order, so moving a block changes which layers it covers or lies
    * under.
    */
   void renderFrame() {
      // Exactly one backdrop branch runs. battleMode takes priority over every flag below it.
      if (this.state.battleMode) {
         this.paintBattle();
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
      this.drawFighterAnimation(this.player);
      this.drawFighterAnimation(this.opponent);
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
         this.drawBattleLayout();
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

      this.paintHud();
      // Combo-milestone bursts exist only in playMode 4 and follow the player's combo only.
      if (this.state.playMode == 4) {
         // Start a one-second banner when the player's combo reaches a milestone
         if (this.player.comboCount >= 5) {
            // Milestones need an exact count of 5, 10, 20, 30, 40 or 50, giving phase 3 to 8. A
            // combo that jumps past a value (9 to 11) triggers nothing. A milestone reached while
            // an earlier burst is still running is also skipped, because burstActive must be
            // false.
            if (this.player.comboCount == 5 && !this.burstActive && this.phase != 3) {
               this.burstActive = true;
               this.phase = 3;
               this.burstStartTime = System.currentTimeMillis();
            } else if (this.player.comboCount == 10 && !this.burstActive && this.phase != 4) {
               this.burstActive = true;
               this.phase = 4;
               this.burstStartTime = System.currentTimeMillis();
            } else if (this.player.comboCount == 20 && !this.burstActive && this.phase != 5) {
               this.burstActive = true;
               this.phase = 5;
               this.burstStartTime = System.currentTimeMillis();
            } else if (this.player.comboCount == 30 && !this.burstActive && this.phase != 6) {
               this.burstActive = true;
               this.phase = 6;
               this.burstStartTime = System.currentTimeMillis();
            } else if (this.player.comboCount == 40 && !this.burstActive && this.phase != 7) {
               this.burstActive = true;
               this.phase = 7;
               this.burstStartTime = System.currentTimeMillis();
            } else if (this.player.comboCount == 50 && !this.burstActive && this.phase != 8) {
               this.burstActive = true;
               this.phase = 8;
               this.burstStartTime = System.currentTimeMillis();
            }
         } else {
            // Resetting here lets the next climb to 5 hits start the phase-3 burst again.
            this.phase = 0;
         }

         // Computed even with no burst. With burstStartTime still 0 the difference is huge, so the
         // else branch simply keeps burstActive false.
         long elapsed = System.currentTimeMillis() - this.burstStartTime;
         if (this.burstActive && elapsed < 1000L) {
            // Clamps the milestone image: phase 3 uses burstImages[3], 4 uses [4], and 5 to 8 all
            // share [5]. burstImages therefore needs at least six entries.
            byte index = this.phase > 5 ? (byte)5 : this.phase;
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
            this.textRenderer.drawSprite(this.backgroundSprites2[2], 120, 160 + 2 * step, 0, 33);
         } else if (step < 10) {
            this.textRenderer.drawSprite(this.backgroundSprites2[1], 120, 160 + 2 * (step - 5), 0, 33);
         } else if (step < 15) {
            this.textRenderer.drawSprite(this.backgroundSprites2[0], 120, 160 + 2 * (step - 10), 0, 33);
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
            this.applyPendingAction();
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
         // at a HUD element and add the blinking continue prompt once gauge reaches 30. Steps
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
            this.textRenderer.drawSprite(this.bannerSprites[10], 120, 159, 2, 33);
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
            if (this.frame % 4 < 2 && this.gauge >= 30) {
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
            if (this.frame % 4 < 2 && this.gauge >= 30) {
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
            if (this.frame % 4 < 2 && this.gauge >= 30) {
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
            if (this.frame % 4 < 2 && this.gauge >= 30) {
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
            if (this.frame % 4 < 2 && this.gauge >= 30) {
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
            this.textRenderer.drawSprite(this.bannerSprites[10], 120, 159, 2, 33);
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
            // Step 37 uses a lower gauge threshold of 20 and places its continue prompt at y 180
            // rather than 240.
            if (this.frame % 4 < 2 && this.gauge >= 20) {
               this.textRenderer.drawOutlinedString("Án5 kiện kế tục", 120, 180, 17, 16776089, 0);
            }
         }
      }

   }
}
