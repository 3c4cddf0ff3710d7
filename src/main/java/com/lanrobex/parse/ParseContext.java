package com.lanrobex.parse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// Runs a namespace aware SAX parse of a document part: an element matching one of the given
// handlers starts it, and that handler (or the one it delegates to) gets what lies inside.
public class ParseContext extends DefaultHandler {

	// Where the content of the part goes.
	public interface Target {

		void begin() throws IOException;

		void picture(String name, byte[] data, boolean fallback)
				throws IOException;

		void end() throws IOException;
	}

	// Namespace ids; any other namespace is 0.
	static final int W = -1, V = -2, MC = -10;
	static final String R = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

	public ParseContext(BaseHandler... handlers) {
		known = Arrays.asList(handlers);
	}

	public void pushTarget(Target target) throws IOException {
		if (target != null)
			target.begin();
		targets.add(target);
	}

	public void pop() throws ParseException {
		Target target = targets.remove(targets.size() - 1);
		try {
			if (target != null)
				target.end();
		} catch (IOException e) {
			throw new ParseException(e);
		}
	}

	// The namespace id of an open element; -1 is the current one.
	public int namespaceAt(int i) {
		return namespaces.get(i < 0 ? namespaces.size() + i : i);
	}

	// Ignores the current element and all inside it.
	public void skip() {
		skipAt = namespaces.size();
	}

	void start(BaseHandler handler, String localName, Attributes attributes)
			throws ParseException {
		handlers.add(handler);
		starts.add(namespaces.size());
		handler.handleElement(localName, attributes, this);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		int ns = uri.equals("http://schemas.openxmlformats.org/wordprocessingml/2006/main") ? W
				: uri.equals("urn:schemas-microsoft-com:vml") ? V
				: uri.equals("http://schemas.openxmlformats.org/markup-compatibility/2006") ? MC : 0;
		namespaces.add(ns);
		if (skipAt > 0)
			return;
		if (!handlers.isEmpty()) {
			handlers.get(handlers.size() - 1).dispatchPict(this, localName,
					attributes);
			return;
		}
		for (BaseHandler h : known)
			if (h.namespace == ns && h.name.equals(localName)) {
				start(h, localName, attributes);
				return;
			}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		int depth = namespaces.size();
		if (skipAt == depth) {
			skipAt = 0;
		} else if (skipAt == 0 && !starts.isEmpty()
				&& starts.get(starts.size() - 1) == depth) {
			starts.remove(starts.size() - 1);
			handlers.remove(handlers.size() - 1).finish(this);
		}
		namespaces.remove(depth - 1);
	}

	private final List<BaseHandler> known;
	private final List<BaseHandler> handlers = new ArrayList<BaseHandler>();
	private final List<Integer> starts = new ArrayList<Integer>();
	private final List<Target> targets = new ArrayList<Target>();
	private final List<Integer> namespaces = new ArrayList<Integer>();
	private int skipAt;

}
