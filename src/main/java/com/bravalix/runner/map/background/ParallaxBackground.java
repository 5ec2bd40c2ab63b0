/*
 * Colour background that keeps a group of sprite entities and, on each frame, passes its parallax
 * value to every one of them. Each entity moves its sprite by the change since the value it last
 * saw, times its factor, and wraps it leftwards. Subclasses change the protected mParallaxValue
 * before calling onUpdate. Entities attached later start from the current value, so they do not
 * jump.
 */
package com.bravalix.runner.map.background;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;

/**
 * Background of sprites that scroll by their factor times the parallax value, each repeating after its width.
 */
public class ParallaxBackground extends Background {

	private final ParallaxGroup mParallaxGroup = new ParallaxGroup();
	protected float mParallaxValue;

	public ParallaxBackground(final float pRed, final float pGreen, final float pBlue) {
		super(pRed, pGreen, pBlue);
	}

	public void attachParallaxEntity(final ParallaxBackgroundEntity pParallaxEntity) {
		// Seeding the entity with the current value makes its first change zero; otherwise the
		// sprite would jump by factor times the whole value.
		pParallaxEntity.mParallaxValue = this.mParallaxValue;
		this.mParallaxGroup.addEntity(pParallaxEntity);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		for (int i = 0; i < this.mParallaxGroup.getCount(); i++) {
			((ParallaxBackgroundEntity) this.mParallaxGroup.get(i)).onParallaxValueChanged(this.mParallaxValue);
		}
	}

	/**
	 * A sprite and its factor; the sprite keeps its own position, moved by factor px per unit of parallax value
	 * and wrapped back by the repeat width (the sprite's width unless given).
	 */
	public static class ParallaxBackgroundEntity extends ParallaxGroupEntity {
		private final Sprite mSprite;
		private float mParallaxValue;

		public ParallaxBackgroundEntity(final float pFactor, final Sprite pSprite) {
			this(pFactor, pSprite, pSprite.getWidth());
		}

		public ParallaxBackgroundEntity(final float pFactor, final Sprite pSprite, final float pRepeatWidth) {
			super(0, pSprite.getX(), pSprite.getY(), pFactor, pRepeatWidth);
			this.mSprite = pSprite;
		}

		void onParallaxValueChanged(final float pParallaxValue) {
			// Works on the change, not the total: factor -10 with the value moving from 2 to 2.5
			// takes a sprite at x 0 to -5.
			float x = this.mSprite.getX() + (pParallaxValue - this.mParallaxValue) * this.getFactor();
			this.mParallaxValue = pParallaxValue;
			// With a width of 0 the loop would add nothing and never end, so wrapping is skipped
			// for widths that are not positive.
			if (this.getWidth() > 0) {
				// Only leftward drift wraps: with width 800, x -805 becomes -5, while a sprite
				// drifting right is never pulled back.
				while (x <= -this.getWidth()) {
					x += this.getWidth();
				}
			}
			this.mSprite.setX(x);
			// Keeps the group entity's position in step with the sprite it moved.
			this.setPosition(x, this.mSprite.getY());
		}
	}
}
