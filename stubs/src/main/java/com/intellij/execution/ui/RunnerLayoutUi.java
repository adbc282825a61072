// Stand-in for the platform's RunnerLayoutUi: the tabs of a run or debug session.
package com.intellij.execution.ui;

import com.intellij.execution.ui.layout.LayoutStateDefaults;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.ui.content.Content;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * The factory ignores its arguments; each set appends every added content as a tab, ignoring
 * index, place and minimized flag, and findContent gives null and removeContent false, unlike the
 * platform, which looks up and removes contents.
 */
public interface RunnerLayoutUi {
  LayoutStateDefaults getDefaults();

  Content createContent(String contentId, JComponent component, String displayName, Icon icon, JComponent toFocus);

  Content addContent(Content content, int defaultTabIndex, PlaceInGrid defaultPlace, boolean defaultIsMinimized);

  default Content addContent(Content content) { return addContent(content, -1, PlaceInGrid.center, false); }

  /** The component that shows the contents. */
  default JComponent getComponent() { throw new UnsupportedOperationException("no component in " + getClass().getName()); }

  /** The manager of the contents; null where the set keeps none. */
  default com.intellij.ui.content.ContentManager getContentManager() { return null; }

  default Content findContent(String contentId) { return null; }

  default boolean removeContent(Content content, boolean dispose) { return false; }

  /** Makes session tab sets: their contents show as the tabs of a tabbed pane, in the order added. */
  final class Factory {
    private static final Factory INSTANCE = new Factory();

    public static Factory getInstance(com.intellij.openapi.project.Project project) { return INSTANCE; }

    public RunnerLayoutUi create(String runnerId, String runnerTitle, String sessionName, com.intellij.openapi.Disposable parent) {
      com.intellij.ui.components.JBTabbedPane tabs = new com.intellij.ui.components.JBTabbedPane();
      return new RunnerLayoutUi() {
        private final LayoutStateDefaults defaults = new LayoutStateDefaults() {
          @Override public LayoutStateDefaults initContentAttraction(String contentId, String condition) { return this; }
        };

        @Override public LayoutStateDefaults getDefaults() { return defaults; }

        @Override public Content createContent(String contentId, JComponent component, String displayName, Icon icon, JComponent toFocus) {
          Content content = new com.intellij.ui.content.impl.ContentImpl(component, displayName, false);
          content.setIcon(icon);
          return content;
        }

        @Override public Content addContent(Content content, int defaultTabIndex, PlaceInGrid defaultPlace, boolean defaultIsMinimized) {
          tabs.addTab(content.getDisplayName(), content.getIcon(), content.getComponent());
          return content;
        }

        @Override public JComponent getComponent() { return tabs; }
      };
    }
  }
}
