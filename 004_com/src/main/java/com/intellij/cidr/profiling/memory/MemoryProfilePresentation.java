package com.intellij.cidr.profiling.memory;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ColoredText;

import javax.swing.Icon;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How the memory problems show a stack frame: the icon of its file and the text of its function. The first registered
 * presentation gives them; without one a frame has no icon and its function shows as it was reported.
 */
public abstract class MemoryProfilePresentation {
  public static final ExtensionPointName<MemoryProfilePresentation> EP_NAME =
    ExtensionPointName.create("cidr.profiling.memoryProfilePresentation");

  public abstract @Nullable Icon doGetIcon(@Nullable VirtualFile virtualFile, @NotNull String fileName, @Nullable Project project);

  public abstract @NotNull ColoredText doGetStackTraceColoredText(@NotNull String func);

  public static @Nullable Icon getIcon(@Nullable VirtualFile virtualFile, @NotNull String fileName, @Nullable Project project) {
    List<MemoryProfilePresentation> presentations = EP_NAME.getExtensionList();
    return presentations.isEmpty() ? null : presentations.get(0).doGetIcon(virtualFile, fileName, project);
  }

  public static @NotNull ColoredText getStackTraceColoredText(@NotNull String func) {
    List<MemoryProfilePresentation> presentations = EP_NAME.getExtensionList();
    return presentations.isEmpty() ? ColoredText.singleFragment(func) : presentations.get(0).doGetStackTraceColoredText(func);
  }
}
