// Stand-in for AndEngine (GLES2 API), written for this game: a child scene of menu items (selected on down, clicked on up); nothing is drawn.
package org.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.animator.IMenuAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene implements IOnAreaTouchListener, IOnSceneTouchListener {
	private final Camera mCamera;
	private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;
	private IMenuAnimator mMenuAnimator;
	private IMenuItem mSelectedMenuItem;

	public MenuScene(final Camera pCamera) {
		super();
		this.mCamera = pCamera;
		this.setOnAreaTouchListener(this);
		this.setOnSceneTouchListener(this);
	}

	/** Registers the item as a touch area and attaches it; its position is left to the caller (and the animator). */
	public void addMenuItem(final IMenuItem pMenuItem) {
		this.mMenuItems.add(pMenuItem);
		this.registerTouchArea(pMenuItem);
		this.attachChild(pMenuItem);
	}

	public int getMenuItemCount() {
		return this.mMenuItems.size();
	}

	public IMenuItem getMenuItem(final int pIndex) {
		return this.mMenuItems.get(pIndex);
	}

	public void clearMenuItems() {
		for (final IMenuItem menuItem : this.mMenuItems) {
			this.unregisterTouchArea(menuItem);
			this.detachChild(menuItem);
		}
		this.mMenuItems.clear();
		this.mSelectedMenuItem = null;
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
		this.mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	public void setMenuAnimator(final IMenuAnimator pMenuAnimator) {
		this.mMenuAnimator = pMenuAnimator;
	}

	public void buildAnimations() {
		this.mMenuAnimator.buildAnimations(this.mMenuItems, this.mCamera.getWidth(), this.mCamera.getHeight());
	}

	public void closeMenuScene() {
		this.back();
	}

	@Override
	public void back() {
		super.back();
		this.reset();
	}

	/** Entity reset, then the animator prepares its animations again (a menu without an animator has none). */
	@Override
	public void reset() {
		super.reset();
		if (this.mMenuAnimator != null) {
			this.mMenuAnimator.prepareAnimations(this.mMenuItems, this.mCamera.getWidth(), this.mCamera.getHeight());
		}
	}

	/** Menu items: selected on DOWN/MOVE over them, unselected on a MOVE off them and on UP/CANCEL, clicked on an UP over them. Other areas handle their own touches. */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Touch areas that are not menu items handle the touch themselves here, while AndEngine's
		// MenuScene casts every touched area to IMenuItem.
		if (!this.mMenuItems.contains(pTouchArea)) {
			return pTouchArea.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		final IMenuItem menuItem = (IMenuItem) pTouchArea;
		final boolean onItem = menuItem.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
			case TouchEvent.ACTION_MOVE:
				if (!onItem) {
					this.unselect();
				} else if (this.mSelectedMenuItem != menuItem) {
					this.unselect();
					this.mSelectedMenuItem = menuItem;
					menuItem.onSelected();
				}
				return true;
			case TouchEvent.ACTION_UP:
				this.unselect();
				if (onItem && this.mOnMenuItemClickListener != null) {
					return this.mOnMenuItemClickListener.onMenuItemClicked(this, menuItem, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				return true;
			default:
				this.unselect();
				return true;
		}
	}

	/** A touch on no item takes the selection away. */
	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		this.unselect();
		return false;
	}

	private void unselect() {
		if (this.mSelectedMenuItem != null) {
			final IMenuItem selectedMenuItem = this.mSelectedMenuItem;
			this.mSelectedMenuItem = null;
			selectedMenuItem.onUnselected();
		}
	}

	public static interface IOnMenuItemClickListener {
		public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}
}
