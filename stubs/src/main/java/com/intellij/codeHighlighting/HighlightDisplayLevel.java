// Stand-in for the platform's inspection display level: a named level over a highlight severity.
package com.intellij.codeHighlighting;

import com.intellij.lang.annotation.HighlightSeverity;

/**
 * Wraps a highlight severity as a display level, four preset ones included; its text is the
 * severity's name.
 */
public final class HighlightDisplayLevel {
  public static final HighlightDisplayLevel ERROR = new HighlightDisplayLevel(HighlightSeverity.ERROR);
  public static final HighlightDisplayLevel WARNING = new HighlightDisplayLevel(HighlightSeverity.WARNING);
  public static final HighlightDisplayLevel WEAK_WARNING = new HighlightDisplayLevel(HighlightSeverity.WEAK_WARNING);
  public static final HighlightDisplayLevel DO_NOT_SHOW = new HighlightDisplayLevel(HighlightSeverity.INFORMATION);

  private final HighlightSeverity severity;

  public HighlightDisplayLevel(HighlightSeverity severity) { this.severity = severity; }

  public HighlightSeverity getSeverity() { return severity; }

  @Override public String toString() { return severity.getName(); }
}
