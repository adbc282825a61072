/*
 * Supplies suppression info for the Grazie grammar inspection from targets computed by the
 * backend. Other tool ids get null. For Grazie, the info carries the severity id shared by every
 * target covering the element, or null when there are no targets, no document, or the targets
 * disagree.
 */
package com.jetbrains.rider.plugins.appender.base.grazie

import com.intellij.openapi.components.service
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.jetbrains.rider.inspections.suppression.IdeaInspectionBackendSuppressionSupport
import com.jetbrains.rider.inspections.suppression.InspectionSuppressionInfo
import com.jetbrains.rider.spellChecker.grazie.RiderGrammarCheckingTargetsService

class GrazieBackendSuppressionSupport : IdeaInspectionBackendSuppressionSupport {
    override fun tryGetSuppressionInfo(element: PsiElement, toolId: String): InspectionSuppressionInfo? {
        if (toolId != "GrazieInspection")
            return null

        // Looks up the grammar checking targets for the element and finds their common severity
        val severityId = getSeverityIdForElement(element)
        // The info is created for Grazie even when severityId is null.
        return InspectionSuppressionInfo(toolId, severityId)
    }

    private fun getSeverityIdForElement(element: PsiElement): String? {
        val project = element.project
        // Without a document for the file, there is no severity id.
        val document = PsiDocumentManager.getInstance(project).getDocument(element.containingFile) ?: return null

        val targetsService = project.service<RiderGrammarCheckingTargetsService>()
        val targets = targetsService.getTargets(document, element.textRange) ?: return null
        if (targets.isEmpty())
            return null

        // A severity id is only returned when all targets share a single one
        val severities = targets.map { it.severityId }.distinct()
        // For example, targets with ids [A, A] yield A, while [A, B] yield null.
        return if (severities.size == 1) severities[0] else null
    }
}
