/*
 * Parses a small C++ file from disk and checks the shape of its PSI. The file is a CppFileImpl
 * whose children are the leading comment and one CppDummyNode, which holds every other token flat
 * with no finer structure.
 */
package com.jetbrains.rider.cpp.fileType

import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiManager
import com.intellij.psi.util.elementType
import com.jetbrains.rider.cpp.fileType.lexer.CppTokenTypes
import com.jetbrains.rider.cpp.fileType.psi.CppDummyNode
import com.jetbrains.rider.cpp.fileType.psi.impl.CppFileImpl
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import kotlin.io.path.writeText

class CppParserJobsTest {
  @Test
  fun `a C++ file parses into one dummy node over its tokens, the leading comment left to the file`(@TempDir dir: Path) {
    val project = Host.openProject(dir)
    val vf = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("a.cpp").apply {
      writeText("// add\n#include <a.h>\nint add(int a, int b);\n")
    })!!
    val file = PsiManager.getInstance(project).findFile(vf)!!
    assertTrue(file is CppFileImpl, "$file")
    // Whitespace children are dropped first; the destructuring takes only the first two that are
    // left and ignores any further ones.
    val (comment, node) = file.children.filter { it.text.isNotBlank() }
    assertTrue(comment is PsiComment)
    assertTrue(node is CppDummyNode)
    val tokens = node.children.filter { it.text.isNotBlank() }.map { it.elementType }
    // Twelve tokens: the directive and its <a.h> content, then int, add, '(', int, a, ',', int, b,
    // ')' and ';' of the declaration.
    assertEquals(listOf(CppTokenTypes.INCLUDE_DIRECTIVE, CppTokenTypes.INCLUDE_DIRECTIVE_CONTENT, CppTokenTypes.INT_KEYWORD,
                        CppTokenTypes.IDENTIFIER, CppTokenTypes.LPAR, CppTokenTypes.INT_KEYWORD, CppTokenTypes.IDENTIFIER,
                        CppTokenTypes.COMMA, CppTokenTypes.INT_KEYWORD, CppTokenTypes.IDENTIFIER, CppTokenTypes.RPAR,
                        CppTokenTypes.SEMICOLON), tokens)
  }
}
