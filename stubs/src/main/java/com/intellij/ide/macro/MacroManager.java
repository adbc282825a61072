// Stand-in for the platform's MacroManager: replaces `$Name$` by the registered macros' values.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.DataContext;

public final class MacroManager {
  private static final MacroManager INSTANCE = new MacroManager();

  public static MacroManager getInstance() { return INSTANCE; }

  /** Expands every known macro; a macro that fails or has no value expands to the empty string. */
  public String expandSilentMacros(String str, boolean firstQueueExpand, DataContext dataContext) {
    if (str == null) return null;
    String result = str;
    for (Macro macro : Macro.EP_NAME.getExtensionList()) {
      String token = "$" + macro.getName() + "$";
      if (!result.contains(token)) continue;
      String value;
      try {
        value = macro.expand(dataContext);
      }
      catch (Macro.ExecutionCancelledException | RuntimeException e) {
        value = null;
      }
      result = result.replace(token, value == null ? "" : value);
    }
    return result;
  }
}
