package com.tallemex.parse;

import com.tallemex.data.StringUtilities;
import com.tallemex.data.XMLNode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexMatcher extends ContentMatcher {

	@Override
	public MatchResult run(String data)
	{
		// The pattern is compiled again on every run, from the node's inner XML.
		String regex = getConfiguration().getInnerXML();
		Matcher m = Pattern.compile(regex).matcher(data);
		// find takes the first match anywhere in the data, not a match of the whole string.
		if (!m.find())
			return null;
		MatchResult result = new MatchResult(getClass().getSimpleName(), m.group(0), m.start());
		// Adds groups 0 to groupCount as children tagged with their number, each holding the group's
		// text, escaped so that it is not read as XML. Group 0 is the whole match, and a group that
		// did not take part gives null.
		for (int i = 0; i <= m.groupCount(); i++)
			result.add(new XMLNode(i + "", StringUtilities.asciiToXML(String.valueOf(m.group(i)))));
		return result;
	}

	public static void main(String[] args)
	{
		XMLNode config = XMLNode
				.fromXML("<matcher class='com.tallemex.parse.RegexMatcher' name='myCoolVariableName'>Sam says (.*?) are (.*?)[\\.!;]</matcher>");
		System.out.println(ContentMatcher.parse(config, "Sam says TeraStations are awesome!").toXML());
		System.out.println(ContentMatcher.parse(config, "Sam says Macs are lame.").toXML());
		// Still matches because find searches inside the longer sentence.
		System.out.println(ContentMatcher.parse(config, "Tom said, 'Sam says Penguins are awesome!'")
				.toXML());

		{
			XMLNode config1 = XMLNode
					.fromXML("<matcher class='com.tallemex.parse.RegexMatcher' name='As'>\\s(a+)</matcher>");
			String data = "sdf fsd ss bbfd aa s bbb aaa aaa asaa fsd bb sd aaa";
			System.out.println(ContentMatcher.parse(config1, data).toXML());
		}
	}
}
