/*
 * Accepts a file name only when the regex matches the whole name, and uses that test to fetch the
 * single matching child of a folder. The static getChild overloads build a one-off filter and call
 * it.
 */
package com.tallemex.file;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexFilenameFilter implements FilenameFilter {

	final Pattern pattern;

	public RegexFilenameFilter(String regex)
	{
		this(Pattern.compile(regex));
	}

	public RegexFilenameFilter(Pattern regex)
	{
		this.pattern = regex;
	}

	@Override
	public boolean accept(File dir, String name)
	{
		// matches() needs the whole name to fit, so "a.txt" matches a\.txt but "xa.txt" does not.
		Matcher m = pattern.matcher(name);
		return m.matches();
	}

	public File getChild(File folder)
	{
		File[] files = folder.listFiles(this);
		// No match and several matches both throw, listing the files that were found.
		if (files.length != 1)
			throw new IllegalStateException("Expected only a single matching child, found: "
					+ Arrays.toString(files));
		return files[0];
	}

	public static File getChild(File folder, String filenamePattern)
	{
		return new RegexFilenameFilter(filenamePattern).getChild(folder);
	}

	public static File getChild(File folder, Pattern filenamePattern)
	{
		return new RegexFilenameFilter(filenamePattern).getChild(folder);
	}
}
