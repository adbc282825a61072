// Stand-in for the platform's CharPattern: a pattern over characters (a Java identifier's characters among them).
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;

public class CharPattern extends ObjectPattern<Character, CharPattern> {
  protected CharPattern() {
    super(Character.class);
  }

  public CharPattern javaIdentifierPart() {
    return with(new PatternCondition<>("javaIdentifierPart") {
      @Override public boolean accepts(Character c, ProcessingContext context) { return Character.isJavaIdentifierPart(c); }
    });
  }

  public CharPattern javaIdentifierStart() {
    return with(new PatternCondition<>("javaIdentifierStart") {
      @Override public boolean accepts(Character c, ProcessingContext context) { return Character.isJavaIdentifierStart(c); }
    });
  }
}
