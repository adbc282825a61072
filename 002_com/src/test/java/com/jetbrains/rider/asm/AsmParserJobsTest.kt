/*
 * Checks that an .asm file loads through PsiManager as an AsmFile of AsmFileType whose top-level
 * nodes carry the C++ lexer's token types.
 */
package com.jetbrains.rider.asm

import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiManager
import com.intellij.psi.util.elementType
import com.jetbrains.rider.asm.fileType.AsmFileType
import com.jetbrains.rider.asm.psi.AsmFile
import com.jetbrains.rider.cpp.fileType.lexer.CppTokenTypes
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import kotlin.io.path.writeText

class AsmParserJobsTest {
  @Test
  fun `an assembly file parses into an AsmFile over the C++ lexer's tokens, a comment among them`(@TempDir dir: Path) {
    val project = Host.openProject(dir)
    val vf = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("a.asm").apply {
      writeText("// entry\nmov eax, 1\n")
    })!!
    val file = PsiManager.getInstance(project).findFile(vf)!!
    assertTrue(file is AsmFile, "$file")
    assertEquals(AsmFileType, file.fileType)
    // Whitespace nodes are dropped, leaving only tokens with text; for "// entry\nmov eax, 1\n"
    // those are the comment, mov, eax, the comma and 1.
    val tokens = file.node.getChildren(null).filter { it.text.isNotBlank() }
    assertEquals(listOf(CppTokenTypes.EOL_COMMENT, CppTokenTypes.IDENTIFIER, CppTokenTypes.IDENTIFIER, CppTokenTypes.COMMA,
                        CppTokenTypes.INTEGER_LITERAL), tokens.map { it.elementType })
    // The comment keeps the EOL_COMMENT type, yet its PSI is expected not to be a PsiComment.
    assertFalse(tokens.first().psi is PsiComment)
  }
}
