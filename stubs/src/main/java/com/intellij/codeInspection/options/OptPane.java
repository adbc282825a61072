// Stand-in for the platform's inspection options pane: the option controls, each bound by id to a field of the
// inspection.
package com.intellij.codeInspection.options;

import java.util.List;

public record OptPane(List<OptControl> components) {
  public static final OptPane EMPTY = new OptPane(List.of());

  /** One option control: the inspection field it binds to, its label, and for text and numbers what it accepts. */
  public record OptControl(String bindId, String label, Integer min, Integer max, StringValidator validator) { }

  public static OptPane pane(OptControl... components) { return new OptPane(List.of(components)); }

  public static OptControl checkbox(String bindId, String label) { return new OptControl(bindId, label, null, null, null); }

  public static OptControl number(String bindId, String label, int min, int max) { return new OptControl(bindId, label, min, max, null); }

  public static OptControl string(String bindId, String label, StringValidator validator) {
    return new OptControl(bindId, label, null, null, validator);
  }
}
