/*
 * Tests the new engine's feedback features and its What's New source through the test host. It
 * covers the SendFeedback action, the status-bar widget, the rating group block and the content
 * provider's class loader. Before each test the host is started, its printed lines are captured
 * into printed, and the answered surveys are cleared, so any recorded answer comes from the
 * current test. Afterwards the feedback registry key and the two system properties a test may set
 * are reset.
 */
package com.jetbrains.cidr.radler

import com.intellij.idea.Host
import com.intellij.openapi.components.service
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.TextWidgetPresentation
import com.intellij.platform.feedback.dialog.components.RatingComponent
import com.intellij.platform.feedback.impl.state.CommonFeedbackSurveyService
import com.intellij.platform.whatsNew.ResourceContentSource
import com.intellij.platform.whatsNew.WhatsNewInVisionContentProvider
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.cidr.radler.feedback.RadFeedbackDialog
import com.jetbrains.cidr.radler.feedback.RadRatingGroupBlock
import com.jetbrains.cidr.radler.whatsNew.RadWhatsNewInVisionContentProvider
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Container
import java.awt.event.MouseEvent
import java.nio.file.Path
import javax.swing.JLabel

class RadlerJobsTest {
  @TempDir
  lateinit var dir: Path

  /**
   * Lines the host prints, in order; tests look for the browser, dialog and feedback entries among
   * them.
   */
  private val printed = mutableListOf<String>()

  @BeforeEach
  fun start() {
    Host.start()
    Host.out = { printed += it }
    // Without this, an answer recorded by an earlier test would make
    // checkIsFeedbackSurveyAnswerSent true from the start.
    service<CommonFeedbackSurveyService>().state.answeredFeedbackSurveys.clear()
  }

  @AfterEach
  fun reset() {
    Registry.get("rad.feedback.form").resetToDefault()
    System.clearProperty("idea.suppressed.plugins.set.selector")
    System.clearProperty("idea.messages.answer")
  }

  /**
   * Collects rating widgets depth first; the children of a RatingComponent are not searched.
   */
  private fun ratings(c: Container): List<RatingComponent> =
    c.components.flatMap { if (it is RatingComponent) listOf(it) else if (it is Container) ratings(it) else emptyList() }

  @Test
  fun `send feedback falls back to the platform form, else opens the own form and records only a valid OK`() {
    // With the form key off and no project, the action falls back to opening the product's
    // feedback page in the browser.
    Host.runAction("SendFeedback", null)
    assertTrue(printed.contains("[browser] the product's feedback page"))

    Registry.get("rad.feedback.form").setValue(true)
    // With the form on, the action needs a project and throws a NullPointerException without one.
    assertThrows(NullPointerException::class.java) { Host.runAction("SendFeedback", null) }
    val project = Host.openProject(dir)
    // The answer property is set to ok. With no feature rated, the form's OK fails validation with
    // the rating error and no answer is recorded.
    System.setProperty("idea.messages.answer", "ok")
    Host.runAction("SendFeedback", project)
    assertTrue(Host.dialogs.last() is RadFeedbackDialog)
    assertTrue(printed.any { it.startsWith("[dialog] Feedback error: Please choose a rating") })
    assertFalse(CommonFeedbackSurveyService.checkIsFeedbackSurveyAnswerSent("in_ide_nova_survey"))

    // the user rates every feature while the form is shown
    Host.out = { line -> printed += line; if (line.startsWith("[dialog] Feedback")) ratings((Host.dialogs.last() as DialogWrapper).contentPane).forEach { it.myRating = 4 } }
    // Now every rating is set to 4 when the form prints its line, so OK passes, the report carries
    // "completion":4, and the survey counts as answered.
    Host.runAction("SendFeedback", project)
    assertTrue(printed.any { it.startsWith("[feedback] report") && "\"completion\":4" in it })
    assertTrue(CommonFeedbackSurveyService.checkIsFeedbackSurveyAnswerSent("in_ide_nova_survey"))
  }

  @Test
  fun `the widget is offered only on the new engine with the form on, shows one text and opens the form`() = runBlocking {
    val project = Host.openProject(dir)
    Registry.get("rad.feedback.form").setValue(true)
    // Until the suppressed-plugins selector is set to radler, no widget is offered, even with the
    // form on.
    assertNull(Host.statusBarWidget("RadSendFeedbackWidget", project, this))
    System.setProperty("idea.suppressed.plugins.set.selector", "radler")
    val presentation = Host.statusBarWidget("RadSendFeedbackWidget", project, this) as TextWidgetPresentation
    // The host reports the widget as available but not on by default.
    assertTrue(printed.last().endsWith("'Send Feedback': available true, on by default false"))
    // text() emits exactly one value, the label.
    assertEquals(listOf("Send Feedback"), presentation.text().toList())
    // The dialogs opened so far are counted so that the dialog opened by the click can be told
    // apart.
    val dialogs = Host.dialogs.size
    // The click must open exactly one new dialog, the feedback form.
    presentation.getClickConsumer()!!(MouseEvent(JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false))
    assertTrue(Host.dialogs.drop(dialogs).single() is RadFeedbackDialog)
    Registry.get("rad.feedback.form").setValue(false)
    // With the form key off, the widget is no longer offered.
    assertNull(Host.statusBarWidget("RadSendFeedbackWidget", project, this))
  }

  @Test
  fun `a rating group reports 0 and fails validation until rated, then the applied rating`() {
    val block = RadRatingGroupBlock("Speed").feature("Completion", "completion")
    val text = StringBuilder().also { block.collectBlockTextDescription(it) }
    // Unrated, each feature reports 0. The text is the title, then a "feature: value" line, then a
    // blank line, and the JSON uses the feature key.
    assertEquals("Speed\nCompletion: 0\n\n", text.toString())
    assertEquals("{\"completion\":0}", buildJsonObject { block.collectBlockDataToJson(this) }.toString())

    val form = panel { block.addToPanel(this) }
    // The panel's validation refuses the unrated group with one message.
    assertEquals(listOf("Please choose a rating"), form.validateAll().map { it.message })
    ratings(form).single().myRating = 3
    assertEquals(emptyList<Any>(), form.validateAll())
    // Once validation passes, apply() is what moves the rating into the block, so the JSON then
    // shows 3 instead of 0.
    form.apply()
    assertEquals("{\"completion\":3}", buildJsonObject { block.collectBlockDataToJson(this) }.toString())
  }

  @Test
  fun `what's new content comes from the provider's own class loader`() {
    val provider = WhatsNewInVisionContentProvider.getInstance()
    assertTrue(provider is RadWhatsNewInVisionContentProvider)
    val source = provider.getResource("whatsNew/content.json") as ResourceContentSource
    // The content source must load through the same class loader as the provider class.
    assertSame(RadWhatsNewInVisionContentProvider::class.java.classLoader, source.classLoader)
    // The deprecated no-argument getResource must name the same resource as the provider's
    // resourceName.
    @Suppress("DEPRECATION")
    assertEquals(provider.resourceName, (provider.getResource() as ResourceContentSource).resourceName)
  }
}
