/*
 * Lets IO and other failures pass through SAX callbacks as SAXExceptions.
 */
package com.lanrobex.parse;

import org.xml.sax.SAXException;

public class ParseException extends SAXException {

	public ParseException(Throwable t) {
		super(t instanceof Exception ? (Exception) t : new Exception(t));
	}
}
