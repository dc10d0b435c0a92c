/*
 * Converts free text to HTML one token at a time. At each position it asks every link matcher how
 * many leading characters it covers and keeps the one covering the most, falling back to a
 * single-character CharacterMatcher. It then appends that matcher's rendering of the covered
 * prefix and drops the prefix from the input. Emails and web addresses become links, while other
 * text passes through the character matcher one character at a time.
 */
package com.tallemex.webutils;

import java.util.ArrayList;
import java.util.List;

public class StringSanitizer {
  public static String sanitize(String input) {
    List<SmartMatcher> matchers = new ArrayList<SmartMatcher>();
    matchers.add(new EmailMatcher());
    matchers.add(new HTTPWebMatcher());
    matchers.add(new WWWWebMatcher());
    // List order settles ties: a later matcher must cover strictly more than the current best to
    // replace it.
    matchers.add(new BEDUWebMatcher());
    
    String output = "";
    SmartMatcher best;
    while (input.length() > 0) {
      best = new CharacterMatcher();
      for (SmartMatcher matcher : matchers) {
        if (matcher.munch(input) > best.munch(input)) {
          best = matcher;
        }
      }
      // The prefix is exactly what munch covered, so the whole-input check in the matcher's
      // sanitize passes.
      output += best.sanitize(input.substring(0, best.munch(input)));
      input = input.substring(best.munch(input));
    }
    return output;
  }
  
  public static void main(String[] args) {
    System.out.println(sanitize("Alex went to the <place> to <b>buy</b> some <product>"));
    System.out.println(sanitize("Alex went to www.google.com to find some documentation"));
    System.out.println(sanitize("Alex went to rescomp.berkeley.edu to register his computer"));
    System.out.println(sanitize("Alex went to http://sample-site.example to get redirected to www.sample-site.example/"));
    System.out.println(sanitize("Alex went to the <place> to <b>buy</b> some <product>"));
    System.out.println(sanitize("http://developer.android.com/guide/topics/providers/content-providers.html has android documentation"));
    System.out.println(sanitize("Don't forget to visit gmail (http://mail.google.com/mail)."));
    System.out.println(sanitize("Email Alex (alex.sample@mail.example) or asample@university.example"));
    System.out.println(sanitize("alex.sample@mail.example"));
    System.out.println(sanitize("asample@university.example"));
    System.out.println(sanitize("asampleuniversityexample"));
    System.out.println(sanitize("@asampleuniversityexample"));
    System.out.println(sanitize("alex.sample@mail.example ) or asample@university.example"));
 }
}
