/*
 * Supplies a fixed table of regular expressions for parameter placeholders in query text, each
 * tagged with a language list and a sample form; getPatterns gives every caller the same shared
 * array.
 */
package com.intellij.database.settings;

public final class ExtraParametersProvider implements DatabaseParameterPatternProvider {
  private static final UserPatterns.ParameterPattern[] ourPatterns = new UserPatterns.ParameterPattern[]{
    new UserPatterns.ParameterPattern("#(\\w+)#", "XML", "#name#"),
    new UserPatterns.ParameterPattern("(?<=\\W|\\A)\\$(\\d+|[a-zA-Z_](?:\\w|\\.)*)\\$?(?=\\W|\\z)", "*,-SQL", "$a.b.c$?"),
    new UserPatterns.ParameterPattern("(?<=\\W|\\A)#(\\d+|[a-zA-Z_](?:\\w|\\.)*)#?(?=\\W|\\z)", "*,-SQL", "#a.b.c#?"),
    new UserPatterns.ParameterPattern("%\\((\\w+)\\)s", "Python", "%(name)s"),
    new UserPatterns.ParameterPattern("%\\w+", "JAVA,Python,PHP", "%name"),
    new UserPatterns.ParameterPattern("\\:\\'.*\\'", "PostgreSQL", ":'name'")
  };

  @Override
  public UserPatterns.ParameterPattern[] getPatterns() {
    // The static array itself is returned, so a caller that changes an element changes it for
    // every later caller.
    return ourPatterns;
  }
}
