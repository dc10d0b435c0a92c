package com.tallemex.parse;

import com.tallemex.data.XMLNode;

/**
 * An XMLNode that also keeps the text it matched, and where in the searched data that text starts;
 * the lengths are that text's length.
 */
public class MatchResult extends XMLNode {

	private String matchedString;
	private int start;

	public MatchResult(String tag, String matchedString, int start)
	{
		super(tag);
		this.matchedString = matchedString;
		this.start = start;
	}

	public int getStart()
	{
		return this.start;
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
