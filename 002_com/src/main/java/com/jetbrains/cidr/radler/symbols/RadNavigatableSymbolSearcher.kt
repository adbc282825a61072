/*
 * Resolves a qualified function signature to navigation targets. It asks the backend symbols
 * model, through callSomehow over the solution's protocol, for symbols with the function's name.
 * Each result is wrapped as a RadNavigatablePsiElement holding the stripped signature and the
 * symbol's offset and file path.
 */
package com.jetbrains.cidr.radler.symbols

import com.intellij.openapi.project.Project
import com.intellij.psi.NavigatablePsiElement
import com.jetbrains.cidr.lang.symbols.NavigatableSymbolSearcherBridge
import com.jetbrains.cidr.radler.psi.RadNavigatablePsiElement
import com.jetbrains.cidr.radler.util.callSomehow
import com.jetbrains.rd.framework.protocolOrThrow
import com.jetbrains.rider.model.radSymbolsModel
import com.jetbrains.rider.projectView.solution

class RadNavigatableSymbolSearcher : NavigatableSymbolSearcherBridge() {
    override fun getNavigatableSymbols(qualifiedSignature: String, project: Project): Array<NavigatablePsiElement> {
        val pureSignature = getStrippedSignature(qualifiedSignature)
        val functionName = getFunctionName(qualifiedSignature)
        // The search uses only the function name, so every returned element carries the same
        // stripped signature.
        val symbols = project.solution.radSymbolsModel.findSymbolsByName.callSomehow(
            functionName,
            project.solution.protocolOrThrow
        )
        // The array is created with element type RadNavigatablePsiElement and then cast to the
        // supertype array type that the override must return.
        @Suppress("UNCHECKED_CAST")
        return symbols
            .map {
                RadNavigatablePsiElement(pureSignature, it.offset, it.filePath)
            }
            .toTypedArray<RadNavigatablePsiElement>() as Array<NavigatablePsiElement>
    }
}
