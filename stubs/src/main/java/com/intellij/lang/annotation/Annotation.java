// Stand-in for the platform's Annotation: a message an annotator put on a text range, with its severity.
package com.intellij.lang.annotation;

import com.intellij.openapi.util.TextRange;

public final class Annotation {
  private final TextRange range;
  private final HighlightSeverity severity;
  private final String message;

  public Annotation(TextRange range, HighlightSeverity severity, String message) {
    this.range = range;
    this.severity = severity;
    this.message = message;
  }

  public int getStartOffset() { return range.getStartOffset(); }

  public int getEndOffset() { return range.getEndOffset(); }

  public HighlightSeverity getSeverity() { return severity; }

  public String getMessage() { return message; }

  @Override public String toString() { return severity + " " + range + ": " + message; }
}
