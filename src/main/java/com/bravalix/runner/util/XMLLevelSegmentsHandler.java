/*
 * Builds the levels from SAX start events only: each level element makes a LevelSegments and
 * appends it to the list, and each segment element adds its id to the last level made. The state
 * lives in the two fields between callbacks, so one handler serves one parse, and the list stays
 * null until a levelSegments element starts.
 */
package com.bravalix.runner.util;

import com.bravalix.runner.map.LevelSegments;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler building the LevelSegments of a chapter from a levelSegments/level/segment document.
 */
public class XMLLevelSegmentsHandler extends DefaultHandler{

	private ArrayList<LevelSegments> levelSegments;
	private LevelSegments level = null;
	
	public ArrayList<LevelSegments> getLevelSegments(){
		return this.levelSegments;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Matches on localName, which a SAX parser fills only when it is namespace aware.
		if (localName.equals("levelSegments")) {
			this.levelSegments = new ArrayList<LevelSegments>();
		} else if (localName.equals("level")) {
			// An id outside 1 to 24 makes LevelSegments throw.
			this.level = new LevelSegments(Integer.parseInt(attributes.getValue("id")));
			this.levelSegments.add(level);
		} else if (localName.equals("segment")) {
			// Ids go to the most recent level, in document order.
			this.level.addSegmentID(Integer.parseInt(attributes.getValue("id")));
		}
	}
}
