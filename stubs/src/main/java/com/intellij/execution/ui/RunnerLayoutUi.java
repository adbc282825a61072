// Stand-in for the platform's RunnerLayoutUi: the tabs of a run or debug session.
package com.intellij.execution.ui;

import com.intellij.execution.ui.layout.LayoutStateDefaults;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.ui.content.Content;

import javax.swing.Icon;
import javax.swing.JComponent;

public interface RunnerLayoutUi {
  LayoutStateDefaults getDefaults();

  Content createContent(String contentId, JComponent component, String displayName, Icon icon, JComponent toFocus);

  Content addContent(Content content, int defaultTabIndex, PlaceInGrid defaultPlace, boolean defaultIsMinimized);
}
