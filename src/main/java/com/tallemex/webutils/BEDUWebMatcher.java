package com.tallemex.webutils;

class BEDUWebMatcher extends SmartMatcher {
  protected static final String VALID_EMAIL_CHARACTER = "[a-zA-Z0-9\\._\\-]";
  protected static final String VALID_URI_CHARACTER = "[a-zA-Z0-9/\\?%&\\._\\-]";
  protected static final String VALID_URI_END_CHARACTER = "[a-zA-Z0-9/]";

  public BEDUWebMatcher() {
    super(VALID_EMAIL_CHARACTER
        + "+\\."
        + "berkeley\\.edu"
        + "(" + VALID_URI_CHARACTER + "*" + VALID_URI_END_CHARACTER + ")?");
  }

  @Override
  public String sanitize(String input) {
    // The token must be covered whole by the pattern; for example, rescomp.berkeley.edu passes.
    if(input.length() != munch(input)) {
      throw new RuntimeException("Input does not match this pattern");
    }
    return "<a href=\"http://" + input + "\">" + input + "</a>";
  }

}
