// Stand-in for the platform's AnalysisBundle: the platform's messages of code analysis and its fixes.
package com.intellij.analysis;

import com.intellij.DynamicBundle;

public final class AnalysisBundle extends DynamicBundle {
  private static final AnalysisBundle INSTANCE = new AnalysisBundle();

  private AnalysisBundle() { super("messages.AnalysisBundle"); }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
