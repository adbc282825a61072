/*
 * Tests the open-project wizard against a hosted application with three registered step providers,
 * each of which returns the step at its index in steps, or null past the end. Each test sets steps
 * and sometimes the skip setting, then opens a project and waits on WizardState.willBeShown. It
 * then checks the shared events log (queries, applies, callbacks) or the dialog that was shown.
 * openProject clears events before opening, so the log covers one open only. tearDown resets the
 * skip setting and steps so they don't carry into the next test.
 */
package com.jetbrains.cidr.cpp.wizard

import com.intellij.ide.trustedProjects.TrustedProjects
import com.intellij.idea.Host
import com.intellij.idea.HostApplication
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.awt.Container
import java.awt.EventQueue
import java.lang.reflect.Proxy
import java.nio.file.Files
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel

class OpenWizardTest {
  /**
   * A settings page that records "apply <id>" when applied, or throws a ConfigurationException
   * carrying error instead, so tests can see which pages Finish applied and exercise the error
   * path.
   */
  private class Page(private val id: String, private val modified: Boolean = true, private val error: String? = null) : SearchableConfigurable {
    override fun getId() = id
    override fun getDisplayName() = "Page $id"
    override fun createComponent(): JComponent = JPanel()
    override fun isModified() = modified
    override fun apply() {
      error?.let { throw ConfigurationException(it) }
      events += "apply $id"
    }
  }

  companion object {
    /**
     * Every provider query, page apply and step callback, in the order they happen; the
     * copy-on-write list allows appends from threads other than the test's.
     */
    val events = CopyOnWriteArrayList<String>()
    /**
     * Every line the host prints, so tests can find messages shown to the user.
     */
    val printed = CopyOnWriteArrayList<String>()

    /** What the three registered providers give, one step each (none past the end). */
    var steps: List<ConfigurableStepAdapter> = emptyList()

    /**
     * Runs once for the class: provider i returns steps[i], so with a single step, providers 1 and
     * 2 give null.
     */
    init {
      Host.start()
      Host.out = { printed += it; println(it) }
      repeat(3) { i ->
        ExtensionPointName.addExtension("cidr.openWizardStepProvider", object : OpenWizardStepProvider {
          override fun getStep(project: Project): CompletableFuture<ConfigurableStepAdapter?> {
            events += "query $i"
            return CompletableFuture.completedFuture(steps.getOrNull(i))
          }
        })
      }
    }
  }

  /**
   * Wraps a Page in a step with the given priority whose callback records "callback <id>".
   */
  private fun step(id: String, priority: Int, modified: Boolean = true, error: String? = null) =
    ConfigurableStepAdapter(Page(id, modified, error), priority) { events += "callback $id" }

  /** Opens a new project in a new application, which has a display unless [headless]. */
  private fun openProject(headless: Boolean = false, trusted: Boolean = true): Project {
    val app = HostApplication()
    // Every Application call goes to app except isHeadlessEnvironment, which answers headless, so
    // the same host application can act with or without a display.
    ApplicationManager.setApplication(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Application::class.java)) { _, m, args ->
      if (m.name == "isHeadlessEnvironment") headless else m.invoke(app, *args.orEmpty())
    } as Application)
    val dir = Files.createTempDirectory("wizard")
    // Trust is set before the project opens, because an untrusted project defers the wizard until
    // it is trusted.
    TrustedProjects.setProjectTrusted(dir, trusted)
    events.clear()
    return Host.openProject(dir)
  }

  /**
   * Waits at most 5000 ms for the decision: true if the wizard is shown, false if it is not; a
   * timeout fails the test.
   */
  private fun willBeShown() = runBlocking { withTimeout(5000) { service<WizardState>().willBeShown.await() } }

  private fun showWizard(vararg given: ConfigurableStepAdapter): ConfigurableWizard {
    steps = given.toList()
    openProject()
    assertTrue(willBeShown())
    // The empty task drains the events queued before it, so the dialog is in Host.dialogs before
    // it is read.
    EventQueue.invokeAndWait {}
    return Host.dialogs.last() as ConfigurableWizard
  }

  /**
   * Collects buttons depth-first in component order, the order the button-label assertions expect.
   */
  private fun buttons(c: Container): List<JButton> = c.components.flatMap { if (it is JButton) listOf(it) else if (it is Container) buttons(it) else emptyList() }

  private fun ConfigurableWizard.click(text: String) = buttons(contentPane).single { it.text == text }.doClick(0)

  @AfterEach
  fun tearDown() {
    Registry.get("clion.skip.open.wizard").resetToDefault()
    steps = emptyList()
  }

  @Test
  fun `opening a trusted project shows the wizard with the provided steps`() {
    val wizard = showWizard(step("A", 100))
    assertEquals("Open Project Wizard", wizard.title)
    assertEquals("A", wizard.currentStepObject.configurable.id)
    assertFalse(wizard.isModal)
    assertEquals(listOf("query 0", "query 1", "query 2"), events)
  }

  @Test
  fun `steps are ordered by priority and equal priorities keep their order`() {
    Registry.get("clion.skip.open.wizard").setValue(true)
    steps = listOf(step("B", 200), step("A", 100), step("C", 100))
    val shown = Host.dialogs.size
    openProject()
    assertFalse(willBeShown())
    // A and C (priority 100) come before B (200), and A stays ahead of C because equal priorities
    // keep their list order.
    assertEquals(listOf("callback A", "callback C", "callback B"), events.filter { it.startsWith("callback") })
    assertEquals(shown, Host.dialogs.size)
  }

  @Test
  fun `no steps, or a headless application, show no wizard`() {
    openProject()
    assertFalse(willBeShown())

    steps = listOf(step("A", 100))
    openProject(headless = true)
    assertFalse(willBeShown())
    // The providers are still queried when headless; only the second open's queries show, because
    // openProject cleared the first ones.
    assertEquals(listOf("query 0", "query 1", "query 2"), events)
  }

  @Test
  fun `an untrusted project gets the wizard once it is trusted`() {
    val project = openProject(trusted = false)
    assertFalse(service<WizardState>().willBeShown.isCompleted)
    // While the project is untrusted, no provider is even queried.
    assertTrue(events.isEmpty())
    Registry.get("clion.skip.open.wizard").setValue(true)
    steps = listOf(step("A", 100))
    TrustedProjects.setProjectTrusted(project, true)
    assertFalse(willBeShown())
    assertEquals(listOf("query 0", "query 1", "query 2", "callback A"), events)
  }

  @Test
  fun `the wizard navigates between steps and Finish applies modified pages, then every callback`() {
    val wizard = showWizard(step("A", 100), step("B", 200, modified = false))
    assertTrue("B" in wizard)
    assertFalse("C" in wizard)
    assertEquals(listOf("Help", "Use Defaults", "Previous", "Next"), buttons(wizard.contentPane).map { it.text })
    wizard.click("Next")
    assertEquals(1, wizard.currentStep)
    wizard.navigateBackTo("A")
    assertEquals(0, wizard.currentStep)
    wizard.click("Next")
    wizard.click("Finish")
    // drop(3) skips the three queries; B was not modified, so only A is applied, yet both
    // callbacks run.
    assertEquals(listOf("apply A", "callback A", "callback B"), events.drop(3))
    assertTrue(wizard.isOK && wizard.isDisposed)
  }

  @Test
  fun `a configuration error shows its message, runs no callback and keeps a one-step wizard open`() {
    val wizard = showWizard(step("A", 100, error = "bad value"))
    // A one-step wizard has no Previous or Next, only OK.
    assertEquals(listOf("Help", "OK"), buttons(wizard.contentPane).map { it.text })
    wizard.click("OK")
    assertTrue("[message] Cannot Save Settings: bad value" in printed)
    assertEquals(listOf("query 0", "query 1", "query 2"), events)
    assertFalse(wizard.isDisposed)
  }
}
