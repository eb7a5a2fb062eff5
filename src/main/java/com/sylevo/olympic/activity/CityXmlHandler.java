/*
 * SAX handler that builds one LotteryTextRecord per city element. startDocument creates the result
 * list. startElement and endElement toggle flags for city, key, array and string, and characters
 * buffers text only while inside a city. A closing key sets the record's title, a closing string
 * inside an array sets its content, and a closing city appends the record. Read getCities after
 * parsing.
 */
package com.sylevo.olympic.activity;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.sylevo.olympic.LotteryTextRecord;

public final class CityXmlHandler extends DefaultHandler {
    /**
     * Null until startDocument runs, so getCities returns null before any parse; each new parse
     * replaces it.
     */
    private List cities;
    private int depth = 0;
    private boolean inCity = false;
    private boolean inKey = false;
    private boolean inArray = false;
    private boolean inString = false;
    private LotteryTextRecord currentCity;
    private String currentKey;
    /**
     * Character data can arrive in several chunks per element, so it is appended here and read at
     * the closing tag.
     */
    private StringBuffer buffer = new StringBuffer();

    public final List getCities() {
        return cities;
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        if (inCity) {
            buffer.append(ch, start, length);
        }
    }

    @Override
    public final void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public final void endElement(String uri, String localName, String name) {
        // Matches on localName, which SAX fills only when namespace processing is on; with it off,
        // localName can be empty and no branch would run.
        if (localName.equals("city")) {
            inCity = false;
            cities.add(currentCity);
        } else if (localName.equals("key")) {
            if (inCity) {
                // Every key inside a city overwrites the title, so the last key wins; the buffer
                // is then cleared so the next value starts empty.
                currentCity.setTitle(buffer.toString().trim());
                currentKey = buffer.toString().trim();
                buffer.setLength(0);
                inKey = false;
            }
        } else if (localName.equals("array")) {
            if (inCity) {
                inArray = false;
                // Clearing here keeps array text from leaking into the next key's title.
                buffer.setLength(0);
            }
        } else if (localName.equals("string")) {
            if (inCity) {
                if (inArray) {
                    currentCity.setContent(buffer.toString().trim());
                    inString = false;
                } 
            }

        }
    }

    @Override
    public final void startDocument() {
        cities = new ArrayList();
    }

    @Override
    public final void startElement(String uri, String localName, String name, Attributes attributes) {
        if (localName.equals("city")) { 
            inCity = true;
            currentCity = new LotteryTextRecord();
        } else if (localName.equals("key")) {
            if (inCity) {
                inKey = true;
            }
        } else if (localName.equals("array")) {
            if (inCity) {
                inArray = true;
            }
        } else if (localName.equals("string")) {
            if (inCity) {
                if (inArray) {
                    inString = true;
                }
            }
        }
    }

}
