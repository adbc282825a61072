/*
 * Handles the virtual-formatting kind of protocol highlighter model. It claims those models,
 * attaches their formatting data to the created range highlighter, matches existing highlighters
 * against incoming models, and rebuilds a model at new offsets. accept acts as the gate, because
 * initialize and move cast without checking the type themselves. compare reads back the data that
 * initialize stored, so a highlighter that never went through initialize never compares equal.
 */
package com.jetbrains.rider.editors.virtualFormat

import com.intellij.openapi.editor.impl.RangeMarkerImpl
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rd.ide.model.VirtualFormattingHighlighterModel
import com.jetbrains.rdclient.daemon.IProtocolHighlighterModelHandler
import com.jetbrains.rdclient.daemon.util.HighlighterModelAgnosticComparator

class RiderVirtualFormatterSupport : IProtocolHighlighterModelHandler {
        override fun accept(model: HighlighterModel): Boolean {
            return model is VirtualFormattingHighlighterModel
        }

        override fun initialize(model: HighlighterModel, highlighter: RangeHighlighter) {
            // Throws if a caller skipped accept and passed some other model type.
            val virtualFormatterModel = model as? VirtualFormattingHighlighterModel ?: throw IllegalArgumentException("Should be the same model type as indicated by accept!")

            // The highlighter must be a RangeMarkerImpl, since any other RangeHighlighter
            // implementation makes this cast throw ClassCastException. The cast is needed to turn
            // off sticking to the right.
            with(highlighter as RangeMarkerImpl?) {
                this!!.isStickingToRight = false
            }

            // The id, alignment base, relative spaces, line start and end are kept on the
            // highlighter so that compare can later check a model against them.
            setVirtualFormattingInfo(highlighter, VirtualFormattingInfo(
                virtualFormatterModel.id,
                virtualFormatterModel.alignmentBaseOffset,
                virtualFormatterModel.relativeSpaces,
                virtualFormatterModel.lineStartOffset,
                virtualFormatterModel.end
            ))
        }

        override fun compare(model: HighlighterModel, highlighter: RangeHighlighter): Boolean {
            if (model !is VirtualFormattingHighlighterModel) return false;
            // Returns false for a highlighter that carries no VirtualFormattingInfo.
            val info = getVirtualFormattingInfo(highlighter) ?: return false

            // Both the generic comparison and the virtual-formatting fields must match for the
            // highlighter to count as representing the model.
            return HighlighterModelAgnosticComparator.compare(model, highlighter) && doesModelRepresentInfo(
                model,
                info
            )
        }

        /**
         * Copies every field of the model except the range, which takes startOffset and endOffset.
         * The hard cast throws for any model that is not a VirtualFormattingHighlighterModel.
         */
        override fun move(startOffset: Int, endOffset: Int, model: HighlighterModel): HighlighterModel? {
            val virtualModel = model as VirtualFormattingHighlighterModel
            return VirtualFormattingHighlighterModel(
                virtualModel.alignmentBaseOffset,
                virtualModel.relativeSpaces,
                virtualModel.lineStartOffset,
                virtualModel.layer,
                virtualModel.isExactRange,
                virtualModel.documentVersion,
                virtualModel.isGreedyToLeft,
                virtualModel.isGreedyToRight,
                virtualModel.isThinErrorStripeMark,
                virtualModel.textToHighlight,
                virtualModel.textAttributesKey,
                virtualModel.id,
                virtualModel.properties,
                startOffset,
                endOffset)
        }
    }
