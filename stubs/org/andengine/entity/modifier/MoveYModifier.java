// Stand-in for AndEngine (GLES2 API), written for this game: no GL, nothing is drawn.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveYModifier extends EntityModifier {
	private final float mFromY;
	private final float mToY;

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY) {
		this(pDuration, pFromY, pToY, null, null);
	}

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pEntityModifierListener, pEaseFunction);
		this.mFromY = pFromY;
		this.mToY = pToY;
	}

	@Override
	protected void onManagedUpdate(final float pPercentage, final IEntity pItem) {
		pItem.setY(this.mFromY + (this.mToY - this.mFromY) * pPercentage);
	}
}
