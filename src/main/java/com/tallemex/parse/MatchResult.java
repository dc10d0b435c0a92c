package com.tallemex.parse;

import com.tallemex.data.XMLNode;

/**
 * An XMLNode that also keeps the text it matched; the lengths are that text's length.
 */
public class MatchResult extends XMLNode {

	private String matchedString;

	public MatchResult(String tag, String matchedString)
	{
		super(tag);
		this.matchedString = matchedString;
	}

	public String getMatchedString()
	{
		return this.matchedString;
	}

	public int length()
	{
		return getLength();
	}

	public int getLength()
	{
		// Throws if matchedString is null.
		return matchedString.length();
	}

}
