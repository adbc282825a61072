// Stand-in for the C/C++ language engine's code style settings (the options the callers set).
package com.jetbrains.cidr.lang.settings;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

public class OCCodeStyleSettings extends CustomCodeStyleSettings {
  /** Whether generating a property also introduces it. */
  public boolean INTRODUCE_GENERATE_PROPERTY = false;

  public OCCodeStyleSettings(CodeStyleSettings container) { super("OCCodeStyleSettings", container); }

  /** The engine's provider of these settings (no page of its own here). */
  public static class Provider extends com.intellij.psi.codeStyle.CodeStyleSettingsProvider {
    @Override public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) { return new OCCodeStyleSettings(settings); }
  }
}
