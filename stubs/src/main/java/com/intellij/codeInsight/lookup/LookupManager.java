// Stand-in for the platform's LookupManager: the lookup popup shown in an editor (here the start's completion lists its
// items and leaves its lookup shown in the editor until an item is chosen).
package com.intellij.codeInsight.lookup;

import com.intellij.openapi.editor.Editor;

public class LookupManager {
  public static LookupManager getInstance(com.intellij.openapi.project.Project project) {
    return com.intellij.codeInsight.lookup.impl.LookupManagerImpl.getInstance(project);
  }

  /** The lookups shown, by their editors. */
  private static final java.util.Map<Editor, LookupEx> shown = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
  /** The lookup shown last, while it is shown. */
  private static volatile LookupEx last;

  public static LookupEx getActiveLookup(Editor editor) { return editor == null ? null : shown.get(editor); }

  /** The lookup shown in the editors now: the last one shown, if it still is. */
  public LookupEx getActiveLookup() { return last; }

  /** The lookup's own: shown in its editor, or hidden there. */
  public static void setActiveLookup(Editor editor, LookupEx lookup, boolean active) {
    if (active) { shown.put(editor, lookup); last = lookup; }
    else { shown.remove(editor, lookup); if (last == lookup) last = null; }
  }
}
