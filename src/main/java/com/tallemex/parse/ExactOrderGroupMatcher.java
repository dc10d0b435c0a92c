package com.tallemex.parse;

import com.tallemex.data.XMLNode;

import java.util.ArrayList;
import java.util.List;

/**
 * This will find matches for the children in the order specified.<br>
 * <p>
 * This WILL NOT match subelements and can have problems parsing through the data with erratic match
 * strings.
 */
public class ExactOrderGroupMatcher extends ContentMatcher {

	@Override
	public MatchResult run(String data)
	{
		// Give up early if any child fails to match
		int start = 0;
		// Checks that each child matches somewhere after the previous ones. start moves past where
		// each match ends.
		for (XMLNode c : getConfiguration().getChildren())
		{
			ContentMatcher m = ContentMatcher.fromXML(c);
			MatchResult tmp = m.run(data.substring(start));
			if (tmp == null)
				return null;
			start += tmp.getStart() + tmp.getLength();
		}

		List<ContentMatcher> matchers = getMatchers(getConfiguration().getChildren());
		// The last child anchors the search, and the earlier children are then sought backwards
		// from it.
		ContentMatcher identifierMatcher = matchers.get(matchers.size() - 1);

		int end = -1;
		start = 0;
		while (true)
		{
			MatchResult identifierMatch = identifierMatcher.run(data.substring(start));
			// No anchor is left that the earlier children precede in order.
			if (identifierMatch == null)
				return null;
			start += identifierMatch.getStart();
			end = start;
			// Goes from the second-last child to the first, each searched only before the previous
			// one's start, so the matches appear in order.
			for (int i = matchers.size() - 2; i >= 0; i--)
			{
				ContentMatcher m = matchers.get(i);
				String substring = data.substring(0, end);
				MatchResult tmp = lastMatch(m, substring);
				if (tmp == null)
				{
					end = -1;
					break;
				}
				// end moves to where this child's text last occurs before the old end.
				end = substring.lastIndexOf(tmp.getMatchedString());
			}

			if (end != -1)
			{
				// The result spans from the first child's match to the end of the anchor match.
				MatchResult result = new MatchResult(this.getClass().getSimpleName(), data.substring(
						end, start + identifierMatch.length()), end);
				String dataTmp = result.getMatchedString();
				// Runs the children again left to right within the matched text, each after the
				// previous match, to collect their sub-results.
				for (XMLNode c : getConfiguration().getChildren())
				{
					ContentMatcher m = ContentMatcher.fromXML(c);
					MatchResult tmp = m.run(dataTmp);
					if (tmp == null)
						throw new RuntimeException("Shouldn't be possile");
					dataTmp = dataTmp.substring(tmp.getStart() + tmp.getLength());
					result.add(tmp);
				}
				return result;
			}
			// skip a character, move on
			start += 1;
		}
	}

	public static void main(String[] args)
	{
		XMLNode config = XMLNode
				.fromXML("<matcher class='com.tallemex.parse.ExactOrderGroupMatcher'>"
						+ "<matcher class='com.tallemex.parse.RegexMatcher' name='FirstMatcher'>first-([0-9]+)</matcher>"
						+ "<matcher class='com.tallemex.parse.RegexMatcher' name='SecondMatcher'>second-([0-9]+)</matcher>"
						+ "<matcher class='com.tallemex.parse.RegexMatcher' name='ThirdMatcher'>third-([0-9]+)</matcher>"
						+ "</matcher>");
		String data = "second-1 second-2 first-3 third-4 second-5 first-6 second-7 third-8 third-9";
		System.out.println(ContentMatcher.parse(config, data).toXML());
	}

	/*
	 * ---------------------------------------- Helper Methods ----------------------------------
	 */
	protected static MatchResult lastMatch(ContentMatcher matcher, String data)
	{
		// Tries suffixes from the end backwards, down to the whole string, so the first hit is the
		// match nearest the end.
		for (int start = data.length(); start >= 0; start--)
		{
			String tmp = data.substring(start, data.length());
			MatchResult result = matcher.run(tmp);
			if (result != null)
				return result;
		}
		return null;
	}

	/**
	 * Builds a fresh matcher for each node, in node order.
	 */
	protected static List<ContentMatcher> getMatchers(List<XMLNode> nodes)
	{
		List<ContentMatcher> output = new ArrayList<ContentMatcher>();
		for (XMLNode c : nodes)
			output.add(ContentMatcher.fromXML(c));
		return output;
	}
}
