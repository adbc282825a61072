// Stand-in for the backend client's extra highlight severities: the backend's "suggestion" level.
package com.jetbrains.rdclient.daemon;

import com.intellij.lang.annotation.HighlightSeverity;

public final class SuggestionSeveritiesProvider {
  public static final HighlightSeverity SUGGESTION_SEVERITY = new HighlightSeverity("SUGGESTION", 250);

  private SuggestionSeveritiesProvider() { }
}
