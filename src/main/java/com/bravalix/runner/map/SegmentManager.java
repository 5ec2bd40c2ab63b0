/*
 * Streams level segments ahead of the player and drops those left behind, so the track keeps
 * growing while the game scene runs. Segments are parsed from XML assets under "segments/" into
 * allSegments, either as a fixed chapter range or as the IDs a chapter's levelSegments.xml lists
 * for one level. initSegments must run before reset or onUpdate, since both use startSegment. Each
 * onUpdate picks a random loaded segment and appends it to segmentsOnSceneList, which stays
 * ordered left to right. addFinishSegment ends the run with a flag and a static sensor body, and
 * reset removes them again.
 */
package com.bravalix.runner.map;

import android.content.res.AssetManager;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.bravalix.runner.map.element.AnimatedSpriteElementPool;
import com.bravalix.runner.map.element.Element;
import com.bravalix.runner.map.element.SpriteElementPool;
import com.bravalix.runner.map.element.Type;
import com.bravalix.runner.scene.game.GameScene;
import com.bravalix.runner.util.XMLLevelSegmentsHandler;
import com.bravalix.runner.util.XMLSegmentHandler;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.StreamUtils;
import org.andengine.util.adt.list.SmartList;
import org.andengine.util.debug.Debug;
import org.andengine.util.math.MathUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SegmentManager implements IUpdateHandler{
	private GameScene scene;
	
	/**
	 * Always placed at start and rebuilt on reset; the first random segment is attached at its
	 * right edge.
	 */
	private Segment startSegment;
	
	/**
	 * Pool of parsed segments that recycle picks from at random; a segment may be picked again
	 * while still on screen.
	 */
	private SmartList<Segment> allSegments;
	/**
	 * Ordered left to right, so getLast() is the rightmost segment and the anchor for the next
	 * one.
	 */
	private SmartList<Segment> segmentsOnSceneList;
	
	private Sprite finishFlag;
	private Body finishSensor;
	
	public SpriteElementPool spriteElementPool;
	public AnimatedSpriteElementPool animatedSpriteElementPool;
	
	/**
	 * X of the start segment, so the track begins 320 px left of zero.
	 */
	private float start;
		
	private ArrayList<LevelSegments> levelSegments = new ArrayList<LevelSegments>();
	
	public boolean endless;
	
	public GameScene getScene() {
		return scene;
	}
	
	public SegmentManager(GameScene pScene) {
		scene = pScene;
		
		segmentsOnSceneList = new SmartList<Segment>();
		allSegments = new SmartList<Segment>(24);
		
		start  = -320;
		
		endless = false;
		
		spriteElementPool = new SpriteElementPool(scene.getPhysicsWorld(), scene.getContext(),scene);
		animatedSpriteElementPool = new AnimatedSpriteElementPool(scene.getPhysicsWorld(), scene.getContext(),scene);
	}
	
	@Override
	public void onUpdate(float pSecondsElapsed) {
		// Indexes 0 to size-1 span the whole pool, so at least one segment must be loaded before
		// updates begin.
		recycle(0,allSegments.size()-1);
	}

	@Override
	public void reset() {
		spriteElementPool.recycleAll();
		animatedSpriteElementPool.recycleAll();
		segmentsOnSceneList.clear();
		
		startSegment.setX(start);
		startSegment.createElements();
		// Box2D bodies must not be destroyed while the world steps, so removal of the sensor and
		// the flag is deferred to the update thread.
		scene.getContext().runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				if(finishSensor!=null) {
					scene.getPhysicsWorld().destroyBody(finishSensor);
					finishSensor = null;
				}
				if (finishFlag != null) {
					finishFlag.detachSelf();
				}
			}
		});
		
	}
	
	public void initSegments() {
		try {
			startSegment = loadSegmentFromAsset( scene.getContext().getAssets(), "endless/segment0.xml");
			startSegment.setX(start);
			startSegment.createElements();
		} catch (IOException e) {
			Debug.e(e);
		}
	}
	
	public void loadSegment(String pChapter,int pSegmentID) {
		try {
			// For example, chapter "chapter2" and segment 5 open "segments/chapter2/segment5.xml".
			// On IOException nothing is added.
			Segment segment = loadSegmentFromAsset( scene.getContext().getAssets(), pChapter+"/segment"+pSegmentID+".xml");
			allSegments.add(segment);
		} catch (IOException e) {
			Debug.e(e);
		}
		
		
	}
	
	public void loadSegments(String pChapter,int min,int max) {
		// Both bounds are inclusive: min 1 and max 3 load segment1, segment2 and segment3.
		for(int i = min; i<= max;i++) {

			loadSegment(pChapter, i);
		}
		
	}
	
	
	/**
	 * Chapter 2, level 3 with listed IDs {1, 4} reads "segments/chapter2/levelSegments.xml", then
	 * appends chapter2/segment1.xml and chapter2/segment4.xml to allSegments in that order.
	 */
	public void loadSegments(int pChapter,int pLevel) {	
		
		try {
			// On IOException the previous levelSegments list is kept and searched instead.
			levelSegments = loadLevelSegmentsFromAsset(scene.getContext().getAssets(), "chapter"+pChapter+"/levelSegments.xml");
		} catch (IOException e) {
			Debug.e(e);
		}
		
		LevelSegments lvlSgm = getLevelSegmentsByID(pLevel);
		
		int[] segmentIDs = lvlSgm.getSegments();
		for(int i = 0;i<segmentIDs.length;i++) {
			loadSegment("chapter"+pChapter,segmentIDs[i]);
		}		
	}
	
	/**
	 * Appends a random segment once the player passes the last one and drops segments left far behind the player
	 */
	private void recycle(int min, final int max) {	
		float playerX = scene.getPlayer().getX();
		spriteElementPool.onUpdate(playerX);
		animatedSpriteElementPool.onUpdate(playerX);
		
		// With nothing on screen yet, the new segment continues from the start segment's right
		// edge.
		if (segmentsOnSceneList.isEmpty()) {
			
			Segment s = allSegments.get(MathUtils.random(min,max));
			s.setX(startSegment.getMaxX());
			s.createElements();
			
			segmentsOnSceneList.add(s);
		}else if(segmentsOnSceneList.getLast().getX() < playerX) {
			
			Segment s = allSegments.get(MathUtils.random(min,max));
			s.setX(segmentsOnSceneList.getLast().getMaxX());
			s.createElements();		
			
			segmentsOnSceneList.add(s);
		}
		
		Iterator <Segment> it = segmentsOnSceneList.iterator();
		while(it.hasNext()) {
			// A segment is dropped once its right edge is more than 300 px behind the player; with
			// the player at 1000, one ending at 650 goes.
			if(it.next().getMaxX() < (playerX - (300)))
				if(it.hasNext()) {
					it.remove();
				}
		}			
	}
	
	public void addFinishSegment() {
		final Segment finishSegment = new Segment(99, 1, 2048, this);
		// Ground top is at GROUND_LEVEL_PX (384), the same base the flag uses below.
		finishSegment.addElement(new Element(0,GameScene.GROUND_LEVEL_PX, 1024, 0, Type.GROUND));
		finishSegment.addElement(new Element(1024,GameScene.GROUND_LEVEL_PX, 1024, 0, Type.GROUND));
		
		// Requires at least one segment on screen, as the finish strip is attached after the
		// rightmost one.
		finishSegment.setX(segmentsOnSceneList.getLast().getMaxX());
		finishSegment.createElements();
		segmentsOnSceneList.add(finishSegment);
		
		ITextureRegion flag = scene.getContext().getFinishFlagTextureRegion();
		
		finishFlag = new Sprite(0, 0, flag, scene.getContext().getVertexBufferObjectManager());
		
		scene.getChildByIndex(GameScene.LAYER_ONE).attachChild(finishFlag);
		
		// Used only as the shape for the sensor body: 300 px into the finish segment, 400 wide and
		// 480 tall.
		Rectangle rect = new Rectangle(finishSegment.getX() + 300,0,400,480, scene.getContext().getVertexBufferObjectManager());
	    
		float flagX = finishSegment.getX()+150;
		// The flag's bottom edge ends 8 px below ground level, so it appears planted in the
		// ground.
		float flagY = GameScene.GROUND_LEVEL_PX-finishFlag.getHeight()+8;

	    finishFlag.setPosition(flagX, flagY);
	    
		// The last argument makes the fixture a sensor, so it reports contacts without blocking
		// the player.
		FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(0.1f, 0.01f, 0.01f,true);
		finishSensor = PhysicsFactory.createBoxBody(scene.getPhysicsWorld(), rect, BodyDef.BodyType.StaticBody, fixtureDef);
		// The "finish" tag lets contact handling tell this body apart from other bodies.
		finishSensor.setUserData("finish");
		// The body keeps its own copy of the shape, so the rectangle is no longer needed.
		rect.dispose();		
	}
	
	private ArrayList<LevelSegments> loadLevelSegmentsFromAsset(final AssetManager pAssetManager, final String pAssetPath) throws IOException {
		return loadLevelSegmentsFromStream(pAssetManager.open("segments/" + pAssetPath));
	}
	
	/**
	 * SAX and parser-configuration errors are only logged and give null, while IOException reaches
	 * the caller; the stream is closed in every case.
	 */
	private ArrayList<LevelSegments> loadLevelSegmentsFromStream(final InputStream pInputStream) throws IOException {
		ArrayList<LevelSegments> levelSegments = null;
		try {
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				XMLLevelSegmentsHandler lvlHandler = new XMLLevelSegmentsHandler();
				xr.setContentHandler(lvlHandler);
				xr.parse(new InputSource(new BufferedInputStream(pInputStream)));
				levelSegments = lvlHandler.getLevelSegments();
			} catch (final SAXException se) {
				Debug.e(se);
			} catch (final ParserConfigurationException pe) {
				Debug.e(pe);
			}
		} finally {
			StreamUtils.close(pInputStream);
		}
		return levelSegments;
	}
	
	/**
	 * Returns the first entry with a matching level ID, or null if none matches.
	 */
	private LevelSegments getLevelSegmentsByID(final int pId) {
		for(LevelSegments lsg: levelSegments) {
			if(lsg.getLevelID() == pId) {				
				return lsg;
			}
		}
		return null;
	}
	
	public Segment loadSegmentFromAsset(final AssetManager pAssetManager, final String pAssetPath) throws IOException {
		return this.loadSegmentFromStream(pAssetManager.open("segments/" + pAssetPath));
	}
	
	/**
	 * The handler gets this manager so the segment it builds can refer back to it; parse failures
	 * other than IOException return null.
	 */
	public Segment loadSegmentFromStream(final InputStream pInputStream) throws IOException {
		Segment segment = null;
		try {
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				XMLSegmentHandler segHandler = new XMLSegmentHandler(this);
				xr.setContentHandler(segHandler);
				xr.parse(new InputSource(new BufferedInputStream(pInputStream)));
				segment = segHandler.getSegment();
			} catch (final SAXException se) {
				Debug.e(se);
			} catch (final ParserConfigurationException pe) {
				Debug.e(pe);
			}
		} finally {
			StreamUtils.close(pInputStream);
		}
		return segment;
	}
	
	/**
	 * Pools are not recycled here, and segments must be loaded again before the next update.
	 */
	public void clear() {
		allSegments.clear();
		segmentsOnSceneList.clear();		
		levelSegments.clear();
	}
}
