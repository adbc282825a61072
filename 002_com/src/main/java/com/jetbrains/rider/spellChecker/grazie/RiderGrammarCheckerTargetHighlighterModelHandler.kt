/*
 * Handles grammar-checker target highlighter models for editor range highlighters. accept picks
 * out that model type, and initialize stores data built from the model on the highlighter under
 * the companion key. compare later reads that data back: a highlighter matches only if the generic
 * comparison passes and the target types agree. move rebuilds the model at new offsets.
 */
package com.jetbrains.rider.spellChecker.grazie

import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rdclient.daemon.IProtocolHighlighterModelHandler
import com.jetbrains.rdclient.daemon.util.HighlighterModelAgnosticComparator
import com.jetbrains.rider.model.GrammarCheckerTargetRangeHighlighterModel

class RiderGrammarCheckerTargetHighlighterModelHandler : IProtocolHighlighterModelHandler {
    companion object {
        val grammarCheckerTargetDataKey = Key.create<RiderGrammarCheckerTargetData>("RiderGrammarCheckerTargetDataKey")
    }

    override fun initialize(model: HighlighterModel, highlighter: RangeHighlighter) {
        // The cast throws ClassCastException for any other model type, so only models that accept
        // returns true for may be passed to initialize, compare or move.
        model as GrammarCheckerTargetRangeHighlighterModel
        highlighter.putUserData(grammarCheckerTargetDataKey, RiderGrammarCheckerTargetData(model))
    }

    override fun compare(model: HighlighterModel, highlighter: RangeHighlighter): Boolean {
        model as GrammarCheckerTargetRangeHighlighterModel
        if (!HighlighterModelAgnosticComparator.compare(model, highlighter)) return false
        // A highlighter without stored data, such as one never initialized here, never matches.
        val data = highlighter.getUserData(grammarCheckerTargetDataKey) ?: return false
        return model.data.targetType == data.targetType
    }

    override fun move(startOffset: Int, endOffset: Int, model: HighlighterModel): HighlighterModel {
        model as GrammarCheckerTargetRangeHighlighterModel
        // Only the offsets change. For example, move(10, 15, m) yields the same target data and
        // attributes spanning offsets 10 to 15.
        return GrammarCheckerTargetRangeHighlighterModel(
            model.data,
            model.layer,
            model.isExactRange,
            model.documentVersion,
            model.isGreedyToLeft,
            model.isGreedyToRight,
            model.isThinErrorStripeMark,
            model.textToHighlight,
            model.textAttributesKey,
            model.id,
            model.properties,
            startOffset,
            endOffset
        )
    }

    override fun accept(model: HighlighterModel): Boolean =
        model is GrammarCheckerTargetRangeHighlighterModel

}
