/*
 * Opens the CPU profiler settings page from its applicationConfigurable registration and edits the
 * first IntegerField and first JTextArea in its component. It checks that apply stores the
 * frequency in PerfProfilerSettings and the patterns in CppCallTreeFilterRuleManager, after which
 * isModified is false.
 */
package com.intellij.profiler.clion

import com.intellij.idea.Descriptors
import com.intellij.idea.Host
import com.intellij.idea.Instances
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.profiler.clion.perf.PerfProfilerSettings
import com.intellij.profiler.clion.settings.CppCallTreeFilterRuleManager
import com.intellij.ui.components.fields.IntegerField
import com.intellij.util.ui.UIUtil
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import javax.swing.JTextArea

/** The CPU profiler settings page edits the perf settings and the call-tree filter patterns. */
class ProfilerConfigurableTest {
  @Test
  fun `editing the perf frequency and the filter patterns and applying stores them`() {
    Host.start()
    val entry = Descriptors.extensions["com.intellij.applicationConfigurable"]!!.single { it.attr("id") == "dynamic.analysis.tools.profiler" }
    val page = Instances.create(Instances.load(entry.attr("instance"))) as SearchableConfigurable
    val component = page.createComponent()!!
    page.reset()
    assertFalse(page.isModified)
    // The first IntegerField found is the one whose value is expected back as the sampling
    // frequency.
    UIUtil.findComponentOfType(component, IntegerField::class.java)!!.value = 250
    // One pattern per line: the blank line is dropped and the spaces around __libc_start_main are
    // trimmed, leaving two patterns.
    UIUtil.findComponentOfType(component, JTextArea::class.java)!!.text = "std::*\n\n  __libc_start_main "
    assertTrue(page.isModified)
    page.apply()
    assertEquals(250, PerfProfilerSettings.instance.state.samplingFrequency)
    assertEquals(listOf("std::*", "__libc_start_main"), CppCallTreeFilterRuleManager.instance.patterns)
    assertFalse(page.isModified)
  }
}
