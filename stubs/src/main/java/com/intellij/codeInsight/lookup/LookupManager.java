// Stand-in for the platform's LookupManager: the lookup popup shown in an editor (none is shown here: completion
// items are printed).
package com.intellij.codeInsight.lookup;

import com.intellij.openapi.editor.Editor;

public class LookupManager {
  public static LookupEx getActiveLookup(Editor editor) { return null; }
}
