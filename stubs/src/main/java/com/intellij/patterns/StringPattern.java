// Stand-in for the platform's StringPattern: a pattern over strings.
package com.intellij.patterns;

public class StringPattern extends ObjectPattern<String, StringPattern> {
  protected StringPattern() {
    super(String.class);
  }
}
