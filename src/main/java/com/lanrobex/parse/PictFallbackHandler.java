/*
 * Handles a fallback element in the ParseContext.MC namespace: on entry it pushes its target onto
 * the context, sends "pict" children to a PictHandler that shares its resources and target, and on
 * finish pops the context.
 */
package com.lanrobex.parse;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PictFallbackHandler extends BaseHandler {


	public PictFallbackHandler(Resources res, ParseContext.Target target) {
		super(ParseContext.MC, "Fallback");

		// A null target leaves both fields null, and res is stored only when a target is also
		// given.
		if (target != null) {
			this.target = target;
			if (res != null)
				resources = res;
		}
	}

	@Override
	protected final void finish(ParseContext context) throws ParseException {
		super.finish(context);
		// Balances the pushTarget done in handleElement.
		context.pop();
	}

	@Override
	public final void handleElement(String localName, Attributes attributes,
			ParseContext context) throws ParseException {
		super.handleElement(localName, attributes, context);
		try {
			context.pushTarget(target);
		} catch (IOException e) {
			throw new ParseException(e);
		}
	}


	// Only "pict" children of the fallback are handled; everything else is skipped.
	@Override
	public final void dispatchPict(ParseContext context, String localName,
			Attributes attributes) throws SAXException {
		String resolvedName = resolveName(localName, context.namespaceAt(-1));
		if (resolvedName.equals("pict"))
			delegate(new PictHandler(resources, target, true), context, localName,
					attributes);
		else
			context.skip();
	}

	protected Resources resources;
	protected ParseContext.Target target;

}
