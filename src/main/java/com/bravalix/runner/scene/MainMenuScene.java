/*
 * Builds the title screen: a full-screen background, story and endless play buttons, a sound
 * toggle, rate and more buttons with their labels, and a hero sprite that runs and jumps across
 * the screen in a loop. All setup happens in applyResources, which the base class constructor
 * calls after loadResources, so the scene is complete when the constructor returns. Button
 * callbacks hand control back to the activity for scene changes, sound settings and launching
 * external views. The hero follows a looping spline, and each control point it reaches switches
 * the sprite between run, jump and fall animations.
 */
package com.bravalix.runner.scene;

import android.content.Intent;
import android.net.Uri;

import com.ads.Ads;
import com.bravalix.runner.RunnerActivity;
import com.bravalix.runner.scene.menu.ScaleButtonSprite;
import com.bravalix.runner.scene.menu.ToggleScaleButtonSprite;

import java.util.Arrays;

import org.andengine.entity.modifier.CardinalSplineMoveModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;

public class MainMenuScene extends ManageableScene {

    /**
     * This field and the ones below are assigned inside applyResources, which runs during the
     * superclass constructor; a field initializer here, even "= null", would run after that call
     * and wipe the values.
     */
    private ToggleScaleButtonSprite pSoundButton;
    private AnimatedSprite mPlayer;
    private AnimationData mRunAnimationData;
    private AnimationData mJumpAnimationData;
    private AnimationData mFallAnimationData;

    public MainMenuScene(RunnerActivity context) {
        super(context);
    }

    @Override
    public void loadResources() {
        // Runs from the superclass constructor before applyResources; it only asks the Ads helper
        // to hide its banner.
        Ads.hideBanner(context);
    }

    @Override
    public void applyResources() {
        /* Background */
        Sprite background = new Sprite(0, 0, context.getMainMenuBackground(), context.getVertexBufferObjectManager());
        // The background sprite is placed at the origin and wrapped as the scene background, so it
        // is drawn behind every attached child.
        setBackground(new SpriteBackground(background));

        /* Play button */
        ScaleButtonSprite playButton = new ScaleButtonSprite(21, 288, context.getHomeBtnPlay(), context.getVertexBufferObjectManager(),
                new ScaleButtonSprite.OnClickListener() {

                    @Override
                    public void onClick(final ScaleButtonSprite pScaleButtonSprite, final float pTouchAreaLocalX,
                            final float pTouchAreaLocalY) {
                        // Plays the click sound, then hands control to the activity to open
                        // chapter selection.
                        context.playButtonSound();
                        context.loadChapterSelectScene();
                    }
                });

        /* Play Story label */
        Sprite playStoryLabel = new Sprite(136, 290, this.context.getPlayStoryLabelTextureRegion(),
                this.context.getVertexBufferObjectManager());

        /* Play Endless button */
        ScaleButtonSprite playEndlessButton = new ScaleButtonSprite(661, 288, context.getHomeBtnPlayEndless(),
                context.getVertexBufferObjectManager(), new ScaleButtonSprite.OnClickListener() {

                    @Override
                    public void onClick(final ScaleButtonSprite pScaleButtonSprite, final float pTouchAreaLocalX,
                            final float pTouchAreaLocalY) {
                        // Same pattern as the story button, but the activity switches to the
                        // endless gameplay scene.
                        context.playButtonSound();
                        context.setEndlessGameplayScene();
                    }
                });

        /* Play Endless label */
        Sprite playEndlessLabel = new Sprite(496, 290, this.context.getPlayEndlessLabelTextureRegion(),
                this.context.getVertexBufferObjectManager());

        /* Sound button */
        pSoundButton = new ToggleScaleButtonSprite(20, 120, context.getHomeBtnSound(), context.getVertexBufferObjectManager(),
                new ToggleScaleButtonSprite.OnToggleListener() {

                    @Override
                    public void onToggle(final ToggleScaleButtonSprite pScaleButtonSprite, final float pTouchAreaLocalX,
                            final float pTouchAreaLocalY) {
                        // Reads the button's current state rather than the touch data: ON enables
                        // sound, OFF disables it, and any other state does nothing.
                        if (pSoundButton.getState() == ToggleScaleButtonSprite.State.ON) {
                            context.enableSound();
                        } else if (pSoundButton.getState() == ToggleScaleButtonSprite.State.OFF) {
                            context.disableSound();
                        }
                    }
                });
        // The starting state mirrors the activity's silent-mode setting: silent mode shows OFF,
        // otherwise ON.
        if (context.getSilentMode()) {
            pSoundButton.changeState(ToggleScaleButtonSprite.State.OFF);
        } else {
            pSoundButton.changeState(ToggleScaleButtonSprite.State.ON);
        }

        /* Rate button */
        ScaleButtonSprite rateButton = new ScaleButtonSprite(20, 40, context.getHomeBtnRate(), context.getVertexBufferObjectManager(),
                new ScaleButtonSprite.OnClickListener() {

                    @Override
                    public void onClick(final ScaleButtonSprite pScaleButtonSprite, final float pTouchAreaLocalX,
                            final float pTouchAreaLocalY) {
                        context.playButtonSound();
                        Intent intentStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welverix.wombiee"));
                        // NO_HISTORY keeps the launched activity out of the back stack once the
                        // user leaves it, and NEW_DOCUMENT opens it as its own task entry rather
                        // than inside the game's task.
                        intentStore.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_NO_HISTORY);
                        context.startActivity(intentStore);
                    }
                });

        /* Rate label */
        Sprite rateLabel = new Sprite(90, 41, this.context.getRateLabelTextureRegion(),
                this.context.getVertexBufferObjectManager());

        /* More button */
        ScaleButtonSprite moreButton = new ScaleButtonSprite(710, 40, context.getHomeBtnMore(), context.getVertexBufferObjectManager(),
                new ScaleButtonSprite.OnClickListener() {

                    @Override
                    public void onClick(final ScaleButtonSprite pScaleButtonSprite, final float pTouchAreaLocalX,
                            final float pTouchAreaLocalY) {
                        context.playButtonSound();
                        // Plays the click, then delegates to the Ads helper's promote call.
                        Ads.showPromote(context);
                    }
                });

        /* More label */
        Sprite moreLabel = new Sprite(640, 41, this.context.getMoreLabelTextureRegion(),
                this.context.getVertexBufferObjectManager());

        /* Hero Player */
        mPlayer = new AnimatedSprite(-200, -200, this.context.getPlayerTextureRegion(), this.context.getVertexBufferObjectManager());
        // The hero starts at (-200, -200) and is attached before any button or label; children
        // draw in attach order, so buttons and labels appear on top of it when their positions
        // overlap.
        this.attachChild(mPlayer);
        // Scale 0.7 shrinks the hero to 70% of its texture size.
        mPlayer.setScale(0.7F);

        /* Register all button */
        this.registerTouchArea(playButton);
        this.attachChild(playButton);

        this.registerTouchArea(playEndlessButton);
        this.attachChild(playEndlessButton);

        this.registerTouchArea(pSoundButton);
        this.attachChild(pSoundButton);

        this.registerTouchArea(rateButton);
        this.attachChild(rateButton);

        this.registerTouchArea(moreButton);
        this.attachChild(moreButton);

        this.attachChild(playEndlessLabel);
        this.attachChild(playStoryLabel);
        this.attachChild(rateLabel);
        this.attachChild(moreLabel);

        // With binding on, the button that received ACTION_DOWN keeps getting the move and up
        // events of that touch even after the finger slides off it.
        this.setTouchAreaBindingOnActionDownEnabled(true);

        long[] frameDurations8 = new long[8];
        // Every frame lasts 100 ms, so the 8-frame run cycle takes 800 ms and the 3-frame jump and
        // fall cycles take 300 ms each.
        Arrays.fill(frameDurations8, 100);

        long[] frameDurations3 = new long[3];
        Arrays.fill(frameDurations3, 100);

        // Frame ranges are inclusive tile indices: 14 to 21 is 8 frames, matching frameDurations8,
        // while 28 to 30 and 31 to 33 are 3 frames each, matching frameDurations3. The final true
        // makes each animation loop.
        mRunAnimationData = new AnimationData(frameDurations8, 14, 21, true);
        mJumpAnimationData = new AnimationData(frameDurations3, 28, 30, true);
        mFallAnimationData = new AnimationData(frameDurations3, 31, 33, true);


        // Starts the run cycle immediately; the first control-point callback only comes after the
        // 5-second delay set up in jumpAround.
        mPlayer.animate(mRunAnimationData);

        jumpAround();
        context.resumeMenuMusic();
    }

    @Override
    public void onSceneBackPressed() {
        // Back on the menu finishes the activity instead of loading another scene.
        context.finish();
    }

    @Override
    public void unloadResources() {

    }

    /**
     * Moves the hero indefinitely: wait 5 s, follow a 14-point spline for 7 s, then repeat. During
     * the first wait the hero is still at its start position of (-200, -200).
     */
    private void jumpAround() {

        // 14 control points with tension 0; every index passed to setControlPoint must stay within
        // 0 to 13.
        CardinalSplineMoveModifier.CardinalSplineMoveModifierConfig config = new CardinalSplineMoveModifier.CardinalSplineMoveModifierConfig(14, 0);
        // Points 0 to 3 run along y 322 from beyond the left edge. Three hops follow, each with a
        // take-off at y 312, a middle point at y 230 and a landing at y 312 (points 4 to 6, 7 to 9
        // and 10 to 12). The path ends at x 800.
        config.setControlPoint(0, -220, 322);
        config.setControlPoint(1, -140, 322);
        config.setControlPoint(2, -60, 322);
        config.setControlPoint(3, -20 + 40, 322);
        config.setControlPoint(4, 60 + 40, 312);
        config.setControlPoint(5, 140 + 40, 230);
        config.setControlPoint(6, 220 + 40, 312);
        config.setControlPoint(7, 300 + 20, 312);
        config.setControlPoint(8, 380 + 20, 230);
        config.setControlPoint(9, 460 + 20, 312);
        config.setControlPoint(10, 560, 312);
        config.setControlPoint(11, 640, 230);
        config.setControlPoint(12, 720, 312);
        config.setControlPoint(13, 800, 312);

        // The traversal takes 7 seconds; the listener fires as each control point is passed and
        // forwards the point's index to animatePlayer.
        CardinalSplineMoveModifier splineMod = new CardinalSplineMoveModifier(7, config, new CardinalSplineMoveModifier.ICardinalSplineMoveModifierListener() {
            @Override
            public void onControlPointChanged(CardinalSplineMoveModifier pCardinalSplineMoveModifier, int pControlPoint) {
                animatePlayer(pControlPoint);
            }
        });
        // Delay then spline, wrapped in a loop with no count, so the cycle repeats until the
        // modifier is removed from the hero.
        mPlayer.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(5), splineMod)));
    }

    private void animatePlayer(int pControlPoint) {
        // Maps the control point just reached to an animation. Points 0 to 3 and each landing (6,
        // 9, 12) play the run frames, each take-off (4, 7, 10) plays the jump frames, and each
        // middle point (5, 8, 11) plays the fall frames. Point 13 and any other index keep the
        // current animation. For example, reaching point 8 at (400, 230) switches to frames 31 to
        // 33.
        switch (pControlPoint) {
            case 0:
            case 1:
            case 2:
            case 3:
                mPlayer.animate(mRunAnimationData);
                break;
            case 4:
                mPlayer.animate(mJumpAnimationData);
                break;
            case 5:
                mPlayer.animate(mFallAnimationData);
                break;
            case 6:
                mPlayer.animate(mRunAnimationData);
                break;
            case 7:
                mPlayer.animate(mJumpAnimationData);
                break;
            case 8:
                mPlayer.animate(mFallAnimationData);
                break;
            case 9:
                mPlayer.animate(mRunAnimationData);
                break;
            case 10:
                mPlayer.animate(mJumpAnimationData);
                break;
            case 11:
                mPlayer.animate(mFallAnimationData);
                break;
            case 12:
                mPlayer.animate(mRunAnimationData);
                break;
            default:
                break;
        }
    }
}
