/*
 * PSI element for a C++ string literal that can host language injection. It accepts injection only
 * when it is valid, has string-literal tokens as direct children, and the injector scan favours
 * the handler class. Text edits go through the registered element manipulator. Escaping uses
 * CppLiteralExpressionTextEscaper, and decoding uses the shared CppStringCodec.
 */
package com.jetbrains.rider.cpp.fileType.psi.impl

import com.intellij.cidr.cpp.util.CidrStringCodec
import com.intellij.lang.injection.MultiHostInjector
import com.intellij.openapi.extensions.AreaInstance
import com.intellij.psi.ElementManipulators
import com.intellij.psi.LiteralTextEscaper
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiReference
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry
import com.jetbrains.rider.cpp.fileType.lexer.CppElementType
import com.jetbrains.rider.cpp.fileType.lexer.CppTokenTypes
import com.jetbrains.rider.cpp.fileType.psi.CppStringLiteralExpression
import com.jetbrains.rider.cpp.fileType.psi.utils.CppStringCodec
import com.jetbrains.rider.cpp.fileType.psi.utils.CppStringLiteral

class CppStringLiteralExpressionImpl(type: CppElementType) : CppPsiElementBase(type), CppStringLiteralExpression {

  private val INJECTION_HANDLER_CLASS_NAME = "com.jetbrains.rider.cpp.CppMultiLiteralTempInjector"
  private val TEMPORARY_INJECTOR_CLASS_NAME = "org.intellij.plugins.intelliLang.inject.TemporaryPlacesInjector"

  /**
   * The first matching class name wins, so a temporary-places injector listed before the handler
   * gives false even when both are registered. With neither registered, the result is false.
   */
  private fun isInjectionPluginEnabled(): Boolean
  {
    val injectors = MultiHostInjector.MULTIHOST_INJECTOR_EP_NAME.getPoint(project as AreaInstance).extensionList
    for (injector in injectors)
    {
      val name = injector.javaClass.name
      if (name == INJECTION_HANDLER_CLASS_NAME)
        return true

      if (name == TEMPORARY_INJECTOR_CLASS_NAME)
        return false
    }

    return false
  }

  @Suppress("RedundantIf")
  override fun isValidHost(): Boolean {
    if (!isValid) {
      return false
    }

    if (!isInjectionPluginEnabled())
      return false

    // Only direct children of the node are checked against the STRING_LITERALS set.
    val isInsideStringLiteralTokens = node.getChildren(CppTokenTypes.STRING_LITERALS).isNotEmpty()

    return isInsideStringLiteralTokens
  }

  override fun updateText(text: String): PsiLanguageInjectionHost {
    // The cast requires the manipulator to return a PsiLanguageInjectionHost; any other type
    // throws ClassCastException.
    return ElementManipulators.handleContentChange(this, text) as PsiLanguageInjectionHost
  }

  override fun createLiteralTextEscaper(): LiteralTextEscaper<out PsiLanguageInjectionHost> {
    return CppLiteralExpressionTextEscaper(this)
  }

  override fun getStringCodec(): CidrStringCodec<CppStringLiteral> {
    return CppStringCodec.STRING_CODEC
  }

  // Can we avoid overriding this if we have updateText and createLiteralTextEscaper overrides?
  override fun getReferences(): Array<PsiReference> {
    // References come only from the providers registered in the platform registry.
    return ReferenceProvidersRegistry.getReferencesFromProviders(this)
  }
}
