package com.jetbrains.rider.inTests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.application
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.rdclient.util.idea.callSynchronously
import com.jetbrains.rider.model.CleanupData
import com.jetbrains.rider.model.NotReadyTestState
import com.jetbrains.rider.model.RdTestSettingsEntry
import com.jetbrains.rider.model.ReadyTestState
import com.jetbrains.rider.model.RiderTestModel
import com.jetbrains.rider.model.SymLinkArg
import com.jetbrains.rider.model.riderTestModel
import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.protocol.ProtocolManager
import org.apache.commons.logging.Log
import org.apache.commons.logging.LogFactory
import org.jetbrains.annotations.ApiStatus
import java.io.File

class TestHost(val session : ClientAppSession) : LifetimedService() {
    /**
     * Messages go to a commons-logging category named for the test framework.
     */
    private val frameworkLogger: Log = LogFactory.getLog("com.jetbrains.rider.test.framework")!!

    init {
        // Raises an AssertionError only when JVM assertions are enabled and neither unit test mode
        // nor playback mode holds.
        assert(application.isUnitTestMode || applicationIsPlayBackTestMode){"This component must be instantiated only in some test mode"}
    }

    companion object {
        @Deprecated("Use an overload with app session")
        @ApiStatus.ScheduledForRemoval
        fun getInstance(protocolHost: IProtocolHost): TestHost = getInstance(protocolHost.session)
        
        /**
         * Throws IllegalStateException when the session has no TestHost service registered.
         */
        fun getInstance(session: ClientAppSession): TestHost =
            session.getService(TestHost::class.java) ?: error("Can't find service for $session")
    }

    /**
     * Looked up from the session on each access rather than stored, so model follows the session's
     * current protocol.
     */
    private val protocol: IProtocol
        get() = session.getProtocol()
    
    val model: RiderTestModel
        get() = protocol.riderTestModel
            
    val isReady: Boolean
        get() = model.ready.hasTrueValue

    fun setEnvVar(key: String, value: String) {
        if (ProtocolManager.isResharperBackendDisabled)
            return
        model.setEnvVariable.callSynchronously(RdTestSettingsEntry(key, value), protocol, serviceLifetime)
        frameworkLogger.info("Setup env var $key = '$value'")
    }

    fun getBulbItemsDiagnosticInformation(): BulbItemsTestInfo {
        // Fails for a not-ready state, or for a ready state created by the highlighter under caret
        // or upon an invalidated daemon; the highlighter check is made first and decides the
        // message. Any other value, including null, throws IllegalArgumentException.
        when(val info = model.bulbTestStateInfo.valueOrNull) {
            is ReadyTestState -> {
                if (info.createdWithHighlighterUnderCaret) return BulbItemsTestInfo(false, "BulbItems was created by Highlighter Under caret.")
                if (info.uponInvalidatedDaemon) return BulbItemsTestInfo(false, "The Daemon was invalidated (QF's isn't collected).")
            }
            is NotReadyTestState -> return BulbItemsTestInfo(false, "BulbItems isn't in ready state.")
            else -> throw IllegalArgumentException("Unexpected type: ${info?.javaClass?.simpleName ?: "NULL"}")
        }
        // Reached only for a ready state with neither flag set.
        return BulbItemsTestInfo(true, "")
    }

    fun cleanupBetweenTests(reason : String, filesToInvalidateCaches: List<File> = emptyList()) {
        if (ProtocolManager.isResharperBackendDisabled)
            return
        // Files are sent as canonical paths, and canonicalPath can throw IOException for a path it
        // cannot resolve.
        model.cleanupDocuments.callSynchronously(CleanupData(reason, filesToInvalidateCaches.map{ it.canonicalPath }), protocol, serviceLifetime)
        frameworkLogger.info("Cleaned up documents between tests.")
    }

    fun backendWaitForCaches(reason : String) {
        if (ProtocolManager.isResharperBackendDisabled)
            return
        // The value the backend returns is logged as the number of milliseconds spent waiting.
        val performTime = model.waitForCaches.callSynchronously(reason, protocol, serviceLifetime)
        frameworkLogger.info("Complete waiting for backend document caches. waitForIdle state performed for $performTime milliseconds")
    }

    fun waitForExternalChangeProcessor() {
        if (ProtocolManager.isResharperBackendDisabled)
            return
        frameworkLogger.info("Start syncExternalChangeProcessor()")
        model.syncExternalChangeProcessor.callSynchronously(Unit, protocol, serviceLifetime)
        frameworkLogger.info("Finished syncExternalChangeProcessor()")
    }

    fun waitForWebFormsAvailabilityCache() {
        if (ProtocolManager.isResharperBackendDisabled)
            return
        frameworkLogger.info("Start waitForWebFormsAvailabilityCache()")
        model.waitForWebFormsAvailabilityCache.callSynchronously(Unit, protocol, serviceLifetime)
        frameworkLogger.info("Finished waitForWebFormsAvailabilityCache()")
    }

    fun commitPsiFile(editor : TextControlId) {
        if (ProtocolManager.isResharperBackendDisabled)
            return
        val commitTime = model.commitPsiFile.callSynchronously(editor, protocol, serviceLifetime)
        frameworkLogger.info("Complete waiting for backend commit psi file. Commit performed for $commitTime milliseconds")
    }

    fun flushQueueFromTests(reason: String) {
        // This message is logged even when the backend is disabled and the call is skipped.
        frameworkLogger.info("flushing the backend queue from tests....")
        if (ProtocolManager.isResharperBackendDisabled)
            return
        model.flushQueueFromTests.callSynchronously(reason, protocol, serviceLifetime)
        frameworkLogger.info("Processed frontend queues on the backend")
    }

    fun createSymLinkDir(source: File, link: File): File {
        // There is no backend-disabled check here, so the request is always sent with absolute
        // paths, and the caller gets back its own link argument, not a path from the backend.
        frameworkLogger.info("Call createSymLink")
        model.createSymLink.callSynchronously(SymLinkArg(source.absolutePath, link.absolutePath), protocol, serviceLifetime)
        return link
    }
}
