/*
 * Builds a paged level-selection grid for the current chapter, plus a HUD with previous, next and
 * back buttons. applyResources must run after loadResources, because it reads mMenuFont for the
 * level numbers. It queries the database once per level to decide which buttons are locked, then
 * adds each finished page to the scroll scene. The HUD is attached to the camera together with a
 * chase entity at the camera centre, and it is removed again by backToChapterSelect or, when a
 * level is picked, by GC. Page changes reported through the page listener show or hide the arrow
 * buttons.
 */
package com.bravalix.runner.scene.menu;

import android.database.sqlite.SQLiteDatabase;

import com.bravalix.runner.RunnerActivity;
import com.bravalix.runner.util.DatabaseHandler;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.util.HorizontalAlign;

/**
 * Class that displays the scrollable level selection menu.
 */
public class ScrollableMenuScene extends MenuScrollScene implements MenuScrollScene.IOnScrollScenePageListener {
    /**
     * Horizontal gap in pixels between button columns.
     */
    private static int PADDING = 50;
    /**
     * Offset in pixels of the first button from the left and top of each page.
     */
    private static int PADDINGBIG = 125;
    /**
     * Buttons per page, laid out as two rows of four.
     */
    private static int LEVELSPERPAGE = 8;

    // ------------------------------------------------------
    // VALUES
    // ------------------------------------------------------
    protected HUD mHud;
    /**
     * Starts at the chase entity's x position once the HUD is built.
     */
    protected float destination;
    private Entity mChaseEntity;
    private ScaleButtonSprite mSpriteMenuBack;
    private ScaleButtonSprite next, previous;
    private int menuItemCount;
    private BitmapFont mMenuFont;

    // ------------------------------------------------------
    // CONSTRUCTOR
    // ------------------------------------------------------
    public ScrollableMenuScene(final RunnerActivity context, final int pLevelCount) {
        super(context);
    }

    @Override
    public void loadResources() {
        this.mMenuFont = this.context.getInGameNoFont();
    }

    @SuppressWarnings("unused")
    @Override
    public void applyResources() {

        this.setBackground(new SpriteBackground(new Sprite(0, 0, this.context
                .getChapterBackgroundTextureRegion(), getContext().getVertexBufferObjectManager())));
        this.setPageWidth(RunnerActivity.CAMERA_WIDTH);
        this.setPageHeight(RunnerActivity.CAMERA_HEIGHT);
        this.setOffset(0);


        //Populate level & page count
        menuItemCount = 24;
        // With 24 items and 8 per page the integer division gives 3 pages.
        int pageCount = (int) Math.ceil(menuItemCount / LEVELSPERPAGE);

        // Every level button uses this one texture region, so its size sets the grid spacing.
        float width = context.getMenuLevelStatusTextureRegion().getWidth();
        float height = context.getMenuLevelStatusTextureRegion().getHeight();

        // The handler and the readable database stay open for the whole loop, so each
        // isLevelLocked call reuses one connection; they are closed only after all pages are
        // built.
        DatabaseHandler dbHandler = new DatabaseHandler(getContext());
        SQLiteDatabase db = dbHandler.getReadableDatabase();


        for (int i = 0; i < pageCount; i++) {
            // Zero-size, fully transparent rectangle that only groups one page's buttons.
            final Rectangle page = new Rectangle(0, 0, 0, 0, this.context.getVertexBufferObjectManager());
            page.setAlpha(0);


            for (int j = 0; j < LEVELSPERPAGE; j++) {
                // Stops placing buttons once the global index reaches menuItemCount.
                if (((LEVELSPERPAGE * i) + j) >= menuItemCount)
                    break;

                // Column is j % 4 and row is j / 4, and odd j is pushed 20 px further down.
                // Example with j = 5: X = 125 + (50 + width) and Y = 125 + 20 + (20 + height).
                float margin_x = j % 4 * (PADDING + width);
                float margin_y = j % 2 * (20) + j / 4 * (20 + height);

                float X = PADDINGBIG + margin_x;
                float Y = PADDINGBIG + margin_y;

                // Level numbers are 1-based and continue across pages, so page index 1, slot 0 is
                // level 9.
                final int levelToLoad = (LEVELSPERPAGE * i) + j + 1;
                boolean locked = dbHandler.isLevelLocked(RunnerActivity.sChapter, levelToLoad, db);


                //Create Button item
                MenuScaleButtonSprite levelSprite = new MenuScaleButtonSprite(X, Y, this.context.getMenuLevelStatusTextureRegion(), getContext().getVertexBufferObjectManager(), new MenuScaleButtonSprite.OnClickListener() {
                    @Override
                    public void onClick(MenuScaleButtonSprite pButtonSprite,
                                        float pTouchAreaLocalX, float pTouchAreaLocalY) {
                        // levelToLoad is at least 1, so the check below passes and the HUD is torn
                        // down before the choice runs; itemClickIndex is set back to -1
                        // afterwards.
                        itemClickIndex = levelToLoad;
                        context.playButtonSound();
                        if (itemClickIndex >= 0)
                            GC();
                        executeMenuChoice(itemClickIndex);
                        itemClickIndex = -1;
                    }

                });

                // A locked button is never registered as a touch area, so it cannot be clicked,
                // and it gets no number label.
                if (locked) {
                    levelSprite.setEnabled(false);
                } else {
                    registerTouchArea(levelSprite);
                    levelSprite.setEnabled(true);
                }
                page.attachChild(levelSprite);

                // Create bitmap level number
                if (!locked) {
                    Text levelNumberText = new Text(0, 0, this.mMenuFont, String.valueOf(levelToLoad), new TextOptions(HorizontalAlign.RIGHT), getContext().getVertexBufferObjectManager());
                    // Centres the label on the button, then shifts it by +5 in x and -5 in y.
                    // Example: a 100 px wide button with 20 px wide text gives x = 40 + 5 = 45.
                    float centerX = ((levelSprite.getWidth() - levelNumberText.getWidth()) * 0.5f) + 5.0f;
                    float centerY = ((levelSprite.getHeight() - levelNumberText.getHeight()) * 0.5f) - 5.0f;
                    levelNumberText.setPosition(centerX, centerY);
                    levelSprite.attachChild(levelNumberText);
                }
            }


            //Add page to the scroll scene
            this.addPage(page);
        }


        dbHandler.close();


        //Previous & Next level Button;
        mHud = new HUD();

        // The camera chases this entity, which sits at the camera centre; it is also attached to
        // the HUD and is detached again in backToChapterSelect.
        mChaseEntity = new Entity();
        mChaseEntity.setPosition(getCameraWidth() / 2.0f, getCameraHeight() / 2.0f);
        getCamera().setChaseEntity(mChaseEntity);
        this.destination = mChaseEntity.getX();

        this.previous = new ScaleButtonSprite(25, 205, this.context.getMenuLeftTextureRegion(), getContext().getVertexBufferObjectManager(), new ScaleButtonSprite.OnClickListener() {
            @Override
            public void onClick(ScaleButtonSprite pScaleButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                context.playButtonSound();
                moveToPreviousPage();
            }
        });
        this.next = new ScaleButtonSprite(705, 205, this.context.getMenuRightTextureRegion(), getContext().getVertexBufferObjectManager(), new ScaleButtonSprite.OnClickListener() {
            @Override
            public void onClick(ScaleButtonSprite pScaleButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                context.playButtonSound();
                moveToNextPage();
            }
        });

        //Back button
        mSpriteMenuBack = new ScaleButtonSprite(25, 20, this.context.getMenuBackButtonTextureRegion(), getContext().getVertexBufferObjectManager(), new ScaleButtonSprite.OnClickListener() {
            @Override
            public void onClick(ScaleButtonSprite pScaleButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                context.playButtonSound();
                backToChapterSelect();
            }
        });
        this.mHud.registerTouchArea(this.next);
        mHud.registerTouchArea(mSpriteMenuBack);
        this.mHud.registerTouchArea(this.previous);


        // The scene opens on the first page, so the previous arrow starts disabled;
        // onMoveToPageStarted changes only visibility, not this enabled flag.
        this.previous.setEnabled(false);


        this.mHud.attachChild(this.next);
        this.mHud.attachChild(this.previous);
        mHud.attachChild(mSpriteMenuBack);
        this.mHud.attachChild(this.mChaseEntity);
        // Binding on action down sends a touch's later move and up events to the area that
        // received its down event.
        mHud.setTouchAreaBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionDownEnabled(true);
        this.getCamera().setHUD(this.mHud);
        // Page moves now call onMoveToPageStarted and onMoveToPageFinished on this scene.
        this.registerScrollScenePageListener(this);
        this.setOnAreaTouchTraversalBackToFront();


    }

    /**
     * Detaches the arrows and chase entity from the HUD, then clears the camera's HUD and chase
     * entity before the chapter select scene loads, so that scene does not inherit them.
     */
    private void backToChapterSelect() {
        this.mHud.unregisterTouchArea(this.previous);
        this.mHud.unregisterTouchArea(this.next);
        this.mHud.detachChild(this.mChaseEntity);
        this.mHud.detachChild(this.previous);
        this.mHud.detachChild(this.next);


        this.mHud.detachSelf();
        this.getCamera().setHUD(null);
        this.getCamera().setChaseEntity(null);

        // Open chapter selection
        getContext().loadChapterSelectScene();
    }

    @Override
    public void registerUpdateHandler() {
        // Turns touch binding on action down on again, as applyResources does.
        setTouchAreaBindingOnActionDownEnabled(true);
    }

    @Override
    public void onSceneBackPressed() {
        // Runs backToChapterSelect on the update thread, so the HUD and camera change between engine updates.
        this.context.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                backToChapterSelect();
            }
        });
    }

    @Override
    public void onMoveToPageStarted(final int pPageNumber) {

        // Uses getCurrentPage rather than pPageNumber: the first page hides the previous arrow,
        // the last page hides the next arrow, and any other page shows both again.
        if (isFirstPage(this.getCurrentPage())) {
            previous.setVisible(false);
        } else if (!previous.isVisible())
            previous.setVisible(true);
        if (isLastPage(this.getCurrentPage())) {
            next.setVisible(false);
        } else if (!next.isVisible())
            next.setVisible(true);
    }

    @Override
    public void onMoveToPageFinished(final int pPageNumber) {

    }

    /**
     * Fully tears down the HUD by dropping its children and touch areas and disposing it, so mHud
     * cannot be used again after a level is chosen.
     */
    private void GC() {
        mHud.detachChildren();
        mHud.clearTouchAreas();
        mHud.detachSelf();
        mHud.dispose();
        getCamera().setHUD(null);

    }

    /**
     * Does nothing here; it receives the 1-based level number of a clicked button and is protected
     * so a subclass can override it.
     */
    protected void executeMenuChoice(int menuItem) {

    }

}
