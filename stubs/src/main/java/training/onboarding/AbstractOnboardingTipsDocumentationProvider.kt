// Stand-in for the features trainer's onboarding-tips documentation: comments of the given token type that start with
// the tip prefix, in files of the provider's language, are rendered as tips.
package training.onboarding

import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IElementType

abstract class AbstractOnboardingTipsDocumentationProvider(val tokenType: IElementType) {
  abstract val tipPrefix: String
  abstract fun isLanguageFile(file: PsiFile): Boolean
}
