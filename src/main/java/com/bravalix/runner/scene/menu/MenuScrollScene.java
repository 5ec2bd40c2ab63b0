/*
 * Horizontal pager: pages are area shapes attached side by side as children, and the whole scene
 * moves along x so one page is in view. The scene is its own touch listener. A drag past the slide
 * threshold moves the scene with the finger, and releasing snaps it with a 0.3 second
 * MoveXModifier to the current, next or previous page, depending on how far the finger slid.
 * mCurrentPage is shared by the touch handler, the page-list edits and the move methods. The page
 * list exists only after the first single-argument addPage call.
 */
package com.bravalix.runner.scene.menu;

import com.bravalix.runner.RunnerActivity;
import com.bravalix.runner.scene.ManageableScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.list.SmartList;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MenuScrollScene extends ManageableScene implements IOnSceneTouchListener {

	private static final float PAGE_WIDTH = 800;
	private static final float PAGE_HEIGHT = 480;
	/**
	 * Distance the finger must travel before the scene starts following it; shorter drags leave
	 * the scene in place.
	 */
	private static final float MINIMUM_TOUCH_LENGTH_TO_SLIDE_DEFAULT = 30;
	/**
	 * Slide length on release needed to turn to a neighbouring page; shorter slides snap back to
	 * the current page.
	 */
	private static final float MINIMUM_TOUCH_LENGTH_TO_CHANGE_PAGE_DEFAULT = 100;
	private static final int PAGES_CAPACITY_DEFAULT = 3;

	/**
	 * Index into mPages of the page the scene shows, or is animating toward.
	 */
	private int mCurrentPage;

	/**
	 * Every constructor overwrites these. Layout, positionForPageWithNumber and
	 * pageNumberForPosition use the PAGE_WIDTH constant.
	 */
	private float mPageWidth = PAGE_WIDTH;
	private float mPageHeight = PAGE_HEIGHT;
	private float mMinimumTouchLengthToSlide;
	private float mMinimumTouchLengthToChangePage;
	/**
	 * Subtracted from the page stride, so pages sit PAGE_WIDTH - mOffset apart; for example,
	 * offset 100 puts page 2 at x=1400.
	 */
	private float mOffset;

	/**
	 * Touch x where the swipe is measured from; it is moved to the touch point once sliding
	 * begins, so the scene doesn't jump by the threshold distance.
	 */
	private float mStartSwipe;
	/**
	 * Scene x at touch-down; while sliding, the scene sits at this value plus the finger's offset.
	 */
	private float lastX;

	/**
	 * Null until the first touch-down, then IDLE until a drag passes the slide threshold.
	 */
	private ScrollState mState;
	private SmartList<IAreaShape> mPages;
	private IEaseFunction mEaseFunction;
	private IOnScrollScenePageListener mOnScrollScenePageListener;

	private enum ScrollState {
		IDLE, SLIDING;
	}

	public interface IOnScrollScenePageListener {
		public void onMoveToPageStarted(final int pPageNumber);
		public void onMoveToPageFinished(final int pPageNumber);
	}

	public MenuScrollScene(final RunnerActivity pActivity) {
		this(pActivity, 0, 0, MINIMUM_TOUCH_LENGTH_TO_SLIDE_DEFAULT, MINIMUM_TOUCH_LENGTH_TO_CHANGE_PAGE_DEFAULT);
	}

	public MenuScrollScene(final RunnerActivity pActivity, final float pPageWidth, final float pPageHeight) {
		this(pActivity, pPageWidth, pPageHeight, MINIMUM_TOUCH_LENGTH_TO_SLIDE_DEFAULT, MINIMUM_TOUCH_LENGTH_TO_CHANGE_PAGE_DEFAULT);
	}

	public MenuScrollScene(final RunnerActivity pActivity, final float pPageWidth, final float pPageHeight, final float pMinimumTouchLengthToSlide, final float pMinimumTouchLengthToChangePage) {
		super(pActivity);
		this.mPageWidth = pPageWidth;
		this.mPageHeight = pPageHeight;
		this.mMinimumTouchLengthToSlide = pMinimumTouchLengthToSlide;
		this.mMinimumTouchLengthToChangePage = pMinimumTouchLengthToChangePage;
		// EaseBackOut overshoots the target slightly before settling, so each snap ends with a
		// small bounce.
		this.mEaseFunction = EaseBackOut.getInstance();

		this.setOnSceneTouchListener(this);
		mCurrentPage=0;
	}

	public int getPagesCount() {
		return mPages.size();
	}

	public float getPageWidth() {
		return mPageWidth;
	}

	public float getPageHeight() {
		return mPageHeight;
	}

	public void registerScrollScenePageListener(final IOnScrollScenePageListener pOnScrollScenePageListener) {
		this.mOnScrollScenePageListener = pOnScrollScenePageListener;
	}

	public void setEaseFunction(final IEaseFunction pEaseFunction) {
		mEaseFunction = pEaseFunction;
	}

	public void setPageWidth(float pageWidth){
		mPageWidth = pageWidth;
	}

	public void setPageHeight(float pageHeight){
		mPageHeight = pageHeight;
	}

	public void setOffset(float offset){
		mOffset = offset;
	}

	public void setMinimumLengthToSlide(float pMinimumTouchLengthToSlide) {
		this.mMinimumTouchLengthToSlide = pMinimumTouchLengthToSlide;
	}

	public void setMinimumLengthToChangePage(float pMinimumTouchLengthToChangePage){
		this.mMinimumTouchLengthToChangePage = pMinimumTouchLengthToChangePage;
	}

	public boolean isFirstPage(IAreaShape pPage) {
		return mPages.getFirst().equals(pPage);
	}

	public boolean isLastPage(IAreaShape pPage) {
		return mPages.getLast().equals(pPage);
	}

	public IAreaShape getCurrentPage(){
		return mPages.get(mCurrentPage);
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		final float touchX = pSceneTouchEvent.getX();

		boolean isConsumed = false;

		switch(pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			// Each new touch records the finger and scene positions and starts IDLE, so a plain
			// tap never moves the scene.
			mStartSwipe = touchX;
			lastX = this.getX();
			mState = ScrollState.IDLE;
			isConsumed = true;
			break;
		case TouchEvent.ACTION_CANCEL:
		case TouchEvent.ACTION_UP:
			// Only a real slide snaps; a tap released before passing the slide threshold leaves
			// the page and the position alone.
			if(mState == ScrollState.SLIDING) {
				int selectedPage = mCurrentPage;
				// Measured from where sliding began, not from touch-down. With thresholds 30 and
				// 100, a finger going from x=500 to x=370 starts sliding at 470, gives an offset
				// of -100 and turns to the next page.
				final float offsetX = touchX - mStartSwipe;

				if (Math.abs(offsetX) >= mMinimumTouchLengthToChangePage) {
					// A leftward drag (negative offset) goes forward and a rightward one goes
					// back; at either end the page index stays, and the scene snaps back.
					if (offsetX < 0 && selectedPage < mPages.size() - 1) {
						selectedPage++;
					} else if (offsetX > 0 && selectedPage > 0) {
						selectedPage--;
					}
				}
				// Runs even when the page is unchanged, animating the scene back to that page's
				// position.
				moveToPage(selectedPage);
			}
			isConsumed = true;
			break;

		case TouchEvent.ACTION_MOVE:
			// The first move past the threshold only switches to SLIDING and moves mStartSwipe;
			// the scene starts following from the next move.
			if(mState != ScrollState.SLIDING && Math.abs(touchX - mStartSwipe) >= mMinimumTouchLengthToSlide) {
				mState = ScrollState.SLIDING;
				mStartSwipe = touchX;
				isConsumed = true;
			} else if(mState == ScrollState.SLIDING) {
				final float offsetX = touchX - mStartSwipe;
				// lastX stays at the touch-down value for the whole drag, so each move places the
				// scene at the total offset rather than adding to it.
				this.setX(lastX + offsetX);
				isConsumed = true;
			}
			break;
		}
		return isConsumed;
	}

	private void allocatePages() {
		mPages = new SmartList<IAreaShape>(PAGES_CAPACITY_DEFAULT);
	}

	public void updatePages() {
		// Every page is resized to 800x480 and placed at its index times the stride, so an insert
		// or removal shifts every later page.
		int i = 0;
		for (IAreaShape page : mPages) {
			page.setWidth(PAGE_WIDTH);
			page.setHeight(PAGE_HEIGHT);
			page.setPosition(i * (PAGE_WIDTH - mOffset), 0);
			i++;
		}
	}

	public void addPage(final IAreaShape pPage) {
		if(mPages == null) {
			this.allocatePages();
		}

		mPages.add(pPage);

		this.attachChild(pPage);
		this.registerTouchArea(pPage);

		this.updatePages();
	}

	public void addPage(final IAreaShape pPage, final int pPageNumber) {
		// Inserts at pPageNumber and shifts later pages one slot right; mCurrentPage keeps its
		// number and so may now name a different page.
		mPages.add(pPageNumber,pPage);

		this.attachChild(pPage);
		this.registerTouchArea(pPage);

		this.updatePages();
	}

	public void removePage(final IAreaShape pPage) {
		// Unregistered and detached before the list changes; the layout and the current index are
		// then fitted to the shorter list.
		this.unregisterTouchArea(pPage);
		this.detachChild(pPage);

		mPages.remove(pPage);
		updatePages();

		// Keeps the current index within the shrunken list, at 0 once no page is left.
		mCurrentPage = Math.max(0, Math.min(mCurrentPage, mPages.size() - 1));

		if (!mPages.isEmpty()) {
			// Animates to the clamped page; for example, removing the last of three pages while on
			// page 2 moves the scene to page 1.
			moveToPage(mCurrentPage);
		}
	}

	void removePageWithNumber(final IAreaShape pPage, final int pPageNumber){
		// Out-of-range numbers do nothing; the page removed is the one found at pPageNumber in the
		// list.
		if(pPageNumber < mPages.size()){
			removePage(mPages.get(pPageNumber));
		}
	}

	private void moveToPage(final int pPageNumber) {
		// Any running slide animation is dropped first, so the new MoveXModifier is the only one
		// driving x.
		this.clearEntityModifiers();

		if(pPageNumber >= mPages.size()) {
			throw new IndexOutOfBoundsException("moveToPage: " + pPageNumber + " - wrong page number, out of bounds.");
		}

		final float toX = positionForPageWithNumber(pPageNumber);
		// Starts from the current x, which may be mid-drag or mid-animation, so the snap carries
		// on from wherever the scene is.
		final MoveXModifier moveXModifier = new MoveXModifier(0.3f, this.getX(), toX, mEaseFunction);
		moveXModifier.setAutoUnregisterWhenFinished(true);

		// Only the listener's presence is checked here; the callbacks read the field again when
		// the move starts and when it finishes.
		if(this.mOnScrollScenePageListener != null) {
			moveXModifier.addModifierListener(new IModifier.IModifierListener<IEntity>() {
				@Override
				public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
					MenuScrollScene.this.mOnScrollScenePageListener.onMoveToPageStarted(pPageNumber);
				}

				@Override
				public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
					MenuScrollScene.this.mOnScrollScenePageListener.onMoveToPageFinished(pPageNumber);
				}
			});
		}

		this.registerEntityModifier(moveXModifier);

		// Set as soon as the animation is queued, so getCurrentPage already reports the target
		// page during the move.
		mCurrentPage = pPageNumber;
	}

	public void selectPage(int pageNumber){
		if(pageNumber >= mPages.size()) throw new IndexOutOfBoundsException("selectPage: " + pageNumber + " - wrong page number, out of bounds.");

		// Jumps straight to the page, with no animation and no listener callbacks.
		this.setX(positionForPageWithNumber(pageNumber));
		mCurrentPage = pageNumber;
	}

	public float positionForPageWithNumber(final int pPageNumber) {
		// Negative because the scene moves left to show later pages; for example, page 3 with
		// offset 0 is at x=-2400.
		return pPageNumber * (PAGE_WIDTH - mOffset) * -1;
	}

	public int pageNumberForPosition(final float pPosition) {
		// Rounds to the nearest page, with halves going down: x=-1200 at offset 0 gives 1.5, ceil
		// 2, and 2-1.5=0.5, so page 1; x=-1300 gives 1.625, ceil 2, and 0.375, so page 2. The
		// result is then clamped to the existing pages.
		float pageFloat = -pPosition / (PAGE_WIDTH - mOffset);
		int pageNumber = (int) Math.ceil(pageFloat);
		if (pageNumber - pageFloat >= 0.5f) {
			pageNumber--;
		}
		pageNumber = Math.max(0, pageNumber);
		return Math.min(mPages.size() - 1, pageNumber);
	}

	public void moveToNextPage() {
		if (this.mCurrentPage + 1 < this.mPages.size()) {
			this.moveToPage(this.mCurrentPage + 1);
		}
	}

	public void moveToPreviousPage() {
		if (this.mCurrentPage > 0) {
			this.moveToPage(this.mCurrentPage - 1);
		}
	}

	public void clearPages() {
		// Walks backwards so each removal by index never shifts an entry still to be visited;
		// mCurrentPage and the scene's x are left as they were.
		for (int i = mPages.size() - 1; i >= 0; i--) {
			final IAreaShape page = mPages.remove(i);

			this.detachChild(page);
			this.unregisterTouchArea(page);
		}
	}
}
