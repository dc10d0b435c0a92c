package com.tallemex.parse;

import com.tallemex.data.XMLNode;

/**
 * A matcher built from an XMLNode whose class attribute names the ContentMatcher subclass to use.
 */
public abstract class ContentMatcher {

	private XMLNode configuration;

	/**
	 * Returns null when nothing in data matches.
	 */
	public abstract MatchResult run(String data);

	public XMLNode getConfiguration()
	{
		return configuration;
	}

	public static ContentMatcher fromXML(XMLNode node)
	{
		try {
			ContentMatcher matcher = Class.forName(node.getAttribute("class")).asSubclass(ContentMatcher.class)
					.getDeclaredConstructor().newInstance();
			matcher.configuration = node;
			return matcher;
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static MatchResult parse(XMLNode configuration, String data)
	{
		return fromXML(configuration).run(data);
	}
}
