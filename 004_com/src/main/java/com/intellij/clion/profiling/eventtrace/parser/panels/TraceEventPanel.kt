/*
 * Base for panels that show a parse result, turning a model, an exception or a reload result into
 * a component tagged with a status. It also supplies hyperlink listeners that pass activated links
 * through a console Filter to navigate in the project.
 */
package com.intellij.clion.profiling.eventtrace.parser.panels

import com.intellij.execution.filters.Filter
import com.intellij.openapi.project.Project
import javax.swing.JComponent
import javax.swing.event.HyperlinkEvent
import javax.swing.event.HyperlinkListener

abstract class TraceEventPanel<MODEL_TYPE> {
    /**
     * Carries an exception, a model or neither; both default to null.
     */
    class ReloadResult<MODEL_TYPE>(val exception: Exception? = null, val model: MODEL_TYPE? = null)

    class PanelWithStatus(val panel: JComponent, val status: Status) {
        enum class Status { NORMAL, WARNING, EXCEPTION }
    }

    abstract fun getPanel(model: MODEL_TYPE, filter: Filter?, project: Project): PanelWithStatus

    abstract fun getPanel(e: Exception): PanelWithStatus

    /**
     * The nullable return lets an implementation produce no panel for a result.
     */
    abstract fun getPanel(result: ReloadResult<MODEL_TYPE>, filter: Filter?, project: Project): PanelWithStatus?

    open fun getHyperLinkListenerGetter(
        filter: Filter?,
        project: Project
    ): () -> HyperlinkListener =
        {
            HyperlinkListener { event ->
                if (filter == null) {
                    // Without a filter, links do nothing.
                    return@HyperlinkListener
                }
                if (event.eventType == HyperlinkEvent.EventType.ACTIVATED) {
                    val href = event.description
                    // Passes the link's description as the whole line, with its length as the
                    // line's end offset.
                    val result = filter.applyFilter(href, href.length)
                    if (result != null && result.firstHyperlinkInfo != null) {
                        // Navigates only to the first hyperlink the filter found.
                        result.firstHyperlinkInfo!!.navigate(project)
                    }
                }
            }
        }
}
