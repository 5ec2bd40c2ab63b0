/*
 * Lays pages out side by side, one page width apart, and slides the whole scene along X to bring
 * one page into view. Scene touch events track a horizontal swipe: once the finger passes a small
 * distance the scene follows it, and on release the scene animates to the next or previous page if
 * the swipe was long enough, otherwise back to the current one. Area touch events on the pages
 * drive their selected and unselected states and report a click on the current page when no swipe
 * happened. Both handlers share mCurrentPage, mState and mSelectedPage.
 */
package com.bravalix.runner.scene;

import com.bravalix.runner.RunnerActivity;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.list.SmartList;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseElasticOut;

public class ScrollScene extends ManageableScene implements
        IOnAreaTouchListener, IOnSceneTouchListener {
    /**
     * These are default thresholds in scene units: a drag must pass 30 to start sliding, and a
     * slide must then cover 100 more by release to change page.
     */
    private static final float MINIMUM_TOUCH_LENGTH_TO_CHANGE_PAGE = 100.f;

    private static final float MINIMUM_TOUCH_LENGTH_TO_SLIDE = 30.f;

    /**
     * IDLE until a drag passes the slide threshold. It is reset to IDLE only on the next
     * ACTION_DOWN, so after a swipe it stays SLIDING through that touch's UP.
     */
    private static enum ScrollState {
        IDLE, SLIDING
    }

    // ===========================================================
    // Fields
    // ===========================================================

    private IOnPageClickListener mOnPageClickListener;

    private float mMinimumTouchLengthToChangePage;

    private float mMinimumTouchLengthToSlide;

    /**
     * The index in this list is the page number; the click check compares it with each page's
     * getID(), so a page's ID must equal its position for clicks on it to fire.
     */
    protected final SmartList<IPage> mPages = new SmartList<IPage>();

    private IPage mSelectedPage;

    private int mCurrentPage;

    private float mPageWidth;

    private float mPageHeight;

    /**
     * Added to each page's X in addPage and subtracted in pageNumberForPosition;
     * positionForPageWithNumber ignores it.
     */
    private float mOffset;

    private ScrollState mState;

    /**
     * The X that swipe distance is measured from: first the ACTION_DOWN point, then the touch X at
     * the moment sliding starts.
     */
    private float mStartSwipe;

    /**
     * Scene X at ACTION_DOWN; dragging sets X to this value plus the finger's travel, so the scene
     * follows the finger from wherever it was.
     */
    private float lastX;


    // ===========================================================
    // Constructors
    // ===========================================================

    public ScrollScene(RunnerActivity context,
                       final IOnPageClickListener pPageClickListener,
                       final float pMinimumTouchLengthToSlide,
                       final float pMinimumTouchLengthToChangePage) {
        // super(context) runs the ManageableScene hooks first, so the listener and thresholds
        // below are set only after applyResources has already run.
        super(context);
        this.mOnPageClickListener = pPageClickListener;
        this.mMinimumTouchLengthToSlide = pMinimumTouchLengthToSlide;
        this.mMinimumTouchLengthToChangePage = pMinimumTouchLengthToChangePage;

        this.mCurrentPage = 0;

    }

    public ScrollScene(RunnerActivity context) {
        this(context, MINIMUM_TOUCH_LENGTH_TO_SLIDE,
                MINIMUM_TOUCH_LENGTH_TO_CHANGE_PAGE);
    }

    public ScrollScene(RunnerActivity context,
                       final float pMinimumTouchLengthToSlide,
                       final float pMinimumTouchLengthToChangePage) {
        // Passes no click listener, so clicks are ignored until setOnPageClickListener is called.
        this(context, null, pMinimumTouchLengthToSlide,
                pMinimumTouchLengthToChangePage);
    }

    public ScrollScene(RunnerActivity context,
                       final IOnPageClickListener pPageClickListener) {
        this(context, pPageClickListener, MINIMUM_TOUCH_LENGTH_TO_SLIDE,
                MINIMUM_TOUCH_LENGTH_TO_CHANGE_PAGE);
    }

    public IOnPageClickListener getOnPageClickListener() {
        return mOnPageClickListener;
    }

    public int getPagesCount() {
        return mPages.size();
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public void setOnPageClickListener(
            final IOnPageClickListener pOnPageClickListener) {
        this.mOnPageClickListener = pOnPageClickListener;
    }

    public void setPageWidth(float pPageWidth) {
        mPageWidth = pPageWidth;
    }

    public void setPageHeight(float pPageHeight) {
        mPageHeight = pPageHeight;
    }

    public void setOffset(float offset) {
        mOffset = offset;
    }

    public void setMinimumLengthToSlide(float pMinimumLengthToSlide) {
        this.mMinimumTouchLengthToSlide = pMinimumLengthToSlide;
    }

    public void setMinimumLengthToChangePage(float pMinimumLengthToChangePage) {
        this.mMinimumTouchLengthToChangePage = pMinimumLengthToChangePage;
    }

    // ===========================================================
    // Public methods
    // ===========================================================

    public boolean isFirstPage(final IPage pPage) {
        return mPages.getFirst().equals(pPage);
    }

    public boolean isLastPage(final IPage pPage) {
        return mPages.getLast().equals(pPage);
    }

    public IPage getCurrentPage() {
        return mPages.get(mCurrentPage);
    }

    @Override
    public boolean onSceneTouchEvent(final Scene pScene,
                                     final TouchEvent pSceneTouchEvent) {

        // Only a move while still idle and below the slide threshold reaches default and returns
        // false.
        boolean handled = true;

        // So we can swipe through page
        float touchX = pSceneTouchEvent.getX();

        switch (pSceneTouchEvent.getAction()) {

            case TouchEvent.ACTION_DOWN:
                mStartSwipe = touchX;
                lastX = getX();
                mState = ScrollState.IDLE;
                break;

            case TouchEvent.ACTION_UP:
            case TouchEvent.ACTION_CANCEL:


                // Only a real swipe snaps to a page; a tap leaves the position unchanged.
                if (mState == ScrollState.SLIDING) {
                    int selectedPage = mCurrentPage;
                    float delta = touchX - mStartSwipe;
                    if (Math.abs(delta) >= mMinimumTouchLengthToChangePage) {
                        // A negative delta means the finger moved left, which goes to the next
                        // page, and both edges clamp. Example with the defaults: down at 500,
                        // sliding starts at 470, up at 350 gives delta -120, which is at least
                        // 100, so page 0 becomes 1; up at 420 gives -50 and snaps back to page 0.
                        if (delta < 0.0f && selectedPage < mPages.size() - 1) {
                            selectedPage++;
                        }
                        else if (delta > 0.0f && selectedPage > 0){
                            selectedPage--;
                        }
                    }
                    moveToPage(selectedPage);
                }
                // Clears any highlight left on a page, whether or not a swipe happened.
                if (mSelectedPage != null) {
                    mSelectedPage.onUnselected();
                    mSelectedPage = null;
                }
                break;

            case TouchEvent.ACTION_MOVE:

                if (mState != ScrollState.SLIDING
                        && (Math.abs(touchX - mStartSwipe) >= this.mMinimumTouchLengthToSlide)) {
                    mState = ScrollState.SLIDING;
                    // Restarting the measurement here stops the scene jumping by the threshold
                    // distance when dragging begins, and means those first units do not count
                    // toward changing page.
                    this.mStartSwipe = touchX;
                    break;
                }
                if (mState == ScrollState.SLIDING) {
                    // Entire Screen is scrolled
                    float offsetX = touchX - mStartSwipe;
                    setX(lastX + offsetX);

                    break;
                }

            // Reached by fall-through when neither branch above breaks.
            default:
                handled = false;

        }

        return handled;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                 final ITouchArea pTouchArea, final float pTouchAreaLocalX,
                                 final float pTouchAreaLocalY) {

        // Every registered touch area must be an IPage; addPage is where this class registers
        // them.
        final IPage page = (IPage) pTouchArea;
        switch (pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_DOWN:
            case TouchEvent.ACTION_MOVE:
                // Page selected
                if (mSelectedPage != null && mSelectedPage != page)
                    mSelectedPage.onUnselected();

                // Dragging onto a different page moves the highlight there.
                mSelectedPage = page;
                mSelectedPage.onSelected();

                break;
            case TouchEvent.ACTION_UP:
                // A click needs a listener, the touched page to be the current one, and no swipe
                // in this touch. mState still holds this touch's value because the scene handler
                // resets it only on ACTION_DOWN.
                if (mOnPageClickListener != null
                        && page.getID() == mCurrentPage
                        && mState != ScrollState.SLIDING) {
                    // The listener's boolean result is not used.
                    mOnPageClickListener.onPageClicked(this, page,
                            pTouchAreaLocalX, pTouchAreaLocalY);
                    page.onUnselected();
                    mSelectedPage = null;
                }

                break;
            case TouchEvent.ACTION_CANCEL:
                page.onUnselected();
                mSelectedPage = null;
                break;
        }

        // Returning false lets the scene touch listener still receive the event, so a swipe that
        // starts on a page is tracked.
        return false;
    }

    private void moveToPage(int pageNumber) {
        // Removes every entity modifier on the scene, including a snap still in progress, so only
        // the new move drives X.
        this.clearEntityModifiers();
        if (pageNumber >= mPages.size())
            throw new IndexOutOfBoundsException("moveToPage: " + pageNumber
                    + " - wrong page number, out of bounds.");

        float toX = this.positionForPageWithNumber(pageNumber);
        // Animates over 0.3 s from the current X, wherever a drag left it, to the page's slot;
        // EaseBackOut overshoots slightly before settling.
        MoveXModifier modifier = new MoveXModifier(0.3f, this.getX(), toX,
                EaseBackOut.getInstance());
        modifier.setAutoUnregisterWhenFinished(true);
        modifier.addModifierListener(new IModifier.IModifierListener<IEntity>() {

            @Override
            public void onModifierStarted(
                    final IModifier<IEntity> pModifier, final IEntity pItem) {

            }

            @Override
            public void onModifierFinished(
                    final IModifier<IEntity> pModifier, final IEntity pItem) {
                // Subclasses react to a finished move by overriding onMoveToPageFinished.
                onMoveToPageFinished();

            }
        });

        this.registerEntityModifier(modifier);

        // Only the page that becomes current bounces: X scale goes from 1 to 0.7 and Y from 1 to
        // 1.1 over 0.2 s, then both return to 1 over 0.8 s with an elastic ease.
        if (mCurrentPage != pageNumber) {

            IPage currentPage = mPages.get(pageNumber);

            IEntityModifier bounceModifier = new SequenceEntityModifier(
                    new ScaleModifier(0.2f, 1.f, 0.7f, 1.f, 1.1f,
                            EaseBackIn.getInstance()), new ScaleModifier(0.8f,
                    0.7f, 1.f, 1.1f, 1.f, EaseElasticOut.getInstance()));
            bounceModifier.setAutoUnregisterWhenFinished(true);
            currentPage.registerEntityModifier(bounceModifier);
        }

        // Updated immediately, so getCurrentPage returns the target page while the move is still
        // animating.
        mCurrentPage = pageNumber;
    }

    public void selectPage(int pageNumber) {
        if (pageNumber >= mPages.size())
            throw new IndexOutOfBoundsException("selectPage: " + pageNumber
                    + " - wrong page number, out of bounds.");

        // An instant jump: no animation, no bounce and no onMoveToPageFinished call.
        this.setX(positionForPageWithNumber(pageNumber));
        mCurrentPage = pageNumber;

    }

    protected void onMoveToPageFinished() {

    }

    public float positionForPageWithNumber(int pageNumber) {
        // Example: with page width 800, page 2 gives X -1600, which brings a page laid out at 1600
        // to X 0 when the offset is 0.
        return (pageNumber * mPageWidth * -1.0f);
    }

    public int pageNumberForPosition(float position) {
        // The cast truncates toward zero: with offset 100 and width 800, position 1700 gives 1600
        // / 800 = 2, and position 50 gives 0, not -1.
        return (int) (((position - mOffset) / mPageWidth));
    }

    public void addPage(IPage pPage) {
        // Centres the page vertically in mPageHeight and places it in the next free slot, so the
        // page width and height must be set before pages are added. Example: width 800, offset 50
        // and two pages already present give posX 1650; height 480 and a 300-high page give posY
        // 90.
        float posY = (mPageHeight - pPage.getHeight()) * 0.5f;
        int pages = mPages.size();
        float posX = (pages * mPageWidth) + mOffset;
        pPage.setPosition(posX, posY);
        mPages.add(pPage);
        this.attachChild(pPage);
        this.registerTouchArea(pPage);
    }

    public void moveToNextPage() {
        if (mCurrentPage + 1 < mPages.size()) {
            this.moveToPage(mCurrentPage + 1);
        }
    }


    public void moveToPreviousPage() {
        if(mCurrentPage > 0){
            this.moveToPage(mCurrentPage - 1);
        }
    }

    public void clearPages() {
        // Walks from the end so that removing by index never shifts the entries still to be
        // visited.
        for (int i = mPages.size() - 1; i >= 0; i--) {
            IPage page = mPages.remove(i);
            this.detachChild(page);
            this.unregisterTouchArea(page);
        }
    }

    public static interface IOnPageClickListener {
        /**
         * Implemented by callers to receive clicks on the current page together with the touch's
         * local coordinates.
         */
        boolean onPageClicked(ScrollScene pScrollScene, IPage pPage,
                              float pPageClickLocalX, float pPageClickLocalY);
    }

}
