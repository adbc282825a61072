/*
 * Wraps an existing console so that the run UI gets a two-tab pane, while printing, clearing,
 * process attachment, filters and disposal all still go to the wrapped console. Only getComponent
 * answers from the wrapper itself.
 */
package com.intellij.cidr.profiling.memory;

import com.intellij.cidr.profiling.memory.ui.MemoryProfileOutputPanel;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * The run console of a memory tool: the process console, with the tool's problems panel in a tab beside it.
 */
public final class MemoryProfileConsoleViewWrapper implements ConsoleView {
  /**
   * The wrapped console receives every printed line and owns the process attachment.
   */
  private final ConsoleView myConsole;
  private final JTabbedPane myComponent = new JTabbedPane();

  public MemoryProfileConsoleViewWrapper(@NotNull String title, @NotNull ConsoleView console,
                                         @NotNull MemoryProfileOutputPanel outputPanel, @NotNull Project project, Icon icon) {
    myConsole = console;
    myComponent.addTab("Console", console.getComponent());
    // The console tab is added first, so it is at index 0 and is the tab selected when the pane
    // first shows.
    myComponent.addTab(title, icon, outputPanel);
  }

  @Override
  public void print(String text, ConsoleViewContentType contentType) { myConsole.print(text, contentType); }

  @Override
  public void clear() { myConsole.clear(); }

  @Override
  public void attachToProcess(ProcessHandler processHandler) { myConsole.attachToProcess(processHandler); }

  @Override
  public void addMessageFilter(Filter filter) { myConsole.addMessageFilter(filter); }

  /**
   * Returns the tabbed pane, which now holds the console's own component in its first tab, so
   * whoever embeds this view gets both tabs.
   */
  @Override
  public JComponent getComponent() { return myComponent; }

  /**
   * Disposal reaches only the wrapped console; nothing here disposes the output panel.
   */
  @Override
  public void dispose() { myConsole.dispose(); }
}
