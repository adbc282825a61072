/*
 * Injects a language picked through the temporary-places registry into C++ string literal
 * expressions, with one fragment per string literal token. getLanguagesToInject looks up the
 * language registered for the host and finds the range of each token's parsed contents within the
 * expression. It then passes all ranges to InjectorUtils in one call, attaching the registry's
 * injection support. elementsToInjectIn tells the platform to offer only
 * CppStringLiteralExpression hosts.
 */
package com.jetbrains.rider.cpp

import com.intellij.lang.ASTNode
import com.intellij.lang.injection.MultiHostInjector
import com.intellij.lang.injection.MultiHostRegistrar
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.jetbrains.rider.cpp.fileType.lexer.CppTokenTypes
import com.jetbrains.rider.cpp.fileType.psi.CppStringLiteralExpression
import com.jetbrains.rider.cpp.fileType.psi.utils.CppStringLiteral
import com.jetbrains.rider.cpp.fileType.psi.utils.CppStringLiteralUtil
import org.intellij.plugins.intelliLang.inject.InjectorUtils
import org.intellij.plugins.intelliLang.inject.TemporaryPlacesRegistry
import org.intellij.plugins.intelliLang.inject.registerSupport

class CppMultiLiteralTempInjector : MultiHostInjector {
    override fun getLanguagesToInject(registrar: MultiHostRegistrar, host: PsiElement) {
        if (host !is CppStringLiteralExpression) return
        val file = host.containingFile
        val registry = TemporaryPlacesRegistry.getInstance(host.project)
        // Literals with no registered language return here and get no injection.
        val injectedLanguage = registry.getLanguageFor(host, file) ?: return
        val language = injectedLanguage.language ?: return
        // An expression of adjacent literals such as "a" "b" has several tokens, and each one
        // yields its own range.
        val stringLiteralElements = host.node.getChildren(CppTokenTypes.STRING_LITERALS)
        // Inject into the contents of every string literal token of the expression
        val ranges = stringLiteralElements.mapNotNull { node: ASTNode ->
            val literal = CppStringLiteralUtil.parseStringLiteral(node.text)
            // A token that fails to parse is dropped, and the remaining tokens are still injected.
            if (literal == CppStringLiteral.BAD_LITERAL) {
                null
            } else {
                val contentText = literal.contents
                // Finds the contents inside the token's own text, searching only after the opening
                // quote (or a raw literal's opening parenthesis), so prefixes, quotes and raw
                // delimiters are skipped; a miss yields no range for that token.
                val quote = node.text.indexOf('"')
                // For R"x(abc)x" the quote is at 1 and is preceded by R, so openEnd is the '(' at
                // 3 and the search starts at 4. For u8"abc" the quote is at 2, so the search
                // starts at 3.
                val openEnd = if (quote > 0 && node.text[quote - 1] == 'R') node.text.indexOf('(', quote) else quote
                val contentStart = node.text.indexOf(contentText, openEnd + 1)
                if (contentStart == -1) {
                    null
                } else {
                    // Ranges are relative to the host, so the token's offset in the expression is
                    // added. A token starting at 4 with contents at 1 gives a range starting at 5.
                    TextRange.from(node.psi.startOffsetInParent + contentStart, contentText.length)
                }
            }
        }
        // With no usable range there is nothing to register.
        if (ranges.isEmpty()) return
        val trinities = ranges.map { range: TextRange -> InjectorUtils.InjectionInfo(host, injectedLanguage, range) }
        // The callback's registrar is assumed non-null by the !!.
        InjectorUtils.registerInjection(language, file, trinities, registrar) { injectionRegistrar: MultiHostRegistrar? ->
            injectionRegistrar!!.registerSupport(
                registry.languageInjectionSupport, false
            )
        }
    }

    override fun elementsToInjectIn(): List<Class<out PsiElement>> {
        return listOf(
            CppStringLiteralExpression::class.java
        )
    }
}
