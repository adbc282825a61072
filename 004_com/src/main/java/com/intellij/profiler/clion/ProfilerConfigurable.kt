/*
 * Gathers the per-tool profiler pages into one settings page. The DTrace and Perf pages are added
 * only when ProfilerRunChecker reports that tool usable, each is shown in its own titled group,
 * and a call-tree filter editor sits beneath them. isModified, apply and reset fan out to every
 * child page in list order and then to the filter component last.
 */
package com.intellij.profiler.clion

import com.intellij.openapi.options.CompositeConfigurable
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.profiler.clion.dtrace.DTraceProfilerSettings
import com.intellij.profiler.clion.perf.PerfProfilerSettings
import com.intellij.profiler.clion.settings.CppCallTreeFilterRuleManager
import com.intellij.profiler.settings.CallTreeFilterPatternComponent
import com.intellij.profiler.settings.CallTreeFilterRuleManager
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.panel

import javax.swing.JComponent

class ProfilerConfigurable : CompositeConfigurable<Configurable>(), SearchableConfigurable {
  private val configurables = mutableListOf<Configurable>()
  /**
   * The rule manager instance is cast to CallTreeFilterRuleManager, so this component edits the
   * C++ filter rules.
   */
  private val filterCallsComponent = CallTreeFilterPatternComponent(CppCallTreeFilterRuleManager.instance as CallTreeFilterRuleManager)

  /**
   * If neither tool passes its check, the list stays empty and the page shows only the filter row.
   */
  init {
    if (ProfilerRunChecker.isDTraceProfilerCanBeUsed) {
      configurables.add(DTraceProfilerConfigurable(DTraceProfilerSettings.instance.state))
    }
    if (ProfilerRunChecker.isPerfProfilerCanBeUsed) {
      configurables.add(PerfProfilerConfigurable(PerfProfilerSettings.instance.state))
    }
  }

  override fun createComponent(): JComponent {
    return panel {
      buildPanel(this)
    }
  }

  /**
   * True if any child page or the filter editor reports a change.
   */
  override fun isModified() = configurables.any { it.isModified } || filterCallsComponent.isModified

  override fun apply() {
    configurables.forEach { it.apply() }
    filterCallsComponent.apply()
  }

  override fun reset() {
    configurables.forEach { it.reset() }
    filterCallsComponent.reset()
  }

  override fun getDisplayName() = profilerMessage("profiler.configurable.name")
  /**
   * Returns the same live list this class iterates, not a copy.
   */
  override fun createConfigurables(): List<Configurable> = configurables
  override fun getId() = "dynamic.analysis.tools.profiler"
  override fun getHelpTopic() = "procedures.profiler"

  private fun buildPanel(panel: Panel) = with(panel) {
    configurables.forEach { configurable ->
      group(configurable.displayName) {
        row {
          // Calling each child's createComponent here is what creates its widgets, so the
          // children's isModified, reset and apply rely on this panel having been built first.
          cell(configurable.createComponent()!!).align(AlignX.FILL)
        }
      }
    }
    row {
      cell(filterCallsComponent.createComponent())
        .comment(profilerMessage("profiler.filter.calls.hint")).align(AlignX.FILL)
    }.topGap(TopGap.MEDIUM)
  }
}
