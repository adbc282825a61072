/*
 * Paints a timeline interval with the default renderer, then draws its text inside the row when
 * the interval carries non-blank text. The text color follows the interval's own color when it has
 * one, picking dark or light text by brightness, and the font size scales with the row height.
 */
package com.intellij.clion.profiling.eventtrace.parser.panels

import com.intellij.clion.profiling.eventtrace.intervals.ColorizeTimelineInterval
import com.intellij.clion.profiling.eventtrace.intervals.TextualTimelineInterval
import com.intellij.profiler.ui.timeline.DefaultTimelineCellRenderer
import com.intellij.profiler.ui.timeline.TimelineComponent
import com.intellij.profiler.ui.timeline.TimelineModel
import com.intellij.ui.JBColor
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBFont
import java.awt.Color
import java.awt.Graphics2D
import java.awt.font.FontRenderContext
import java.awt.geom.Rectangle2D
import kotlin.math.max

open class TextDefaultTimelineCellRenderer<T, F> : DefaultTimelineCellRenderer<T, F>() {
    override fun paint(panel: TimelineComponent<*, F>, g: Graphics2D, node: TimelineModel.TimelineInterval<F>) {
        super.paint(panel, g, node)
        if (node is TextualTimelineInterval && !node.getText().isNullOrBlank()) {
            val text = node.getText()
            // Leaves an eighth of the row height as margin above and below the text box.
            val dy = panel.rowHeight.toDouble() / 8
            val transform = g.transform
            // One device pixel expressed in user space, used to inset the box by a pixel on each
            // side whatever the current scale.
            val dxString = 1 / transform.scaleX
            val dyString = 1 / transform.scaleY
            // The horizontal extent comes from the current clip, so text is placed within the area
            // the caller clipped to.
            val bounds = g.clipBounds
            val rect = Rectangle2D.Double(bounds.x.toDouble(), dy, bounds.width.toDouble(), panel.rowHeight.toDouble() - dy * 2)
            val padding = 2
            val rect2 = Rectangle2D.Double(rect.x + dxString, rect.y + dyString, rect.width - dxString * 2, rect.height - dyString * 2)
            // Boxes 10 units wide or less get no text.
            if (rect.width > 10) {
                GraphicsUtil.setupAntialiasing(g)
                val min = 2
                val maxWidth = rect2.width - padding
                val maxHeight = rect2.height
                g.color = when {
                    node is ColorizeTimelineInterval<*> && node.color != null -> with(node.color!!) {
                        // The sum ranges 0 to 765; for example RGB 200, 150, 100 sums to 450,
                        // above 381, and gets black text.
                        val color = blue + red + green
                        // dark text on light backgrounds, light text on dark ones
                        if (color > 381) {
                            Color.BLACK
                        } else {
                            Color.LIGHT_GRAY
                        }
                    }
                    else -> JBColor.BLACK
                }
                val renderContext = FontRenderContext(null, true, true)
                // Font size is 72% of the box height, so a 20-unit box gives 14.4.
                g.font = JBFont.label().deriveFont((rect2.height * 0.72).toFloat()).asPlain()
                val layout = g.font.getStringBounds(text, renderContext)
                // Baseline y is (maxHeight + text height) / 2; maxHeight 20 and text height 14
                // give 17.
                val textHeight = ((maxHeight + layout.height) / 2).toInt()
                // Fitting text is centered, with at least padding 2 from the left: maxWidth 100
                // and text width 60 give 20. Wider text starts 2 in and runs past the box.
                val  textWidth = if (layout.width <= maxWidth) {
                    max(padding, ((maxWidth - layout.width) / 2).toInt())
                } else {
                    min
                }
                g.drawString(text, textWidth + rect2.x.toInt(), textHeight)
            }
        }
    }

}
