/*
 * Builds a code-folding settings page from a settings object, with one checkbox for each settings
 * entry that has a presentable name. Each checkbox reads and writes its value through the settings
 * object by that entry's id. All checkboxes sit under one group titled with `title`, and
 * subclasses can add more rows after them by overriding `appendCustomRows`.
 */
package com.jetbrains.rider.settings.foldings

import com.intellij.application.options.editor.CheckboxDescriptor
import com.intellij.application.options.editor.CodeFoldingOptionsProvider
import com.intellij.application.options.editor.checkBox
import com.intellij.openapi.options.BoundConfigurable
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.panel

open class RiderCodeFoldingOptionsProvider<T : RiderCodeFoldingSettings>(
    val settingsInstance: T,
    private @NlsContexts.ConfigurableName val title: String) :
    BoundConfigurable(title),
    CodeFoldingOptionsProvider {

    override fun createPanel(): DialogPanel {
        fun createCheckboxDescriptor(attributeId: String): CheckboxDescriptor? {
            // An entry whose presentable name is null gets no descriptor, so `mapNotNull` drops it
            // and no checkbox is shown for it.
            val presentableName = settingsInstance.getPresentableName(attributeId) ?: return null
            return CheckboxDescriptor(
                presentableName,
                {
                    // The getter and setter both capture the entry's id, so the checkbox reads and
                    // writes the settings object directly rather than a copied value.
                    settingsInstance.getSettingsValue(attributeId)
                },
                {
                    settingsInstance.setSettingsValue(attributeId, it)
                })
        }

        val checkboxes = settingsInstance.entries.mapNotNull { createCheckboxDescriptor(it) }

        return panel {
            group(title) {
                checkboxes.forEach {
                    row { checkBox(it) }
                }

                //possible to put more custom code here
                appendCustomRows()
            }
        }
    }

    /**
     * Runs inside the group after all checkboxes; it adds nothing by default.
     */
    protected open fun Panel.appendCustomRows() {
    }
}
