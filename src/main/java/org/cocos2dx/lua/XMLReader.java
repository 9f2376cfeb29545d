/*
 * Builds string-to-string maps from XML streams in two ways. `ReadXMLFile` uses DOM and pairs the
 * i-th key element's text with the i-th value element's text, once for each key-name element.
 * `parse` walks a spreadsheet-style sheet with a pull parser. Its first row is a header used to
 * find which columns hold the key and the value, and every later row adds one entry from those
 * columns. Errors are printed rather than thrown, so callers get whatever was collected before the
 * failure.
 */
package org.cocos2dx.lua;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLReader {
	static Map<String,String> ReadXMLFile(InputStream path,String KeyName,String KeyElement, String ValueElement) {
		
		
		Map<String,String> xmlDic = new HashMap<String,String>();
		try {  
		    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();  

		    DocumentBuilder builder = factory.newDocumentBuilder();  
		    Document doc =  builder.parse(path);  
		    NodeList nl = doc.getElementsByTagName(KeyName);  
		    // The loop count comes from the `KeyName` elements, but values are taken by index from
		    // the `KeyElement` and `ValueElement` lists. If either list is shorter, or a matched
		    // element has no child, the exception ends the loop and the map holds only the pairs
		    // built so far. A repeated key keeps the last value.
		    for (int i = 0; i < nl.getLength(); i++) {  
		    	// pair key value
		    	String KeyRet = doc.getElementsByTagName(KeyElement).item(i).getFirstChild().getNodeValue();
		    	String ValueRet = doc.getElementsByTagName(ValueElement).item(i).getFirstChild().getNodeValue();
		    	xmlDic.put(KeyRet,ValueRet);
		    }  
		} catch (Exception e) {
		     e.printStackTrace();
		}
		return xmlDic;
		
	}
	public static Map<String,String> parse(InputStream in, String sourceStrCol, String sourceStrRow, String rownameStr) {
	      XmlPullParser parser = Xml.newPullParser();
	      int eventType = 0;

	      Log.e("XMLReader", "parseing: " + sourceStrCol + sourceStrRow);

	      // `colIdx` is the 1-based column of the current cell within the row, and `rowIdx` is the
	      // 1-based row number, with row 1 being the header.
	      int colIdx = 0;
	      boolean isCelll = false;
	      Map<String,String> xmlDic = new HashMap<String,String>();

	      int rowIdx = 1;
	      String sKey = null;
	      String sVal = null;
	      int keyIdx = 0;
	      int valIdx = 0;

	      try {
	          parser.setInput(in, "UTF-8");
	      } catch (XmlPullParserException e1) {
	          e1.printStackTrace();
	      }

	      try {
	          eventType = parser.getEventType();
	      } catch (XmlPullParserException e1) {
	          e1.printStackTrace();
	      }

	      while (eventType != XmlPullParser.END_DOCUMENT) {
	          switch (eventType) {

	              case XmlPullParser.START_TAG:
	                  if(parser.getName().equals(rownameStr))
	                  {
	                      // Counting happens on each opening cell tag, so the first cell of a row
	                      // is column 1.
	                      colIdx++;
	                      isCelll = true;
	                  }
	                  break;
	              case XmlPullParser.TEXT:
	                  String text = parser.getText();
	                  Log.e("XMLReader", "TEXT :" + text);

	                  if(isCelll && text != null)
	                  {
	                      // Header lookup example: header cells "id", "name", "text" with
	                      // `sourceStrCol` "id" and `sourceStrRow` "text" set `keyIdx` to 1 and
	                      // `valIdx` to 3.
	                      if(text.equals(sourceStrCol) && rowIdx == 1 ) {
	                          Log.e("XMLReader", "findKeyPos :" + colIdx);
	                          keyIdx = colIdx;
	                      } else if(text.equals(sourceStrRow) && rowIdx == 1) {
	                          Log.e("XMLReader", "findValuePos :" + colIdx);
	                          valIdx = colIdx;
	                      }
	                      else if (rowIdx > 1 && colIdx == keyIdx)
	                      {
	                          sKey = text;
	                      }
	                      else if (rowIdx > 1 && colIdx == valIdx)
	                      {
	                          sVal = text;
	                      }
	                  }

	                  break;
	              case XmlPullParser.END_TAG:
	                  // Row ends are recognised by the fixed tag name "Row", while cells use
	                  // `rownameStr`.
	                  if(parser.getName().equals("Row"))
	                  {
	                      // Only data rows are stored, and a later row with the same key
	                      // overwrites the earlier value.
	                      if(rowIdx > 1)
	                      {
	                          Log.e("XMLReader", "InputValue :" + sKey + "," + sVal);
	                          xmlDic.put(sKey, sVal);
	                      }
	                      else
	                      {
	                          Log.e("XMLReader", "InputIdx :" + keyIdx + "," + valIdx);
	                      }

	                      colIdx = 0;
	                      // an empty cell in the next row must not keep this row's text
	                      sKey = null;
	                      sVal = null;
	                      rowIdx++;
	                  }  else if (parser.getName().equals(rownameStr)) {
	                      // Closing a cell stops text between cells from being taken as cell
	                      // content.
	                      isCelll = false;
	                  }
	                  break;
	          }

	          // stop parsing when the next event can't be read
	          try {
	              eventType = parser.next();
	          } catch (XmlPullParserException e) {
	              e.printStackTrace();
	              break;
	          } catch (IOException e) {
	              e.printStackTrace();
	              break;
	          }
	      }
	      return xmlDic;
	}
}
