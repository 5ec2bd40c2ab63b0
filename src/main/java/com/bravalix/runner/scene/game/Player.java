/*
 * Drives the runner's character: an animated sprite tied to a Box2D body, steered each frame and
 * told about hits by a contact listener. The constructor builds the animation clips and calls
 * init, which creates the tall three-fixture body, links it to the sprite through a physics
 * connector and installs the contact listener. Each onManagedUpdate pushes the body forward,
 * checks for a pit, and then runs stand, jump, duck and fall, which set the state and may swap
 * between tall and short bodies. The contact listener and the per-frame code share the onGround,
 * dead and finished flags. changeState turns each state change into an animation, sounds and scene
 * calls such as gameOver or the level-complete menu.
 */
package com.bravalix.runner.scene.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.bravalix.runner.util.SmoothPhysicsConnector;

import java.util.Arrays;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Player extends AnimatedSprite {
    /**
     * Sizes in pixels apply to the invisible square; radii, velocities and jump values are in
     * physics-world units, where y grows downward (jumps push with negative y and a pit is a large
     * y).
     */
    public static final float PLAYER_HEIGHT_SMALL = 64f;
    public static final float RADIUS_SMALL = 0.25f;
    public static final float PLAYER_HEIGHT = 104f;
    public static final float PLAYER_WIDTH = 144f;
    public static final float RADIUS = 0.40625f;
    /**
     * Target forward speed: run tops the body up toward it, and every body swap restarts at
     * exactly this x velocity.
     */
    public static final float MAX_VELOCITY = 12f;
    public static final float MAX_JUMP_HEIGHT = 3f;
    public static final float DENSITY = 1.5f;

    /**
     * Current state, set only through changeState, which acts only when the state actually
     * changes.
     */
    private PlayerState mState;
    /**
     * Set together with dead just before death, because the DIE branch of changeState picks the
     * sound and frame from it.
     */
    private DyingType mDyingType;
    private Body body;

    private SmoothPhysicsConnector mPhysicsConnector;

    private boolean onGround;
    private boolean jumpButtonPressed;
    private boolean duckButtonPressed;
    private boolean dead;
    /**
     * True while the short ducking body is in the world; duck, stand and finish read it to decide
     * whether to swap bodies.
     */
    private boolean isSmallBody;
    /**
     * Once true, onManagedUpdate stops all steering, so only the win animation and the physics
     * carry on.
     */
    private boolean finished;

    /**
     * Y from the previous frame, used by fall to spot downward movement; it is refreshed only when
     * the duck-fall branch is not taken.
     */
    private float lastY = 0;
    /**
     * True while a held jump may keep pushing upward; jump clears it past the rise limit and
     * stopJumping clears it on release.
     */
    private boolean canJump = false;
    /**
     * Body y when the current jump began on the ground; jump measures the rise from here.
     */
    private float mStartJump;
    boolean jumpedOnce = false;

    /**
     * The contact listener tells head, torso and foot hits apart by comparing these references,
     * and each body rebuild replaces them.
     */
    private Fixture playerHeadFixture;
    private Fixture playerBodyFixture;
    private Fixture playerFootFixture;
    /**
     * Invisible square kept centred on the sprite and resized to match the tall or short body.
     */
    private Rectangle playerRectangle;

    private AnimationData mRunAnimationData;
    private AnimationData mJumpAnimationData;
    private AnimationData mFallAnimationData;
    private AnimationData mDuckAnimationData;
    private AnimationData mDieAnimationData;
    private AnimationData mWinAnimationData;

    private GameScene scene;

    public Body getBody() {
        return body;
    }

    public boolean isOnGround() {
        return onGround;
    }

    public boolean isJumpButtonPressed() {
        return jumpButtonPressed;
    }

    public boolean isDuckButtonPressed() {
        return duckButtonPressed;
    }

    public void setJumping(boolean jump) {
        jumpButtonPressed = jump;
    }

    public void setDucking(boolean duck) {
        duckButtonPressed = duck;
    }

    public boolean isDead() {
        return dead;
    }

    public PlayerState getState() {
        return mState;
    }

    public boolean finished() {
        return finished;
    }

    public PhysicsConnector getConnector() {
        return mPhysicsConnector;
    }

    public Rectangle getPlayerRectangle() {
        return playerRectangle;
    }

    /**
     * The sprite starts at the origin; init later moves both the sprite and the body there.
     */
    public Player(ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, GameScene scene) {
        super(0f, 0f, pTiledTextureRegion, pVertexBufferObjectManager);

        //invisible rectangle centered on the sprite
        playerRectangle = new Rectangle((mWidth - PLAYER_HEIGHT) * 0.5f, (mHeight - PLAYER_HEIGHT) * 0.5f, PLAYER_HEIGHT, PLAYER_HEIGHT, pVertexBufferObjectManager);
        playerRectangle.setAlpha(0f);
        this.attachChild(playerRectangle);

        this.scene = scene;

        // Every frame lasts 100 ms, and each array length must equal the tile count of the clip
        // that uses it.
        final long[] frameDurations8 = new long[8];
        Arrays.fill(frameDurations8, 100L);
        final long[] frameDurations2 = new long[2];
        Arrays.fill(frameDurations2, 100L);
        final long[] frameDurations3 = new long[3];
        Arrays.fill(frameDurations3, 100L);
        final long[] frameDurations4 = new long[4];
        Arrays.fill(frameDurations4, 100L);

        // Looping clips cover tiles 14 to 21 (8 frames), 28 to 30 and 31 to 33 (3 each) and 22 to
        // 25 (4); die plays tiles 7 to 9 with loop count 0, win plays tiles 0 to 3 with loop count
        // 5.
        mRunAnimationData = new AnimationData(frameDurations8, 14, 21, true);
        mJumpAnimationData = new AnimationData(frameDurations3, 28, 30, true);
        mFallAnimationData = new AnimationData(frameDurations3, 31, 33, true);
        mDuckAnimationData = new AnimationData(frameDurations4, 22, 25, true);
        mDieAnimationData = new AnimationData(frameDurations3, 7, 9, 0);
        mWinAnimationData = new AnimationData(frameDurations4, 0, 3, 5);

        // init needs scene to be set first, since it reaches scene.mPhysicsWorld.
        init();
    }

    @Override
    public void reset() {
        // In case we reset, we delete the old physics stuff
        scene.mPhysicsWorld.unregisterPhysicsConnector(mPhysicsConnector);
        scene.mPhysicsWorld.destroyBody(body);

        this.clearEntityModifiers();
        // init builds a fresh body, connector and contact listener before the base reset clears
        // the sprite's own entity state.
        init();

        super.reset();
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        // dead stays true, so this runs every frame, but changeState ignores repeats and the death
        // effects fire only once.
        if (dead) {
            changeState(PlayerState.DIE);
        } else if (!finished) {
            /* Current linear velocity of the body */
            Vector2 vel = this.body.getLinearVelocity();
            /* Current position of the body */
            Vector2 pos = body.getPosition();

            /* Below this height the player counts as on ground unless jumping or falling */
            if (pos.y > 10.5f && mState != PlayerState.JUMP && mState != PlayerState.FALL) {
                this.onGround = true;
            }

            /* Die if the player falls into a pit */
            if (pos.y > 14f) {
                this.onGround = false;
                this.mDyingType = DyingType.PIT;
                this.dead = true;
            }

            // The helpers run in this order each frame, so a state set late in the chain, such as
            // FALL, wins over one set earlier, such as RUN.
            run(vel, pos);                        /* is the player running ? */
            stand(pos, vel);                      /* does the player need to stand up ? */
            jump(pos, vel);                       /* is the player jumping ? */
            duck(pos, vel);                       /* is the player ducking ? */
            fall(pos, vel);                       /* is the player falling ? */

            // The score is a quarter of the body's x, truncated, and only ever rises: x 41.3 gives
            // 10, which replaces 9 but never a larger value.
            if (scene.distance < (int) (body.getPosition().x * 0.25f))
                scene.setDistance((int) (body.getPosition().x * 0.25f));/* set the score value */
        }
        super.onManagedUpdate(pSecondsElapsed);
        // The sprite's x after the base update is kept here at the end of each frame.
        previousx = this.getX();
    }

    float previousx;

    /**
     * Branches are tested in order and only the first match acts: foot contacts first, then head,
     * then any player fixture, then the torso. A box or anvil under the foot therefore counts as
     * ground, while the same object against the head or torso kills. Every body in the world needs
     * non-null user data, since equals is called on it.
     */
    private ContactListener createContactListener() {
        ContactListener contactListener = new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                Fixture fixtureA = contact.getFixtureA();
                Fixture fixtureB = contact.getFixtureB();

                // isTouching filters out contacts whose bounding boxes meet while the shapes do
                // not, so only a real foot landing sets onGround.
                if (contact.isTouching() && (fixtureA == playerFootFixture && fixtureB.getBody().getUserData().equals("ground") || fixtureB == playerFootFixture && fixtureA.getBody().getUserData().equals("ground"))) {
                    onGround = true;
                } else if (contact.isTouching() && (fixtureA == playerFootFixture && fixtureB.getBody().getUserData().equals("wheel") || fixtureB == playerFootFixture && fixtureA.getBody().getUserData().equals("wheel"))) {
                    // Zeroing vertical speed first makes the bounce the same height however fast
                    // the player came down.
                    body.setLinearVelocity(body.getLinearVelocity().x, 0);
                    // The impulse's x part is the current x velocity, so the bounce also adds
                    // forward push on top of the upward 100.
                    body.applyLinearImpulse(
                            new Vector2(body.getLinearVelocity().x, -100.0f)
                            , body.getPosition(), true);
                    scene.getContext().playSpringSound();
                    changeState(PlayerState.JUMP);
                } else if (contact.isTouching() && (fixtureA == playerFootFixture && fixtureB.getBody().getUserData().equals("box") || fixtureB == playerFootFixture && fixtureA.getBody().getUserData().equals("box"))) {
                    onGround = true;
                } else if (contact.isTouching() && (fixtureA == playerFootFixture && fixtureB.getBody().getUserData().equals("anvil") || fixtureB == playerFootFixture && fixtureA.getBody().getUserData().equals("anvil"))) {
                    onGround = true;

                } else if ((fixtureA.getBody().getUserData().equals("box") && fixtureB == playerHeadFixture || fixtureA == playerHeadFixture && fixtureB.getBody().getUserData().equals("box"))) {
                    mDyingType = DyingType.HEAD;
                    dead = true;
                } else if ((fixtureA.getBody().getUserData().equals("anvil") && fixtureB == playerHeadFixture || fixtureA == playerHeadFixture && fixtureB.getBody().getUserData().equals("anvil"))) {
                    mDyingType = DyingType.HEAD;
                    dead = true;
                } else if (fixtureA.getBody().getUserData().equals("wheel") && fixtureB == playerHeadFixture || fixtureA == playerHeadFixture && fixtureB.getBody().getUserData().equals("wheel")) {
                    mDyingType = DyingType.HEAD;
                    dead = true;

                } else if ((fixtureA.getBody().getUserData().equals("zombie") && fixtureB.getBody().getUserData().equals("player")
                        || fixtureA.getBody().getUserData().equals("player") && fixtureB.getBody().getUserData().equals("zombie"))) {
                    mDyingType = DyingType.ZOMBIE;
                    dead = true;
                } else if ((fixtureA.getBody().getUserData().equals("glass") && fixtureB.getBody().getUserData().equals("player")
                        || fixtureA.getBody().getUserData().equals("player") && fixtureB.getBody().getUserData().equals("glass"))) {
                    mDyingType = DyingType.GLASS;
                    dead = true;

                } else if (fixtureA.getBody().getUserData().equals("box") && fixtureB == playerBodyFixture || fixtureA == playerBodyFixture && fixtureB.getBody().getUserData().equals("box")) {
                    mDyingType = DyingType.BODY;
                    dead = true;
                } else if ((fixtureA.getBody().getUserData().equals("anvil") && fixtureB == playerBodyFixture || fixtureA == playerBodyFixture && fixtureB.getBody().getUserData().equals("anvil"))) {
                    mDyingType = DyingType.BODY;
                    dead = true;
                } else if ((fixtureA.getBody().getUserData().equals("wheel") && fixtureB == playerBodyFixture)
                        || (fixtureA == playerBodyFixture && fixtureB.getBody().getUserData().equals("wheel"))) {
                    mDyingType = DyingType.BODY;
                    dead = true;
                } else if ((fixtureA.getBody().getUserData().equals("barrel") && fixtureB == playerBodyFixture)
                        || (fixtureA == playerBodyFixture && fixtureB.getBody().getUserData().equals("barrel"))) {
                    mDyingType = DyingType.BODY;
                    dead = true;
                } else if ((fixtureA.getBody().getUserData().equals("ground") && fixtureB == playerBodyFixture)
                        || (fixtureA == playerBodyFixture && fixtureB.getBody().getUserData().equals("ground"))) {
                    mDyingType = DyingType.BODY;
                    dead = true;

                } else if (fixtureA.getBody().getUserData().equals("buriedZombie") && fixtureB.getBody().getUserData().equals("player")
                        || fixtureA.getBody().getUserData().equals("player") && fixtureB.getBody().getUserData().equals("buriedZombie")) {
                    mDyingType = DyingType.HAND;
                    dead = true;
                } else {
                    // Reached only when no earlier branch matched, so a finish contact that also
                    // fits a death rule never calls finish.
                    if ((fixtureA.getBody().getUserData().equals("finish") && fixtureB.getBody().getUserData().equals("player")
                            || fixtureA.getBody().getUserData().equals("player") && fixtureB.getBody().getUserData().equals("finish"))) {
                        finish();
                    }

                    // Plays the anvil sound for contacts that reach this branch and involve an
                    // anvil body on one side, unless the other side is tagged zombie.
                    if ((fixtureA.getBody().getUserData().equals("anvil") && !fixtureB.getBody().getUserData().equals("zombie")
                            || !fixtureA.getBody().getUserData().equals("zombie") && fixtureB.getBody().getUserData().equals("anvil"))) {
                        scene.getContext().playAnvilFallSound();
                    }
                }
            }

            @Override
            public void endContact(Contact contact) {
                Fixture fixtureA = contact.getFixtureA();
                Fixture fixtureB = contact.getFixtureB();

                if (fixtureA == playerFootFixture && fixtureB.getBody().getUserData().equals("ground") ||
                        fixtureB == playerFootFixture && fixtureA.getBody().getUserData().equals("ground")) {
                    onGround = false;
                }
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
            }
        };
        return contactListener;
    }

    /**
     * Clears all flags so a reset starts from a fresh, living, tall player.
     */
    private void init() {
        this.onGround = false;
        this.jumpButtonPressed = false;
        this.duckButtonPressed = false;
        this.dead = false;
        this.isSmallBody = false;
        this.finished = false;

        /* Initialize the body */
        this.body = createPlayerBody();
        // Body and sprite both start at the origin; the connector is created after the body exists
        // so it has a body to follow.
        this.body.setTransform(0f, 0f, 0f);
        this.body.setActive(true);
        this.setPosition(0f, 0f);

        /* Create the physics connector */
        mPhysicsConnector = new SmoothPhysicsConnector(this, body, true, false);
        mPhysicsConnector.reset();
        /* Register the body */
        scene.mPhysicsWorld.registerPhysicsConnector(mPhysicsConnector);
        // The world holds a single contact listener, so every init replaces the one installed
        // before.
        scene.mPhysicsWorld.setContactListener(createContactListener());

        // Starting in FALL plays the fall clip until a ground contact and run switch to RUN.
        changeState(PlayerState.FALL);
    }

    /**
     * Tall body, top to bottom: a head circle of radius 0.203 centred 1.219 above the middle, a
     * box 0.8125 wide and 2.4375 tall, and a foot circle of radius 0.406 centred 1.219 below. The
     * foot sticks out below the box, so the foot fixture usually touches the ground before the
     * torso does.
     */
    private Body createPlayerBody() {
        this.isSmallBody = false;
        playerRectangle.setPosition((mWidth - PLAYER_HEIGHT) * 0.5f, (mHeight - PLAYER_HEIGHT) * 0.5f);
        playerRectangle.setSize(PLAYER_HEIGHT, PLAYER_HEIGHT);
        BodyDef playerBodyDef = new BodyDef();
        playerBodyDef.type = BodyDef.BodyType.DynamicBody;
        Body playerBody = scene.mPhysicsWorld.createBody(playerBodyDef);

        CircleShape topCirclePoly = new CircleShape();
        topCirclePoly.setRadius(RADIUS * 0.5f);//radius
        topCirclePoly.setPosition(new Vector2(0.0f, (-RADIUS * 3f)));
        playerHeadFixture = playerBody.createFixture(topCirclePoly, DENSITY * 2f);
        topCirclePoly.dispose();

        PolygonShape poly = new PolygonShape();
        poly.setAsBox(RADIUS, (RADIUS * 3f));
        playerBodyFixture = playerBody.createFixture(poly, DENSITY);
        poly.dispose();

        CircleShape bottomCirclePoly = new CircleShape();
        bottomCirclePoly.setRadius(RADIUS);
        bottomCirclePoly.setPosition(new Vector2(0.0f, (RADIUS * 3f)));
        playerFootFixture = playerBody.createFixture(bottomCirclePoly, DENSITY);
        // Near-zero friction on the foot lets the body slide along the ground under the forward
        // impulses instead of gripping it.
        playerFootFixture.setFriction(0.001f);
        bottomCirclePoly.dispose();

        // continuous collision detection so the fast body doesn't tunnel through others
        playerBody.setBullet(true);
        playerBody.setUserData("player");
        // Fixed rotation keeps the capsule upright whatever it hits.
        playerBody.setFixedRotation(true);

        return playerBody;
    }

    /**
     * Short ducking body: same head and foot radii but offsets of 0.75 instead of 1.219, and a box
     * 1.5 tall. The box uses density 1.5 × 1.625 = 2.4375 instead of 1.5.
     */
    private Body createSmallPlayerBody() {
        this.isSmallBody = true;
        playerRectangle.setPosition((mWidth - PLAYER_HEIGHT_SMALL) * 0.5f, (mHeight - PLAYER_HEIGHT_SMALL) * 0.5f);
        playerRectangle.setSize(PLAYER_HEIGHT_SMALL, PLAYER_HEIGHT_SMALL);
        final BodyDef playerBodyDef = new BodyDef();
        playerBodyDef.type = BodyDef.BodyType.DynamicBody;
        Body playerBody = scene.mPhysicsWorld.createBody(playerBodyDef);

        CircleShape topCirclePoly = new CircleShape();
        topCirclePoly.setRadius(RADIUS * 0.5f);//radius
        topCirclePoly.setPosition(new Vector2(0.0f, (-RADIUS_SMALL * 3f)));

        playerHeadFixture = playerBody.createFixture(topCirclePoly, DENSITY * 2f);
        topCirclePoly.dispose();

        PolygonShape poly = new PolygonShape();
        poly.setAsBox(RADIUS, (RADIUS_SMALL * 3f));
        playerBodyFixture = playerBody.createFixture(poly, DENSITY * 1.625f);
        poly.dispose();

        CircleShape bottomCirclePoly = new CircleShape();
        bottomCirclePoly.setRadius(RADIUS);
        bottomCirclePoly.setPosition(new Vector2(0.0f, (RADIUS_SMALL * 3f)));

        playerFootFixture = playerBody.createFixture(bottomCirclePoly, DENSITY);
        playerFootFixture.setFriction(0.001f);
        bottomCirclePoly.dispose();

        // continuous collision detection so the fast body doesn't tunnel through others
        playerBody.setBullet(true);
        playerBody.setUserData("player");
        playerBody.setFixedRotation(true);

        return playerBody;
    }

    /**
     * Box2D forbids destroying bodies while the world is stepping or inside a contact callback, so
     * the swap is deferred to the update thread. The contact listener reads the fixture fields
     * when it is called, so it sees the new fixtures after the swap.
     */
    private void removeBody(final boolean pSmallBody, final Vector2 pos, final Vector2 vel) {
        scene.getContext().runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                scene.mPhysicsWorld.unregisterPhysicsConnector(mPhysicsConnector);
                scene.mPhysicsWorld.destroyBody(body);

                if (pSmallBody) {
                    body = createSmallPlayerBody();
                    // The short body is moved by the same positive y amount that the tall branch
                    // later subtracts, so a duck and stand round trip puts the body back where it
                    // started.
                    body.setTransform(pos.x, pos.y + 0.4687438f, 0f);
                    // X velocity is reset to the full running speed, while vertical speed carries
                    // over from before the swap.
                    body.setLinearVelocity(MAX_VELOCITY, vel.y);

                    // A new connector is needed because the old one points at the destroyed body.
                    mPhysicsConnector = new SmoothPhysicsConnector(Player.this, body, true, false);
                    scene.mPhysicsWorld.registerPhysicsConnector(mPhysicsConnector);
                } else {
                    body = createPlayerBody();
                    body.setTransform(pos.x, pos.y - 0.4687438f, 0f);
                    body.setLinearVelocity(MAX_VELOCITY, vel.y);

                    mPhysicsConnector = new SmoothPhysicsConnector(Player.this, body, true, false);
                    scene.mPhysicsWorld.registerPhysicsConnector(mPhysicsConnector);
                }
            }
        });
    }

    /**
     * Called from the contact listener, so the body swap back to tall goes through removeBody and
     * happens after the step.
     */
    private void finish() {
        this.finished = true;

        /* Current position and linear velocity */
        Vector2 pos = body.getPosition();
        Vector2 vel = body.getLinearVelocity();

		/* Reset to bigger body */
        if (this.isSmallBody) {
            removeBody(false, pos, vel);
        }

        // Interpolation is switched off and foot friction jumps from 0.001 to 50, so the foot now
        // grips the ground.
        mPhysicsConnector.mInterpolate = false;
        playerFootFixture.setFriction(50f);

		/* Go into winning state */
        this.changeState(PlayerState.WIN);

        scene.getCamera().resetOffset();
    }

    /**
     * Adds an x impulse of 2 each frame while slower than 12, and clamps back to 12 only above 14.
     * A speed between 12 and 14 is left as it is.
     */
    public void run(Vector2 vel, Vector2 pos) {
        if (vel.x < MAX_VELOCITY) {
            this.body.applyLinearImpulse(2f, 0f, pos.x, pos.y, true);
        }
        if (vel.x > 14f) {
            this.body.setLinearVelocity(MAX_VELOCITY, vel.y);
        }
        if (onGround && !duckButtonPressed) {
            changeState(PlayerState.RUN);
        }
    }

    public void startJumping() {
        jumpButtonPressed = true;
    }

    /**
     * Releasing jump also clears canJump, so pressing again in mid-air cannot restart the climb
     * until the player is back on the ground.
     */
    public void stopJumping() {
        jumpButtonPressed = false;
        canJump = false;
        jumpedOnce = false;
    }

    public void startDucking() {
        duckButtonPressed = true;
    }

    public void stopDucking() {
        duckButtonPressed = false;
    }

    /**
     * Ducking needs the ground, a tall body and no jump held; isSmallBody turns true only inside
     * the deferred swap, so it may be called again before the swap runs.
     */
    private void duck(Vector2 pos, Vector2 vel) {
        if (duckButtonPressed && onGround && !isSmallBody && !jumpButtonPressed) {
            changeState(PlayerState.DUCK);
            removeBody(true, pos, vel);
        }
    }

    /**
     * Returns to the tall body when duck is released, or as soon as a short body leaves the
     * ground.
     */
    private void stand(Vector2 pos, Vector2 vel) {
        if (!duckButtonPressed && isSmallBody || (!onGround && isSmallBody)) {
            changeState(PlayerState.RUN);
            removeBody(false, pos, vel);
        }
    }

    /**
     * While jump is held, each frame with canJump set wipes vertical speed and applies an upward
     * impulse of 55, so the climb is steady rather than a single kick. Starting at y 10.8, pushing
     * stops once y drops below 7.3, a rise of more than 3.5.
     */
    private void jump(Vector2 pos, Vector2 vel) {
        if (jumpButtonPressed) {
            // Touching the ground while jump is held re-arms the jump and records the start
            // height.
            if (onGround) {
                canJump = true;
                jumpedOnce = true;
                mStartJump = pos.y;
            }

            if (mStartJump - pos.y > 3.5f) {
                canJump = false;
            }

            if (canJump) {
                // Clearing onGround here stops the threshold rule in onManagedUpdate from marking
                // the player grounded during the climb.
                onGround = false;
                changeState(PlayerState.JUMP);
                this.body.setLinearVelocity(MAX_VELOCITY, 0f);
                this.body.applyLinearImpulse(0f, -55f, pos.x, pos.y, true);
            }
        }
    }

    private void fall(Vector2 pos, Vector2 vel) {
        // Holding duck in the air pulls the player down with an extra impulse of 5 per frame.
        if (duckButtonPressed && !onGround) {
            changeState(PlayerState.FALL);
            this.body.applyLinearImpulse(0f, 5f, pos.x, pos.y, true);
        } else {
            // Compares whole units of y, so a drop from 8.9 to 9.1 switches to FALL while 9.1 to
            // 9.8 does not.
            if ((int) lastY < (int) pos.y && !onGround) {
                changeState(PlayerState.FALL);
            }
            lastY = pos.y;
        }
    }

    /**
     * Repeat calls with the current state do nothing, so per-frame callers do not restart
     * animations or sounds.
     */
    private void changeState(PlayerState pState) {
        if (pState != mState) {
            // leaving the ducking state stops the duck sound
            if (mState == PlayerState.DUCK) {
                // mState still holds the old state here, which is why this check comes before the
                // assignment.
                scene.getContext().stopDuckSound();
            }
            mState = pState;
            switch (mState) {
                case RUN:
                    this.animate(mRunAnimationData);
                    break;
                case JUMP:
                    this.animate(mJumpAnimationData);
                    // The jump sound is skipped while duck is held.
                    if (!duckButtonPressed) {
                        scene.getContext().playJumpSound();
                    }
                    break;
                case FALL:
                    this.animate(mFallAnimationData);
                    break;
                case DUCK:
                    this.animate(mDuckAnimationData);
                    scene.getContext().playDuckSound();
                    break;
                case DIE:
                    // Each death type shows a fixed tile or, for HAND, plays the die clip once.
                    this.stopAnimation();
                    switch (mDyingType) {
                        case BODY:
                            scene.getContext().playImpactSound();
                            this.setCurrentTileIndex(11);
                            break;
                        case HEAD:
                            scene.getContext().playImpactSound();
                            this.setCurrentTileIndex(10);
                            break;
                        case ZOMBIE:
                            scene.getContext().playZombieBiteSound();
                            this.setCurrentTileIndex(12);
                            break;
                        case HAND:
                            scene.getContext().playSlapSound();
                            this.animate(mDieAnimationData);
                            break;
                        case PIT:
                            scene.getContext().playLostGameSound();
                            this.setCurrentTileIndex(8);
                            break;
                        case SAW:
                            scene.getContext().playCutSound();
                            this.setCurrentTileIndex(12);
                            break;
                        case GLASS:
                            scene.getContext().playCutSound();
                            this.setCurrentTileIndex(12);
                        default:
                            break;
                    }
                    /* Remove all physics stuff connected with character */
                    body.setActive(false);
                    scene.mPhysicsWorld.unregisterPhysicsConnector(mPhysicsConnector);
                    scene.gameOver(mDyingType);

                    break;
                case WIN:
                    // Win clip: stopping the parallax on start freezes the background, and
                    // finishing the loops opens the level-complete menu.
                    this.animate(mWinAnimationData, new IAnimationListener() {

                        @Override
                        public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
                            scene.stopParallax();
                        }

                        @Override
                        public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
                        }

                        @Override
                        public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
                        }

                        @Override
                        public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                            scene.showLevelCompleteMenu();
                        }
                    });
                    scene.getContext().playWinSound();

                    break;
                default:
                    changeState(PlayerState.RUN);
                    break;
            }
        }
    }

    /**
     * Each state also carries a fixed integer code, readable through getPlayerState.
     */
    public enum PlayerState {
        RUN(0),
        JUMP(1),
        FALL(2),
        DUCK(3),
        DIE(4),
        WIN(5);

        private final int mPlayerState;

        private PlayerState(int pPlayerState) {
            mPlayerState = pPlayerState;
        }

        public int getPlayerState() {
            return mPlayerState;
        }
    }

    /**
     * Each cause of death carries a fixed integer code; SAW is declared but no contact branch here
     * sets it.
     */
    public enum DyingType {
        BODY(0),
        HEAD(1),
        ZOMBIE(2),
        HAND(3),
        PIT(4),
        SAW(5),
        GLASS(6);

        private final int mDyingType;

        private DyingType(int pDyingType) {
            mDyingType = pDyingType;
        }

        public int getDyingType() {
            return mDyingType;
        }
    }
}
