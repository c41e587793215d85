/*
 * Reads typed values from the text of XML elements, falling back to a caller-supplied default.
 * Every method takes the first element named sTag anywhere below eElement, then that element's
 * first child node, and parses its value.
 */
package com.bradenor.cannoncreatures.desktop.simulation;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLHelper {
	public static String getTagString(final String sTag, final Element eElement, String deflt)
	{
		try
		{
			// A missing tag or an element with no children makes item(0) return null, and the
			// caught NullPointerException leaves deflt to be returned; an element as the first
			// child yields a null value here.
			Node nValue = eElement.getElementsByTagName(sTag).item(0).getChildNodes().item(0);
			deflt = nValue.getNodeValue();
		}
		catch (NullPointerException npe)
		{}
	    return deflt;
		
	}
	
	public static boolean getTagBoolean(final String sTag, final Element eElement, boolean deflt)
	{
		try
		{
			Node nValue = eElement.getElementsByTagName(sTag).item(0).getChildNodes().item(0);
			// parseBoolean gives true only for "true" in any letter case, so other text returns
			// false rather than the default.
			deflt = Boolean.parseBoolean(nValue.getNodeValue());
		}
		catch (NullPointerException npe)
		{}
	    return deflt;
		
	}
	
    public static int getTagInt(final String sTag, final Element eElement, int deflt) {
    	try
    	{
    		Node nValue = eElement.getElementsByTagName(sTag).item(0).getChildNodes().item(0);
    		// Unparseable text throws NumberFormatException, which is not caught and reaches the
    		// caller.
    		deflt = Integer.parseInt(nValue.getNodeValue());
    	}
    	catch (NullPointerException npe)
    	{}
        return deflt;
    }
    
    public static Integer getTagInteger(final String sTag, final Element eElement, Integer deflt) {
    	try
    	{
    		Node nValue = eElement.getElementsByTagName(sTag).item(0).getChildNodes().item(0);
    		deflt = Integer.parseInt(nValue.getNodeValue());
    	}
    	catch (NullPointerException npe)
    	{}
        return deflt;
    }

    public static String getTagValue(final String sTag, final Element eElement, String deflt) { 
    	try
    	{
    		Node nValue = eElement.getElementsByTagName(sTag).item(0).getChildNodes().item(0);
    		deflt = nValue.getNodeValue();
    	}
    	catch (NullPointerException npe)
    	{}
        return deflt;
    }
    
    public static float getTagFloat(final String sTag, final Element eElement, float deflt) { 
    	try
    	{
    		Node nValue = eElement.getElementsByTagName(sTag).item(0).getChildNodes().item(0);
    		deflt = Float.parseFloat(nValue.getNodeValue());
    	}
    	catch (NullPointerException nvl)
    	{}
        return deflt;
    }
}
