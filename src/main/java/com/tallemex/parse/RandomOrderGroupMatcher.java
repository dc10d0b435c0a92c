/*
 * Matches children in any order. Each pass picks the child whose match starts earliest in the
 * remaining data, keeps that match, and drops the data up to its end. Passes repeat until no child
 * matches. The result joins the matched texts and lists the child results in the order they were
 * found.
 */
package com.tallemex.parse;

import com.tallemex.data.XMLNode;

import java.util.ArrayList;
import java.util.List;

public class RandomOrderGroupMatcher extends ContentMatcher {

	@Override
	public MatchResult run(String data)
	{
		List<MatchResult> matches = new ArrayList<MatchResult>();
		// If no child ever matches, the result has empty text and start 0.
		String matchedString = "";

		while (true)
		{
			// Find regex that match first...
			ContentMatcher bestMatcher = null;
			for (XMLNode c : getConfiguration().getChildren())
			{
				ContentMatcher matcher = ContentMatcher.fromXML(c);
				// Every child is rebuilt from its XML node and run again on each pass.
				MatchResult tmp = matcher.run(data);
				if (tmp == null)
					continue;
				if (bestMatcher == null && tmp != null)
					bestMatcher = matcher;
				// A later child replaces it only if its match starts strictly earlier, so on a tie
				// the earlier child is kept.
				if (bestMatcher != null && tmp.getStart() < bestMatcher.run(data).getStart())
					bestMatcher = matcher;
			}

			if (bestMatcher == null)
			{
				MatchResult result = new MatchResult(this.getClass().getSimpleName(), matchedString,
						matches.isEmpty() ? 0 : matches.get(0).getStart());
				for (MatchResult tmp : matches)
					result.add(tmp);
				return result;
			}
			MatchResult matchResult = bestMatcher.run(data);
			matches.add(matchResult);
			// With child \s(b+)\s on "ss bbb aa", the match " bbb " starts at 2 with length 5.
			// This adds " bbb " and leaves "aa" for the next pass.
			matchedString += data.substring(matchResult.getStart(), matchResult.getStart() + matchResult.length());
			data = data.substring(matchResult.getStart() + matchResult.length());
		}
	}

	/**
	 * The demo children match runs of a or b bounded by whitespace or string ends, and the runs
	 * print in text order.
	 */
	public static void main(String[] args)
	{
		XMLNode config = XMLNode
				.fromXML("<matcher class='com.tallemex.parse.RandomOrderGroupMatcher'>"
						+ "<matcher class='com.tallemex.parse.RegexMatcher' name='As'>^(a+)\\s</matcher>"
						+ "<matcher class='com.tallemex.parse.RegexMatcher' name='As'>\\s(a+)$</matcher>"
						+ "<matcher class='com.tallemex.parse.RegexMatcher' name='As'>^(a+)$</matcher>"
						+ "<matcher class='com.tallemex.parse.RegexMatcher' name='As'>\\s([a]+)\\s</matcher> "
						+ "            <matcher class='com.tallemex.parse.RegexMatcher' name='Bs'>^(b+)\\s</matcher>"
						+ "<matcher class='com.tallemex.parse.RegexMatcher' name='Bs'>\\s(b+)$</matcher>"
						+ "<matcher class='com.tallemex.parse.RegexMatcher' name='Bs'>^(b+)$</matcher>"
						+ "<matcher class='com.tallemex.parse.RegexMatcher' name='Bs'>\\s(b+)\\s</matcher>" + "</matcher>");
		String data = "sdfa fsd ss bbfd aa s bbb aaa aaa asaa fsd bb  sd aaa";
		System.out.println(ContentMatcher.parse(config, data).toXML());
	}
}
