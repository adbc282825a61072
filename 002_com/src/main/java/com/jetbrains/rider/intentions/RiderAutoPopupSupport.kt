/*
 * Finds the auto-popup policy for a language through
 * LanguageExtensionExtensions.findFirstForHierarchy, while RiderAutoImportSupport uses findSingle.
 * isAvailable() is true whenever any policy is found, whatever its backendPolicy.
 */
package com.jetbrains.rider.intentions

import com.intellij.lang.Language
import com.intellij.psi.PsiFile
import com.jetbrains.rider.completion.AutoPopupBackendSupportPolicy
import com.jetbrains.rider.completion.RiderAutoPopupSupportPolicy
import com.jetbrains.rider.platform.LanguageExtensionExtensions
import com.jetbrains.rider.platform.ProtocolLanguageFeatureProvider
import com.jetbrains.rider.platform.SinglePerLanguageExtension

import kotlin.jvm.JvmStatic

object RiderAutoPopupSupport : ProtocolLanguageFeatureProvider {
    val EP_NAME: String =
        "com.intellij.backend.autoPopup.support"
    private val extensions = SinglePerLanguageExtension<RiderAutoPopupSupportPolicy>(EP_NAME)
    @JvmStatic
    fun forLanguage(language: Language): RiderAutoPopupSupportPolicy? = with(LanguageExtensionExtensions) { extensions.findFirstForHierarchy(language) }
    @JvmStatic
    private fun getBackendPolicy(language: Language) = forLanguage(language)?.backendPolicy ?: AutoPopupBackendSupportPolicy.IGNORE_BACKEND

    override fun isAvailable(file: PsiFile) = forLanguage(file.language) != null
}
