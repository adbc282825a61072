// Stand-in for the platform's SmartPsiFileRange: a text range of a file.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public final class SmartPsiFileRange {
  private final TextRange range;

  public SmartPsiFileRange(TextRange range) { this.range = range; }

  public TextRange getRange() { return range; }
}
