/*
 * Streams inspection results from the backend as a flow. The closure starts a runInspections
 * session with the given ids, custom severities and issue group, then hands each FileIssues batch
 * to the collector in the order the session returns them.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.FileIssues
import com.jetbrains.rider.model.IssueGroup
import com.jetbrains.rider.model.RunInspectionsArgs
import com.jetbrains.rider.model.SeverityInfo
import com.jetbrains.rider.model.runInspectionsModel
import com.jetbrains.rider.projectView.solution
import kotlinx.coroutines.flow.FlowCollector

internal class RadInspectionCompanionRunBackendSessionClosure4(
    private val project: Project,
    private val lifetime: Lifetime,
    private val ids: List<Int>,
    private val customSeverities: List<SeverityInfo>,
    private val issueGroup: IssueGroup
) : suspend (FlowCollector<FileIssues>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<FileIssues>) {
        val session =
            project.solution.runInspectionsModel.runInspections
                .startSuspending(lifetime, RunInspectionsArgs(ids, customSeverities, issueGroup))

        // request results from the session until it reports no more
        var next = session.next.startSuspending(lifetime, Unit)
        // A null result ends the loop. Each emit suspends until the collector has taken the batch,
        // so the next request waits on the consumer.
        while (next != null) {
            collector.emit(next)
            next = session.next.startSuspending(lifetime, Unit)
        }
    }
}
