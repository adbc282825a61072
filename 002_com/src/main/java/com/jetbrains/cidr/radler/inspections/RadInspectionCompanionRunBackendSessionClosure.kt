/*
 * Runs the backend inspection session for one file as a suspend function over a coroutine scope
 * that returns the issues found. The work is done by
 * RadInspectionCompanionRunBackendSessionClosure1x1 and called through withBackendThreadDumps with
 * a five-minute duration.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.radler.util.withBackendThreadDumps
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.Issue
import com.jetbrains.rider.model.SeverityInfo
import kotlinx.coroutines.CoroutineScope
import kotlin.time.Duration.Companion.minutes

internal class RadInspectionCompanionRunBackendSessionClosure(
    private val file: PsiFile,
    private val lifetime: Lifetime,
    private val project: Project,
    private val id: Int,
    private val severities: List<SeverityInfo>
) : suspend (CoroutineScope) -> List<Issue> {
    /**
     * The file only supplies the label text; the inner closure gets the lifetime, project, id and
     * severities unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope): List<Issue> =
        withBackendThreadDumps(5.minutes, "runBackendSession(${file.name})",
            RadInspectionCompanionRunBackendSessionClosure1x1(lifetime, project, id, severities))
}
