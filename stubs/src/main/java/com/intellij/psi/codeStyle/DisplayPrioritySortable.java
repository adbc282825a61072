// Stand-in for the platform's DisplayPrioritySortable: a settings page with a display priority.
package com.intellij.psi.codeStyle;

public interface DisplayPrioritySortable {
  DisplayPriority getPriority();
}
