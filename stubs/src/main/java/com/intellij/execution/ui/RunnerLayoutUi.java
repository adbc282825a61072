// Stand-in for the platform's RunnerLayoutUi: the tabs of a run or debug session.
package com.intellij.execution.ui;

import com.intellij.execution.ui.layout.LayoutStateDefaults;

public interface RunnerLayoutUi {
  LayoutStateDefaults getDefaults();
}
