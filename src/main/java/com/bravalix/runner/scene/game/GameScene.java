/*
 * Shared state and HUD bookkeeping for a running level: the player, level targets, physics world,
 * touch zones, bullet pool and the live counters for bolts, nuts, distance and energy. Each
 * counter update rewrites its HUD text, nudges the matching "required" text right when the count
 * gains a digit, and pulses the text with one shared scale modifier when the count equals the
 * level target. Bullets read the collidable enemy list held here, and setHighestDepth reorders
 * child z indices so the player can be drawn on top. gameOver, showLevelCompleteMenu and
 * stopParallax have empty bodies here.
 */
package com.bravalix.runner.scene.game;

import com.bravalix.runner.RunnerActivity;
import com.bravalix.runner.map.element.CollectedAnimationPool;
import com.bravalix.runner.map.element.IEnemyElement;
import com.bravalix.runner.scene.ManageableScene;

import java.util.ArrayList;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class GameScene extends ManageableScene {

    // ===========================================================
    // Constants
    // ===========================================================

    protected static final int MENU_RESTART = 0;
    /**
     * Menu ids are consecutive, running from MENU_RESTART = 0 up to MENU_FINAL_SCENE = 9.
     */
    protected static final int MENU_QUIT = MENU_RESTART + 1;
    protected static final int MENU_QUIT_OK = MENU_QUIT + 1;
    protected static final int MENU_QUIT_CANCEL = MENU_QUIT_OK + 1;
    protected static final int MENU_NEXT_LEVEL = MENU_QUIT_CANCEL + 1;
    protected static final int MENU_LEVEL_SELECT = MENU_NEXT_LEVEL + 1;
    protected static final int MENU_RESUME = MENU_LEVEL_SELECT + 1;
    protected static final int MENU_PLAY = MENU_RESUME + 1;
    protected static final int MENU_VOLUME = MENU_PLAY + 1;
    protected static final int MENU_FINAL_SCENE = MENU_VOLUME + 1;
    // ===========================================================
    // Fields
    // ===========================================================
    protected Player player;
    protected Level level;
    protected PhysicsWorld mPhysicsWorld;

    protected HUD mHud;
    protected Text countDownText;

    protected Text energyText;
    protected Text distanceText;
    protected Text boltsText;
    protected Text nutsText;
    protected Text requiredBoltsText;
    protected Text requiredNutsText;
    protected Text requiredEnergyText;
    protected Text requiredDistanceText;

    protected int bolts;
    protected int nuts;
    protected int distance;
    protected int energy;

    // bullets
    public BulletPool bulletPool;

    // touch zones
    protected Rectangle jumpTouchRectangle;
    protected Rectangle duckTouchRectangle;
    protected Rectangle fireTouchRectangle;

    /**
     * The layer ids cover indices 0 to 6, and PLAYER_LAYER is the last of the seven layers that
     * loadResources attaches.
     */
    public static final int LAYER_COUNT = 7;
    public static final int LAYER_ZERO = 0;
    public static final int LAYER_ONE = 1;
    public static final int LAYER_TWO = 2;
    public static final int LAYER_THREE = 3;
    public static final int LAYER_FOUR = 4;
    public static final int LAYER_FIVE = 5;
    public static final int PLAYER_LAYER = 6;

    /**
     * One modifier instance is shared by all four counters; it is reset and registered on
     * whichever text reaches its target.
     */
    protected LoopEntityModifier mScaleUpDownModifier;
    protected final static float SCALE_FACTOR = 0.03f;

    protected static final float COLUMN_WIDTH = 170f;
    /**
     * This is the x shift given to a required-value text each time its live counter gains one
     * digit.
     */
    protected static final float ZERO_WIDTH = 22f;

    protected static final float LIVE_SCORE_MARGIN_TOP = 3f;
    protected static final float HUD_ICON_MARGIN_TOP = -2f;
    protected static final float REQUIRED_SCORE_MARGIN_TOP = 23f;
    protected static final float LEFT_MARGIN_ICONS = 4f;
    protected static final float LEFT_MARGIN_REQ = 70f;

    public static final float GROUND_LEVEL = 12f;
    public static final float GROUND_LEVEL_PX = 384f;

    /**
     * Bullets keep this same list reference from their constructor, so it must be assigned before
     * the pool creates any bullet.
     */
    protected ArrayList<IEnemyElement> collidableSprites;

    protected boolean pause = false;
    protected boolean gameFinished = false;

    // Physics constants
    public final static float PTM = 32;

    // graphic objects
    public CollectedAnimationPool mCollectedAnimationPool;
    protected AnimatedSprite zombieExplosion;

    // ===========================================================
    // Constructors
    // ===========================================================

    public GameScene(RunnerActivity pContext) {
        super(pContext);

    }

    public PhysicsWorld getPhysicsWorld() {
        return mPhysicsWorld;
    }

    public Player getPlayer() {
        return player;
    }

    public ArrayList<IEnemyElement> getCollidableSprites() {
        return collidableSprites;
    }

    public boolean isFinished() {
        return gameFinished;
    }

    @Override
    public void loadResources() {
        // define the layers for this scene
        for (int i = 0; i < LAYER_COUNT; i++) {
            Entity layer = new Entity();
            attachChild(layer);
        }

    }

    public void addCollidable(IEnemyElement enemy) {
        collidableSprites.add(enemy);
    }

    /**
     * A bullet that hit an enemy goes back to the pool.
     */
    public void recycleBullet(Bullet pBullet) {
        // Recycling runs BulletPool.onHandleRecycleItem, which hides and freezes the bullet until
        // it is obtained again.
        bulletPool.recyclePoolItem(pBullet);
    }

    public void zombieExplosion(final float pX, final float pY) {
        // explosion
        zombieExplosion.setPosition(pX, pY);
        // The explosion plays at 100 ms per frame with a loop count of 0, using the single sprite
        // held by the scene.
        zombieExplosion.animate(100, 0);

    }

    public void addToBolts(int bolts) {
        this.bolts += bolts;
        boltsText.setText(String.valueOf(this.bolts));

        // This compares the digit count before and after the addition: 9 + 1 = 10 gives 1 < 2, so
        // the required text moves 22 px right. A jump across several digit widths, such as 5 +
        // 100, still moves it only once.
        if (level.getBolts() > 0
                && NumDigits(this.bolts - bolts) < NumDigits(this.bolts)) {
            requiredBoltsText.setX(requiredBoltsText.getX() + ZERO_WIDTH);
        }

        // The pulse needs exact equality, so a count that jumps past the target without landing on
        // it never pulses.
        if (this.bolts == level.getBolts()) {
            mScaleUpDownModifier.reset();
            boltsText.registerEntityModifier(mScaleUpDownModifier);
        }

    }

    protected void resetBolts() {
        bolts = 0;
        boltsText.setText(String.valueOf(this.bolts));
        if (level.getBolts() > 0) {
            // The reset x values 92, 262, 432 and 602 are spaced by COLUMN_WIDTH (170), one column
            // per counter.
            requiredBoltsText.setX(92f);
        }
    }

    public void addToNuts(int nuts) {
        this.nuts += nuts;
        nutsText.setText(String.valueOf(this.nuts));

        if (level.getNuts() > 0
                && NumDigits(this.nuts - nuts) < NumDigits(this.nuts)) {
            requiredNutsText.setX(requiredNutsText.getX() + ZERO_WIDTH);
        }

        if (this.nuts == level.getNuts()) {
            mScaleUpDownModifier.reset();
            nutsText.registerEntityModifier(mScaleUpDownModifier);
        }
    }

    protected void resetNuts() {
        nuts = 0;
        nutsText.setText(String.valueOf(this.nuts));
        if (level.getNuts() > 0) {
            requiredNutsText.setX(262f);
        }
    }

    public void addEnergy() {
        addToEnergy(1);
    }

    public void addToEnergy(int energy) {
        this.energy += energy;
        energyText.setText(String.valueOf(this.energy));

        if (level.getEnergy() > 0
                && NumDigits(this.energy - energy) < NumDigits(this.energy)) {
            requiredEnergyText.setX(requiredEnergyText.getX() + ZERO_WIDTH);
        }

        if (this.energy == level.getEnergy()) {
            mScaleUpDownModifier.reset();
            energyText.registerEntityModifier(mScaleUpDownModifier);
        }
    }

    protected void resetEnergy() {
        energy = 0;
        energyText.setText(String.valueOf(this.energy));
        if (level.getEnergy() > 0) {
            requiredEnergyText.setX(432f);
        }
    }

    public void setDistance(int distance) {
        this.distance = distance;
        distanceText.setText(String.valueOf(this.distance));
        // Distance is compared with distance - 1, which assumes a step of one: going from 99 to
        // 100 shifts the required text once, while a larger step can skip the shift.
        if (level.getDistance() > 0
                && NumDigits(this.distance - 1) < NumDigits(this.distance)) {
            requiredDistanceText.setX(requiredDistanceText.getX() + ZERO_WIDTH);
        }

        if (this.distance == level.getDistance()) {
            mScaleUpDownModifier.reset();
            distanceText.registerEntityModifier(mScaleUpDownModifier);
        }
    }

    protected void resetDistance() {
        distance = 0;
        distanceText.setText(String.valueOf(this.distance));

        if (level.getDistance() > 0) {
            requiredDistanceText.setX(602f);
        }
    }

    /**
     * This counts decimal digits, e.g. 345 returns 3. Zero and all negative values return 1, and
     * values of 1,000,000,000 or more keep the starting value of 10.
     */
    public static int NumDigits(int x) {
        int digits = 10;
        if (x < 10) {
            digits = 1;
        } else if (x < 100) {
            digits = 2;
        } else if (x < 1000) {
            digits = 3;
        } else if (x < 10000) {
            digits = 4;
        } else if (x < 100000) {
            digits = 5;
        } else if (x < 1000000) {
            digits = 6;
        } else if (x < 10000000) {
            digits = 7;
        } else if (x < 100000000) {
            digits = 8;
        } else if (x < 1000000000) {
            digits = 9;
        }
        return digits;
    }

    public void gameOver(Player.DyingType dyingType) {
    }

    public void showLevelCompleteMenu() {
    }

    public void stopParallax() {

    }

    public void bringPlayerToTop() {
        setHighestDepth(player);
    }

    /**
     * This moves entity to the last z index and shifts down every child that was above its old
     * index. For example, with z indices 0 to 3 and the entity at 1, the entity becomes 3 and the
     * children at 2 and 3 become 1 and 2. It assumes the z indices form 0..n-1.
     */
    public void setHighestDepth(IEntity entity) {

        if (isHighestDepth(entity)) {
            return;
        }

        final int lastChildIndex = mChildren.size() - 1;

        final int oldIndex = entity.getZIndex();
        entity.setZIndex(lastChildIndex);

        final int childCount = mChildren.size();
        for (int i = 0; i < childCount; i++) {
            // The cast needs every child of the scene to be an Entity.
            Entity child = (Entity) mChildren.get(i);
            if (child.equals(entity)) {
                continue;
            }

            if (child.getZIndex() > oldIndex) {
                child.setZIndex(child.getZIndex() - 1);
            }
        }

        // Sorting applies the new z indices to the child order, which sets the drawing order.
        sortChildren();

    }

    private boolean isHighestDepth(IEntity entity) {
        if (entity.getZIndex() == mChildren.size() - 1) {
            return true;
        }
        return false;
    }

}
