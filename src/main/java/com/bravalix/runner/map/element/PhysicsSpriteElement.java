/*
 * Gives a sprite element a Box2D body chosen by its Type at construction. Boxes, glass, saws,
 * wheels and ground become static bodies. Barrels become a dynamic, rotating circle that a
 * PhysicsConnector ties to the sprite. The other bodies have no connector, so moveTo sets the
 * sprite position, then moves the body through matchSprite, then activates. Ground uses a single
 * edge shape, and matchSprite places it by fixed offsets rather than by the sprite's center.
 */
package com.bravalix.runner.map.element;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;

import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

public class PhysicsSpriteElement extends SpriteElement{
	// Physics general purpose variables
	private static final float PTM = 32f; // Pixels to meters
	/**
	 * Each definition gives density, elasticity, friction and sensor flag. They are static and
	 * shared by every instance.
	 */
	private static final FixtureDef boxFixtureDef = PhysicsFactory.createFixtureDef(1.0f, 0.1f, 0.2f, false);
	private static final FixtureDef wheelFixtureDef = PhysicsFactory.createFixtureDef(1.0f, 0f, 0.3f, false);
	private static final FixtureDef barrelFixtureDef = PhysicsFactory.createFixtureDef(2.0f, 0.3f, 0.5f, false);
	
	/**
	 * Physics general purpose variables
	 */
	public Body mBody;
	
	public PhysicsSpriteElement(ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			Type pType, PhysicsWorld pPhysicsWorld){
		// The body is built from the sprite's size and position as they are during construction.
		super(pTextureRegion, pVertexBufferObjectManager, pType);
		
		// Declare general purpose physics body
		mBody = createBody(pType, pPhysicsWorld);
	}
	
	public Body getBody(){
		return mBody;
	}
	
	@Override
	public void moveTo(float pX, float pY){
		// The position is set first because matchSprite reads it. Activation comes last, once the
		// body is in place.
		super.setPosition(pX, pY);
		
		matchSprite();
		
		activate();
	}
	
	@Override
	public void activate(){
		mBody.setActive(true);
		
		super.activate();
	}
	
	@Override
	public void deactivate(){
		mBody.setActive(false);
		
		super.deactivate();
	}
	
	private Body createBody(Type pType, PhysicsWorld pPhysicsWorld){
		Body body;
		
		// All these physics bodies are static, except the barrel, of course
		// since it moves, it is dynamic and affected by gravity
		switch(pType){
		case BOX: // Standard sized box
			body = createBoxBody(pPhysicsWorld);
			body.setUserData("box");
			break;
		case GLASS: // Bigger box
			body = createGlassBody(pPhysicsWorld);
			body.setUserData("glass");
			break;
		// All four saw types get a wheel-shaped circle body but share the "glass" tag with GLASS.
		case SAW: //Sawmill
		case SAW_BOT:
		case SAW_LEFT:
		case SAW_RIGHT:
			body = createWheelBody(pPhysicsWorld);
			body.setUserData("glass");
			break;
		case WHEEL: // Wheel
			body = createWheelBody(pPhysicsWorld);
			body.setUserData("wheel");
			break;
		case GROUND: // Ground parts
		case GROUND_PORTION:
		case GROUND_PORTION_END:
			body = createGroundBody(pPhysicsWorld);
			body.setUserData("ground");
			break;
		case BARREL: // Barrel
			body = createBarrelBody(pPhysicsWorld);
			body.setUserData("barrel");
			break;
		// Any type not listed is logged and gets a box body with no user data.
		default:
			Debug.e("Wrong PhysicsSpriteElement type");
			body = createBoxBody(pPhysicsWorld);
			break;
		}
		
		return body;
	}
	
	private Body createBoxBody(PhysicsWorld pPhysicsWorld){
		return PhysicsFactory.createBoxBody(pPhysicsWorld, this,
				BodyDef.BodyType.StaticBody, boxFixtureDef, PTM, 5, 5);
	}
	
	private Body createGlassBody(PhysicsWorld pPhysicsWorld){
		return PhysicsFactory.createBoxBody(pPhysicsWorld, this,
				BodyDef.BodyType.StaticBody, boxFixtureDef, PTM, 10, 10);
	}
	
	private Body createWheelBody(PhysicsWorld pPhysicsWorld){
		return PhysicsFactory.createCircleBody(pPhysicsWorld, this,
				BodyDef.BodyType.StaticBody, wheelFixtureDef);
	}
	
	private Body createGroundBody(PhysicsWorld pPhysicsWorld){
		// Get coordinates of the current Sprite
		float[] sceneCoordinates = convertLocalToSceneCoordinates(0, 0);
		// The copy is taken now because the next call overwrites the same array.
		float pX1 = sceneCoordinates[0];
		float pY1 = sceneCoordinates[1];
		
		// Refills the shared coordinates array
		convertLocalToSceneCoordinates(getWidth(), 0);
		float pX2 = sceneCoordinates[0];
		float pY2 = sceneCoordinates[1];
		
		// Create body
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		// Set body position
		bodyDef.position.x = (mX + (getWidth() * 0.5f)) / PTM;
		bodyDef.position.y = (mY + (getHeight() * 0.5f)) / PTM;
		
		// Physics body creation
		final Body groundBody = pPhysicsWorld.createBody(bodyDef);
		final EdgeShape edgeShape = new EdgeShape();
		
		// For example, a ground sprite at scene (0, 384) that is 800 px wide gives an edge from
		// (0, 12) to (25, 12) m.
		edgeShape.set(new Vector2(pX1/PTM, pY1/PTM), new Vector2(pX2/PTM, pY2/PTM));
		// The fixture gets density 2 and friction 0.2.
		groundBody.createFixture(edgeShape, 2).setFriction(0.2f);
		
		// The fixture keeps its own copy of the shape, so the native shape can be freed here.
		edgeShape.dispose();
		
		// Return physics body created
		return groundBody;
	}
	
	private Body createBarrelBody(PhysicsWorld pPhysicsWorld){
		Body barrelBody = PhysicsFactory.createCircleBody(pPhysicsWorld, this,
				BodyDef.BodyType.DynamicBody, barrelFixtureDef);
		
		// To allow rotation
		barrelBody.setFixedRotation(false);
		
		// Attachment between the sprite and the body
		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, barrelBody));
		
		return barrelBody;
	}
	
	/**
	 * Match the sprite to its corresponding body
	 * I dont know why but ground bodies have special
	 * features.
	 */
	public void matchSprite(){
		float pX, pY;
		float newPosX, newPosY;
		
		// For ground types, the body goes to getX() + 1000 and mY + 8. For example, getX 200 and
		// mY 384 give (37.5, 12.25) m.
		if(getType() == Type.GROUND
				|| getType() == Type.GROUND_PORTION
				|| getType() == Type.GROUND_PORTION_END){
			pX = getX() + 1000;
			pY = mY + 8;
		}else{
			// Other types use the scene center. For example, (400, 300) px becomes (12.5, 9.375)
			// m.
			float[] sceneCoordinates = getSceneCenterCoordinates();
			pX = sceneCoordinates[0];
			pY = sceneCoordinates[1];
		}
		
		newPosX = pX / PTM;
		newPosY = pY / PTM;
		
		mBody.setTransform(newPosX, newPosY, 0);
	}
}
