/*
 * Builds a list of Level objects from a levels XML document read by a SAX parser. A levels element
 * starts the list, and each level element creates a Level from its id and chapter attributes. The
 * text of its nuts, bolts, distance and energy children is parsed as an int onto that Level, and
 * the Level is appended when its closing tag arrives.
 */
package com.bravalix.runner.util;

import com.bravalix.runner.scene.game.Level;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLLevelHandler extends DefaultHandler{

	private ArrayList<Level> levels;
	private Level level = null;
	private boolean elementOn = false;
	private String elementValue = null;
	
	/**
	 * Returns null until a levels element has been parsed.
	 */
	public ArrayList<Level> getLevels(){
		return this.levels;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		elementOn = true;
		if (localName.equals("levels")) {
			this.levels = new ArrayList<Level>();
		} else if (localName.equals("level")) {
			this.level = new Level();
			// Integer.parseInt throws NumberFormatException if the attribute is missing or is not
			// a number.
			int levelId = Integer.parseInt(attributes.getValue("id"));
			int levelChapter = Integer.parseInt(attributes.getValue("chapter"));
			this.level.setLevelNo(levelId);
			this.level.setChapter(levelChapter);
			
			/*
			 * 	Only the first level starts unlocked
			 */
			if (levelId > 1) {
				level.setLocked(true);
			}else{
				level.setLocked(false);
			}
			
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		elementOn = false;
		   
		/*
		 * 	Reads nuts
		 */   
		if (localName.equalsIgnoreCase("nuts")){
			int nuts = Integer.parseInt(elementValue);
			level.setNuts(nuts);
		}
		
		/*
		 * 	Reads bolts
		 */
		if (localName.equalsIgnoreCase("bolts")){
			int bolts = Integer.parseInt(elementValue);
			level.setBolts(bolts);
		/*
		 * 	Reads distance
		 */
		}else if (localName.equalsIgnoreCase("distance")) {
			int distance = Integer.parseInt(elementValue);
			level.setDistance(distance);
		
		/*
		 * 	Reads energy
		 */		
		}else if (localName.equalsIgnoreCase("energy")) {
			int energy = Integer.parseInt(elementValue);
			level.setEnergy(energy);
		
		/*
		 * 	Add level to arrayList levels
		 */
		}else if (localName.equalsIgnoreCase("level")) {
			this.levels.add(level);
		}
	}
	
	@Override
    public void characters(char[] ch, int start, int length)
        throws SAXException {
        if(elementOn){
            elementValue = new String(ch, start, length);
            // Only the first chunk after an opening tag is kept, and the flag stays off until the
            // next startElement.
            elementOn = false;
        }
    }


}
