/*
 * Builds a settings page with a parentheses-insertion combo box and two completion checkboxes,
 * backed by the RiderCodeCompletionExtraSettings instance. createComponent creates the Swing
 * controls and stores them in nullable fields through callbacks. reset, isModified and apply read
 * only those fields, so before createComponent runs they do nothing or report no change. apply
 * also derives one boolean from the combo choice and writes it to the platform
 * EditorSettingsExternalizable. A nested data class links one checkbox to two radio buttons and
 * maps their state to and from EditorBrowsableProcessingType.
 */
package com.jetbrains.rider.completion

import com.intellij.openapi.editor.ex.EditorSettingsExternalizable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.ui.components.JBRadioButton
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.settings.RiderSettingsBundle
import org.jetbrains.annotations.Nls
import java.awt.BorderLayout
import java.awt.event.ItemEvent
import javax.swing.BoxLayout
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.border.EmptyBorder

abstract class RiderCodeCompletionExtraOptionsBase : SearchableConfigurable {
    companion object {
        const val pageId = "editor.codeCompletion.riderOptions"

        val allowToCompleteWithWhitespaceCheckboxText = RiderSettingsBundle.message("RiderCodeCompletionExtraOptions.configurable.name.insert.suggestion.with.space")
        val autoInsertParensText = RiderSettingsBundle.message("RiderCodeCompletionExtraOptions.configurable.name.auto.insert.parentheses")
        val insertItemsIfPopupNotFocusedText = RiderSettingsBundle.message("RiderCodeCompletionExtraOptions.configurable.name.enter.inserts.suggestion")

        /**
         * JBUI.scale turns six into pixels for the current UI scale once, when the companion is
         * initialised; it is used as the top inset of every row border.
         */
        private val verticalGap = JBUI.scale(6)
    }

    /**
     * All four control fields stay null until createComponent runs; every reader uses safe calls
     * or early returns because of that.
     */
    private var panel: JPanel? = null
    private var parenthesisInsertTypeComboBox: JComboBox<ParenthesesInsertType>? = null
    private var alwaysCompleteWithEnterCheckBox: JCheckBox? = null
    private var allowToCompleteWithWhitespaceCheckbox: JCheckBox? = null

    override fun getId(): String = pageId
    override fun reset() {
        val settings = RiderCodeCompletionExtraSettings.getInstance()
        parenthesisInsertTypeComboBox?.selectedItem = settings.parenthesesInsertType
        alwaysCompleteWithEnterCheckBox?.isSelected = settings.alwaysCompleteWithEnter
        allowToCompleteWithWhitespaceCheckbox?.isSelected = settings.allowToCompleteWithWhitespace
    }

    override fun getDisplayName(): String {
        return ""
    }

    override fun createComponent(): JComponent? {
        val settings = RiderCodeCompletionExtraSettings.getInstance()

        // Wrapper keeps the label and combo box aligned to the left
        val parenthesisInsertTypePanel = JPanel(BorderLayout()).apply {
            // The callback stores the created combo box in the field before the row is laid out,
            // so reset, isModified and apply can reach it later.
            val comboWithLabel = createComboBoxWithLabel(
                autoInsertParensText,
                settings.parenthesesInsertType,
                ParenthesesInsertType.values()
            ) { parenthesisInsertTypeComboBox = it }
            add(comboWithLabel, BorderLayout.WEST)
        }

        val alwaysCompleteWithEnter = createPanelWithCheckBox(
            insertItemsIfPopupNotFocusedText,
            settings.alwaysCompleteWithEnter
        ) {
            alwaysCompleteWithEnterCheckBox = it
        }

        val allowToCompleteWithWhitespace = createPanelWithCheckBox(
            allowToCompleteWithWhitespaceCheckboxText,
            settings.allowToCompleteWithWhitespace
        ) {
            allowToCompleteWithWhitespaceCheckbox = it
        }

        panel = JPanel().apply {
            layout = BoxLayout(this, BoxLayout.Y_AXIS)
            // Each row gets a top-only empty border, so the rows are spaced by verticalGap,
            // including the first row from the panel's top edge.
            parenthesisInsertTypePanel.border = getEmptyBorderWithVerticalGap()
            add(parenthesisInsertTypePanel)

            alwaysCompleteWithEnter.border = getEmptyBorderWithVerticalGap()
            add(alwaysCompleteWithEnter)

            allowToCompleteWithWhitespace.border = getEmptyBorderWithVerticalGap()
            add(allowToCompleteWithWhitespace)
        }

        return panel
    }

    protected fun getEmptyBorderWithVerticalGap() =
        EmptyBorder(verticalGap, 0, 0, 0)

    /**
     * The checkbox starts with defaultValue and fills the BorderLayout centre; the callback runs
     * after it is added and is the only way a caller gets a reference to it.
     */
    protected fun createPanelWithCheckBox(@Nls labelText: String, defaultValue: Boolean, actionWithCheckBox: (JCheckBox) -> Unit): JPanel {
        val panel = JPanel(BorderLayout())
        val checkBox = JCheckBox(labelText, defaultValue)
        panel.add(checkBox)
        actionWithCheckBox(checkBox)
        return panel
    }

    /**
     * Works for any enum; the label sits in WEST and the combo, added without a constraint, takes
     * the CENTER beside it, starting on defaultValue.
     */
    protected fun <T : Enum<*>> createComboBoxWithLabel(@Nls labelText: String, defaultValue: T, values: Array<T>, actionWithComboBox: (JComboBox<T>) -> Unit): JPanel {
        val panel = JPanel(BorderLayout()).apply {
            add(JLabel(labelText), BorderLayout.WEST)
            val combo = JComboBox(values).apply {
                selectedItem = defaultValue
            }
            add(combo)
            actionWithComboBox(combo)
        }
        return panel
    }

    /**
     * The checkbox decides whether the two radio buttons matter: the listener enables them only
     * while it is checked.
     */
    data class EditorBrowsableUiManager(
        val panel: JPanel,
        val checkBox: JCheckBox,
        val normalRadioButton: JBRadioButton,
        val normalAdvancedRadioButton: JBRadioButton
    ) {
        init {
            checkBox.addItemListener {
                if (it == null) return@addItemListener
                handleCheckBoxSelectedChange(it.stateChange == ItemEvent.SELECTED)
            }
        }

        fun handleCheckBoxSelectedChange(selected: Boolean) {
            normalRadioButton.isEnabled = selected
            normalAdvancedRadioButton.isEnabled = selected
        }

        /**
         * Unchecked gives All whatever the radios show; checked with normalRadioButton selected
         * gives Normal; checked with anything else gives Advanced.
         */
        fun toEnum(): EditorBrowsableProcessingType {
            if (!checkBox.isSelected) return EditorBrowsableProcessingType.All
            if (normalRadioButton.isSelected) return EditorBrowsableProcessingType.Normal
            return EditorBrowsableProcessingType.Advanced
        }

        /**
         * For Normal and Advanced the radios are enabled only through the checkbox listener, which
         * Swing fires only when the checkbox's state actually changes.
         */
        fun apply(settingValue: EditorBrowsableProcessingType) {
            when (settingValue) {
                EditorBrowsableProcessingType.All -> {
                    checkBox.isSelected = false
                    normalRadioButton.isEnabled = false
                    normalAdvancedRadioButton.isEnabled = false

                    // Selecting Normal while in All means that re-checking the box later starts
                    // from Normal.
                    normalRadioButton.isSelected = true
                }
                EditorBrowsableProcessingType.Normal -> {
                    checkBox.isSelected = true
                    normalRadioButton.isSelected = true
                }
                EditorBrowsableProcessingType.Advanced -> {
                    checkBox.isSelected = true
                    normalAdvancedRadioButton.isSelected = true
                }
            }
        }
    }

    override fun isModified(): Boolean {
        // Any missing control makes the page report no change instead of failing.
        val alwaysCompletingWithEnter = alwaysCompleteWithEnterCheckBox?.isSelected ?: return false
        val allowToCompleteWithWhitespace = allowToCompleteWithWhitespaceCheckbox?.isSelected ?: return false
        // selectedItem is untyped, so a null or non-enum selection also yields false.
        val parenthesesInsertType = parenthesisInsertTypeComboBox?.selectedItem as? ParenthesesInsertType ?: return false

        val settings = RiderCodeCompletionExtraSettings.getInstance()

        // True when any one of the three controls differs from the stored value.
        return parenthesesInsertType != settings.parenthesesInsertType
                || alwaysCompletingWithEnter != settings.alwaysCompleteWithEnter
                || allowToCompleteWithWhitespace != settings.allowToCompleteWithWhitespace
    }

    override fun apply() {
        val settings = RiderCodeCompletionExtraSettings.getInstance()
        // Without a valid combo selection nothing is saved, not even the checkbox values.
        val parenthesesInsertType = parenthesisInsertTypeComboBox?.selectedItem as? ParenthesesInsertType ?: return
        settings.parenthesesInsertType = parenthesesInsertType

        // Both or Left gives true; any other insert type gives false, so the platform flag follows
        // the combo on every apply.
        val platformInsertParenthesesAutomaticallyValue =
            (parenthesesInsertType == ParenthesesInsertType.Both || parenthesesInsertType == ParenthesesInsertType.Left)
        EditorSettingsExternalizable.getInstance().setInsertParenthesesAutomatically(
            platformInsertParenthesesAutomaticallyValue
        )

        // An early return here leaves the parentheses values already written while skipping the
        // checkbox values below.
        val alwaysCompletingWithEnter = alwaysCompleteWithEnterCheckBox?.isSelected ?: return
        settings.alwaysCompleteWithEnter = alwaysCompletingWithEnter

        val allowToCompleteWithWhitespace = allowToCompleteWithWhitespaceCheckbox?.isSelected ?: return
        settings.allowToCompleteWithWhitespace = allowToCompleteWithWhitespace
    }
}
