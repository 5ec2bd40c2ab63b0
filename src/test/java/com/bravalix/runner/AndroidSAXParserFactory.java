/*
 * Delegates every call to a default JDK factory that it makes namespace aware once, in its
 * constructor, so the parsers it returns fill localName as the XML handlers expect.
 */
package com.bravalix.runner;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Host part: Android's default SAX parser processes namespaces (elements come with their local name); the JVM's
 * does not, so under Robolectric this factory, named by the surefire configuration, turns it on.
 */
public class AndroidSAXParserFactory extends SAXParserFactory {
	/**
	 * newDefaultInstance skips the provider lookup, so making the delegate never finds this class
	 * again and never recurses.
	 */
	private final SAXParserFactory mFactory = SAXParserFactory.newDefaultInstance();

	public AndroidSAXParserFactory() {
		// Set on the delegate only; a later setNamespaceAware call on this wrapper changes the
		// wrapper's own flag, not the delegate's.
		mFactory.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		return mFactory.newSAXParser();
	}

	@Override
	public void setFeature(String pName, boolean pValue) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		mFactory.setFeature(pName, pValue);
	}

	@Override
	public boolean getFeature(String pName) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return mFactory.getFeature(pName);
	}
}
