// Stand-in for the platform's LookupManager: the lookup popup shown in an editor (none is shown here: completion
// items are printed).
package com.intellij.codeInsight.lookup;

import com.intellij.openapi.editor.Editor;

public class LookupManager {
  public static LookupManager getInstance(com.intellij.openapi.project.Project project) {
    return com.intellij.codeInsight.lookup.impl.LookupManagerImpl.getInstance(project);
  }

  public static LookupEx getActiveLookup(Editor editor) { return null; }

  /** The lookup shown in the project's editors now: none. */
  public LookupEx getActiveLookup() { return null; }
}
