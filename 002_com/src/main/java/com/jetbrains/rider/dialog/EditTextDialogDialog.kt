/*
 * A modal dialog with a label and a single text field for an EditTextRequest. The field starts
 * with the request's initial value. A document listener copies every edit into currentValue, so
 * callers read the entered text from that property after the dialog closes. The constructor sets
 * the title, calls init() to build the UI, and then lets protocol messages keep being processed
 * while the dialog window is modal.
 */
package com.jetbrains.rider.dialog

import com.intellij.util.ui.JBUI
import com.intellij.openapi.ui.DialogWrapper
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rdclient.protocol.IPermittedModalities
import com.jetbrains.rider.model.dialog.EditTextRequest
import com.jetbrains.rider.model.dialog.EditTextRequestValidationRequest
import com.jetbrains.rider.model.dialog.EditTextRequestValidationResponse

import java.awt.BorderLayout

import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

class EditTextDialogDialog(private val request: EditTextRequest,
                           private val validateCurrentText: IRdCall<EditTextRequestValidationRequest, EditTextRequestValidationResponse>)
    : DialogWrapper(true) {

    /**
     * Keeps the initial value if the user never edits the field.
     */
    var currentValue: String = request.initialValue

    init {
        title = request.title
        // DialogWrapper.init() calls createCenterPanel and createActions, so the text field and
        // buttons exist only after this call.
        init()

        // The permission is tied to the dialog's disposable, so it lasts only while the dialog is
        // alive.
        IPermittedModalities.getInstance().allowPumpProtocolForComponent(window, getDisposable())
    }

    override fun createCenterPanel(): JComponent {
        val panel = JPanel()
        panel.layout = BorderLayout()
        panel.border = JBUI.Borders.empty(3)
        val label = JLabel(request.label)
        label.border = JBUI.Borders.empty(0, 0, 2, 2)
        panel.add(label, BorderLayout.BEFORE_LINE_BEGINS)
        val valueEditor = JTextField()
        valueEditor.text = currentValue
        // All three callbacks copy the whole text, so insertions, deletions and attribute changes
        // all keep currentValue in sync.
        valueEditor.document.addDocumentListener(object : DocumentListener {
            override fun changedUpdate(e: DocumentEvent) = fire()
            override fun insertUpdate(e: DocumentEvent) = fire()
            override fun removeUpdate(e: DocumentEvent) = fire()
            fun fire() {
                currentValue = valueEditor.text
            }
        })
        panel.add(valueEditor)
        return panel
    }

    override fun createActions(): Array<Action> {
        // Only OK and Cancel are shown, with no Help button.
        return arrayOf(okAction, cancelAction)
    }

    override fun doOKAction() {
        with(request) {
        }
        super.doOKAction()
    }

    override fun doCancelAction() {
        with(request) {
        }
        super.doCancelAction()
    }
}
