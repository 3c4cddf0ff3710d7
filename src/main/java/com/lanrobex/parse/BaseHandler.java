package com.lanrobex.parse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

// Handles one element (its namespace id and local name, see ParseContext) and what lies
// inside it.
public abstract class BaseHandler {

	public BaseHandler(int namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	// Called at the start of the element this handler was started on.
	public void handleElement(String localName, Attributes attributes,
			ParseContext context) throws ParseException {
	}

	// Called at the end of that element.
	protected void finish(ParseContext context) throws ParseException {
	}

	// Called at the start of every element inside it, unless skipped or delegated.
	public abstract void dispatchPict(ParseContext context, String localName,
			Attributes attributes) throws SAXException;

	// Names of the wordprocessingml namespace stay bare; others get their namespace id.
	protected String resolveName(String localName, int namespace) {
		if (namespace == ParseContext.W)
			return localName;
		return namespace + ":" + localName;
	}

	// Hands the current element, and all inside it, to another handler.
	protected void delegate(BaseHandler handler, ParseContext context,
			String localName, Attributes attributes) throws ParseException {
		context.start(handler, localName, attributes);
	}

	final int namespace;
	final String name;

}
