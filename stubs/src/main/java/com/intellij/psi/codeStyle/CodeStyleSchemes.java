// Stand-in for the platform's CodeStyleSchemes: the named code styles of the application; here the default one,
// "Default", over the default settings.
package com.intellij.psi.codeStyle;

import java.util.List;

public final class CodeStyleSchemes {
  private static final CodeStyleSchemes INSTANCE = new CodeStyleSchemes();

  public static CodeStyleSchemes getInstance() { return INSTANCE; }

  private List<CodeStyleScheme> getSchemes() { return List.of(new CodeStyleScheme("Default", CodeStyleSettings.getDefaults())); }

  /** The scheme of this name, or null when there is none. */
  public CodeStyleScheme findSchemeByName(String name) {
    for (CodeStyleScheme scheme : getSchemes()) {
      if (scheme.getName().equals(name)) return scheme;
    }
    return null;
  }
}
