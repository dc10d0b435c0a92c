/*
 * Exercises XMLNode parsing, lookup by tag and attribute, moving a child between parents, and
 * serialising. It also covers XmlUtilities' parsing, comparison and hashing of jdom2 elements.
 */
package com.tallemex.data;

import java.io.File;
import java.nio.file.Files;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void testXMLNode() throws Exception {
    File file = folder.newFile("file.xml");
    // The text holds an escaped "&lt;" so that getInnerXML can be shown to keep entities escaped.
    Files.write(file.toPath(), "<list><item id='1'>a</item><item id='2'>b &lt; c</item><other/></list>".getBytes("UTF-8"));
    XMLNode root = XMLNode.fromFile(file);
    Assert.assertEquals(2, root.getChildrenByTag("item").size());
    Assert.assertEquals("b &lt; c", root.getChildrenByAttribute("id", "2").get(0).getInnerXML());
    // A null value selects children without the attribute, so the first hit is other rather than
    // an item.
    Assert.assertEquals("other", root.getChildrenByAttribute("id", null).get(0).getTag());
    XMLNode other = root.getChild("other");
    try {
      // getChild needs exactly one child with the tag, so the two items make it throw.
      root.getChild("item");
      Assert.fail();
    } catch (RuntimeException e) {
      Assert.assertEquals("Ambigious - list has multiple children of type: item", e.getMessage());
    }

    XMLNode node = XMLNode.fromXML("<a x='1'/>");
    try {
      // other still belongs to root, so it can only join node once root.remove has detached it.
      node.add(other);
      Assert.fail();
    } catch (RuntimeException e) {
      Assert.assertEquals("ERROR 291: Child already belongs to a different XML Node!", e.getMessage());
    }
    root.remove(other);
    node.add(other);
    Assert.assertEquals(2, root.getChildren().size());
    // toXML starts with a line break and indents each child by a tab.
    Assert.assertEquals("\n<a x=\"1\">\n\t<other />\n</a>", node.toXML());

    node = new XMLNode("b");
    node.innerText = "c & d";
    // Text set through innerText is escaped on output and stays escaped after reparsing.
    Assert.assertEquals("c &amp; d", XMLNode.fromXML(node.toXML()).getInnerXML());
    try {
      // A mismatched closing tag must make fromXML throw.
      XMLNode.fromXML("<a><b></a>");
      Assert.fail();
    } catch (RuntimeException e) {
    }
  }

  @Test
  public void testXmlUtilities() throws Exception {
    Element parsed = XmlUtilities.parse("<a><b>text</b></a>").getRootElement();
    Element built = XmlUtilities.createElement("a", XmlUtilities.createElement("b", "text"));
    Element spaced = XmlUtilities.createElement("a", XmlUtilities.createElement("b", " text "));
    Assert.assertTrue(XmlUtilities.isEqual(parsed, built));
    // isEqual compares text exactly, so " text " differs, while the whitespace-blind comparison
    // and hashCode treat both the same.
    Assert.assertFalse(XmlUtilities.isEqual(parsed, spaced));
    Assert.assertTrue(XmlUtilities.isEqualIgnoreWhitespace(parsed, spaced));
    Assert.assertFalse(XmlUtilities.isEqual(parsed, XmlUtilities.createElement("a", XmlUtilities.createElement("c"))));
    Assert.assertEquals(XmlUtilities.hashCode(parsed), XmlUtilities.hashCode(spaced));
    Assert.assertNotEquals(XmlUtilities.hashCode(parsed), XmlUtilities.hashCode(XmlUtilities.createElement("a")));
    // Output uses CRLF breaks and two-space indents; trim drops the surrounding whitespace.
    Assert.assertEquals("<a>\r\n  <b>text</b>\r\n</a>", XmlUtilities.toString(parsed).trim());
    try {
      // An unclosed element raises JDOMException itself, not a wrapped exception.
      XmlUtilities.parse("<a>");
      Assert.fail();
    } catch (JDOMException e) {
    }
  }
}
