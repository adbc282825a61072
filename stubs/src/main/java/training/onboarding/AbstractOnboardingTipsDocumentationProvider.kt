// Stand-in for the features trainer's onboarding-tips documentation: comments of the given token type that start with
// the tip prefix, in files of the provider's language, are rendered as tips (with the comments of that type on the lines
// right after them that start no tip of their own: the tip's further lines).
package training.onboarding

import com.intellij.openapi.util.TextRange
import com.intellij.platform.backend.documentation.InlineDocumentation
import com.intellij.platform.backend.documentation.InlineDocumentationProvider
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil

abstract class AbstractOnboardingTipsDocumentationProvider(val tokenType: IElementType) : InlineDocumentationProvider {
  abstract val tipPrefix: String
  abstract fun isLanguageFile(file: PsiFile): Boolean

  override fun inlineDocumentationItems(file: PsiFile?): Collection<InlineDocumentation> {
    if (file == null || !isLanguageFile(file)) return emptyList()
    val comments = generateSequence(PsiTreeUtil.firstChild(file)) { PsiTreeUtil.nextLeaf(it) }.filter { it.node?.elementType == tokenType }.toList()
    val tips = ArrayList<List<PsiElement>>()
    for (comment in comments) {
      val previous = tips.lastOrNull()?.last()
      // the white space up to the comment, in as many leaves as the language's lexer gives it (a line break and an indent apart)
      val between = previous?.let { generateSequence(PsiTreeUtil.nextLeaf(it)) { leaf -> PsiTreeUtil.nextLeaf(leaf) }.takeWhile { leaf -> leaf is PsiWhiteSpace }.toList() }
      if (!comment.text.startsWith(tipPrefix) && previous != null && PsiTreeUtil.nextLeaf(between!!.lastOrNull() ?: previous) === comment &&
          (between.isEmpty() || between.sumOf { leaf -> leaf.text.count { it == '\n' } } == 1))
        tips[tips.size - 1] = tips.last() + comment
      else if (comment.text.startsWith(tipPrefix)) tips += listOf(comment)
    }
    val marker = tipPrefix.substringBefore(' ')
    return tips.map { lines ->
      object : InlineDocumentation {
        override fun getDocumentationRange() = TextRange(lines.first().textRange.startOffset, lines.last().textRange.endOffset)
        override fun renderText() = lines.mapIndexed { i, line -> line.text.removePrefix(if (i == 0) tipPrefix else marker).trim() }.joinToString(" ")
      }
    }
  }
}
