/*
 * Tests the Sanitizers settings page. Each test finds the page's applicationConfigurable
 * registration by id and creates the class named in its instance attribute. It then drives that
 * class through createComponent, reset, edits to a control, isModified and apply. Both tests call
 * reset before editing, so the controls start from the stored SanitizersSettings and isModified
 * starts from false.
 */
package com.intellij.clion.profiling.sanitizers

import com.intellij.idea.Descriptors
import com.intellij.idea.Host
import com.intellij.idea.Instances
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.ui.RawCommandLineEditor
import com.intellij.ui.components.JBCheckBox
import com.intellij.util.ui.UIUtil
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The Sanitizers settings page edits the application's sanitizer flags. */
class SanitizersConfigurableTest {
  @Test
  fun `editing the ASan flags and applying stores them`() {
    Host.start()
    // single fails the test if no entry has this id or if more than one does.
    val entry = Descriptors.extensions["com.intellij.applicationConfigurable"]!!.single { it.attr("id") == "dynamic.analysis.tools.sanitizers" }
    val page = Instances.create(Instances.load(entry.attr("instance"))) as SearchableConfigurable
    val component = page.createComponent()!!
    // The assertion below relies on reset having copied the stored settings into the freshly
    // created controls.
    page.reset()
    assertFalse(page.isModified)
    // the editors follow the order of SanitizersKind: AddressSanitizer first
    UIUtil.findComponentOfType(component, RawCommandLineEditor::class.java)!!.text = "detect_leaks=0 halt_on_error=1"
    assertTrue(page.isModified)
    // apply writes the editor text into SanitizersSettings under ADDRESS_SANITIZER. Afterwards
    // isModified is false because the stored value equals the text.
    page.apply()
    assertEquals("detect_leaks=0 halt_on_error=1", SanitizersSettings.getInstance().sanitizersFlags[SanitizersKind.ADDRESS_SANITIZER])
    assertFalse(page.isModified)
  }

  @Test
  fun `reset puts the visual representation checkbox back to the stored setting`() {
    Host.start()
    val entry = Descriptors.extensions["com.intellij.applicationConfigurable"]!!.single { it.attr("id") == "dynamic.analysis.tools.sanitizers" }
    val page = Instances.create(Instances.load(entry.attr("instance"))) as SearchableConfigurable
    val checkBox = UIUtil.findComponentOfType(page.createComponent()!!, JBCheckBox::class.java)!!
    page.reset()
    // Inverting the current state always differs from the stored setting, whatever that setting
    // is.
    checkBox.isSelected = !checkBox.isSelected
    assertTrue(page.isModified)
    page.reset()
    // The second reset must undo the flip, making the checkbox equal to the stored
    // isUseVisualRepresentation again.
    assertEquals(SanitizersSettings.getInstance().isUseVisualRepresentation, checkBox.isSelected)
    assertFalse(page.isModified)
  }
}
