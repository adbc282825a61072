/*
 * Checks which text grammar checking takes from C/C++ files: plain comments, string literals, code
 * in disabled preprocessor branches, Doxygen documentation with its tags, and the languages named
 * by Markdown code fences. Each test opens a project or starts the host, then reads results back
 * through the extension points.
 */
package com.jetbrains.cidr.grazie

import com.intellij.grazie.text.ProblemFilter
import com.intellij.grazie.text.TextContent.TextDomain
import com.intellij.grazie.text.TextExtractor
import com.intellij.grazie.text.TextProblem
import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiDocCommentBase
import com.intellij.psi.PsiManager
import com.intellij.psi.util.elementType
import com.jetbrains.cidr.doxygen.psi.DxTypes
import org.intellij.plugins.markdown.injection.CodeFenceLanguageProvider
import com.jetbrains.cidr.lang.LanguageUtils
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class OCTextTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `comments are joined, literals lose their quotes, disabled branches are skipped`() {
    val project = Host.openProject(dir)
    val source = Files.writeString(dir.resolve("t.cpp"), "// Hello wrld\n// second\nconst char* s = \"abc\";\n#if 0\n// gone\n#endif\n/* A block comment */\n")
    val file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(source)!!)!!
    // Asks each top-level element for its text in every domain and drops repeats. Both adjacent
    // line comments return the same joined text.
    val texts = file.children.mapNotNull { TextExtractor.findTextAt(it, TextDomain.entries.toSet())?.toString() }.distinct()
    // The quotes are stripped from "abc", and the comment inside #if 0 yields nothing.
    assertEquals(listOf("Hello wrld\nsecond", "abc", "A block comment"), texts)
  }

  @Test
  fun `documentation lines are joined, casing issues are ignored only right after a tag`() {
    val project = Host.openProject(dir)
    val source = Files.writeString(dir.resolve("d.cpp"), "/** @param x the value */\n/** Plain text\n * on two lines\n *\n * A new paragraph */\nint f(int x);\n")
    val file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(source)!!)!!
    // Each doc comment's text comes from its first DOC_COMMENT_DATA child. The first comment,
    // which starts with @param, is the one after a tag.
    val (afterTag, plain) = file.children.filterIsInstance<PsiDocCommentBase>().map { doc ->
      TextExtractor.findTextAt(doc.children.first { it.elementType == DxTypes.DOC_COMMENT_DATA }, setOf(TextDomain.DOCUMENTATION))!!
    }
    // The text ends at the blank " *" line, so the new paragraph is not part of it.
    assertEquals("Plain text\non two lines", plain.toString())
    // Only the sentence-start casing rule is ignored, and only in text that follows a tag. A
    // spelling rule there is still reported.
    assertTrue(ProblemFilter.isIgnored(TextProblem(afterTag, "UPPERCASE_SENTENCE_START")))
    assertFalse(ProblemFilter.isIgnored(TextProblem(afterTag, "MORFOLOGIK_RULE_EN_US")))
    assertFalse(ProblemFilter.isIgnored(TextProblem(plain, "UPPERCASE_SENTENCE_START")))
  }

  @Test
  fun `code fences of C, C++ and Objective-C`() {
    Host.start()
    val provider = CodeFenceLanguageProvider.EP_NAME.extensionList.single()
    // A C++ fence maps to the language that LanguageUtils reports as its config language; rust
    // maps to none.
    assertEquals(LanguageUtils.getInstance().configLanguage, provider.getLanguageByInfoString("C++"))
    assertNull(provider.getLanguageByInfoString("rust"))
    // Completion offers exactly these three names, in this order.
    assertEquals(listOf("c", "c++", "objective-c++"), provider.getCompletionVariantsForInfoString(
      com.intellij.codeInsight.completion.CompletionParameters(null, 0)).map { it.lookupString })
  }
}
