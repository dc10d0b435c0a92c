package com.tallemex.webutils;

class HTTPWebMatcher extends SmartMatcher {
  protected static final String VALID_EMAIL_CHARACTER = "[a-zA-Z0-9\\._\\-]";
  protected static final String VALID_URI_CHARACTER = "[a-zA-Z0-9/\\?%&\\._\\-]";
  protected static final String VALID_URI_END_CHARACTER = "[a-zA-Z0-9/]";

  public HTTPWebMatcher() {
    super("https?://"
        + VALID_EMAIL_CHARACTER
        + "+\\."
        + "(com|org|net|edu)"
        + "(" + VALID_URI_CHARACTER + "*" + VALID_URI_END_CHARACTER + ")?");
  }

  @Override
  public String sanitize(String input) {
    if(input.length() != munch(input)) {
      throw new RuntimeException("Input does not match this pattern");
    }
    return "<a href=\"" + input + "\">" + input + "</a>";
  }

}
