/*
 * Copies a memory-profile error, with its stack trace, to the system clipboard. The action reads
 * the selected tree node from the event's data context and asks
 * MemoryProfileUtil.findNearestErrorInTheParent for an error. It passes that error to
 * MemoryProfileUtil.dump and puts the resulting text on the clipboard. update runs the same lookup
 * on a background thread, so the action is shown only when it would find an error.
 */
package com.intellij.cidr.profiling.memory.actions;

import com.intellij.cidr.profiling.CidrProfilingBundle;
import com.intellij.cidr.profiling.memory.MemoryProfileDataKeys;
import com.intellij.cidr.profiling.memory.MemoryProfileUtil;
import com.intellij.cidr.profiling.memory.error.MemoryProfileError;
import com.intellij.cidr.profiling.memory.tree.MemoryProfileTreeNode;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.DumbAwareAction;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import org.jetbrains.annotations.NotNull;

public class MemoryProfileCopyErrorWithStackTraceAction extends DumbAwareAction {
  public MemoryProfileCopyErrorWithStackTraceAction() {
    super(CidrProfilingBundle.message("copy.error.with.stack.trace.to.clipboard.action.title"), null, AllIcons.Actions.Copy);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DataContext dataContext = e.getDataContext();
    final MemoryProfileTreeNode selectedNode = MemoryProfileDataKeys.SELECTED_NODE.getData(dataContext);
    // A missing node is treated like a node with no error, and the action quietly does nothing.
    // The check is repeated here because the selection may change after update ran.
    MemoryProfileError error = selectedNode != null ? MemoryProfileUtil.findNearestErrorInTheParent(selectedNode) : null;
    if (error == null) return;
    final String errorWithStackTrace = MemoryProfileUtil.dump(error, 2);
    copyToClipboard(errorWithStackTrace);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    DataContext dataContext = e.getDataContext();
    final MemoryProfileTreeNode selectedNode = MemoryProfileDataKeys.SELECTED_NODE.getData(dataContext);
    // Enabled and visibility are set together, so the action is hidden, not just greyed out, when
    // no error is found.
    e.getPresentation().setEnabledAndVisible((selectedNode != null && MemoryProfileUtil.findNearestErrorInTheParent(selectedNode) != null));
  }

  @Override
  public @NotNull ActionUpdateThread getActionUpdateThread() {
    // BGT lets this update and its lookup through the tree run off the UI thread.
    return ActionUpdateThread.BGT;
  }

  private static void copyToClipboard(@NotNull String text) {
    StringSelection stringSelection = new StringSelection(text);
    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    // A null owner means nothing is notified when other content later replaces this text on the
    // clipboard.
    clipboard.setContents(stringSelection, null);
  }
}
