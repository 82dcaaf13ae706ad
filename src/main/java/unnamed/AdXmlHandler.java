/*
 * SAX handler that feeds AdParser: a start tag named Src, Link, Error or Id, with a capital or
 * lower-case first letter, sets the matching flag on the parser, and the next text callback hands
 * that text to AdParser.addValue and clears the flag.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class AdXmlHandler extends DefaultHandler {

    private AdParser adParser;
    AdXmlHandler(AdParser parser){
        adParser = parser;
    }

    public final void startElement(String namespaceURI, String localName, String qName,
                                   Attributes attributes) {
        if (qName.equals("Src") || qName.equals("src")) {
            adParser.readingSource = true;
        } else if (qName.equals("Link") || qName.equals("link")) {
            adParser.readingLink = true;
        } else if (qName.equals("Error") || qName.equals("error")) {
            adParser.readingError = true;
        } else if (qName.equals("Id") || qName.equals("id")) {
            adParser.readingId = true;
        }
    }

    /**
     * SAX may split an element's text across several calls, and only the first chunk after the tag
     * is recorded. One flag is acted on per call, checked in the order source, link, error, id.
     */
    public final void characters(char[] ch, int start, int length) {
        if (adParser.readingSource) {
            String string = new String(ch, start, length);
            AdParser.addValue(adParser,string);
            adParser.readingSource= false;
        } else if (adParser.readingLink) {
            String string = new String(ch, start, length);
            AdParser.addValue(adParser, string);
            adParser.readingLink = false;
        } else if (adParser.readingError) {
            String string = new String(ch, start, length);
            AdParser.addValue(adParser, string);
                adParser.readingError = false;
        }else if(adParser.readingId){
            String string = new String(ch, start, length);
            AdParser.addValue(adParser,string);
            adParser.readingId = false;
        }
    }
}
