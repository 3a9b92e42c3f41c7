/*
 * Reads the bundled words.xml asset with SAX and builds a list of categories, each holding the
 * levels nested inside it. parseXML runs the parse and sends its events to startElement,
 * characters and endElement on this same object, so the fields carry state between those
 * callbacks. A level is added to the shared levelList when it closes, and closing a category hands
 * that list over and starts a new one. Callers read the result through getCategoryList after
 * parseXML returns.
 */
package com.drataro.parsers;

import android.content.Context;

import com.drataro.models.Category;
import com.drataro.models.Level;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

/**
 * 
 * SAXParser to parse xml file
 * 
 */
public class Parser extends DefaultHandler {

	StringBuffer currentValue;
	String tempValueFromXMLElement;
	public ArrayList<Category> categoryList = null; // The parsed categories
	private Category categoryElement = null; // The category being parsed
	private Level levelElement; // The level being parsed
	public ArrayList<Level> levelList = null; // The levels of the current category
	Context context;

	public List<Category> getCategoryList() { // return parsed categories
		return categoryList;
	}

	
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		// Lists are created on first use, and levelList is recreated here after each category
		// closes, so a category with no level children still gets an empty list rather than null.
		if (categoryList == null)
			categoryList = new ArrayList<Category>();
		
		if (levelList == null)
			levelList = new ArrayList<Level>();

		// Text is collected per element, so the buffer restarts at every opening tag.
		currentValue = new StringBuffer();

		// Tag names match case-insensitively, so Category and CATEGORY both count.
		if (qName.equalsIgnoreCase("category")) {

			// New category found

			categoryElement = new Category();
			String idCategory = attributes.getValue("id");
			categoryElement.setIdCategory(idCategory);

			String nameCategory = attributes.getValue("name");
			categoryElement.setCategoryName(nameCategory);

			String descCategory = attributes.getValue("desc");
			categoryElement.setCategoryDescription(descCategory);

		}
		
		if (qName.equalsIgnoreCase("level")) {

			// New level found

			levelElement = new Level();
			String idLevel = attributes.getValue("id");
			levelElement.setIdLevel(idLevel);

			String wordLevel = attributes.getValue("wordLevel");
			levelElement.setWordLevel(wordLevel);

		}
	}

	
	
	public void endElement(String uri, String localName, String qName) throws SAXException {

		tempValueFromXMLElement = currentValue.toString().trim();

		if (qName.equalsIgnoreCase("level")) {
			levelList.add(levelElement);
		} else if (qName.equalsIgnoreCase("category")) {
			// collate and set levels to categoryElement
			// then reset levelList to null
			categoryElement.setLevelArrayList(levelList);
			// With the list nulled, the next category builds its own list instead of sharing this
			// one.
			levelList = null;
			categoryList.add(categoryElement);
		}

	}

	
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Covers text arriving before the first startElement call.
		if (currentValue == null) {
			currentValue = new StringBuffer();
		}
		currentValue.append(ch, start, length);
	}

	
	public int parseXML(Context context) {
		this.context = context;
		int result = 0;
		
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			// ParserAdapter exposes the SAX1 parser through the SAX2 content-handler interface, so
			// this class receives the callbacks.
			ParserAdapter pa = new ParserAdapter (sp.getParser());

			pa.setContentHandler(this);
			InputSource is = new InputSource(context.getResources().getAssets().open("words.xml"));
			is.setEncoding("UTF-8");
			pa.parse(is);
			result = 1; // 1 marks a completed parse
		} catch (SAXException se) {
			se.printStackTrace();
			result = -1;
		} catch (IllegalArgumentException ie) {
			ie.printStackTrace();
			result = -1;
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
			result = -1;
		} catch (IOException ie) {
			ie.printStackTrace();
			result = -1;
		} catch (StringIndexOutOfBoundsException ex) {
			// Here result stays 0, which callers can tell apart from the -1 failures.
			ex.printStackTrace();
		}
		return result;
	}
}
