// Stand-in for the C/C++ language engine's ClangLanguageServiceUtils: offsets of a document as LSP positions and back.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

import com.intellij.openapi.editor.Document;
import org.eclipse.lsp4j.Position;

public final class ClangLanguageServiceUtils {
  private ClangLanguageServiceUtils() { }

  public static Position offset2LspPos(Document document, int offset) { return ClangdServer.position(document.getCharsSequence(), offset); }

  public static int lspPos2Offset(Document document, Position position) {
    return Math.min(document.getLineStartOffset(position.getLine()) + position.getCharacter(), document.getTextLength());
  }
}
