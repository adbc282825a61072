/*
 * Plugs spell-checker target highlighter models into the protocol highlighter pipeline. accept
 * selects these models, and initialize attaches their target data to the editor highlighter.
 * compare matches a model against an existing highlighter, and move rebuilds a model at new
 * offsets. Every method except accept casts the model, so each relies on accept having returned
 * true first.
 */
package com.jetbrains.rider.spellChecker

import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rdclient.daemon.IProtocolHighlighterModelHandler
import com.jetbrains.rdclient.daemon.util.HighlighterModelAgnosticComparator
import com.jetbrains.rider.model.SpellCheckerTargetRangeHighlighterModel

class RiderSpellCheckerTargetHighlighterModelHandler : IProtocolHighlighterModelHandler {

    override fun accept(model: HighlighterModel): Boolean {
        return model is SpellCheckerTargetRangeHighlighterModel
    }

    override fun initialize(model: HighlighterModel, highlighter: RangeHighlighter) {
        model as SpellCheckerTargetRangeHighlighterModel
        highlighter.putUserData(
            spellCheckerTargetDataKey,
            RiderSpellCheckerTargetData(model)
        )
    }

    override fun compare(model: HighlighterModel, highlighter: RangeHighlighter): Boolean {
        model as SpellCheckerTargetRangeHighlighterModel
        if (!HighlighterModelAgnosticComparator.compare(model, highlighter))
            return false

        // A highlighter without target data never matches, even when the generic comparison
        // passes.
        val data = highlighter.getUserData(spellCheckerTargetDataKey)
            ?: return false

        return model.data.targetType == data.targetType
    }

    /**
     * Copies every field unchanged except the two offsets, which are passed last.
     */
    override fun move(startOffset: Int, endOffset: Int, model: HighlighterModel): HighlighterModel {
        model as SpellCheckerTargetRangeHighlighterModel

        return SpellCheckerTargetRangeHighlighterModel(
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

    companion object {
        /**
         * Key under which initialize stores the data that compare later reads back.
         */
        val spellCheckerTargetDataKey = Key.create<RiderSpellCheckerTargetData>("RiderSpellCheckerTargetDataKey")
    }
}
