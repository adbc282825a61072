package com.jetbrains.cidr.radler.inspections

import com.jetbrains.rd.util.lifetime.Lifetime
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.Issue
import com.jetbrains.rider.model.IssueGroup
import com.jetbrains.rider.model.SeverityInfo

/** The backend inspection session of one file (project model id [id]) with the given severities: all its issues. */
internal class RadInspectionCompanionRunBackendSessionClosure1x1(
  private val lifetime: Lifetime,
  private val project: Project,
  private val id: Int,
  private val severities: List<SeverityInfo>
) : suspend () -> List<Issue> {
  override suspend fun invoke(): List<Issue> = RadInspection.runBackendSession(lifetime, project, id, IssueGroup.All, severities)
}
