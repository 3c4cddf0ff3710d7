/*
 * Parses a fixed document skeleton around a chosen fallback body through ParseContext and
 * PictFallbackHandler, recording each Target callback into one string. Tests check the recorded
 * sequence and how an IOException thrown by the target comes out of the parse.
 */
package com.lanrobex.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

public class PictFallbackHandlerTest {

	/**
	 * Binds w, mc, v and r, plus prefix x to an unrelated namespace, and opens the mc:Fallback
	 * that each test fills.
	 */
	static final String HEAD = "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\""
			+ " xmlns:mc=\"http://schemas.openxmlformats.org/markup-compatibility/2006\""
			+ " xmlns:v=\"urn:schemas-microsoft-com:vml\" xmlns:x=\"urn:other\""
			+ " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">"
			+ "<w:body><mc:AlternateContent><mc:Choice Requires=\"wps\"/><mc:Fallback>";
	static final String TAIL = "</mc:Fallback></mc:AlternateContent></w:body></w:document>";

	final StringBuilder got = new StringBuilder();
	/**
	 * When set, begin throws it.
	 */
	IOException failing;

	/**
	 * Builds a pict element under the given prefix holding one v:imagedata with the r:id; with
	 * prefix x it has the same local name in another namespace.
	 */
	static String pict(String prefix, String id) {
		return "<" + prefix + ":pict><v:shape><v:imagedata r:id=\"" + id
				+ "\"/></v:shape></" + prefix + ":pict>";
	}

	String parse(String fallback) throws Exception {
		Resources res = new Resources();
		// rId5 and rId6 get 3 and 4 bytes, so the recorded length shows which resource arrived.
		res.add("rId5", "media/image1.png", new byte[3]);
		res.add("rId6", "media/image2.png", new byte[4]);
		ParseContext.Target target = new ParseContext.Target() {
			public void begin() throws IOException {
				if (failing != null)
					throw failing;
				got.append("begin ");
			}

			public void picture(String name, byte[] data, boolean fb) {
				got.append(name + " " + data.length + " " + fb + " ");
			}

			public void end() {
				got.append("end");
			}
		};
		SAXParserFactory f = SAXParserFactory.newInstance();
		f.setNamespaceAware(true);
		f.newSAXParser().parse(new InputSource(new StringReader(HEAD + fallback + TAIL)),
				new ParseContext(new PictFallbackHandler(res, target)));
		return got.toString();
	}

	@Test
	public void fallbackPictGoesToTargetThenTargetIsPopped() throws Exception {
		assertEquals("begin media/image1.png 3 true end", parse(pict("w", "rId5")));
	}

	@Test
	public void otherChildrenAndForeignPictAreSkipped() throws Exception {
		// Only the direct w:pict with rId5 is expected; the one inside w:p and the x:pict produce
		// nothing.
		assertEquals("begin media/image1.png 3 true end", parse("<w:p>" + pict("w", "rId6")
				+ "</w:p>" + pict("x", "rId6") + pict("w", "rId5")));
	}

	@Test
	public void ioFailureOnPushIsParseException() throws Exception {
		failing = new IOException("disk full");
		try {
			parse(pict("w", "rId5"));
			fail();
		} catch (ParseException e) {
			// The ParseException must carry the very IOException that begin threw.
			assertSame(failing, e.getCause());
		}
	}
}
