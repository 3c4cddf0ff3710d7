package com.lanrobex.parse;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PictFallbackHandler extends BaseHandler {


	public PictFallbackHandler(Resources res, ParseContext.Target target) {
		super(-10, "Fallback");

		// Resources are kept only when a target is given; with a null target both fields stay
		// null.
		if (target != null) {
			this.target = target;
			if (res != null)
				resources = res;
		}
	}

	@Override
	protected final void finish(ParseContext g) throws ParseException {
		super.finish(g);
		// Pops the target pushed in handleElement, so the two calls must stay paired.
		g.pop();
	}

	@Override
	public final void handleElement(String s1, Attributes attributes,
			ParseContext g) throws ParseException {
		super.handleElement(s1, attributes, g);
		try {
			g.pushTarget(target);
		} catch (IOException e) {
			// Wrapped so callers only see ParseException.
			throw new ParseException(e);
		}
	}


	// Only "pict" children of the fallback are handled; everything else is skipped.
	@Override
	public final void dispatchPict(ParseContext g, String localName,
			Attributes attributes) throws SAXException {
		String s2 = resolveName(localName, g.namespaceAt(-1));
		if (s2.compareTo("pict") == 0)
			delegate(new PictHandler(resources, target, true), g, localName,
					attributes);
		else
			g.skip();
	}

	protected Resources resources;
	protected ParseContext.Target target;

}
