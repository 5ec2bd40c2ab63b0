/*
 * Turns SAX start events into one Segment: the segment element creates it with the SegmentManager
 * passed in, and each element element after it adds an Element to it. A later segment element
 * replaces the earlier one, so only the last one is kept. A missing or non-numeric required
 * attribute throws from its parse call and ends the parse.
 */
package com.bravalix.runner.util;

import com.bravalix.runner.map.Segment;
import com.bravalix.runner.map.SegmentManager;
import com.bravalix.runner.map.element.Element;
import com.bravalix.runner.map.element.Type;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler building a Segment from a segment document: a segment element with id, difficulty and width holding
 * element elements with type, x, y and optional width and height.
 */
public class XMLSegmentHandler extends DefaultHandler{

	private final SegmentManager segmentManager;
	/**
	 * Null until a segment element starts; getSegment returns null for a document without one.
	 */
	private Segment segment = null;
	
	public XMLSegmentHandler(SegmentManager pSegmentManager){
		this.segmentManager = pSegmentManager;
	}
	
	public Segment getSegment(){
		return this.segment;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equals("segment")) {
			int id = Integer.parseInt(attributes.getValue("id"));
			int difficulty = Integer.parseInt(attributes.getValue("difficulty"));
			float width = Float.parseFloat(attributes.getValue("width"));
			this.segment = new Segment(id, difficulty, width, segmentManager);
		} else if (localName.equals("element")) {
			float x = Float.parseFloat(attributes.getValue("x"));
			float y = Float.parseFloat(attributes.getValue("y"));
			// The type attribute must be the exact name of a Type constant; any other value makes
			// valueOf throw IllegalArgumentException.
			Type type = Type.valueOf(attributes.getValue("type"));
			String width = attributes.getValue("width");
			String height = attributes.getValue("height");
			// Sizes are used only when both are given; with just one present, the constructor
			// without sizes is chosen and that value is ignored.
			if (width != null && height != null) {
				this.segment.addElement(new Element(x, y, Float.parseFloat(width), Float.parseFloat(height), type));
			} else {
				this.segment.addElement(new Element(x, y, type));
			}
		}
	}
}
