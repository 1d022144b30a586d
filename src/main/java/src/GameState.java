/*
 * Runs the game as a state machine driven one tick at a time. update takes at most one key per
 * tick from KeyHandler and dispatches on screenState; each handler moves its own cursors and sets
 * screenState to change screens. Screens reached from several places (help, sound, purchase
 * prompts) go back through the shared returnScreen. A fight runs chooseOpponent, then loading
 * screens 9 and 32, then startRound, then fight, which calls endFight at the end of a match. Tasks
 * keep their goal in goals and goalProgress, and goalColor judges it. Progress persists through
 * save and load as one RMS record with a fixed field order.
 */
package src;

import engine.Chart;
import engine.ImageLoader;
import engine.KeyHandler;
import engine.TextRenderer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.io.Connector;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * The whole game's state and flow. The canvas calls update and postUpdate every 100 ms and draws
 * the screen that screenState names.
 */
public class GameState implements GameConstants {
    /**
     * The soft keys in KeyHandler's numbering; most screens also accept key 5 as a confirm.
     */
    static final int OK = KeyHandler.SOFT_LEFT, BACK = KeyHandler.SOFT_RIGHT;
    BattleCanvas canvas;
    TextRenderer textRenderer;
    /**
     * sound names the same Chart object as chart, so a volume change made through either is the
     * same change.
     */
    public Chart chart = new Chart(2), sound = chart;
    /**
     * The record fields hold the same Player objects as player and opponent, not copies.
     */
    public Player player = new Player(), opponent = new Player(), playerRecord = player, opponentRecord = opponent;
    public byte screenState = 1;
    /**
     * currentKey keeps the last real key, because NONE ticks never overwrite it; the handlers get
     * the tick's own key instead. progressMax is the number of ticks screen 2 waits.
     */
    public int currentKey = KeyHandler.NONE, progress, progressMax = 20, loadStep, loadedCount, scrollOffset;
    /**
     * Resource ids that screen 3 loads, one per tick; screen 31 counts up to the same length
     * without loading anything.
     */
    public int[] loadList = {48, 47, 52, 51, 53, 42, 31, 7, 46, 55, 50, 3, 5, 6, 8, 9};
    /**
     * Resource ids loaded one per tick before a fight: the screen changes from 9 to 32 after the
     * eighth load, and the round starts after the tenth.
     */
    public int[] loadingTasks = {1, 4, 11, 44, 3, 5, 6, 8, 9, 53};
    public int mainMenuIndex, menuIndex, subMenuIndex, titleMenuIndex, optionIndex, helpPage, helpScroll, hintScroll;
    public int[] optionValues = new int[4];
    public int activationSmsSent, characterSmsSent, missionSmsSent, smsState, purchaseItem, purchaseStatus, promptPage;
    /**
     * characterIndex is the hero that the shop and purchase items 2 and 4 act on; select and
     * missionPanel also set it.
     */
    public int money, reputation, level, progressStage, selectedCharacter, selectedCostume, selectedWeapon, characterIndex;
    public int characterMenuChoice, descriptionOffset, descriptionScroll, weaponScroll, weaponCursor, payMethod, skillCursor;
    public int mapId, backgroundStage, timeLeft, superFlashTimer, leftGauge, rightGauge, playerWins, opponentWins;
    public int screenMode, introStep, stageStatus, mode, playMode, gameMode, trainingMode, tutorialStep, storyIndex;
    public int taskIndex, taskNumber, missionIndex, activeMission, missionTimer, missionDeadline, bountyState, menuMode;
    public int unlockChoice, currentEvent, eventTimer, escapeCount, airActionCount, bannerIndex, resultIndex;
    public boolean characterChosen, characterMenuShown, modeHintShown, weaponFocused, buyMenuOpen, buyResultShown, buySucceeded;
    public boolean battleMode, whiteFlash, redFlash, blackout, altBackdrop, superFlash, timerOn, missionWon, opponentDefeated;
    public boolean taskPassed, tutorialPassed, unlockNotice, unlockPromptShown, skillBoughtNotice, showRestartPrompt;
    public boolean showArenaHint, showReputationHint, showShopHint, showUnlockHint, showWeaponHint;
    public boolean[] eventsDone = new boolean[7];
    public int[] goals = new int[0], goalProgress = new int[0], levels = new int[5], characterScores = new int[5];
    public int[] ownedWeapons = new int[5], skillStatus = new int[3], rankScores = new int[5], rankCharacters = {0, 1, 2, 3, 4};
    public int[] slotFrames = {0, 1, 2};
    public int[][] slots = {{30, 80, 0, 0, 0}, {100, 110, 0, 0, 1}, {170, 140, 0, 0, 2}};
    /**
     * characterStats per hero: [0] fights, [1] wins, [3] best combo. taskCompleted holds one 0/1
     * flag for each of the 76 TASK_GOALS rows.
     */
    public int[][] characterStats = new int[5][4], missionCleared = new int[5][3], taskCompleted = new int[5][76];
    /**
     * postUpdate reads column 2 as an active flag and column 3 as its frame counter.
     */
    public int[][] mapObjects = new int[4][6];
    /** Bit c set: character c is unlocked; heroes 0 to 2 are free. */
    int unlocked = 7, defeated, tick, returnScreen;
    /** The events whose caption shows once a fight, in the order of eventsDone. */
    static final int[] ONCE_EVENTS = {5, 20, 21, 8, 22, 23, 9};
    /** Bit c set: every task row of character c is open, bought with item 5 or 6. */
    int taskUnlocks;
    /**
     * Set by purchase item 0 and saved; select reads it before allowing story mode to go on.
     */
    boolean activated;

    /**
     * load runs here, so saved volume, unlock bits and progress replace the field defaults before
     * the first update.
     */
    public GameState(BattleCanvas canvas, TextRenderer textRenderer) {
        this.canvas = canvas;
        this.textRenderer = textRenderer;
        load();
    }

    public void update() {
        tick++;
        canvas.tickCount = tick;
        // take clears every pending press, so a tick acts on at most one key even if several were
        // pressed.
        int key = KeyHandler.take();
        if (key != KeyHandler.NONE) {
            currentKey = key;
        }
        switch (screenState) {
            // Boot: screen 1 loads resources 32 and 101, then screen 2 waits progressMax (20)
            // ticks and frees 101.
            case 1:
                canvas.loadResource(32);
                canvas.loadResource(101);
                progress = 0;
                screenState = 2;
                break;
            case 2:
                if (++progress >= progressMax) {
                    canvas.releaseSprites(101);
                    progress = 0;
                    screenState = 3;
                }
                break;
            // Loads the 16 loadList entries over 16 ticks. Screen 26 then grows canvas.scale by 4
            // per tick and reaches 80 after 20 ticks.
            case 3:
                canvas.loadResource(loadList[progress]);
                if (++progress >= loadList.length) {
                    canvas.scale = 0;
                    screenState = 26;
                }
                break;
            case 26:
                canvas.scale += 4;
                if (canvas.scale >= 80) {
                    screenState = 21;
                }
                break;
            // In-fight menu with four rows: next maps them to resume the fight (5), help (39),
            // sound (4) and the main menu (0). returnScreen = 10 brings help and sound back here.
            case 10:
                subMenuIndex = cycle(subMenuIndex, key, 4, 2, 8);
                if (key == OK || key == 5) {
                    returnScreen = 10;
                    byte[] next = {5, 39, 4, 0};
                    screenState = next[subMenuIndex];
                    helpPage = 0;
                } else if (key == BACK) {
                    screenState = 5;
                }
                break;
            // The sound question: OK starts at volume 2, BACK at 0.
            case 21:
                if (key == OK || key == BACK) {
                    chart.volume = key == OK ? 2 : 0;
                    progress = 0;
                    screenState = 8;
                }
                break;
            // The intro scrolls its layers until key 5 is pressed or 40 frames have passed;
            // progress stops at 16.
            case 8:
                canvas.backLayerScroll += 4;
                canvas.groundScroll += 2;
                canvas.introFrame++;
                progress = Math.min(16, progress + 1);
                if (key == 5 || canvas.introFrame > 40) {
                    screenState = 22;
                }
                break;
            // Title menu of three rows: row 0 goes to 46, row 1 to 31 (a 16-tick wait, then the
            // main menu), row 2 to 45. A random loading tip is picked for the next screen.
            case 22:
                canvas.backLayerScroll += 4;
                titleMenuIndex = cycle(titleMenuIndex, key, 3, 4, 6);
                if (key == 5 || key == OK) {
                    screenState = titleMenuIndex == 0 ? (byte) 46 : titleMenuIndex == 1 ? (byte) 31 : (byte) 45;
                    loadedCount = 0;
                    canvas.tipIndex = ImageLoader.random(loadingTips.length);
                }
                break;
            case 31:
                if (++loadedCount >= loadList.length) {
                    screenState = 0;
                }
                break;
            // Screens 46 and 44 share the OK action of opening the web page with the phone's pal
            // number. BACK ends the application on 44 but returns to the title on 46.
            case 46:
            case 44:
                if (key == OK) {
                    canvas.openUrl("http://wap.example.com/?palnum=" + canvas.getPalNumber());
                } else if (key == BACK) {
                    if (screenState == 44) {
                        canvas.finish();
                    } else {
                        screenState = 22;
                    }
                }
                break;
            case 45:
                if (key == OK) {
                    screenState = 44;
                } else if (key == BACK) {
                    screenState = 0;
                }
                break;
            case 0:
                mainMenu(key);
                break;
            case 4:
                // Volume stays within 0..4. Leaving saves, because the volume is one of the saved
                // fields.
                if (key == 4 || key == 6) {
                    chart.volume = Math.max(0, Math.min(4, chart.volume + (key == 6 ? 1 : -1)));
                } else if (key == OK || key == BACK) {
                    save();
                    screenState = (byte) returnScreen;
                }
                break;
            // Screens 23, 15 and 19 are only viewed; on 19 alone keys 4/6 step through the five
            // heroes.
            case 23:
            case 15:
            case 19:
                if (screenState == 19) {
                    selectedCharacter = cycle(selectedCharacter, key, 5, 4, 6);
                }
                if (key == BACK) {
                    screenState = (byte) returnScreen;
                }
                break;
            case 39:
                helpPage = cycle(helpPage, key, helpPages.length, 2, 8);
                if (key == BACK) {
                    screenState = (byte) returnScreen;
                }
                break;
            // Extras menu: its five rows open help, the weapon shop, screens 19 and 15, and the
            // skill screen 42.
            case 34:
                menuIndex = cycle(menuIndex, key, 5, 2, 8);
                if (key == OK || key == 5) {
                    returnScreen = 34;
                    byte[] next = {39, 35, 19, 15, 42};
                    screenState = next[menuIndex];
                } else if (key == BACK) {
                    screenState = 0;
                }
                break;
            case 35:
                shop(key);
                break;
            // A skill marked 123 is owned (purchase item 1 marks all three). Choosing an owned
            // skill shows a notice that the next key closes; choosing any other skill opens the
            // item 1 prompt. The cursor still moves while the notice shows.
            case 42:
                skillCursor = cycle(skillCursor, key, SKILL_NAMES.length, 2, 8);
                if (skillBoughtNotice) {
                    skillBoughtNotice = key == KeyHandler.NONE;
                } else if (key == OK || key == 5) {
                    if (skillStatus[skillCursor] == 123) {
                        skillBoughtNotice = true;
                    } else {
                        prompt(1, 42);
                    }
                } else if (key == BACK) {
                    screenState = 34;
                }
                break;
            case 6:
                select(key);
                break;
            case 7:
                costume(key);
                break;
            // chooseOpponent sets loadStep to 0, so this loads loadingTasks[0..9]: at loadStep 8
            // the screen becomes 32, and at 10 the round starts.
            case 9:
            case 32:
                canvas.loadResource(loadingTasks[loadStep]);
                if (++loadStep == 8) {
                    screenState = 32;
                } else if (loadStep >= loadingTasks.length) {
                    startRound();
                    screenState = 5;
                }
                break;
            case 5:
                fight(key);
                break;
            // In a task fight that has a result (stageStatus 1 or 2), OK retries the task when
            // showRestartPrompt is set, and otherwise goes to screen 40. In any other case this
            // pause screen goes back to the fight.
            case 11:
                if (screenMode == 3 && stageStatus != 0) {
                    if (key == OK && showRestartPrompt) {
                        chooseOpponent();
                    } else if (key == OK || key == BACK) {
                        screenState = 40;
                    }
                } else if (key == BACK || key == OK) {
                    screenState = 5;
                }
                break;
            // Training settings: rows 0 to 3 toggle optionValues, and row 3 has four choices.
            // fight reads them as [0] player full hp, [1] auto play, [2] opponent full hp, [3]
            // opponent behaviour. Row 4 goes back to hero select, row 5 to the main menu.
            case 18:
                optionIndex = cycle(optionIndex, key, 6, 2, 8);
                if (optionIndex < 4 && (key == 4 || key == 6)) {
                    optionValues[optionIndex] = cycle(optionValues[optionIndex], key, optionIndex == 3 ? 4 : 2, 4, 6);
                } else if (optionIndex > 3 && (key == OK || key == 5)) {
                    characterChosen = false;
                    screenState = optionIndex == 4 ? (byte) 6 : (byte) 0;
                } else if (key == BACK) {
                    screenState = 5;
                }
                break;
            case 27:
                missionPanel(key);
                break;
            case 33:
                taskMenu(key);
                break;
            case 41:
                questScreen(key);
                break;
            // After a failed task, OK offers purchase item 7, which passes it.
            case 40:
                if (key == OK && !taskPassed) {
                    prompt(7, 27);
                } else if (key == OK || key == BACK) {
                    screenState = 27;
                }
                break;
            // Chapter end: scrollY rises by 5 per tick up to 170 while scale grows, until the
            // player confirms.
            case 13:
                canvas.scrollY = Math.min(170, canvas.scrollY + 5);
                canvas.scale += 2;
                if (key == OK || key == 5) {
                    screenState = 0;
                }
                break;
            // After a lost or non-story fight, OK starts another fight through chooseOpponent with
            // the same defeated bits.
            case 14:
                if (key == OK) {
                    chooseOpponent();
                } else if (key == BACK) {
                    screenState = 0;
                }
                break;
            case 12:
                purchase(key);
                break;
            case 16:
            case 17:
            case 20:
                sms(key);
                break;
            default:
                break;
        }
    }

    /** Moves an index through n items with the two keys that step it back and forward. */
    int cycle(int index, int key, int n, int backKey, int forwardKey) {
        if (key == backKey) {
            return (index + n - 1) % n;
        }
        return key == forwardKey ? (index + 1) % n : index;
    }

    /**
     * The main menu has eight rows. Rows 0 to 2 become gameMode and lead to hero select; gameMode
     * 1 shows a mode hint first. Rows 3 to 6 open extras, help, sound and screen 23, and row 7
     * goes to confirm screen 45.
     */
    void mainMenu(int key) {
        showUnlockHint = false;
        mainMenuIndex = cycle(mainMenuIndex, key, 8, 2, 8);
        if (key != OK && key != 5) {
            return;
        }
        returnScreen = 0;
        switch (mainMenuIndex) {
            case 0:
            case 1:
            case 2:
                gameMode = mainMenuIndex;
                modeHintShown = gameMode == 1;
                characterChosen = false;
                screenState = 6;
                break;
            case 3:
                menuIndex = 0;
                screenState = 34;
                break;
            case 4:
                helpPage = 0;
                screenState = 39;
                break;
            case 5:
                screenState = 4;
                break;
            case 6:
                screenState = 23;
                break;
            default:
                screenState = 45;
                break;
        }
    }

    void select(int key) {
        // While the hint shows, the first key only closes it.
        if (modeHintShown) {
            modeHintShown = key == KeyHandler.NONE;
            return;
        }
        // A locked hero opens a two-row menu: row 0 prompts item 2 (this hero), row 1 item 3
        // (every hero).
        if (characterMenuShown) {
            characterMenuChoice = cycle(characterMenuChoice, key, 2, 2, 8);
            if (key == OK || key == 5) {
                characterMenuShown = false;
                characterIndex = selectedCharacter;
                prompt(characterMenuChoice == 0 ? 2 : 3, 6);
            } else if (key == BACK) {
                characterMenuShown = false;
            }
            return;
        }
        // The description scroll restarts whenever the shown hero changes.
        int before = selectedCharacter;
        selectedCharacter = cycle(selectedCharacter, key, 5, 4, 6);
        if (before != selectedCharacter) {
            descriptionOffset = 0;
        }
        if (key == OK || key == 5) {
            if (!isCharacterUnlocked(selectedCharacter)) {
                characterMenuShown = true;
            } else if (!activated && gameMode == 1 && levels[selectedCharacter] > 0 && defeated != 0) {
                prompt(0, 6);
            } else {
                characterChosen = true;
                characterIndex = selectedCharacter;
                selectedCostume = 0;
                selectedWeapon = 0;
                weaponFocused = false;
                screenState = 7;
            }
        } else if (key == BACK) {
            screenState = 0;
        }
    }

    /**
     * Keys 2/8 move the focus between the costume row (two choices) and the weapon row (five); 4/6
     * change the focused row. Confirming needs both choices unlocked. It copies them into player
     * and clears defeated, so a new run starts.
     */
    void costume(int key) {
        if (!weaponFocused) {
            selectedCostume = cycle(selectedCostume, key, 2, 4, 6);
        } else {
            selectedWeapon = cycle(selectedWeapon, key, 5, 4, 6);
        }
        if (key == 2 || key == 8) {
            weaponFocused = !weaponFocused;
        } else if (key == OK || key == 5) {
            if (isCostumeUnlocked(selectedCharacter, selectedCostume) && isWeaponUnlocked(selectedCharacter, selectedWeapon)) {
                player.characterId = player.characterIndex = player.heroIndex = player.portraitIndex = selectedCharacter;
                player.costume = player.paletteIndex = selectedCostume;
                player.armsIndex = selectedWeapon;
                defeated = 0;
                if (gameMode == 0) {
                    screenState = 27;
                } else {
                    chooseOpponent();
                }
            }
        } else if (key == BACK) {
            screenState = 6;
        }
    }

    /** Picks the next opponent and starts loading his fight, or ends the chapter. */
    void chooseOpponent() {
        // Tries the heroes after the player's own in turn and skips those whose defeated bit is
        // set. Example: player 2 with defeated = 8 (hero 3) tries 3, then 4, so next = 4.
        int next = -1;
        for (int i = 1; i < 5 && next < 0; i++) {
            int c = (player.characterId + i) % 5;
            if ((defeated & 1 << c) == 0) {
                next = c;
            }
        }
        // In story mode, once all four others are beaten the chapter ends instead of starting
        // another fight.
        if (gameMode == 1 && next < 0) {
            storyIndex = player.characterId;
            canvas.chapterDone = true;
            canvas.scrollY = 0;
            progressStage = Math.max(progressStage, 3);
            save();
            screenState = 13;
            return;
        }
        // In task mode the task's single goal comes from TASK_GOALS. The caption is the task text
        // after its first ", ": "Chiến thắng đối thủ, liên kích 3 trảm." gives "liên kích 3
        // trảm.". Only menu row 7 makes the mission timed.
        if (gameMode == 0) {
            goals = new int[] {TASK_GOALS[taskIndex][0]};
            goalProgress = new int[1];
            String text = TASK_DESCRIPTIONS[taskIndex];
            canvas.caption = text.substring(text.indexOf(',') + 2);
            missionIndex = taskIndex;
            activeMission = menuIndex == 7 ? 1 : 0;
            missionTimer = 0;
            missionDeadline = 60;
            eventsDone = new boolean[7];
            setEvent(0);
        } else {
            goals = new int[0];
            goalProgress = goals;
        }
        activeMission = gameMode == 0 ? activeMission : 0;
        mode = gameMode == 0 ? 3 : 0;
        // playMode is 3 for tasks, 4 for story, 1 (training) for gameMode 2, and 0 otherwise,
        // which includes the tutorial, gameMode 3.
        playMode = gameMode == 0 ? 3 : gameMode == 1 ? 4 : gameMode == 2 ? 1 : 0;
        // With nobody left to fight outside story mode, the hero after the player's is used; the
        // map follows the opponent.
        opponent.characterId = opponent.characterIndex = opponent.portraitIndex = next < 0 ? (player.characterId + 1) % 5 : next;
        opponent.costume = opponent.paletteIndex = 0;
        mapId = opponent.characterId;
        playerWins = opponentWins = 0;
        loadStep = 0;
        screenState = 9;
    }

    /**
     * Each round puts the fighters at x 70 and 170 and the clock at 99. The tutorial (gameMode 3)
     * runs as screenMode 7 from its current step.
     */
    void startRound() {
        player.reset(70);
        opponent.reset(170);
        timeLeft = 99;
        timerOn = true;
        altBackdrop = gameMode == 3;
        // The unlock notice shows only in training while trainingMode is still 0.
        unlockNotice = playMode == 1 && trainingMode == 0;
        screenMode = gameMode == 3 ? 7 : 1;
        if (gameMode == 3) {
            step(tutorialStep);
        }
        introStep = 0;
        stageStatus = 0;
    }

    void fight(int key) {
        if (canvas.isPaused()) {
            screenState = 11;
            return;
        }
        // BACK during a fight: leaving training turns trainingMode 1 into 2. In the tutorial BACK
        // skips to its end. Otherwise tasks open the quest screen (returnScreen 5 makes it a view
        // only), training its settings, and other modes menu 10.
        if (key == BACK) {
            returnScreen = 5;
            optionIndex = subMenuIndex = 0;
            trainingMode = playMode == 1 && trainingMode == 1 ? 2 : trainingMode;
            if (screenMode == 7) {
                endTutorial();
            } else {
                screenState = playMode == 3 ? (byte) 41 : playMode == 1 ? (byte) 18 : (byte) 10;
            }
            return;
        }
        if (screenMode == 7) {
            tutorial(key);
            return;
        }
        if (key == OK) {
            unlockNotice = false;
        }
        // screenMode 1 is a 16-tick intro, 2 is live play, and 3 and 4 are 16-tick end phases.
        switch (screenMode) {
            case 1:
                if (++introStep > 15) {
                    screenMode = 2;
                }
                break;
            case 2:
                // The computer's key is chosen before either fighter moves, so it sees the
                // positions at the start of the frame.
                int computer = computerKey(opponent, player);
                if (playMode == 1) {
                    // Training follows its settings: auto play, and the computer still, AI, defending or jumping.
                    key = optionValues[1] == 1 ? computerKey(player, opponent) : key;
                    // Indexed by optionValues[3]: 0 stands still, 1 uses the AI, 2 holds the key
                    // pointing away from the player, 3 presses 2 (jump).
                    int[] keys = {KeyHandler.NONE, computer, player.x > opponent.x ? 4 : 6, 2};
                    computer = keys[optionValues[3]];
                }
                player.update(key, opponent);
                opponent.update(computer, player);
                if (playMode == 1) {
                    // With full hp set, hp is restored after the frame's damage, so that fighter
                    // cannot lose.
                    player.hp = optionValues[0] == 1 ? player.maxHp : player.hp;
                    opponent.hp = optionValues[2] == 1 ? opponent.maxHp : opponent.hp;
                }
                player.recover();
                opponent.recover();
                leftGauge = player.guard;
                rightGauge = opponent.guard;
                // The screen darkens while either fighter is in a super move; superFlashTimer
                // counts those frames and drops to 0 when the move ends.
                blackout = player.superMove || opponent.superMove;
                if (blackout) {
                    superFlash = true;
                    superFlashTimer++;
                } else {
                    superFlash = false;
                    superFlashTimer = 0;
                }
                // A wind trigger sets backgroundStage to 0, and it then counts 1 to 9 before
                // battleMode ends. Because the trigger check runs after the count, a new trigger
                // restarts it.
                if (battleMode && ++backgroundStage > 8) {
                    battleMode = false;
                }
                if (player.windTriggered || opponent.windTriggered) {
                    battleMode = true;
                    backgroundStage = 0;
                }
                // Blinks on every eighth tick while the player has 1 to 39 hp.
                redFlash = player.hp > 0 && player.hp < 40 && tick % 8 == 0;
                // The clock loses one unit every 10 ticks. missionTimer adds activeMission, so it
                // runs only in a timed mission.
                if (tick % 10 == 0 && timeLeft > 0) {
                    timeLeft--;
                    missionTimer += activeMission;
                }
                if (playMode == 3) {
                    trackGoal();
                }
                // A round ends on a knockout, on time out, or when the mission deadline passes.
                boolean late = activeMission != 0 && missionTimer >= missionDeadline;
                if (player.hp <= 0 || opponent.hp <= 0 || timeLeft == 0 || late) {
                    // A win needs the opponent to have strictly less hp, so equal hp at time out
                    // is a loss. Running late sets opponentWins to 1, and case 4 then makes it 2,
                    // so the match ends at once.
                    missionWon = !late && opponent.hp < player.hp;
                    opponentWins = late ? 1 : opponentWins;
                    whiteFlash = true;
                    screenMode = 3;
                    introStep = 0;
                }
                break;
            // After both end phases, the round's winner gains one win; the first to two wins ends
            // the match, and otherwise a new round starts.
            case 3:
            case 4:
                if (++introStep > 15) {
                    if (screenMode == 3) {
                        screenMode = 4;
                        introStep = 0;
                    } else if (missionWon ? ++playerWins == 2 : ++opponentWins == 2) {
                        endFight(missionWon);
                    } else {
                        startRound();
                    }
                }
                break;
            default:
                break;
        }
    }

    /** The computer's key for fighter f against target t. */
    int computerKey(Player f, Player t) {
        // Acts on even ticks only. Charged and within 80 px: a random special 7 to 9. Beyond 45
        // px: walk toward the target. Closer: r 0 to 4 attacks (5), 5 to 6 steps back (10 -
        // forward turns 6 into 4), 7 jumps (2), 8 to 9 does nothing.
        int distance = Math.abs(t.x - f.x);
        int forward = t.x > f.x ? 6 : 4;
        if (tick % 2 == 1) {
            return KeyHandler.NONE;
        }
        if (f.danderMode && distance < 80) {
            return 7 + ImageLoader.random(3);
        }
        if (distance > 45) {
            return forward;
        }
        int r = ImageLoader.random(10);
        return r < 5 ? 5 : r < 7 ? 10 - forward : r < 8 ? 2 : KeyHandler.NONE;
    }

    void endFight(boolean won) {
        timerOn = false;
        opponentDefeated = won;
        int c = player.characterId;
        // Every fight counts in [0]. A win also counts in [1], marks the opponent defeated, pays
        // 100 money and 5 reputation, and adds the player's remaining hp to the hero's score.
        characterStats[c][0]++;
        if (won) {
            characterStats[c][1]++;
            defeated |= 1 << opponent.characterId;
            money += 100;
            reputation += 5;
            characterScores[c] += player.hp;
        }
        characterStats[c][3] = Math.max(characterStats[c][3], player.maxCombo);
        // A task passes only if the fight is won and its goal is green. defeated is cleared so
        // each task fight stands alone, and screen 11 shows stageStatus 1 for a pass, 2 for a
        // fail.
        if (gameMode == 0) {
            goalProgress[0] = progressOf(goals[0]);
            taskPassed = won && goalColor(goals[0], goalProgress[0]) == 65280;
            if (taskPassed) {
                passTask(c);
            }
            defeated = 0;
            screenMode = 3;
            stageStatus = taskPassed ? 1 : 2;
            resultIndex = taskPassed ? 0 : 1;
            showRestartPrompt = !taskPassed;
            screenState = 11;
        } else if (gameMode == 1 && won) {
            chooseOpponent();
        } else {
            screenState = 14;
        }
        // Rankings are rebuilt and progress saved after every fight.
        rank();
        save();
    }

    /** Pays a passed task's reward and marks it done; the first pass of a task raises the level. */
    void passTask(int c) {
        int before = reputationLevel(c);
        // Adds 1 only on the task's first pass, because the flag it subtracts is still 0 then.
        // Task 0 pays 100 + 50 = 150 money and 5 reputation on every pass.
        levels[c] += 1 - taskCompleted[c][taskIndex];
        taskCompleted[c][taskIndex] = 1;
        money += TASK_REWARDS[taskIndex][0] + TASK_REWARDS[taskIndex][2];
        reputation += TASK_REWARDS[taskIndex][1];
        level = taskIndex;
        // The first pass of task 66 switches trainingMode from 0 to 1.
        trainingMode = taskIndex == 66 && trainingMode == 0 ? 1 : trainingMode;
        // Tasks 0 to 2 are also tracked per hero, and bountyState becomes 1 once all three are
        // cleared.
        if (taskIndex < 3) {
            missionCleared[c][taskIndex] = 1;
            bountyState = missionCleared[c][0] + missionCleared[c][1] + missionCleared[c][2] == 3 ? 1 : 0;
        }
        showReputationHint = reputationLevel(c) > before;
        showArenaHint = taskIndex == 5;
        showShopHint = taskIndex == 15;
        // Passing task 5 lifts progressStage to 2, which makes missionPanel run the second
        // tutorial part (from step 31).
        if (taskIndex == 5) {
            progressStage = Math.max(progressStage, 2);
        }
    }

    /** Starts tutorial step n with what the step needs: full dander, power, or the player knocked down. */
    void step(int n) {
        tutorialStep = n;
        tutorialPassed = false;
        progress = 0;
        // Clearing the counters makes each step measure only what the player does in it.
        player.airActions = player.escapes = opponent.guardBreaks = player.attackChain = 0;
        player.danderValue = n == 12 || n == 14 || n == 17 || n == 32 || n == 34 ? 100 : player.danderValue;
        player.power = n == 15 ? 100 : player.power;
        if (n == 35 || n == 36) {
            player.action = Player.DOWN;
            player.hitStun = 30;
        }
    }

    /** One frame of the tutorial: the step passes when the player does what it asks. */
    void tutorial(int key) {
        // Both fighters are refilled every frame, so nobody can lose. In step 10 the opponent
        // holds the key pointing away from the player, so there is a guard to break.
        progress++;
        int n = tutorialStep;
        // The key a special step expects: 8 for step 17, 9 for step 32, the hero's own key for
        // step 34, and 7 for steps 12 and 14.
        int special = n == 17 ? 8 : n == 32 ? 9 : n == 34 ? SPECIAL_KEYS[player.characterId] : 7;
        player.update(key, opponent);
        opponent.update(n == 10 ? (player.x > opponent.x ? 4 : 6) : KeyHandler.NONE, player);
        player.hp = player.maxHp;
        opponent.hp = opponent.maxHp;
        // Info steps pass on key 5 once 30 ticks have passed (20 for step 37); any other step
        // without its own rule passes after 30 ticks.
        boolean info = n == 4 || n == 8 || n == 11 || n == 13 || n == 16 || n == 37;
        boolean done;
        switch (n) {
            case 0:
            case 1:
                done = key == (n == 0 ? 4 : 6);
                break;
            case 2:
            case 3:
                done = player.action == Player.DASH && key == (n == 2 ? 4 : 6);
                break;
            case 5:
                done = player.attackChain == 3;
                break;
            case 6:
            case 18:
            case 33:
                done = player.action == Player.JUMP;
                break;
            case 7:
                done = player.action == Player.JUMP_ATTACK;
                break;
            case 10:
                done = opponent.guardBreaks > 0;
                break;
            case 12:
            case 14:
            case 17:
            case 32:
            case 34:
                done = key == special && player.action >= Player.SPECIAL && player.action < Player.ATTACK;
                break;
            case 15:
                done = player.action == Player.WEAPON_SKILL;
                break;
            case 19:
            case 31:
                done = player.airActions > 0;
                break;
            case 35:
            case 36:
                done = player.escapes > 0;
                break;
            default:
                done = info ? key == 5 && progress >= (n == 37 ? 20 : 30) : progress >= 30;
                break;
        }
        // Passing restarts progress, so other steps wait 15 ticks after success before the next
        // one, while info steps and step 9 move on at once.
        if (!tutorialPassed && done) {
            tutorialPassed = true;
            progress = 0;
        }
        if (tutorialPassed && (info || n == 9 || progress >= 15)) {
            // Step 20 ends the first part of the tutorial, and step 37 ends the part that starts
            // at 31.
            if (n == 20 || n == 37) {
                endTutorial();
            } else {
                step(n == 19 ? 20 : n + 1);
            }
        }
    }

    /** The tutorial ends, done or skipped, and the mission panel comes back. */
    void endTutorial() {
        // Ending or skipping before step 21 lifts progressStage to at least 1; ending in the part
        // from step 31 on sets it to 4.
        progressStage = tutorialStep < 21 ? Math.max(progressStage, 1) : 4;
        gameMode = 0;
        altBackdrop = false;
        save();
        screenState = 27;
    }

    /** Keeps the task's counters and shows a goal's caption whenever its count changes. */
    void trackGoal() {
        // The caption is shown again on each change of the count, unless the goal is one of
        // ONCE_EVENTS whose eventsDone flag is set; chooseOpponent clears those flags for each
        // task fight.
        escapeCount = player.escapes;
        airActionCount = player.airActions;
        int p = progressOf(goals[0]);
        if (p != goalProgress[0]) {
            goalProgress[0] = p;
            boolean shown = false;
            for (int i = 0; i < ONCE_EVENTS.length; i++) {
                shown |= ONCE_EVENTS[i] == goals[0] && eventsDone[i];
            }
            if (!shown) {
                setEvent(goals[0]);
            }
        }
    }

    int rowStart(int row) {
        // Row 0 holds tasks 0 to 5 and each later row r holds ten from 10r - 4: row 1 is 6 to 15,
        // and row 7 is 66 to 75, the last of the 76.
        return row == 0 ? 0 : row * 10 - 4;
    }

    int rowSize(int row) {
        return row == 0 ? 6 : 10;
    }

    /** Row 0 is always open; each later row opens when the row before is done, or when bought. */
    boolean rowOpen(int c, int row) {
        // The task before a row's start is the previous row's last. Example: row 2 starts at 16,
        // so it opens once task 15 is done.
        return row == 0 || (taskUnlocks >> c & 1) == 1 || taskCompleted[c][rowStart(row) - 1] == 1;
    }

    void missionPanel(int key) {
        // OK is handled in order: a pending shop hint opens the shop with its weapon hint; arena
        // or reputation hints are closed when progressStage > 1; stages 0, 2 and 3 start the
        // tutorial (0 from step 0, otherwise from 31); any other stage opens the task menu.
        if (key == OK || key == 5) {
            if (showShopHint) {
                showShopHint = false;
                showWeaponHint = true;
                characterIndex = player.characterId;
                screenState = 35;
            } else if ((showArenaHint || showReputationHint) && progressStage > 1) {
                showArenaHint = showReputationHint = false;
            } else if (progressStage == 0 || progressStage == 2 || progressStage == 3) {
                gameMode = 3;
                bannerIndex = progressStage == 0 ? 0 : 1;
                tutorialStep = progressStage == 0 ? 0 : 31;
                chooseOpponent();
            } else {
                menuIndex = menuMode = helpScroll = 0;
                unlockPromptShown = false;
                screenState = 33;
            }
        } else if (key == BACK && (progressStage == 2 || progressStage == 3) && !showShopHint) {
            progressStage = 4;
            save();
        } else if (key == BACK) {
            showArenaHint = showReputationHint = showShopHint = false;
            bountyState = 0;
            screenState = 0;
        }
    }

    /** Screen 33: the star-level rows 0 to 7 and the button (8) that leads to the special service. */
    void taskMenu(int key) {
        int c = player.characterId;
        // menuMode 0 shows the intro text, scrolled 13 px per 2/8 press; OK, 5 or BACK moves on to
        // the row list.
        if (menuMode == 0) {
            helpScroll = Math.max(0, helpScroll + (key == 8 ? 13 : key == 2 ? -13 : 0));
            menuMode = key == OK || key == 5 || key == BACK ? 1 : 0;
        } else if (unlockPromptShown) {
            unlockChoice = cycle(unlockChoice, key, 2, 2, 8);
            if (key == OK || key == 5) {
                unlockPromptShown = false;
                if (menuIndex < 8) {
                    // Row 7 always offers item 5. Other rows offer item 5 (this hero's rows) or 6
                    // (every hero) as unlockChoice picks.
                    prompt(menuIndex == 7 ? 5 : 5 + unlockChoice, 33);
                }
            } else if (key == BACK) {
                unlockPromptShown = false;
            }
        } else if (key == OK || key == 5) {
            // Row 8 opens once task 15 is done and leads to the extras menu.
            boolean open = menuIndex == 8 ? taskCompleted[c][15] == 1 : rowOpen(c, menuIndex);
            if (!open) {
                unlockPromptShown = true;
                unlockChoice = 0;
            } else if (menuIndex == 8) {
                screenState = 34;
            } else {
                taskNumber = descriptionScroll = 0;
                taskIndex = rowStart(menuIndex);
                returnScreen = 33;
                screenState = 41;
            }
        } else if (key == BACK) {
            screenState = 27;
        } else {
            menuIndex = cycle(menuIndex, key, 9, 2, 8);
        }
    }

    /** Screen 41: a task of the chosen row, or the running task when opened from its fight. */
    void questScreen(int key) {
        if (key == 2 || key == 8) {
            descriptionScroll = Math.max(0, descriptionScroll + (key == 8 ? 13 : -13));
        } else if (returnScreen == 5) {
            if (key == OK || key == BACK) {
                screenState = 5;
            }
        } else if (key == 4 || key == 6) {
            // Steps within the chosen row. Example: row 1 with taskNumber 3 gives taskIndex 6 + 3
            // = 9.
            taskNumber = cycle(taskNumber, key, rowSize(menuIndex), 4, 6);
            taskIndex = rowStart(menuIndex) + taskNumber;
            descriptionScroll = 0;
        } else if (key == OK || key == 5) {
            chooseOpponent();
        } else if (key == BACK) {
            screenState = 33;
        }
    }

    /**
     * The live count for a goal code. Goal 2 counts the player's own guard breaks, and goal 9 is
     * the hp percent (170 of 200 gives 85). Any other code is 1 only while the player's last hit
     * event equals it.
     */
    int progressOf(int goal) {
        switch (goal) {
            case 1:
                return opponent.guardBreaks;
            case 2:
                return player.guardBreaks;
            case 3:
                return player.escapes;
            case 4:
                return player.airActions;
            case 23:
                return player.maxCombo;
            case 24:
                return opponent.weaponDrops;
            case 25:
                return player.weaponSkillUses;
            case 9:
                return player.hp * 100 / player.maxHp;
            default:
                return player.lastHitEvent == goal ? 1 : 0;
        }
    }

    /** Green once a goal is met, red before. */
    public int goalColor(int goal, int value) {
        int target = getEventValue(goal);
        // Goal 2 is met at or below its target, and goal 9 at 80 percent or more whatever its
        // target; every other goal needs at least its target.
        boolean met = goal == 2 ? value <= target : goal == 9 ? value >= 80 : value >= target;
        return met ? 65280 : 16711680;
    }

    void rank() {
        for (int i = 0; i < 5; i++) {
            rankCharacters[i] = i;
            // A hero's score is a tenth of characterScores, capped at 999. The pairwise swaps then
            // sort scores from high to low, and the hero ids move with them.
            rankScores[i] = Math.min(999, characterScores[i] / 10);
        }
        for (int i = 0; i < 5; i++) {
            for (int j = i + 1; j < 5; j++) {
                if (rankScores[j] > rankScores[i]) {
                    int s = rankScores[i];
                    rankScores[i] = rankScores[j];
                    rankScores[j] = s;
                    s = rankCharacters[i];
                    rankCharacters[i] = rankCharacters[j];
                    rankCharacters[j] = s;
                }
            }
        }
    }

    void shop(int key) {
        // Two rows of the four weapons for sale show at a time; slot is the one under the cursor,
        // and weapon slot + 1 is bit slot + 1 of ownedWeapons. Example: scroll 3 and cursor 1 give
        // slot 0, weapon 1, price 300.
        int slot = (weaponScroll + weaponCursor) % 4;
        if (showWeaponHint) {
            showWeaponHint = key == KeyHandler.NONE;
            return;
        }
        if (buyMenuOpen) {
            if (buyResultShown) {
                if (key != KeyHandler.NONE) {
                    buyMenuOpen = buyResultShown = buySucceeded = false;
                }
            } else if (key == 2 || key == 8) {
                // payMethod 0 pays with money, 1 by SMS; the SMS path opens the item 4 prompt only
                // for a weapon not yet owned.
                payMethod = 1 - payMethod;
            } else if (key == OK || key == 5) {
                if (payMethod == 1 && !hasWeapon(characterIndex, slot + 1)) {
                    buyMenuOpen = false;
                    prompt(4, 35);
                    return;
                }
                buyResultShown = true;
                // Buying with money needs the weapon unowned, reputation level at least slot + 1,
                // and enough money. Example: slot 2 is weapon 3, needing 60 reputation and 1000
                // money. The result shows either way, and buySucceeded tells which.
                if (!hasWeapon(characterIndex, slot + 1) && reputationLevel(characterIndex) >= slot + 1 && money >= weaponPrices[slot]) {
                    money -= weaponPrices[slot];
                    ownedWeapons[characterIndex] |= 1 << slot + 1;
                    buySucceeded = true;
                    save();
                }
            } else if (key == BACK) {
                buyMenuOpen = false;
            }
            return;
        }
        if (key == 2 || key == 8) {
            // On the edge row, the key scrolls the list by one with wraparound; on the other row
            // it only moves the cursor.
            if (weaponCursor == (key == 8 ? 1 : 0)) {
                weaponScroll = (weaponScroll + (key == 8 ? 1 : 3)) % 4;
            } else {
                weaponCursor = key == 8 ? 1 : 0;
            }
        } else if (key == 4 || key == 6) {
            characterIndex = cycle(characterIndex, key, 5, 4, 6);
        } else if (key == OK || key == 5) {
            buyMenuOpen = true;
            payMethod = 0;
        } else if (key == BACK) {
            screenState = 34;
        }
    }

    /** Opens the SMS prompt for an item; back leads to the screen given. */
    void prompt(int item, int from) {
        purchaseItem = item;
        purchaseStatus = 0;
        promptPage = 0;
        returnScreen = from;
        screenState = 12;
    }

    void purchase(int key) {
        // Status 1 means "send on this tick", so the sending state is drawn once before the send
        // runs. Status 2 is a failure, which OK retries, and 3 is done, after which OK leaves.
        if (purchaseStatus == 1) {
            purchaseStatus = send() ? 3 : 2;
            if (purchaseStatus == 3) {
                grant(purchaseItem);
            }
            return;
        }
        // Item 0's prompt has two pages that 2/8 switch between.
        if (purchaseItem == 0 && purchaseStatus == 0 && (key == 2 || key == 8)) {
            promptPage = 1 - promptPage;
        } else if (key == OK && purchaseStatus != 3) {
            // Items 0, 3 and 6 use the two-message screens 16, 17 and 20 instead of a single send.
            if (purchaseItem == 0 || purchaseItem == 3 || purchaseItem == 6) {
                smsState = 0;
                screenState = purchaseItem == 0 ? (byte) 16 : purchaseItem == 3 ? (byte) 17 : (byte) 20;
            } else {
                purchaseStatus = 1;
            }
        } else if (key == BACK || key == OK) {
            screenState = (byte) returnScreen;
        }
    }

    /** The two-message flows: each confirm sends one SMS; both sent unlock the item. */
    void sms(int key) {
        // Each flow keeps its own sent count across visits: the first confirm that sends brings it
        // to 1, the second to 2, which grants the item. A failed send leaves the count as it was.
        int sent = screenState == 16 ? activationSmsSent : screenState == 17 ? characterSmsSent : missionSmsSent;
        if (smsState == 1) {
            if (send()) {
                sent++;
                smsState = 3;
            } else {
                smsState = 2;
            }
            if (screenState == 16) {
                activationSmsSent = sent;
            } else if (screenState == 17) {
                characterSmsSent = sent;
            } else {
                missionSmsSent = sent;
            }
            if (sent == 2) {
                grant(purchaseItem);
            }
        } else if (key == OK && sent < 2) {
            smsState = 1;
        } else if (key == BACK) {
            screenState = (byte) returnScreen;
        }
    }

    /** Sends one charging SMS through the phone; true only when the phone sent it. */
    boolean send() {
        try {
            // Any failure, including a missing messaging API, ends in the catch and returns false.
            // The message text carries the item number.
            MessageConnection c = (MessageConnection) Connector.open("sms://10660000");
            TextMessage m = (TextMessage) c.newMessage(MessageConnection.TEXT_MESSAGE);
            m.setPayloadText("BATTLE" + purchaseItem);
            c.send(m);
            c.close();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    void grant(int item) {
        // Each grant is saved at once. Item 3 sets bits 0 to 4 (31) for all five heroes; item 4
        // adds the weapon under the shop cursor; items 5 and 6 open task rows for one hero or all;
        // item 7 passes the current task.
        switch (item) {
            case 0:
                activated = true;
                break;
            case 1:
                skillStatus[0] = skillStatus[1] = skillStatus[2] = 123;
                break;
            case 2:
                unlocked |= 1 << characterIndex;
                break;
            case 3:
                unlocked = 31;
                break;
            case 4:
                ownedWeapons[characterIndex] |= 1 << (weaponScroll + weaponCursor) % 4 + 1;
                break;
            case 5:
                taskUnlocks |= 1 << player.characterId;
                break;
            case 6:
                taskUnlocks = 31;
                break;
            case 7:
                taskPassed = true;
                passTask(player.characterId);
                break;
            default:
                break;
        }
        save();
    }

    public void postUpdate() {
        for (int i = 0; i < mapObjects.length; i++) {
            // An active object counts frames and turns off on its third one.
            if (mapObjects[i][2] == 1 && ++mapObjects[i][3] > 2) {
                mapObjects[i][2] = 0;
            }
        }
    }

    /**
     * The first goal equal to item or to item + 11, or -1. goals holds at most one entry here, so
     * the answer is 0 or -1.
     */
    public int findItem(int item) {
        for (int i = 0; i < goals.length; i++) {
            if (goals[i] == item || goals[i] == item + 11) {
                return i;
            }
        }
        return -1;
    }

    /** The target of a goal; items 12 to 14 name goals 23 to 25. */
    public int getEventValue(int event) {
        // Events 12 to 14 are passed on as they are, and 23 is changed to 12; findItem matches 12
        // against goal 23 through its + 11. The target is then the current task's column 1, or 0
        // when the task has no such goal. Example: task 1, goal {23, 3}, gives 3.
        int i = findItem(event >= 12 && event <= 14 ? event : event - 11 == 12 ? 12 : event);
        return i < 0 ? 0 : TASK_GOALS[taskIndex][1];
    }

    public void setEvent(int event) {
        currentEvent = event;
        eventTimer = 0;
    }

    public boolean isCharacterUnlocked(int c) {
        return (unlocked & 1 << c) != 0;
    }

    public boolean isCostumeUnlocked(int c, int costume) {
        // Costume 1 opens once the hero's level reaches 6, which takes six first-time task passes.
        return costume == 0 || levels[c] >= 6;
    }

    public boolean isWeaponUnlocked(int c, int weapon) {
        return weapon == 0 || hasWeapon(c, weapon);
    }

    public boolean hasWeapon(int c, int weapon) {
        return (ownedWeapons[c] >> weapon & 1) == 1;
    }

    /** For the running task, whether its goal is met now; for another, whether it was passed. */
    public boolean isMissionComplete(int mission) {
        // A running task is judged live from its goal; any other task is judged by the player's
        // saved flag.
        if (mission == taskIndex && goals.length > 0) {
            return goalColor(goals[0], goalProgress[0]) == 65280;
        }
        return taskCompleted[player.heroIndex][mission] == 1;
    }

    /** One reputation level per 20 points, up to 4. */
    public int reputationLevel(int c) {
        // Example: 45 reputation gives level 2, and 80 or more gives 4.
        return Math.min(4, reputation / 20);
    }

    public int rankOf(int c) {
        // Sixteen levels make a rank, capped at 4, and barWidthOf scales the remainder to 50 px.
        // Example: levels 20 give rank 1 and a bar of 4 * 50 / 16 = 12.
        return Math.min(4, levels[c] / 16);
    }

    public int getGradeIndex(int c) {
        return rankOf(c);
    }

    public int barWidthOf(int c) {
        return levels[c] % 16 * 50 / 16;
    }

    /**
     * load reads these fields back in exactly this order, so any change must be made in both. The
     * whole state is one record: added on the first save and overwritten as record 1 after that.
     * Errors are ignored, which leaves the earlier record as it was.
     */
    void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(money);
            out.writeInt(reputation);
            out.writeInt(unlocked);
            out.writeBoolean(activated);
            out.writeInt(chart.volume);
            for (int c = 0; c < 5; c++) {
                out.writeInt(levels[c]);
                out.writeInt(ownedWeapons[c]);
                out.writeInt(characterScores[c]);
                for (int t = 0; t < 76; t++) {
                    out.writeByte(taskCompleted[c][t]);
                }
            }
            for (int i = 0; i < 3; i++) {
                out.writeInt(skillStatus[i]);
            }
            out.writeInt(taskUnlocks);
            out.writeInt(progressStage);
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("battle", true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    void load() {
        try {
            RecordStore store = RecordStore.openRecordStore("battle", true);
            // With no record the field defaults stay. A read error keeps whatever fields were read
            // before it.
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                money = in.readInt();
                reputation = in.readInt();
                unlocked = in.readInt();
                activated = in.readBoolean();
                chart.volume = in.readInt();
                for (int c = 0; c < 5; c++) {
                    levels[c] = in.readInt();
                    ownedWeapons[c] = in.readInt();
                    characterScores[c] = in.readInt();
                    for (int t = 0; t < 76; t++) {
                        taskCompleted[c][t] = in.readByte();
                    }
                }
                for (int i = 0; i < 3; i++) {
                    skillStatus[i] = in.readInt();
                }
                taskUnlocks = in.readInt();
                progressStage = in.readInt();
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
        // Rankings are not saved, so they are rebuilt from the loaded scores.
        rank();
    }
}
