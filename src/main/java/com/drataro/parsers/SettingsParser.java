/*
 * Reads settings.xml from the app's assets with SAX. The parser is wrapped in a ParserAdapter so
 * that this handler's startElement receives each element. Call parseXML, check that it returned 1,
 * then read getSettingsHashMap. On -1 the map holds whatever was read before the error.
 */
package com.drataro.parsers;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;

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
 * SAXParser to parse the settings file: every <setting name="..." value="..."/> becomes one entry
 * 
 */
public class SettingsParser extends DefaultHandler {

	private HashMap<String, String> settingsHashMap = new HashMap<String, String>();

	public HashMap<String, String> getSettingsHashMap() { // return parsed settings
		return settingsHashMap;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Element names match in any case. A repeated name keeps the last value, and a missing
		// attribute is stored as null.
		if (qName.equalsIgnoreCase("setting")) {
			settingsHashMap.put(attributes.getValue("name"), attributes.getValue("value"));
		}
	}

	public int parseXML(Context context) {
		// 1 means success and -1 means failure
		int result;
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			ParserAdapter pa = new ParserAdapter(sp.getParser());

			pa.setContentHandler(this);
			InputSource is = new InputSource(context.getResources().getAssets().open("settings.xml"));
			// Tells the parser to decode the asset bytes as UTF-8.
			is.setEncoding("UTF-8");
			pa.parse(is);
			result = 1;
		} catch (SAXException se) {
			se.printStackTrace();
			result = -1;
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
			result = -1;
		} catch (IOException ie) {
			ie.printStackTrace();
			result = -1;
		}
		return result;
	}
}
