/*
 * A fallback matcher whose pattern is a single regex dot; sanitize accepts only a one-character
 * input and returns StringUtilities.asciiToXML of it.
 */
package com.tallemex.webutils;

import com.tallemex.data.StringUtilities;

class CharacterMatcher extends SmartMatcher {
  public CharacterMatcher() {
    super(".");
  }

  @Override
  public String sanitize(String input) {
    if(input.length() != munch(input)) {
      throw new RuntimeException("Input does not match this pattern");
    }
    if(input.length() != 1) {
      throw new RuntimeException("Input length expected to be one");
    }
    return StringUtilities.asciiToXML(input);
  }

}
