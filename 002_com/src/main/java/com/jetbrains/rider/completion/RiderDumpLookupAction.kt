/*
 * Developer action that writes the state of the editor's active completion popup to a dump. The
 * dump holds the selected item, its matched prefix, and one line per item. actionPerformed gathers
 * the project, the editor and the lookup, returning silently if any is missing.
 * getLookupElementWeights then collects per-item relevance data, which formatEntry turns into text
 * alongside backend priority and statistics score.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.util.Pair
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.rd.platform.internal.DumpAction
import com.jetbrains.rdclient.completion.tryGetProtocolItem
import com.jetbrains.rider.settings.RdClientDotnetBundle

class RiderDumpLookupAction : DumpAction(RdClientDotnetBundle.message("action.dump.lookup.text")) {
    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        val editor = e.getData(CommonDataKeys.EDITOR) ?: return
        // Only a LookupImpl exposes relevance objects and item patterns; with no popup or another
        // lookup type, nothing is written.
        val lookup = LookupManager.getActiveLookup(editor) as? LookupImpl ?: return
        dump(project) { writer ->
            val currentItem = lookup.currentItem
            writer.append("current item: ${currentItem}").append('\n')

            // Prints as null when no item is selected.
            val prefix = currentItem?.let { lookup.itemPattern(it) }
            writer.append("prefix: $prefix").append('\n')

            getLookupElementWeights(lookup).forEach { info ->
                writer.append(info).append('\n')
            }
        }
    }

    private fun getLookupElementWeights(lookup: LookupImpl): List<String> {
        // Copied into a mutable map so that missing entries can be filled in below.
        val weights = lookup.getRelevanceObjects(lookup.items, false).toMutableMap()
        // When no relevance data came back but items exist, each item gets an empty list so it
        // still appears in the dump with its backend fields.
        if (weights.isEmpty() && lookup.items.isNotEmpty()) {
            lookup.items.forEach {
                weights[it] = ArrayList()
            }
        }
        return ContainerUtil.map(weights.entries) { formatEntry(it) }
    }

    private fun formatEntry(it: Map.Entry<LookupElement, Collection<Pair<*, *>>>): String {
        // Items without a protocol item print null for display name, priority and score.
        val protocolItem = it.key.tryGetProtocolItem()
        val completionItem = protocolItem?.completionItem
        val backendPriority = completionItem?.priority
        val statScore = completionItem?.statsScore
        val displayName = protocolItem?.displayName?.parts?.joinToString(" :: ") { it.text }
        val lookupString = it.key.lookupString
        // Display name parts "A" and "B" appear as "A :: B", and each relevance pair prints as
        // first=second, separated by commas.
        return "$lookupString (displayName=$displayName)\t${StringUtil.join(it.value, { pair -> "${pair.first}=${pair.second}" }, ", ")}, R#priority=$backendPriority, R#StatScore=$statScore"
    }
}
