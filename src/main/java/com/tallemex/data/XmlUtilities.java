/*
 * Parses strings into JDOM documents or elements with external entities turned off, builds
 * elements, pretty-prints them, and compares or hashes element trees by structure. An IOException
 * from reading the in-memory string is rethrown as Error; a syntax error is thrown as
 * JDOMException by parse and wrapped in RuntimeException by toElement. The two comparisons differ
 * only in how direct text is matched, and both recurse over child elements in order.
 */
package com.tallemex.data;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class XmlUtilities {

    public static Document parse(String xml) throws JDOMException {
        SAXBuilder sax = new SAXBuilder();
        // do not resolve external entities
        sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        try {
            return sax.build(new StringReader(xml));
        } catch (IOException e) {
            throw new Error(e);
        }
    }

    public static Element createElement(String name, String text) {
        Element element = new Element(name);
        element.setText(text);
        return element;
    }

    public static Element createElement(String name, Element... children) {
        Element element = new Element(name);
        for (Element child : children) {
            // Each child is cloned, so callers keep their elements and their parents; JDOM rejects
            // adding an element that already has a parent.
            element.addContent(child.clone());
        }
        return element;
    }

    public static Element toElement(String xml) {
        SAXBuilder sax = new SAXBuilder();
        // do not resolve external entities
        sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        // use JDOM to build a XML Document from the string representation
        Document doc;
        try {
            doc = sax.build(new StringReader(xml));

            return doc.getRootElement();
        } catch (JDOMException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new Error(e);
        }
    }

    public static String toString(Element element) {
        // Pretty format indents nested elements on new lines and trims whitespace around text.
        Format format = Format.getPrettyFormat();
        StringWriter writer = new StringWriter();

        XMLOutputter xmlOutput = new XMLOutputter(format);

        try {
            xmlOutput.output(element, writer);
        } catch (IOException e) {
            throw new Error(e);
        }

        return writer.toString();
    }

    public static String toString(Document document) throws IOException {
        // Prints only the root element, so no XML declaration or comments outside the root appear.
        return toString(document.getRootElement());
    }

    /**
     * Two trees match when names, attribute counts, direct text and child elements, in order, all
     * match; the same reference or two nulls match at once.
     */
    public static boolean isEqual(Element e1, Element e2) {
        if (e1 == e2) {
            return true;
        }
        else if (e1 == null || e2 == null) {
            return false;
        }

        if (!e1.getName().equals(e2.getName()))
            return false;

        if (e1.getAttributes().size() != e2.getAttributes().size()) {
            return false;
        }

        // Differing String references still fall through to equals; getText gives only this
        // element's own text, not that of its children.
        if (e1.getText() != e2.getText()) {
            if (e1.getText() == null) {
                return false;
            }
            else if (e2.getText() == null) {
                return false;
            }
            else if (!e1.getText().equals(e2.getText())) {
                return false;
            }
        }

        // getChildren lists child elements only, so text and comments between them play no part in
        // the size check.
        List<Element> children1 = e1.getChildren();
        List<Element> children2 = e2.getChildren();

        if (children1.size() != children2.size()) {
            return false;
        }

        for (int i = 0; i < children1.size(); i++) {
            if (!isEqual(children1.get(i), children2.get(i))) {
                return false;
            }
        }

        return true;
    }

    public static boolean isEqualIgnoreWhitespace(Element e1, Element e2) {
        if (e1 == e2) {
            return true;
        }
        else if (e1 == null || e2 == null) {
            return false;
        }

        if (!e1.getName().equals(e2.getName()))
            return false;

        if (e1.getAttributes().size() != e2.getAttributes().size()) {
            return false;
        }

        if (e1.getText() != e2.getText()) {
            if (e1.getText() == null) {
                return false;
            }
            else if (e2.getText() == null) {
                return false;
            }
            else if (!e1.getTextTrim().equals(e2.getTextTrim())) {
                return false;
            }
        }

        List<Element> children1 = e1.getChildren();
        List<Element> children2 = e2.getChildren();

        if (children1.size() != children2.size()) {
            return false;
        }

        for (int i = 0; i < children1.size(); i++) {
            if (!isEqualIgnoreWhitespace(children1.get(i), children2.get(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Adds the name hash, each attribute's name and value hashes, and each child's hash; text is
     * left out, sums wrap on overflow, and reordering attributes or children keeps the same
     * result.
     */
    public static int hashCode(final Element e) {
        int hashCode = e.getName().hashCode();

        for (Attribute a : e.getAttributes()) {
            hashCode += a.getName().hashCode() + a.getValue().hashCode();
        }

        for (Element child : e.getChildren()) {
            hashCode += hashCode(child);
        }

        return hashCode;
    }
}
