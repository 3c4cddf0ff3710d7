/*
 * Handles a w:pict element: for each VML imagedata inside it, the part named by its r:id attribute
 * is looked up in Resources, and that part's name and bytes go to the target with the fallback
 * flag given at construction.
 */
package com.lanrobex.parse;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

// A w:pict: the picture of each v:imagedata in it goes to the target.
public final class PictHandler extends BaseHandler {

	public PictHandler(Resources res, ParseContext.Target target,
			boolean fallback) {
		super(ParseContext.W, "pict");
		this.resources = res;
		this.target = target;
		this.fallback = fallback;
	}

	@Override
	public final void dispatchPict(ParseContext context, String localName,
			Attributes attributes) throws SAXException {
		// A null target or resources makes the handler do nothing; only v:imagedata elements
		// count, at any depth inside the pict that reaches this handler.
		if (target == null || resources == null || context.namespaceAt(-1) != ParseContext.V
				|| !localName.equals("imagedata"))
			return;
		String id = attributes.getValue(ParseContext.R, "id");
		byte[] data = resources.data(id);
		if (data == null)
			return;
		try {
			target.picture(resources.name(id), data, fallback);
		} catch (IOException e) {
			throw new ParseException(e);
		}
	}

	private final Resources resources;
	private final ParseContext.Target target;
	private final boolean fallback;

}
