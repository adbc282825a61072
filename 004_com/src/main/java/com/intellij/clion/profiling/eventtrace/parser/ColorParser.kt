/*
 * Turns a textual JSON value into a theme-aware JBColor, or null when the text is not a usable
 * color. Three formats are tried in order: three colon-separated components used for both themes,
 * six components giving the light color then the dark color, and a fixed table of color names.
 */
package com.intellij.clion.profiling.eventtrace.parser

import com.fasterxml.jackson.databind.JsonNode
import com.intellij.ui.JBColor
import java.awt.Color

class ColorParser : JsonParser<JBColor?>() {
    /**
     * Only string nodes pass, so a numeric or array color makes parse report a wrong-type error
     * instead of calling apply.
     */
    override val enter: (JsonNode) -> Boolean = {
        it.isTextual
    }
    /**
     * Named colors are plain AWT colors or JBColor constants, which the trailing let wraps into a
     * JBColor with the same value for both themes; an unknown name gives null.
     */
    override val apply: (JsonNode) -> JBColor? = { it ->
        val text = it.asText()
        when {
            // "r:g:b", the same color for light and dark themes
            Regex("[\\d]+:[\\d]+:[\\d]+").matches(text) -> {
                val numbers: List<Int> = text.split(":").map(String::toInt)
                // The regex admits only digit runs, so components are never negative, but each
                // must also stay below 256; for example "300:0:0" matches the pattern yet yields
                // null.
                if (numbers.all { (it >= 0) and (it < 256) })
                    JBColor(
                        Color(numbers[0], numbers[1], numbers[2]),
                        Color(numbers[0], numbers[1], numbers[2])
                    )
                else
                    null
            }
            // "r:g:b:r:g:b", the light theme color followed by the dark theme color
            Regex("([\\d]+:){5}[\\d]+").matches(text) -> {
                // Six components split as light then dark, so "255:0:0:0:0:255" gives red in the
                // light theme and blue in the dark theme.
                val numbers: List<Int> = text.split(":").map(String::toInt)
                if (numbers.all { (it >= 0) and (it < 256) })
                    JBColor(
                        Color(numbers[0], numbers[1], numbers[2]),
                        Color(numbers[3], numbers[4], numbers[5])
                    )
                else
                    null
            }
            // named colors
            else -> when (text) {
                "background_memory_dump" -> Color(0, 180, 180)
                "light_memory_dump" -> Color(0, 0, 180)
                "detailed_memory_dump" -> Color(180, 0, 180)
                "vsync_highlight_color" -> Color(0, 0, 255)
                "generic_work" -> Color(125, 125, 125)
                "good" -> Color(0, 125, 0)
                "bad" -> Color(180, 125, 0)
                "terrible" -> Color(180, 0, 0)
                "black" -> JBColor.BLACK
                "grey" -> Color(221, 221, 221)
                "white" -> JBColor.WHITE
                "yellow" -> JBColor.YELLOW
                "olive" -> Color(100, 100, 0)
                "rail_response" -> Color(67, 135, 253)
                "rail_animation" -> Color(244, 74, 63)
                "rail_idle" -> Color(238, 142, 0)
                "rail_load" -> Color(13, 168, 97)
                "startup" -> Color(230, 230, 0)
                "heap_dump_stack_frame" -> Color(128, 128, 128)
                "heap_dump_object_type" -> Color(0, 0, 255)
                "heap_dump_child_node_arrow" -> Color(204, 102, 0)
                "cq_build_running" -> Color(255, 255, 119)
                "cq_build_passed" -> Color(153, 238, 102)
                "cq_build_failed" -> Color(238, 136, 136)
                "cq_build_abandoned" -> Color(187, 187, 187)
                "cq_build_attempt_runnig" -> Color(222, 222, 75)
                "cq_build_attempt_passed" -> Color(103, 218, 35)
                "cq_build_attempt_failed" -> Color(197, 81, 81)
                "thread_state_uninterruptible" -> Color(182, 125, 143)
                "thread_state_iowait" -> Color(255, 140, 0)
                "thread_state_running" -> Color(126, 200, 148)
                "thread_state_runnable" -> Color(133, 160, 210)
                "thread_state_unknown" -> Color(199, 155, 125)
                "thread_state_sleeping" -> Color(240, 240, 240)
                else -> null
            }?.let { JBColor(it, it) }
        }
    }
}
