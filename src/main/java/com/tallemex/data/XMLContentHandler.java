package com.tallemex.data;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The whole tree is built inside the constructor while parsing. getRoot() then returns it; a
 * parse failure is thrown as a RuntimeException.
 */
class XMLContentHandler extends DefaultHandler {
  XMLNode root = null;
  XMLNode current = null;
  XMLNode text = null;

  public XMLContentHandler(InputSource source) {
    try {
      /* Create the SAX Parser wrapper classes */
      SAXParserFactory factory = SAXParserFactory.newInstance();
      /* Do not resolve external entities or DTDs */
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      SAXParser saxParser = factory.newSAXParser();

      /* Break down the source into its tags */
      XMLReader xmlReader = saxParser.getXMLReader();
      xmlReader.setContentHandler(this);
      xmlReader.parse(source);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public XMLNode getRoot() {
    return root;
  }

  public void startDocument() {
  }

  public void endDocument() {
  }

  /**
   * The first element becomes the root. Each later element is appended to current and stays
   * current until its end tag.
   */
  public void startElement(String uri, String localName, String qualName, Attributes attributes) {
    text = null;
    if (root == null) {
      root = new XMLNode(qualName);
      current = root;
    } else {
      XMLNode newNode = new XMLNode(qualName);
      current.add(newNode);
      current = newNode;
    }

    for (int index = 0; index < attributes.getLength(); index++)
      current.setAttribute(attributes.getQName(index), attributes.getValue(index));
  }

  /**
   * Text, including whitespace between tags, becomes tag-less child nodes. SAX may split one run
   * of text into several calls, around entities for one; these are joined into one node.
   */
  public void characters(char[] charArray, int start, int length) {
    if (text == null) {
      text = new XMLNode(null);
      current.add(text);
    }
    text.innerText += new String(charArray, start, length);
  }

  public void endElement(String uri, String localName, String qualName) {
    text = null;
    // Stepping up on every end tag keeps current in step with nesting; after the root closes,
    // current is null.
    current = current.getParent();
  }
}
