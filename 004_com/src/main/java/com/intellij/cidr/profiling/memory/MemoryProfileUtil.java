/*
 * Static helpers for memory profiler results. They turn an error and its stack frames into text,
 * walk and prune the results tree, and turn a stack frame into an editor navigation target. They
 * also post notifications, background tasks and tree status changes. Navigation is a two-step
 * path: getInnermostNavigatableStackFrame picks a frame that has both a directory and a file, then
 * getNavigationData resolves that frame's resolved local directory and file to a local file and
 * its document. Tree status changes are queued to the event thread, so callers need not be on it.
 */
package com.intellij.cidr.profiling.memory;

import com.intellij.cidr.profiling.CidrProfilingBundle;
import com.intellij.cidr.profiling.memory.error.MemoryProfileError;
import com.intellij.cidr.profiling.memory.error.MemoryProfileFrame;
import com.intellij.cidr.profiling.memory.error.MemoryProfileProblemDescription;
import com.intellij.cidr.profiling.memory.error.MemoryProfileStack;
import com.intellij.cidr.profiling.memory.tree.MemoryProfileErrorCaptionTreeNode;
import com.intellij.cidr.profiling.memory.tree.MemoryProfileTree;
import com.intellij.cidr.profiling.memory.tree.MemoryProfileTreeNode;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.AnActionWrapper;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.PathKt;
import com.intellij.util.ui.StatusText;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members.
 */
public final class MemoryProfileUtil {

  /**
   * Private so the class cannot be instantiated.
   */
  private MemoryProfileUtil() {
  }

  public static @NotNull @NlsSafe String dump(@NotNull MemoryProfileError error,
                                              int stackTraceIndent) {
    // Uses the platform line separator for each line of the dump.
    return dump(error, stackTraceIndent, System.lineSeparator());
  }

  public static @NotNull @NlsSafe String dump(@NotNull MemoryProfileError error,
                                              int stackTraceIndent,
                                              @NotNull @NlsSafe String newLineSeparator) {
    StringBuilder dump = new StringBuilder();
    if (StringUtil.isNotEmpty(error.getCaption())) {
      dump.append(error.getCaption()).append(newLineSeparator);
    }
    for (MemoryProfileProblemDescription problemDescription : error.getProblemDescriptions()) {
      if (StringUtil.isNotEmpty(problemDescription.getText())) {
        dump.append(problemDescription.getText()).append(newLineSeparator);
      }
      for (MemoryProfileFrame frame : problemDescription.getStack().getFrames()) {
        dump.append(StringUtil.repeat(" ", stackTraceIndent)).append("at ");
        if (StringUtil.isNotEmpty(frame.getInstructionPointer())) {
          dump.append(frame.getInstructionPointer());
        }
        if (StringUtil.isNotEmpty(frame.getFunction())) {
          dump.append(" ").append(frame.getFunction());
        }
        if (StringUtil.isNotEmpty(frame.getFile())) {
          // Only the file name goes into the dump; the directory part of the frame's file is
          // dropped.
          String fileName = new File(frame.getFile()).getName();
          dump.append(" (").append(fileName);
          // A line number is written only when a file is present, since it sits inside the
          // parentheses.
          if (StringUtil.isNotEmpty(frame.getLine())) {
            dump.append(":").append(frame.getLine());
          }
          dump.append(")");
        }
        dump.append(newLineSeparator);
      }
    }
    return dump.toString();
  }

  /**
   * Walks up the parent chain from the node itself and returns the error of the first caption node
   * found, or null when the root is passed without finding one.
   */
  public static @Nullable MemoryProfileError findNearestErrorInTheParent(@NotNull TreeNode node) {
    while (node != null && !(node instanceof MemoryProfileErrorCaptionTreeNode)) {
      node = node.getParent();
    }
    return node != null ? ((MemoryProfileErrorCaptionTreeNode)node).getError() : null;
  }

  public static void deleteDirectorySilently(@NotNull Path directory,
                                             Logger logger) {
    try {
      // Checking existence first means a missing directory is skipped rather than logged as a
      // failure.
      if (Files.exists(directory)) {
        PathKt.delete(directory, true);
      }
    }
    catch (Exception e) {
      logger.warn("Cannot delete directory: " + directory, e);
    }
  }

  public static @NotNull List<Path> getFiles(@NotNull Path outputDirectory) throws IOException {
    // The try-with-resources closes the directory stream. Files.list returns only the immediate
    // entries, not the contents of subdirectories.
    try (Stream<Path> stream = Files.list(outputDirectory)) {
      return stream.collect(Collectors.toList());
    }
  }

  /**
   * True as soon as any error in the model has a frame with both a directory and a file.
   */
  public static boolean isModelNavigatable(@NotNull MemoryProfileTreeDataModel model) {
    for (MemoryProfileError error : model.getErrors()) {
      if (getInnermostNavigatableStackFrame(error) != null) return true;
    }
    return false;
  }

  /**
   * Checks the problem descriptions in order and returns the first matching frame, skipping empty
   * stacks.
   */
  public static @Nullable MemoryProfileFrame getInnermostNavigatableStackFrame(@NotNull MemoryProfileError error) {
    for (MemoryProfileProblemDescription problemDescription : error.getProblemDescriptions()) {
      if (!problemDescription.getStack().isEmpty()) {
        MemoryProfileFrame frame = (getInnermostNavigatableStackFrame(problemDescription.getStack()));
        if (frame != null) return frame;
      }
    }
    return null;
  }

  public static @Nullable MemoryProfileFrame getInnermostNavigatableStackFrame(@NotNull MemoryProfileStack stack) {
    // Picks the first frame in the stack's order whose directory and file are both non-empty.
    return ContainerUtil.find(stack.getFrames(), frame -> StringUtil.isNotEmpty(frame.getDirectory()) && StringUtil.isNotEmpty(frame.getFile()));
  }

  /**
   * Climbs past every ancestor that has only this one child, so the removal leaves no empty parent
   * behind. For root > A > B > node, where A and B each have one child, A is removed and root is
   * reported changed. The climb stops at the root or at a parent with other children.
   */
  public static void removeNode(@NotNull MemoryProfileTreeNode node,
                                @NotNull MemoryProfileTreeDataModel dataModel) {
    MemoryProfileTreeNode nodeToRemove = node;
    MemoryProfileTreeNode rootChildNode = (MemoryProfileTreeNode)node.getParent();
    while (rootChildNode != null && rootChildNode != dataModel.getRoot() && rootChildNode.getChildCount() == 1) {
      nodeToRemove = rootChildNode;
      rootChildNode = (MemoryProfileTreeNode)rootChildNode.getParent();
    }
    dataModel.removeNodeFromParent(nodeToRemove);
    // Notifies the model about the surviving ancestor so it repaints with its reduced child list.
    dataModel.nodeChanged(rootChildNode);
  }

  public static @Nullable MemoryProfileNavigationData getNavigationData(@NotNull MemoryProfileFrame frame) {
    // Null directory or file become empty strings before the path is joined.
    String directory = StringUtil.notNullize(frame.getResolvedLocalDirectory());
    String fileName = StringUtil.notNullize(frame.getFile());
    String filePath = FileUtil.join(directory, fileName);
    var localFileSystem = LocalFileSystem.getInstance();
    VirtualFile localFile = localFileSystem.findFileByPath(filePath);
    if (localFile == null) return null;
    // The document lookup runs inside a read action.
    Document document = ReadAction.compute(() -> FileDocumentManager.getInstance().getDocument(localFile));
    if (document == null) return null;
    // Converts the 1-based line to 0-based: "12" gives 11. A missing or unparsable line gives -2.
    var line = StringUtil.parseInt(frame.getLine(), -1) - 1;
    return new MemoryProfileNavigationData(localFile, document, line);
  }

  public static void showNotification(@NotNull NotificationGroup notificationGroup,
                                      @NotNull @NlsContexts.NotificationTitle String title,
                                      @NotNull @NlsContexts.NotificationContent String message,
                                      @NotNull NotificationType notificationType,
                                      @NotNull Project project) {
    showNotification(notificationGroup, title, message, notificationType, null, project);
  }

  /**
   * When an action is given, it is wrapped so that running it also expires the notification.
   */
  public static void showNotification(@NotNull NotificationGroup notificationGroup,
                                      @NotNull @NlsContexts.NotificationTitle String title,
                                      @NotNull @NlsContexts.NotificationContent String message,
                                      @NotNull NotificationType notificationType,
                                      @Nullable AnAction action,
                                      @NotNull Project project) {
    Notification notification = notificationGroup.createNotification(title, message, notificationType);
    if (action != null) {
      notification.addAction(new AnActionWrapper(action) {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
          super.actionPerformed(e);
          notification.expire();
        }
      });
    }
    notification.notify(project);
  }

  public static void processOutputFromRemote(@NotNull @NlsSafe String toolName,
                                             Runnable outputProcessor,
                                             @NotNull Project project) {
    // The false flag makes the task non-cancellable. The processor runs on a background thread
    // under a progress title that names the tool.
    var task = new Task.Backgroundable(project, CidrProfilingBundle.message("memory.profile.process.output.from.remote", toolName), false) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        outputProcessor.run();
      }
    };
    task.queue();
  }

  public static void setTreeDataReady(@NotNull MemoryProfileTree tree) {
    // Clears the busy indicator and restores the default empty-tree text.
    changeTreeStatus(tree, false, StatusText.getDefaultEmptyText());
  }

  /**
   * Shows the busy indicator with the given text while data is loading.
   */
  public static void setTreeBusy(@NotNull MemoryProfileTree tree, @NotNull @Nls String emptyText) {
    changeTreeStatus(tree, true, emptyText);
  }

  private static void changeTreeStatus(@NotNull MemoryProfileTree tree, boolean isBusy, @NotNull @Nls String emptyText) {
    // The update is queued with invokeLater, so these methods can be called from any thread.
    ApplicationManager.getApplication().invokeLater(() -> {
      tree.setPaintBusy(isBusy);
      tree.getEmptyText().setText(emptyText);
    });
  }
}
