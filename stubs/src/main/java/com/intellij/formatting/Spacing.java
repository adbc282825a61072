// Stand-in for the platform's formatter Spacing: the spaces and line breaks the formatter keeps between two blocks.
package com.intellij.formatting;

public final class Spacing {
  private final int myMinSpaces;
  private final int myMaxSpaces;
  private final int myMinLineFeeds;
  private final boolean myKeepLineBreaks;
  private final int myKeepBlankLines;

  private Spacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines) {
    myMinSpaces = minSpaces;
    myMaxSpaces = maxSpaces;
    myMinLineFeeds = minLineFeeds;
    myKeepLineBreaks = keepLineBreaks;
    myKeepBlankLines = keepBlankLines;
  }

  public static Spacing createSpacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines) {
    return new Spacing(minSpaces, maxSpaces, minLineFeeds, keepLineBreaks, keepBlankLines);
  }

  public int getMinSpaces() { return myMinSpaces; }
  public int getMaxSpaces() { return myMaxSpaces; }
  public int getMinLineFeeds() { return myMinLineFeeds; }
  public boolean shouldKeepLineFeeds() { return myKeepLineBreaks; }
  public int getKeepBlankLines() { return myKeepBlankLines; }

  @Override public String toString() { return "Spacing(" + myMinSpaces + ".." + myMaxSpaces + ", lines " + myMinLineFeeds + ")"; }
}
