/*
 * Adapts the generic memory profile view to C and C++ code: file icons come from the CIDR file
 * icon provider, and stack-frame function names are rendered as colored text by the shared C++
 * name cache.
 */
package com.intellij.clion.profiling.memory;

import com.intellij.cidr.profiling.memory.MemoryProfilePresentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ColoredText;
import com.jetbrains.cidr.execution.debugger.evaluation.renderers.CxxNameCache;
import com.jetbrains.cidr.execution.debugger.evaluation.renderers.CxxNameStdTypes;
import com.jetbrains.cidr.execution.debugger.evaluation.renderers.CxxNameSugarizeOptions;
import com.jetbrains.cidr.lang.CidrFileIconProvider;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CLionMemoryProfilePresentation extends MemoryProfilePresentation {
  @Override
  public Icon doGetIcon(@Nullable VirtualFile virtualFile, @NotNull String fileName, @Nullable Project project) {
    // All three arguments pass through unchanged; virtualFile and project may be null, so fileName
    // is the only argument always supplied.
    return CidrFileIconProvider.getIcon(virtualFile, fileName, project);
  }

  @Override
  public ColoredText doGetStackTraceColoredText(@NotNull String func) {
    // Uses the default name-sugarizing options together with the stack-trace render options for
    // standard types.
    return CxxNameCache.getInstance().renderStackTraceColoredText(func, CxxNameSugarizeOptions.DEFAULT, CxxNameStdTypes.STACK_TRACE_RENDER_OPTIONS);
  }
}
