/*
 * Builds the .NET code-folding settings section: a "switch case sections" checkbox with an
 * indented "including break statement" checkbox that is enabled only while the first one is
 * ticked. The two checkboxes do not map one-to-one onto settings: they are derived from and
 * written back to three flags on RiderDefaultCodeFoldingSettings. The outer box shows on when
 * either collapse flag is set. The inner box stores includeBreakCheckboxState, which chooses which
 * of the two collapse flags carries the fold.
 */
package com.jetbrains.rider.settings.foldings.impl

import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.layout.selected
import com.jetbrains.rider.settings.RiderSettingsBundle
import com.jetbrains.rider.settings.foldings.RiderCodeFoldingOptionsProvider

class RiderDefaultCodeFoldingOptionProvider : RiderCodeFoldingOptionsProvider<RiderDefaultCodeFoldingSettings>(RiderDefaultCodeFoldingSettings.getInstance(),
                                                                                                              RiderSettingsBundle.message("folding.header.dotnet")) {

    override fun Panel.appendCustomRows() {
        // Declared outside the row so the indented row can reference it in enabledIf; the first
        // row block must run and assign it before the indent block reads checkBox.selected.
        lateinit var checkBox: JBCheckBox
        row {
            checkBox = checkBox(RiderSettingsBundle.message("RiderDefaultCodeFoldingOptionProvider.checkbox.switch.case.sections")).bindSelected(
                { getFoldAnything(settingsInstance) },
                { setFoldAnything(settingsInstance, it) }
            ).component
        }

        indent {
            row {
                checkBox(RiderSettingsBundle.message("RiderDefaultCodeFoldingOptionProvider.checkbox.including.break.statement")).bindSelected(
                    { getFoldBreak(settingsInstance) },
                    { setFoldBreak(settingsInstance, it) }
                ).enabledIf(checkBox.selected)
            }
        }
    }

    /**
     * Reports folding as on when either collapse mode is set, so the outer checkbox reads the same
     * whichever variant is active.
     */
    private fun getFoldAnything(settings: RiderDefaultCodeFoldingSettings) =
        settings.collapseCaseSections || settings.collapseCaseSectionBodies

    /**
     * Sets at most one flag: value=true with includeBreak=true gives collapseCaseSections=true and
     * bodies=false, while includeBreak=false gives the reverse; value=false clears both.
     */
    private fun setFoldAnything(settings: RiderDefaultCodeFoldingSettings, value: Boolean) {
        settings.collapseCaseSections = value && settings.includeBreakCheckboxState
        settings.collapseCaseSectionBodies = value && !settings.includeBreakCheckboxState
    }

    private fun getFoldBreak(settings: RiderDefaultCodeFoldingSettings) =
        settings.includeBreakCheckboxState

    private fun setFoldBreak(settings: RiderDefaultCodeFoldingSettings, value: Boolean) {
        settingsInstance.includeBreakCheckboxState = value
        // With folding off, only the remembered checkbox state changes; both collapse flags stay
        // false so the outer checkbox stays unticked.
        if (!getFoldAnything(settingsInstance)) return
        // With folding on, the active mode is switched so that exactly one flag matches the new
        // break choice.
        settingsInstance.collapseCaseSectionBodies = !value
        settingsInstance.collapseCaseSections = value
    }
}
