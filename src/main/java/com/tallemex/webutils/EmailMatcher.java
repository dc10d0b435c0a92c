/*
 * Recognises email addresses on a .com, .org, .net or .edu domain and turns an input that matches
 * in full into a mailto link.
 */
package com.tallemex.webutils;

class EmailMatcher extends SmartMatcher {
  protected static final String VALID_EMAIL_CHARACTER = "[a-zA-Z0-9\\._\\-]";

  public EmailMatcher() {
    super(VALID_EMAIL_CHARACTER
        + "+@"
        + VALID_EMAIL_CHARACTER
        + "+\\.(com|org|net|edu)");
  }

  @Override
  public String sanitize(String input) {
    // The input is linked only when munch returns its full length; any other result throws.
    if(input.length() != munch(input)) {
      throw new RuntimeException("Input does not match this pattern");
    }
    return "<a href=\"mailto:" + input + "\">" + input + "</a>";
  }

}
