package com.jetbrains.cidr.cpp.execution.debugger;

import com.intellij.lang.LanguageUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.CommonProcessors;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.breakpoints.XLineBreakpointType;
import com.jetbrains.cidr.cpp.CLionCMakeBundle;
import com.jetbrains.cmake.CMakeLanguage;
import com.jetbrains.cmake.psi.CMakeElementTypes;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CMakeLineBreakpointType extends XLineBreakpointType<CMakeLineBreakpointProperties> {
  @NonNls private static final String ID = "CMakeLineBreakpoint";

  private CMakeLineBreakpointType() {
    super(ID, CLionCMakeBundle.message("cmake.dbg.breakpoint.title"));
  }

  @Override
  public @Nullable CMakeLineBreakpointProperties createBreakpointProperties(@NotNull VirtualFile file, int line) {
    return new CMakeLineBreakpointProperties();
  }

  @Override
  public boolean canPutAt(@NotNull VirtualFile file, int line, @NotNull Project project) {
    // Rejects every line while CMake debugging is off, and rejects negative line numbers before
    // any document lookup.
    if (!CMakeDebugProcess.isEnabled() || line < 0) {
      return false;
    }

    // Only files the project resolves to the CMake language can take these breakpoints.
    if (LanguageUtil.getLanguageForPsi(project, file) != CMakeLanguage.INSTANCE) {
      return false;
    }

    Document document = FileDocumentManager.getInstance().getDocument(file);

    // An empty line (start offset equals end offset) can never hold a breakpoint.
    if (document == null || document.getLineEndOffset(line) == document.getLineStartOffset(line)) {
      return false;
    }

    // Accepts the first element on the line that is neither whitespace nor a comment, so lines
    // holding only those are rejected.
    CommonProcessors.FindFirstProcessor<PsiElement> processor = new CommonProcessors.FindFirstProcessor<PsiElement>() {
      @Override
      protected boolean accept(PsiElement element) {
        IElementType type = element.getNode().getElementType();
        return !CMakeElementTypes.WHITE_SPACES.contains(type) && !CMakeElementTypes.COMMENTS.contains(type);
      }
    };
    XDebuggerUtil.getInstance().iterateLine(project, document, line, processor);
    return processor.isFound();
  }
}
