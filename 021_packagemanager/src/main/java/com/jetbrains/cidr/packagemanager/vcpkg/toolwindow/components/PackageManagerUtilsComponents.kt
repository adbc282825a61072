/*
 * Builds a debounced search field whose callback receives the text only after QUERY_DELAY_MS with
 * no edits.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.toolwindow.components

import com.intellij.util.Alarm
import javax.swing.JComponent
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

class PackageManagerUtilsComponents {
  companion object {
    private const val QUERY_DELAY_MS = 300

    /** A search field that hands its text on once the user has stopped typing for a moment. */
    fun queryWithDelay(onQuery: (String) -> Unit): JComponent {
      val field = JTextField(20)
      val alarm = Alarm()
      field.document.addDocumentListener(object : DocumentListener {
        private fun changed() {
          // Cancelling first means each edit pushes the deadline back: typing f, m, t 100 ms apart
          // gives one query, fmt, 300 ms after the t, not three queries.
          alarm.cancelAllRequests()
          // The text is read when the request fires, not when it is queued.
          alarm.addRequest({ onQuery(field.text) }, QUERY_DELAY_MS)
        }

        override fun insertUpdate(e: DocumentEvent) = changed()
        override fun removeUpdate(e: DocumentEvent) = changed()
        override fun changedUpdate(e: DocumentEvent) = changed()
      })
      return field
    }
  }
}
