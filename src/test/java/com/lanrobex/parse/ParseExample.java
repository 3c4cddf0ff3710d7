/*
 * Runs the SAX parser over an in-memory WordprocessingML string with a PictFallbackHandler wrapped
 * in a ParseContext. The handler gets a Resources table mapping relationship id rId5 to a part
 * name and bytes, and a Target whose callbacks print to standard output.
 */
package com.lanrobex.parse;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

// Parses a small document part whose mc:Fallback holds a w:pict and prints what the target received.
public class ParseExample {

	public static void main(String[] args) throws Exception {
		String xml = "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\""
				+ " xmlns:mc=\"http://schemas.openxmlformats.org/markup-compatibility/2006\""
				+ " xmlns:v=\"urn:schemas-microsoft-com:vml\""
				+ " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">"
				+ "<w:body><mc:AlternateContent><mc:Choice Requires=\"wps\"/><mc:Fallback>"
				+ "<w:pict><v:shape><v:imagedata r:id=\"rId5\"/></v:shape></w:pict>"
				+ "</mc:Fallback></mc:AlternateContent></w:body></w:document>";
		Resources res = new Resources();
		// Registers rId5, the r:id that the v:imagedata in the XML refers to, with a part name and
		// four bytes of data.
		res.add("rId5", "media/image1.png", new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		ParseContext.Target target = new ParseContext.Target() {
			public void begin() {
				System.out.println("begin");
			}

			public void picture(String name, byte[] data, boolean fallback) {
				System.out.println("picture " + name + ", " + data.length + " bytes, fallback " + fallback);
			}

			public void end() {
				System.out.println("end");
			}
		};
		SAXParserFactory f = SAXParserFactory.newInstance();
		// Namespace awareness makes SAX report namespace URIs and local names rather than only the
		// w:, mc: and v: prefixes.
		f.setNamespaceAware(true);
		f.newSAXParser().parse(new InputSource(new StringReader(xml)),
				new ParseContext(new PictFallbackHandler(res, target)));
	}
}
