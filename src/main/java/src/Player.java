package src;

import engine.ImageLoader;
import engine.Sprite;
import engine.TextRenderer;

/**
 * One fighter: position, gauges and the rules of moving, jumping, guarding, attacking, being hit,
 * dander (anger) and power. GameState calls update once per frame with the key the fighter acts
 * on; the canvas reads the fields and calls the draw methods.
 */
public class Player {
    public static final int IDLE = 0, WALK = 1, DASH = 2, JUMP = 3, SPECIAL = 4, ATTACK = 7,
            JUMP_ATTACK = 8, GUARD = 9, HIT = 10, WEAPON_SKILL = 12, DOWN = 26, SUPER = 45;
    /** Ground line of the arena and its side walls, in world pixels. */
    public static final int GROUND = 272, LEFT_WALL = 20, RIGHT_WALL = 220;

    public int action, animFrame, armsIndex, characterId, characterIndex, heroIndex, costume;
    public int paletteIndex, portraitIndex, comboCount, comboDisplayTimer, comboTimer;
    public int danderValue, direction, effectFrame, freezeTimer = -1, hp, maxHp = 400;
    public int posX, posY, x, y, power, powerFlash = 3, powerLevel, skillLevel, windFrame = 99, specialTimer;
    public int spanStart, spanEnd, jumpHeight, guard = 12;
    public boolean attacking, comboBlink, danderMode, facingRight, flipped, superActive;
    public boolean superMove, superMoveDone, showShadow = true, windTriggered, inBack;
    /** Counts for the task goals: guard breaks suffered, weapons knocked away, weapon skills. */
    public int guardBreaks, weaponDrops, weaponSkillUses, escapes, airActions, maxCombo;
    /** The goal event that the last hit landed by this fighter meets, or 0. */
    public int lastHitEvent;
    Sprite[] sprites;
    int jumpSpeed, jumpDir, lastMoveKey = -1, lastMoveTime, time, hitStun, attackChain, attackTimer;

    /** Puts the fighter at the start of a round, at x, facing the other side. */
    public void reset(int startX) {
        x = startX;
        y = GROUND;
        hp = maxHp;
        action = IDLE;
        specialTimer = 0;
        windFrame = 99;
        guard = 12;
        comboCount = 0;
        jumpHeight = 0;
        hitStun = 0;
        freezeTimer = -1;
        superMove = superActive = false;
        danderMode = false;
        danderValue = 0;
        sync();
    }

    public void setSprites(Sprite[] sprites) {
        this.sprites = sprites;
    }

    public void clearSprites() {
        sprites = null;
    }

    /** Weapon bonus to each hit: weapon n adds 10 n. */
    int weaponBonus() {
        return armsIndex * 10;
    }

    /** One frame of the fighter's own rules; key is the game key acted on, or -1. */
    public void update(int key, Player other) {
        time++;
        facingRight = other.x > x;
        direction = facingRight ? 0 : 1;
        flipped = !facingRight;
        if (freezeTimer >= 0) {
            freezeTimer--;
        }
        if (comboTimer > 0 && --comboTimer == 0) {
            comboCount = 0;
            comboDisplayTimer = 0;
        }
        comboBlink = comboTimer % 2 == 1;
        if (danderMode && time % 5 == 0 && --danderValue <= 0) {
            danderValue = 0;
            danderMode = false;
        }
        if (action == SUPER) {
            animFrame++;
            if (animFrame == 6) {
                hit(other, 150, true, 0);
            }
            if (animFrame > 12) {
                superMove = superActive = false;
                superMoveDone = true;
                action = IDLE;
            }
            sync();
            return;
        }
        if (specialTimer > 0) {
            // A special attack holds its action while its wind animation plays, then ends it.
            if (--specialTimer > 0) {
                sync();
                return;
            }
            windTriggered = false;
            windFrame = 99;
        }
        if (hitStun > 0) {
            hitStun--;
            if (action == DOWN && hitStun > 0 && (key == 4 || key == 6) && key == lastMoveKey && time - lastMoveTime < 4) {
                hitStun = 0;
                escapes++;
            }
            if (key == 4 || key == 6) {
                lastMoveKey = key;
                lastMoveTime = time;
            }
            if (hitStun == 0) {
                action = IDLE;
            }
        } else if (jumpHeight > 0 || action == JUMP) {
            if (key == 5 && action != JUMP_ATTACK) {
                action = JUMP_ATTACK;
                airActions++;
                attack(other, 30, 40);
            } else if ((key == 4 || key == 6) && key == lastMoveKey && time - lastMoveTime < 4) {
                jumpDir = key == 4 ? -12 : 12;
                airActions++;
            }
            if (key == 4 || key == 6) {
                lastMoveKey = key;
                lastMoveTime = time;
            }
            x += jumpDir;
            jumpHeight += jumpSpeed;
            jumpSpeed -= 4;
            if (jumpHeight <= 0) {
                jumpHeight = 0;
                action = IDLE;
            }
        } else {
            act(key, other);
        }
        if (attackTimer > 0 && --attackTimer == 0) {
            attackChain = 0;
        }
        x = Math.max(LEFT_WALL, Math.min(RIGHT_WALL, x));
        sync();
    }

    void act(int key, Player other) {
        action = IDLE;
        int forward = facingRight ? 6 : 4;
        switch (key) {
            case 4:
            case 6:
                boolean dash = key == lastMoveKey && time - lastMoveTime < 4;
                lastMoveKey = key;
                lastMoveTime = time;
                action = dash ? DASH : WALK;
                x += (key == 6 ? 1 : -1) * (dash ? 40 : 10);
                if (key != forward) {
                    action = dash ? DASH : GUARD;
                }
                break;
            case 1:
            case 2:
            case 3:
                action = JUMP;
                jumpSpeed = 20;
                jumpHeight = 1;
                jumpDir = (key - 2) * (facingRight ? 10 : -10);
                break;
            case 5:
                action = ATTACK;
                attackChain = attackChain % 3 + 1;
                attackTimer = 6;
                attack(other, attackChain == 3 ? 35 : 20, 45);
                break;
            case 7:
            case 8:
            case 9:
                if (danderMode || danderValue >= 100) {
                    danderMode = true;
                    danderValue = Math.max(0, danderValue - 34);
                    if (danderValue == 0) {
                        danderMode = false;
                    }
                    action = SPECIAL + key - 7;
                    specialTimer = 5;
                    skillLevel = key - 7;
                    windTriggered = true;
                    lastHitEvent = 0;
                    if (attack(other, 60, 80)) {
                        lastHitEvent = 13 + key;
                    }
                    power = Math.min(500, power + 40);
                }
                break;
            case 0:
                if (power >= 500) {
                    power = 0;
                    action = SUPER;
                    superMove = superActive = true;
                    superMoveDone = false;
                    animFrame = 0;
                } else if (power >= 100) {
                    power -= 100;
                    action = WEAPON_SKILL;
                    weaponSkillUses++;
                    attack(other, 50 + weaponBonus(), 70);
                }
                break;
            default:
                break;
        }
    }

    /** Strikes the other fighter if he stands within range; returns whether it landed. */
    boolean attack(Player other, int damage, int range) {
        attacking = true;
        effectFrame = 0;
        if (Math.abs(other.x - x) > range || Math.abs(other.jumpHeight - jumpHeight) > 40) {
            return false;
        }
        return hit(other, damage + weaponBonus(), action != ATTACK || attackChain == 3, action == SPECIAL ? 0 : 1);
    }

    /**
     * Lands a hit. A guarding defender takes a tenth and loses guard; at 0 his guard breaks and he
     * takes the full hit. Hitting and being hit fill dander; hits also fill power.
     */
    boolean hit(Player other, int damage, boolean knockDown, int kind) {
        if (other.action == DOWN) {
            return false;
        }
        if (other.action == GUARD && other.guard > 0) {
            other.guard -= 3;
            if (other.guard > 0) {
                other.hp = Math.max(1, other.hp - damage / 10);
                return false;
            }
            other.guard = 0;
            other.guardBreaks++;
        }
        other.hp = Math.max(0, other.hp - damage);
        other.action = knockDown ? DOWN : HIT;
        other.specialTimer = 0;
        other.windTriggered = false;
        other.windFrame = 99;
        other.hitStun = knockDown ? 10 : 3;
        other.x += facingRight ? (knockDown ? 30 : 8) : (knockDown ? -30 : -8);
        other.danderValue = Math.min(100, other.danderValue + 6);
        if (knockDown && other.armsIndex > 0 && ImageLoader.random(4) == 0) {
            other.weaponDrops++;
        }
        if (!other.danderMode && other.danderValue >= 100) {
            other.danderMode = true;
        }
        danderValue = Math.min(100, danderValue + 4);
        power = Math.min(500, power + 15);
        comboCount++;
        comboTimer = 12;
        maxCombo = Math.max(maxCombo, comboCount);
        freezeTimer = damage >= 60 ? 1 : -1;
        return true;
    }

    /** Regains a little guard each frame it is not hit. */
    public void recover() {
        if (guard < 12 && time % 10 == 0) {
            guard++;
        }
    }

    void sync() {
        y = GROUND - jumpHeight;
        posX = x;
        posY = y;
        spanStart = x - 20;
        spanEnd = x + 20;
        if (action != ATTACK && action != JUMP_ATTACK && action < SPECIAL || action == GUARD || action == HIT || action == DOWN) {
            attacking = false;
        }
    }

    /** Draws the body, arms and head parts, mirrored when facing left. */
    public void draw(TextRenderer t) {
        if (sprites == null) {
            return;
        }
        for (int i = 0; i < sprites.length; i++) {
            t.drawImage(sprites[i], t.toScreenX(x), t.toScreenY(y), facingRight ? 0 : 2, 33);
        }
    }

    /** One part of a hit effect at the defender: sprite index, transform, x, dx, y. */
    public void drawEffect(TextRenderer t, int sprite, int transform, int baseX, int dx, int py, int direction, Sprite[] effects) {
        if (effects != null && sprite < effects.length) {
            t.drawSprite(effects[sprite], t.toScreenX(direction == 0 ? baseX + dx : baseX - dx), t.toScreenY(py), transform, 20);
        }
    }

    /** The weapon glint while the weapon skill runs. */
    public void drawEffects(TextRenderer t) {
        if (action == WEAPON_SKILL && sprites != null && sprites.length > 1) {
            t.drawImage(sprites[1], t.toScreenX(x + (facingRight ? 30 : -30)), t.toScreenY(y - 40), facingRight ? 0 : 2, 3);
        }
    }

    /** The super attack's blast over the target position. */
    public void drawSuperEffect(TextRenderer t, int targetX, int targetY) {
        t.setColor(16776960);
        t.fillRect(t.toScreenX(targetX) - 20, t.toScreenY(targetY) - 80, 40, 80);
    }
}
