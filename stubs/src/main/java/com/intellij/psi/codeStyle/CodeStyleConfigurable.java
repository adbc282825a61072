// Stand-in for the platform's CodeStyleConfigurable: a code style settings page, reset from and applied to a code style.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;

public interface CodeStyleConfigurable extends Configurable {
  void reset(CodeStyleSettings settings);

  void apply(CodeStyleSettings settings) throws ConfigurationException;
}
