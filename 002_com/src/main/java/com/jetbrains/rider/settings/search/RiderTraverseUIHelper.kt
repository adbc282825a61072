/*
 * Gathers settings-search keywords from a backend process while the IDE traverses its settings
 * pages. Before traversal starts it waits for the backend shell and the settings dialog host, then
 * echoes backend warnings and errors to the log. For each configurable that unwraps to a
 * backend-driven one, it requests that configurable's backend pages one after another and adds
 * each page's keywords as searchable option entries. After results are saved it shuts down every
 * protocol host and ends the lifetime holding the log subscription.
 */
package com.jetbrains.rider.settings.search

import com.intellij.ide.ui.search.SearchableOptionEntry
import com.intellij.ide.ui.search.SearchableOptionsRegistrar
import com.intellij.ide.ui.search.TraverseUIHelper
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.project.ProjectManager
import com.intellij.util.application
import com.jetbrains.ide.model.loggers.LogEntryType
import com.jetbrains.ide.model.loggers.loggerModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.hasValue
import com.jetbrains.rdclient.util.idea.pumpMessages
import com.jetbrains.rider.protocol.IProtocolHostWithBackend
import com.jetbrains.rider.protocol.ProtocolManager
import com.jetbrains.rider.protocol.components.ShellHost
import com.jetbrains.rider.settings.IRiderViewModelConfigurable
import com.jetbrains.rider.settings.SettingsViewModelHost
import com.jetbrains.rider.settings.unwrapReSharperConfigurable

import java.time.Duration

import kotlin.jvm.internal.Ref

class RiderTraverseUIHelper : TraverseUIHelper {
    companion object {
        private val logger = Logger.getInstance(RiderTraverseUIHelper::class.java)
    }

    /**
     * Sends each message to both the IDE log and standard output.
     */
    private fun info(message: String) {
        logger.info(message)
        println(message)
    }

    /**
     * Scopes the backend log subscription made in beforeStart; afterResultsAreSaved terminates it,
     * so the subscription lasts the whole traversal.
     */
    private val traversalLifetimeDef = LifetimeDefinition()

    override fun beforeStart() {
        val project = ProjectManager.getInstance().defaultProject

        // single() throws unless exactly one protocol host is registered.
        val protocolHost = ProtocolManager.getInstance().protocolHosts.single() as IProtocolHostWithBackend

        val shellHost = ShellHost.getInstance(protocolHost.session)
        // Pumps messages until the shell reports ready or one minute passes; require then throws
        // with the given text if it timed out.
        require(pumpMessages(Duration.ofMinutes(1)) { shellHost.isReady.value }) {"Shell host was not ready in 1 minute"}

        val host = SettingsViewModelHost.getOrCreate(project)
        require(pumpMessages(Duration.ofMinutes(1)) { host.currentDialog.hasValue }) { "Host settings dialog was not ready in 1 minute" }

        protocolHost.protocol.loggerModel.message.advise(traversalLifetimeDef.lifetime) {
            if (it.severity == LogEntryType.WARN || it.severity == LogEntryType.ERROR) {
                info("Backend log message: ${it.severity} ${it.logMessage}")
            }
        }
    }

    override fun afterResultsAreSaved() {
        val pm = ProtocolManager.getInstance()
        for (host in pm.protocolHosts) {
            // Shutdown is requested on the UI thread, then the loop waits for the backend process,
            // if one exists.
            application.invokeAndWait { pm.requestShutdown(host) }
            host.resharperProcess?.waitFor(false) { }
        }
        traversalLifetimeDef.terminate()
    }

    override fun beforeConfigurable(
        configurable: SearchableConfigurable,
        options: MutableSet<SearchableOptionEntry>
    ) {
        val unwrapped = configurable.unwrapReSharperConfigurable() ?: return
        val sourcePages = unwrapped.reSharperPagesId.toList()
        // Counts pages received so far and doubles as the index of the next page to request; a ref
        // lets the async callbacks update it.
        val havePages = Ref.IntRef()
        val targetPages = unwrapped.reSharperPagesId.count()

        info("Before configurable ${unwrapped::class.java.name}")
        // With zero pages nothing is requested, and the wait below succeeds at once because 0
        // equals 0.
        if (targetPages > 0) {
            doNextPage(sourcePages, havePages, targetPages, unwrapped, configurable, options)
        }

        // Replies arrive asynchronously, so pumping lets callbacks run; with 3 pages the count
        // goes 0, 1, 2, 3 and the wait then ends.
        require(pumpMessages(Duration.ofMinutes(1)) { havePages.element == targetPages }) {
            "Timeout while waiting for pages from ${unwrapped::class.java.simpleName}"
        }
        info("Configurable ${unwrapped::class.java.name} processed in before, handing off to IDEA")
    }

    override fun afterConfigurable(
        configurable: SearchableConfigurable,
        options: MutableSet<SearchableOptionEntry>
    ) {
        val unwrapped = configurable.unwrapReSharperConfigurable() ?: return
        info("After configurable ${unwrapped::class.java.name}")
    }

    private fun doNextPage(sourcePages: List<String>, havePages: Ref.IntRef, targetPages: Int, unwrapped: IRiderViewModelConfigurable, configurable: SearchableConfigurable, options: MutableSet<SearchableOptionEntry>) {
        // Indexing by the received count requests pages strictly in order, one at a time.
        val pageId = sourcePages[havePages.element]
        info("Requesting backend page $pageId (${havePages.element + 1}/$targetPages)")
        SettingsViewModelHost.getCurrentInstance()!!.requestFullPage(pageId) {
            info("Got page for id $pageId: $it")
            info("have ${havePages.element} pages, target is $targetPages")
            val searchableRegistrar = SearchableOptionsRegistrar.getInstance()!!

            var keywordsCount = 0
            // options is a set, so a keyword repeated on a page does not add a second entry.
            unwrapped.getPageKeywords(it).forEach { keyword ->
                keywordsCount++
                options.add(SearchableOptionEntry(configurable.id, keyword))
            }
            info("Registered $keywordsCount keywords for ${configurable.id}")
            info("keyword registration finished for backend page $pageId (${havePages.element + 1}/$targetPages)")
            // Counted only after the keywords are added, so the wait in beforeConfigurable ends
            // after the last page is registered.
            havePages.element++
            if (havePages.element < targetPages) {
                // The next request starts from inside this callback, chaining pages in sequence.
                doNextPage(sourcePages, havePages, targetPages, unwrapped, configurable, options)
            }
        }
    }
}
