package com.tallemex.webutils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class SmartMatcher {
  private final Pattern pattern;

  public SmartMatcher(String regex) {
    // DOTALL lets "." take line breaks as well
    pattern = Pattern.compile(regex, Pattern.DOTALL);
  }

  /**
   * The length of the pattern's match at the very start of input, or 0 when it does not match
   * there.
   */
  public int munch(String input) {
    Matcher m = pattern.matcher(input);
    return m.lookingAt() ? m.end() : 0;
  }

  public abstract String sanitize(String input);
}
