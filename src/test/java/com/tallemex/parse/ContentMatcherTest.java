/*
 * Builds matchers from XML whose class attribute names the matcher type, then checks the matched
 * text and the captured children. The group tests use RegexMatcher children: X matches "x-" and a
 * digit, Y matches "y-" and a digit, and LAST_B matches a b only at the end.
 */
package com.tallemex.parse;

import com.tallemex.data.XMLNode;

import org.junit.Assert;
import org.junit.Test;

public class ContentMatcherTest {
	private static final String X = "<matcher class='com.tallemex.parse.RegexMatcher'>x-([0-9])</matcher>";
	private static final String Y = "<matcher class='com.tallemex.parse.RegexMatcher'>y-([0-9])</matcher>";
	private static final String LAST_B = "<matcher class='com.tallemex.parse.RegexMatcher'>b$</matcher>";

	/**
	 * Wraps the child matchers' XML in a matcher element whose class is the given name in this
	 * package.
	 */
	private static MatchResult parse(String matcherClass, String children, String data) {
		return ContentMatcher.parse(XMLNode.fromXML("<matcher class='com.tallemex.parse." + matcherClass + "'>"
				+ children + "</matcher>"), data);
	}

	/**
	 * Joins each child result's group 0 text with spaces, to show which submatch each child holds.
	 */
	private static String children(MatchResult result) {
		String output = "";
		for (XMLNode child : result.getChildren())
			output += child.getChild("0").getInnerXML() + " ";
		return output.trim();
	}

	@Test
	public void testRegexMatcher() {
		MatchResult result = ContentMatcher.parse(XMLNode.fromXML(
				"<matcher class='com.tallemex.parse.RegexMatcher'>(\\w+) says (\\w+)</matcher>"), "Then Sam says hello.");
		// The matched string is only the regex match, not the whole input, and each group becomes
		// a child named by its number.
		Assert.assertEquals("Sam says hello", result.getMatchedString());
		Assert.assertEquals("Sam", result.getChild("1").getInnerXML());
		Assert.assertEquals("hello", result.getChild("2").getInnerXML());
		// No match gives null.
		Assert.assertNull(ContentMatcher.parse(XMLNode.fromXML(X), "nothing"));
		result = ContentMatcher.parse(XMLNode.fromXML(
				"<matcher class='com.tallemex.parse.RegexMatcher'>says (.*)</matcher>"), "Sam says Tom & <Jerry>");
		// Captured text is stored XML-escaped.
		Assert.assertEquals("Tom &amp; &lt;Jerry&gt;", result.getChild("1").getInnerXML());
	}

	@Test
	public void testExactOrderGroupMatcher() {
		MatchResult result = parse("ExactOrderGroupMatcher", X + Y, "y-1 x-2 a y-3 x-4");
		// In "y-1 x-2 a y-3 x-4" the leading y-1 is skipped because X comes first; X matches x-2
		// and Y matches y-3, so the span runs from x-2 to the end of y-3.
		Assert.assertEquals("x-2 a y-3", result.getMatchedString());
		Assert.assertEquals("x-2 y-3", children(result));
		// the matches must come in the children's order
		Assert.assertNull(parse("ExactOrderGroupMatcher", X + Y, "aaay-1x-2"));
		// the children's results are taken from within the matched text
		result = parse("ExactOrderGroupMatcher", X + Y, "x-1 x-2 y-3");
		// Of x-1 and x-2, only x-2 is directly before the y-3 anchor, so the span starts there.
		Assert.assertEquals("x-2 y-3", result.getMatchedString());
		Assert.assertEquals("x-2 y-3", children(result));
		// the first child may match at the very start, and the anchor where its text is not first found
		Assert.assertEquals("x-1 y-2", parse("ExactOrderGroupMatcher", X + Y, "x-1 y-2").getMatchedString());
		// b$ matches only the final b, and the nearest x before it is x-2, giving "x-2 b".
		Assert.assertEquals("x-2 b", parse("ExactOrderGroupMatcher", X + LAST_B, "x-1 b x-2 b").getMatchedString());
		// no anchor is preceded by the first child
		Assert.assertNull(parse("ExactOrderGroupMatcher",
				"<matcher class='com.tallemex.parse.RegexMatcher'>x(?= y)</matcher>" + Y, "x y-1"));
	}

	@Test
	public void testRandomOrderGroupMatcher() {
		MatchResult result = parse("RandomOrderGroupMatcher", X + Y, "a y-1 b x-2 y-3");
		// Every match of any child is collected, in position order, and the matched string joins
		// them without the text between them.
		Assert.assertEquals("y-1x-2y-3", result.getMatchedString());
		Assert.assertEquals("y-1 x-2 y-3", children(result));
		// With nothing found, the result is still returned, with no children, rather than null.
		Assert.assertEquals(0, parse("RandomOrderGroupMatcher", X + Y, "none").getChildren().size());
		// a match is placed where it was found, not where its text first occurs
		Assert.assertEquals("cb", parse("RandomOrderGroupMatcher", LAST_B
				+ "<matcher class='com.tallemex.parse.RegexMatcher'>c</matcher>", "a b c b").getMatchedString());
	}
}
