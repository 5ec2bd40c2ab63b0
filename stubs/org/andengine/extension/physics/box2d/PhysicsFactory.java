// Stand-in for the AndEngine Box2D extension, written for this game: builds gdx-box2d bodies from shapes.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.andengine.entity.shape.IAreaShape;

/**
 * Positions and sizes are in pixels (scene coordinates, centres), turned into metres with the
 * pixel-to-meter ratio (PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT unless given).
 */
public class PhysicsFactory {
	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
		return createFixtureDef(pDensity, pElasticity, pFriction, false);
	}

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction, final boolean pSensor) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		fixtureDef.isSensor = pSensor;
		return fixtureDef;
	}

	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final IAreaShape pAreaShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		return createBoxBody(pPhysicsWorld, pAreaShape, pBodyType, pFixtureDef, PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 0, 0);
	}

	/** Reading of the game's extra floats: pixel-to-meter ratio, then a margin in pixels taken off both the box's width and its height. */
	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final IAreaShape pAreaShape, final BodyType pBodyType, final FixtureDef pFixtureDef, final float pPixelToMeterRatio, final float pMargin) {
		return createBoxBody(pPhysicsWorld, pAreaShape, pBodyType, pFixtureDef, pPixelToMeterRatio, pMargin, pMargin);
	}

	/** Reading of the game's extra floats: pixel-to-meter ratio, then margins in pixels taken off the box's width and height (the box stays centred on the shape). */
	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final IAreaShape pAreaShape, final BodyType pBodyType, final FixtureDef pFixtureDef, final float pPixelToMeterRatio, final float pMarginX, final float pMarginY) {
		final float[] sceneCenterCoordinates = pAreaShape.getSceneCenterCoordinates();
		final float centerX = sceneCenterCoordinates[0];
		final float centerY = sceneCenterCoordinates[1];
		return createBoxBody(pPhysicsWorld, centerX, centerY, pAreaShape.getWidth() - pMarginX, pAreaShape.getHeight() - pMarginY, pBodyType, pFixtureDef, pPixelToMeterRatio);
	}

	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final float pWidth, final float pHeight, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		return createBoxBody(pPhysicsWorld, pCenterX, pCenterY, pWidth, pHeight, pBodyType, pFixtureDef, PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT);
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final IAreaShape pAreaShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final float[] sceneCenterCoordinates = pAreaShape.getSceneCenterCoordinates();
		final float centerX = sceneCenterCoordinates[0];
		final float centerY = sceneCenterCoordinates[1];
		return createCircleBody(pPhysicsWorld, centerX, centerY, pAreaShape.getWidth() * 0.5f, pBodyType, pFixtureDef, PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT);
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final float pRadius, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		return createCircleBody(pPhysicsWorld, pCenterX, pCenterY, pRadius, pBodyType, pFixtureDef, PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT);
	}

	private static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final float pWidth, final float pHeight, final BodyType pBodyType, final FixtureDef pFixtureDef, final float pPixelToMeterRatio) {
		final PolygonShape boxPoly = new PolygonShape();
		boxPoly.setAsBox(pWidth * 0.5f / pPixelToMeterRatio, pHeight * 0.5f / pPixelToMeterRatio);
		return createBody(pPhysicsWorld, pCenterX, pCenterY, boxPoly, pBodyType, pFixtureDef, pPixelToMeterRatio);
	}

	private static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final float pRadius, final BodyType pBodyType, final FixtureDef pFixtureDef, final float pPixelToMeterRatio) {
		final CircleShape circlePoly = new CircleShape();
		circlePoly.setRadius(pRadius / pPixelToMeterRatio);
		return createBody(pPhysicsWorld, pCenterX, pCenterY, circlePoly, pBodyType, pFixtureDef, pPixelToMeterRatio);
	}

	/** One body at the centre, one fixture from the (shared) fixture def with the given shape; the shape is copied into the fixture, then disposed. */
	private static Body createBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final Shape pShape, final BodyType pBodyType, final FixtureDef pFixtureDef, final float pPixelToMeterRatio) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		bodyDef.position.set(pCenterX / pPixelToMeterRatio, pCenterY / pPixelToMeterRatio);
		final Body body = pPhysicsWorld.createBody(bodyDef);
		pFixtureDef.shape = pShape;
		body.createFixture(pFixtureDef);
		pFixtureDef.shape = null;
		pShape.dispose();
		return body;
	}
}
