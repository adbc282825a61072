/*
 * Adds C/C++ code-completion controls to the inherited completion settings panel and keeps each
 * control in sync with a settings property. Each checkbox or combo box is registered through
 * bindUiToSettings, which queues three closures per control: one copies the UI value into the
 * property, one compares the two, and one copies the property back into the UI. The overridden
 * isModified, apply and reset first run the base class logic and then the queued closures. Those
 * closures exist only after createComponent has run.
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.cidr.lang.settings.OCCodeInsightSettings
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.rider.completion.RiderCodeCompletionExtraOptionsBase
import com.jetbrains.rider.completion.RiderCodeCompletionExtraSettings
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel
import kotlin.reflect.KMutableProperty0
import org.jetbrains.annotations.Nls

@Suppress("InconsistentSettings")
class RadCodeCompletionExtraOptions : RiderCodeCompletionExtraOptionsBase() {
  /**
   * Three parallel lists, filled by bindUiToSettings, which adds one entry to each list for every
   * bound control.
   */
  private val onApplyListeners = mutableListOf<() -> Unit>()
  private val onIsModifiedListeners = mutableListOf<() -> Boolean>()
  private val onResetListeners = mutableListOf<() -> Unit>()

  /**
   * The property is read when a closure runs, not when it is created, so apply, reset and
   * isModified always compare against the currently stored value.
   */
  private fun <T> bindUiToSettings(uiGetter: () -> T, uiSetter: (T) -> Unit, settingsValue: KMutableProperty0<T>) {
    onApplyListeners.add { settingsValue.set(uiGetter()) }
    onIsModifiedListeners.add { uiGetter() != settingsValue.get() }
    onResetListeners.add { uiSetter(settingsValue.get()) }
  }

  /**
   * The checkbox starts from the property's current value, and the callback binds the checkbox it
   * is handed.
   */
  private fun createAndBindPanelWithCheckbox(@Nls text: String, settingsProperty: KMutableProperty0<Boolean>) =
    createPanelWithCheckBox(text, settingsProperty.get()) { checkbox ->
      bindUiToSettings({ checkbox.isSelected }, { checkbox.isSelected = it }, settingsProperty)
    }

  /**
   * Being reified lets enumValues() offer every constant of T as a choice. Placing the combo box
   * in the WEST of a BorderLayout keeps it at its preferred width instead of stretching.
   */
  private inline fun <reified T : Enum<T>> createAndBindPanelWithCombobox(@Nls text: String, settingsProperty: KMutableProperty0<T>) =
    JPanel(BorderLayout()).apply {
      add(
        createComboBoxWithLabel(text, defaultValue = settingsProperty.get(), values = enumValues()) { combobox ->
          bindUiToSettings(
            { combobox.selectedItem as T },
            { combobox.selectedItem = it },
            settingsProperty
          )
        },
        BorderLayout.WEST
      )
    }

  /**
   * All five bound rows are built first. The add calls below, not the creation order, set the
   * on-screen order, so signatures appear last.
   */
  override fun createComponent(): JComponent {
    val panel = super.createComponent() as JPanel
    val ocSettings = OCCodeInsightSettings.getInstance()
    val riderSettings = RiderCodeCompletionExtraSettings.getInstance()
    val radSettings = RadCodeCompletionExtraSettings.getInstance()

    val showSignaturesPanel = createAndBindPanelWithCheckbox(
      RadBundle.message("settings.completion.show.signatures"),
      riderSettings::showSignatures
    )

    val importItemsInBasicCompletionPanel = createAndBindPanelWithCheckbox(
      RadBundle.message("settings.completion.show.import.items"),
      ocSettings::importItemsInBasicCompletion
    )

    val importBehaviorPanel = createAndBindPanelWithCombobox(
      RadBundle.message("settings.completion.importBehaviour"),
      radSettings::importBehavior
    )

    val freeItemsInBasicCompletionPanel = createAndBindPanelWithCheckbox(
      RadBundle.message("settings.completion.show.free.items"),
      radSettings::showFreeFunctionsInMemberCompletion
    )

    val insertIncludeAfterCompletionOfMemberOfIncompleteClassPanel = createAndBindPanelWithCheckbox(
      RadBundle.message("settings.completion.insert.include.after.completion.of.member.of.incomplete.class"),
      radSettings::insertIncludeAfterCompletionOfMemberOfIncompleteClass
    )

    importItemsInBasicCompletionPanel.border = getEmptyBorderWithVerticalGap()
    panel.add(importItemsInBasicCompletionPanel)

    importBehaviorPanel.border = getEmptyBorderWithVerticalGap()
    panel.add(importBehaviorPanel)

    freeItemsInBasicCompletionPanel.border = getEmptyBorderWithVerticalGap()
    panel.add(freeItemsInBasicCompletionPanel)

    insertIncludeAfterCompletionOfMemberOfIncompleteClassPanel.border = getEmptyBorderWithVerticalGap()
    panel.add(insertIncludeAfterCompletionOfMemberOfIncompleteClassPanel)

    showSignaturesPanel.border = getEmptyBorderWithVerticalGap()
    panel.add(showSignaturesPanel)

    return panel
  }

  override fun isModified(): Boolean {
    // Base changes are checked first. any() stops at the first bound control whose UI value
    // differs from its property.
    if (super.isModified()) return true
    return onIsModifiedListeners.any { it() }
  }

  override fun apply() {
    // Base settings are stored before the bound ones, which are applied in registration order.
    super.apply()
    onApplyListeners.forEach { it() }
  }

  override fun reset() {
    super.reset()
    onResetListeners.forEach { it() }
  }

  override fun getHelpTopic() = "settings.languages.cpp.code.completion"
}
