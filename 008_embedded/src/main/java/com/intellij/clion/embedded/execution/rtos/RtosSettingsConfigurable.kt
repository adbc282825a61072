/*
 * Builds the project's RTOS settings page as a UI DSL panel whose controls are bound to the
 * project's RtosSettings state object. BoundConfigurable copies values between the controls and
 * that state on reset and apply, and apply then logs the enabled flag and the chosen type. The
 * type combo box and the threads check box are enabled only while the RTOS check box is selected.
 */
package com.intellij.clion.embedded.execution.rtos

import com.intellij.clion.embedded.EmbeddedBundle.message
import com.intellij.openapi.options.BoundConfigurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.bind
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.toMutableProperty
import com.intellij.ui.dsl.builder.toNullableProperty
import com.intellij.util.ThreeState
import com.intellij.util.ui.ThreeStateCheckBox
import java.awt.Component
import javax.swing.DefaultListCellRenderer
import javax.swing.JList
import javax.swing.ListCellRenderer

internal class RtosSettingsConfigurable(
    val project: Project
) : BoundConfigurable(message("configurable.RtosSettingsConfigurable.display.name"), "settings.rtos.enable") {
    /**
     * Fetched once at construction, so every binding reads and writes this one instance.
     */
    val state = RtosSettings.getState(project)

    override fun apply() {
        // Must run before logging so the logged values are the ones just stored from the controls.
        super.apply()
        RtosUsagesCollector.RTOS_SETTINGS_CHANGED.log(project, state.isRtosEnabled, state.rtosType)
    }

    // Maps the check box state onto the stored three-state value
    private fun ThreeStateCheckBox.threeStateComponentGet() = when (this.state) {
        ThreeStateCheckBox.State.SELECTED -> ThreeState.YES
        ThreeStateCheckBox.State.NOT_SELECTED -> ThreeState.NO
        ThreeStateCheckBox.State.DONT_CARE -> ThreeState.UNSURE
    }

    /**
     * Inverse of the getter, so a value round-trips unchanged, e.g. UNSURE becomes DONT_CARE and
     * reads back as UNSURE.
     */
    private fun ThreeStateCheckBox.threeStateComponentSet(value: ThreeState) {
        this.state = when (value) {
            ThreeState.YES -> ThreeStateCheckBox.State.SELECTED
            ThreeState.NO -> ThreeStateCheckBox.State.NOT_SELECTED
            ThreeState.UNSURE -> ThreeStateCheckBox.State.DONT_CARE
        }
    }

    override fun createPanel(): DialogPanel {
        return panel {
            // Declared outside the rows so that later rows can base their enabledIf predicate on
            // this check box.
            lateinit var rtosEnabled: Cell<JBCheckBox>
            row {
                rtosEnabled = checkBox(message("rtos.panel.selector.label"))
                    .comment(message("rtos.panel.selector.hint"))
                    .bindSelected(state::isRtosEnabled)
                // Offers every RtosType entry.
                comboBox(RtosType.entries, RtosTypeListCellRenderer())
                    .bindItem(state::rtosType.toNullableProperty())
                    .enabledIf(rtosEnabled.selected)
            }
            row {
                // Stores the three-valued threadsEnabled setting through the converters above.
                threeStateCheckBox(message("rtos.panel.threads.label"))
                    .bind({ it.threeStateComponentGet() }, { c, v -> c.threeStateComponentSet(v) }, state::threadsEnabled.toMutableProperty())
                    .enabledIf(rtosEnabled.selected)
                    .comment(message("rtos.panel.threads.hint"))
            }
        }
    }

    /**
     * Passes each call unchanged to a DefaultListCellRenderer, so each type is shown as its
     * toString text.
     */
    private class RtosTypeListCellRenderer : ListCellRenderer<RtosType> {
        private val delegate = DefaultListCellRenderer()

        override fun getListCellRendererComponent(
            list: JList<out RtosType>?,
            value: RtosType?,
            index: Int,
            isSelected: Boolean,
            cellHasFocus: Boolean
        ): Component? = delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus)
    }

}
