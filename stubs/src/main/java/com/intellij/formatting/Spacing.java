// Stand-in for the platform's formatter Spacing: the spaces and line breaks the formatter keeps between two blocks.
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;

public final class Spacing {
  private final int myMinSpaces;
  private final int myMaxSpaces;
  private final int myMinLineFeeds;
  private final boolean myKeepLineBreaks;
  private final int myKeepBlankLines;
  private boolean myKeepFirstColumn;
  private TextRange myDependency;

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

  /** Keeps the white space that is there (any spaces; line breaks as [keepLineBreaks] says). */
  public static Spacing createSafeSpacing(boolean keepLineBreaks, int keepBlankLines) {
    return new Spacing(0, Integer.MAX_VALUE, 0, keepLineBreaks, keepBlankLines);
  }

  /** As createSpacing; a block in the first column stays there. */
  public static Spacing createKeepingFirstColumnSpacing(int minSpaces, int maxSpaces, boolean keepLineBreaks, int keepBlankLines) {
    Spacing spacing = new Spacing(minSpaces, maxSpaces, 0, keepLineBreaks, keepBlankLines);
    spacing.myKeepFirstColumn = true;
    return spacing;
  }

  /** As createSpacing, with a line break when [dependencyRange] holds one once formatted. */
  public static Spacing createDependentLFSpacing(int minSpaces, int maxSpaces, TextRange dependencyRange, boolean keepLineBreaks,
                                                 int keepBlankLines) {
    Spacing spacing = new Spacing(minSpaces, maxSpaces, 0, keepLineBreaks, keepBlankLines);
    spacing.myDependency = dependencyRange;
    return spacing;
  }

  public int getMinSpaces() { return myMinSpaces; }
  public int getMaxSpaces() { return myMaxSpaces; }
  public int getMinLineFeeds() { return myMinLineFeeds; }
  public boolean shouldKeepLineFeeds() { return myKeepLineBreaks; }
  public int getKeepBlankLines() { return myKeepBlankLines; }
  boolean isKeepFirstColumn() { return myKeepFirstColumn; }
  TextRange getDependency() { return myDependency; }

  @Override public String toString() { return "Spacing(" + myMinSpaces + ".." + myMaxSpaces + ", lines " + myMinLineFeeds + ")"; }
}
