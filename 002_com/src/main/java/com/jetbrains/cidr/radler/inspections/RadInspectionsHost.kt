/*
 * Keeps the backend's inspection severities in step with the IDE's inspection profile.
 * getInspectionSeverities maps each inspection class from RadInspectionsToolProvider to a backend
 * IssueSeverity and adds DoNotShow entries for the backend typo inspections.
 * syncInspectionSeverities sends that list through changeSeverities. A sync runs when the
 * run-inspections model extension is created and whenever the current project profile changes. The
 * extension listener also installs handlers for disabling an inspection and for editing its
 * settings.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeInspection.InspectionProfile
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.profile.ProfileChangeAdapter
import com.intellij.profile.codeInspection.InspectionProjectProfileManager
import com.jetbrains.cidr.lang.inspections.OCInspectionUtil
import com.jetbrains.rd.framework.IRdTask
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.daemon.SuggestionSeveritiesProvider
import com.jetbrains.rider.model.IssueSeverity
import com.jetbrains.rider.model.RunInspectionsModel
import com.jetbrains.rider.model.SeverityInfo
import com.jetbrains.rider.model.runInspectionsModel
import com.jetbrains.rider.projectView.solution

@Service(Service.Level.PROJECT)
class RadInspectionsHost(private val project: Project) : LifetimedService() {
    /**
     * A null profile is passed on unchanged to OCInspectionUtil.getHighlightSeverity. The result
     * has one entry per inspection that has a short name, followed by one entry per typo
     * inspection.
     */
    fun getInspectionSeverities(inspectionProfile: InspectionProfile? = null): List<SeverityInfo> {
        val infos = mutableListOf<SeverityInfo>()
        val inspections = RadInspectionsToolProvider().inspectionClasses
        for (inspectionClass in inspections) {
            // Inspection classes with no short name are skipped and get no entry.
            val inspectionName = OCInspectionUtil.getInspectionShortName(inspectionClass) ?: continue
            val severity = getSeverity(inspectionName, project, inspectionProfile)
            infos.add(SeverityInfo(inspectionName, severity))
        }

        // backend typo inspections are always disabled
        myBackendTypoInspections.forEach {
            infos.add(SeverityInfo(it, IssueSeverity.DoNotShow))
        }

        return infos
    }

    companion object {
        @JvmStatic
        fun getInstance(project: Project): RadInspectionsHost {
            return project.service()
        }
    }

    class RadInspectionExtListener: SolutionExtListener<RunInspectionsModel> {
        override fun extensionCreated(
            lifetime: Lifetime,
            session: ClientProjectSession,
            model: RunInspectionsModel
        ) {
            model.disableInspection.set(null, null, RadInspectionsHostRadInspectionExtListenerExtensionCreatedClosure(session))
            model.editInspectionSettings.set(null, null, RadInspectionsHostRadInspectionExtListenerExtensionCreatedClosure2(session))
            // Sends the severities as soon as the model exists, so the backend starts out with the
            // profile's settings.
            getInstance(session.project).syncInspectionSeverities()
        }
    }

    fun syncInspectionSeverities(inspectionProfile: InspectionProfile? = null): IRdTask<Unit> {
        // For the default project nothing is sent, and an already completed task is returned so
        // callers can treat both paths alike.
        if (project.isDefault) {
            return RdTask.fromResult(Unit)
        }
        val severities = getInspectionSeverities(inspectionProfile)
        // The request is tied to the service's own lifetime, not to the caller's.
        return project.solution.runInspectionsModel.changeSeverities.start(serviceLifetime, severities)
    }

    class RadProfileChangeListener(private val project: Project) : ProfileChangeAdapter {
        override fun profileChanged(profile: InspectionProfile) {
            val inspectionProfileManager = InspectionProjectProfileManager.getInstance(project)
            val currentProfile = inspectionProfileManager.currentProfile
            // Changes to any profile other than the current one are ignored. The sync then reads
            // severities with a null profile.
            if (currentProfile == profile) {
                getInstance((project)).syncInspectionSeverities()
            }
        }
    }

    /**
     * Maps IDE highlight severities to backend ones. For example, both WEAK_WARNING and the
     * suggestion severity become Suggestion, and GENERIC_SERVER_ERROR_OR_WARNING counts as
     * Warning.
     */
    private fun getSeverity(inspectionName: String, project: Project, inspectionProfile: InspectionProfile? = null): IssueSeverity {
        val ideaSeverity = OCInspectionUtil.getHighlightSeverity(inspectionName, inspectionProfile, null, project, null)
                ?: return IssueSeverity.DoNotShow

        return when(ideaSeverity) {
            HighlightSeverity.ERROR -> IssueSeverity.Error
            HighlightSeverity.GENERIC_SERVER_ERROR_OR_WARNING, HighlightSeverity.WARNING -> IssueSeverity.Warning
            HighlightSeverity.WEAK_WARNING -> IssueSeverity.Suggestion
            HighlightSeverity.INFORMATION -> IssueSeverity.Info
            HINT_SEVERITY -> IssueSeverity.Hint
            SuggestionSeveritiesProvider.SUGGESTION_SEVERITY -> IssueSeverity.Suggestion
            else -> {
                LOG.warn("Unknown IDEA severity: ${ideaSeverity.name}")
                IssueSeverity.DoNotShow
            }
        }
    }
}
