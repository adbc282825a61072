/*
 * Looks up the single auto-import policy registered for a language under EP_NAME and falls back to
 * FRONTEND when no policy is registered. isAvailable() is true only for languages whose policy is
 * BACKEND.
 */
package com.jetbrains.rider.intentions

import com.intellij.lang.Language
import com.intellij.psi.PsiFile
import com.jetbrains.rider.platform.ProtocolLanguageFeatureProvider
import com.jetbrains.rider.platform.SinglePerLanguageExtension

import kotlin.jvm.JvmStatic

object RiderAutoImportSupport : ProtocolLanguageFeatureProvider {
    const val EP_NAME = "com.intellij.backend.auto.import.support"
    private val extensions = SinglePerLanguageExtension<RiderAutoImportSupportPolicy>(EP_NAME)
    @JvmStatic
    fun forLanguage(language: Language) = extensions.findSingle(language)
    @JvmStatic
    fun getPolicy(psiFile: PsiFile) = getPolicy(psiFile.language)
    @JvmStatic
    private fun getPolicy(language: Language) = forLanguage(language)?.policy ?: AutoImportSupportPolicy.FRONTEND

    /**
     * A language with no registered policy gets FRONTEND and so is reported as unavailable.
     */
    override fun isAvailable(file: PsiFile): Boolean = getPolicy(file.language) == AutoImportSupportPolicy.BACKEND
}
