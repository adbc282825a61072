/*
 * Tests the engine switcher on a started host. The current engine kind is read from the
 * suppressed-plugins selector system property, and switching rewrites one selector line in the
 * vmoptions file that jb.vmOptionsFile names. The tests also cover filtering of saved disabled
 * plugins, the switch actions and their advanced setting, the A/B choice applied at application
 * start, and the engine metrics. They also cover the feedback survey, the welcome promo and stub
 * tab, and the traverseUI starter. reset() runs before each test and clears the properties the
 * switcher reads, so values a test sets without clearing do not reach the next one.
 */
package com.intellij.clion.langSwitcher

import com.intellij.clion.langSwitcher.feedback.OCFeedbackDialog
import com.intellij.clion.langSwitcher.feedback.RadFeedbackService
import com.intellij.clion.langSwitcher.welcomeScreen.GatewayStubWelcomeTabFactory
import com.intellij.ide.ApplicationInitializedListener
import com.intellij.ide.util.PropertiesComponent
import com.intellij.idea.ComponentStore
import com.intellij.idea.Host
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.service.fus.collectors.ApplicationUsagesCollector
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.application.ConfigImportHelper
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.components.service
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.BannerStartPagePromoter
import com.intellij.openapi.wm.StartPagePromoter
import com.intellij.openapi.wm.WelcomeScreen
import com.intellij.openapi.wm.WelcomeTabFactory
import com.intellij.platform.feedback.InIdeFeedbackSurveyConfig
import com.intellij.platform.feedback.impl.notification.RequestFeedbackNotification
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JPanel

class LangSwitcherJobsTest {
  @TempDir
  lateinit var dir: Path

  /**
   * Prefix of the vmoptions line the switcher writes; tests append the engine name to it.
   */
  private val selectorLine = "-Didea.suppressed.plugins.set.selector="

  @BeforeEach
  fun reset() {
    Host.start()
    for (p in listOf(IDEA_SUPPRESSED_PLUGINS_SET_SELECTOR, "jb.vmOptionsFile", "idea.suppressed.plugins.set.classic", "clion.ab.test", "CLION_AB_PLUGIN")) {
      System.clearProperty(p)
    }
    System.setProperty("idea.messages.answer", "ok")
  }

  private fun vmOptions(vararg lines: String): Path =
    Files.write(dir.resolve("ide.vmoptions"), lines.toList()).also { System.setProperty("jb.vmOptionsFile", it.toString()) }

  @Test
  fun `switching writes one selector line, logs and asks for a restart, or reports a missing vmoptions file`() {
    System.setProperty(IDEA_SUPPRESSED_PLUGINS_SET_SELECTOR, "classic")
    val file = vmOptions("-Xmx2g", "${selectorLine}classic")
    val printed = mutableListOf<String>()
    // Captures host output to find the restart suggestion; a later line restores printing.
    Host.out = { printed.add(it) }
    service<CLionLanguagePluginSwitcherService>().switchPlugin(true)
    java.awt.EventQueue.invokeAndWait { } // the caches are invalidated and the restart asked for later, on the UI thread
    Host.out = { println(it) }
    // The existing selector line is replaced in place and the other option is kept, so the file
    // holds one selector line.
    assertEquals(listOf("-Xmx2g", "${selectorLine}radler"), Files.readAllLines(file))
    assertTrue(printed.any { it.startsWith("[host] restart suggested") }, printed.toString())
    assertTrue(EventLogGroup.LOGGED.contains("clion.engine.counters/switched.to.nova {}"))

    System.clearProperty("jb.vmOptionsFile")
    service<CLionLanguagePluginSwitcherService>().switchPlugin(false)
    // With no vmoptions path the file is left as the first switch wrote it, and a notification is
    // posted instead.
    assertEquals(listOf("-Xmx2g", "${selectorLine}radler"), Files.readAllLines(file))
    val last = Host.notifications.last()
    assertEquals("CLion Switcher Message" to CLionLangSwitcherBundle.message("clion.plugin.switcher.no.vmoptions"), last.groupId to last.content)
  }

  @Test
  fun `the engine kind comes from the selector and names the other set's plugins`() {
    // reset() cleared the selector, so with no value, as with the unknown one below, the kind
    // falls back to Classic.
    assertEquals(CLionLanguagePluginKind.Classic, CLionLanguagePluginKind.current())
    System.setProperty(IDEA_SUPPRESSED_PLUGINS_SET_SELECTOR, "unknown")
    assertEquals(CLionLanguagePluginKind.Classic, CLionLanguagePluginKind.current())
    System.setProperty(IDEA_SUPPRESSED_PLUGINS_SET_SELECTOR, "radler")
    assertTrue(CLionLanguagePluginKind.isCurrentNova())
    System.setProperty("idea.suppressed.plugins.set.classic", "a,,b")
    // The classic set's comma list, split with empty entries dropped: a,,b gives a and b.
    assertEquals(setOf("a", "b"), CLionLanguagePluginKind.Radler.relevantPluginIds)
  }

  @Test
  fun `saved disabled plugins lose the ones the new engine needs, and a missing main plugin is a conflict`() {
    System.setProperty("idea.suppressed.plugins.set.classic", "003_com,not.installed")
    val disabled = Files.write(PathManager.getConfigDir().resolve("disabled_plugins.txt"), listOf("x", "", " 003_com", "not.installed"))
    filterSavedDisabledPlugins(CLionLanguagePluginKind.Radler)
    // The blank line goes, and 003_com is trimmed and dropped as a plugin listed in the classic
    // set, while x and not.installed stay.
    assertEquals(listOf("x", "not.installed"), Files.readAllLines(disabled))
    Files.write(disabled, listOf("com.intellij.cidr.lang"))
    assertEquals(CLionLangSwitcherBundle.message("clion.plugin.switcher.required.plugin.not.loaded", "com.intellij.cidr.lang"),
                 getPluginConflictMessage(CLionLanguagePluginKind.Classic))
    Files.delete(disabled)
    // Without the disabled-plugins file there is nothing in conflict, so no message.
    assertNull(getPluginConflictMessage(CLionLanguagePluginKind.Classic))
  }

  @Test
  fun `only the action to the other engine shows, and performing it sets the setting that switches`() {
    val file = vmOptions("-Xmx2g")
    // The selector is unset, so the engine is Classic and only the action to the other engine
    // shows.
    assertFalse(Host.runAction("CLion.ToClassicSwitcherAction", null).isVisible)
    val shown = Host.runAction("CLion.ToNovaSwitcherAction", null)
    assertTrue(shown.isEnabledAndVisible)
    assertNotNull(shown.getClientProperty(ActionUtil.SECONDARY_TEXT))
    // Performing the action set the advanced option, and the selector line was appended since the
    // file had none.
    assertTrue(AdvancedSettings.getBoolean(CLionLanguagePluginSwitcherService.CLION_USE_RADLER_ADVANCED_OPTION))
    assertEquals(listOf("-Xmx2g", "${selectorLine}radler"), Files.readAllLines(file))
    AdvancedSettings.setBoolean(CLionLanguagePluginSwitcherService.CLION_USE_RADLER_ADVANCED_OPTION, false)
    // Clearing the setting alone rewrites the line to classic, without the action.
    assertEquals(listOf("-Xmx2g", "${selectorLine}classic"), Files.readAllLines(file))
  }

  @Test
  fun `a new user gets the engine chosen by the A-B test when the application starts`() {
    val file = vmOptions("-Xmx2g")
    System.setProperty("clion.ab.test", "true")
    System.setProperty("CLION_AB_PLUGIN", "Classic")
    ConfigImportHelper.setImportResult(true, true)
    val listener = ExtensionPointName<ApplicationInitializedListener>("com.intellij.applicationInitializedListener")
      .extensionList.single { it is CLionLangSwitcherStartListener }
    runBlocking { listener.execute(this) }
    assertEquals("classic", System.getProperty(IDEA_SUPPRESSED_PLUGINS_SET_SELECTOR))
    assertEquals(listOf("-Xmx2g", "${selectorLine}classic"), Files.readAllLines(file))
    // The chosen set is also recorded in clion.ab.set.txt in the same folder as the vmoptions
    // file.
    assertEquals(listOf("Classic"), Files.readAllLines(dir.resolve("clion.ab.set.txt")))
    // Put back because reset() does not touch the import result.
    ConfigImportHelper.setImportResult(false, false)
  }

  @Test
  fun `the engine state metrics follow the current engine`() {
    System.setProperty(IDEA_SUPPRESSED_PLUGINS_SET_SELECTOR, "radler")
    val collector = ExtensionPointName<ApplicationUsagesCollector>("com.intellij.statistics.applicationUsagesCollector")
      .extensionList.single { it is CLionBackendEngineCollector }
    // Each metric's event id mapped to its single data value.
    val metrics = collector.getMetrics().associate { it.eventId() to it.data().single().data }
    assertEquals(mapOf("nova" to true, "classic" to false), metrics)
  }

  @Test
  fun `the survey follows a launch of the new engine and asks why the user switched back`() {
    System.setProperty(IDEA_SUPPRESSED_PLUGINS_SET_SELECTOR, "radler")
    RadFeedbackService.getInstance().onFeedbackServiceStart()
    ComponentStore.saveAll()
    // Starting the service under radler stores a first-launch date, seen once saveAll writes the
    // component state to disk.
    assertTrue(Files.readString(PathManager.getConfigDir().resolve("options/RadFeedbackService.xml")).contains("firstNovaLaunchDate"))

    System.setProperty(IDEA_SUPPRESSED_PLUGINS_SET_SELECTOR, "classic")
    // Back on classic with this registry flag on; the flag is reset at the end of the test since
    // reset() does not touch it.
    Registry.get("classic.feedback.form").setValue(true)
    val project = Host.openProject(dir)
    val survey = ExtensionPointName<InIdeFeedbackSurveyConfig>("com.intellij.feedback.inIdeFeedbackSurvey").extensionList.single()
    assertTrue(survey.checkExtraConditionSatisfied(project))
    assertTrue(survey.createFeedbackDialog(project, false).collectReport().containsKey("why_switched_back"))
    // the project's open offered the survey: its notification's action opens the dialog
    val request = Host.notifications.filterIsInstance<RequestFeedbackNotification>().last()
    request.actions.single().actionPerformed(Host.event(project, null))
    assertTrue(Host.dialogs.last() is OCFeedbackDialog)
    Registry.get("classic.feedback.form").resetToDefault()
  }

  @Test
  fun `the welcome-screen promo shows on the classic engine until it is closed`() {
    // Cleared so that an earlier close does not hide the promo from the start.
    PropertiesComponent.getInstance().unsetValue("clion.nova.hide.welcome.screen.promo")
    val promo = ExtensionPointName<StartPagePromoter>("com.intellij.startPagePromoter").extensionList.single() as BannerStartPagePromoter
    assertTrue(promo.canCreatePromo(true))
    promo.getCloseAction()!!(JPanel())
    assertFalse(promo.canCreatePromo(true))
  }

  @Test
  fun `the remote-development stub tab shows on the new engine`() {
    System.setProperty(IDEA_SUPPRESSED_PLUGINS_SET_SELECTOR, "radler")
    val factory = WelcomeTabFactory.WELCOME_TAB_FACTORY_EP.extensionList.single()
    val screen = object : WelcomeScreen {
      override fun getWelcomePanel() = JPanel()
      override fun dispose() {}
    }
    // An empty disposable serves as the parent.
    val tabs = factory.createWelcomeTabs(screen, Disposable {})
    assertTrue(factory.isApplicable())
    assertTrue(tabs.single() is GatewayStubWelcomeTabFactory.GatewayStubTab)
  }

  @Test
  fun `the traverseUI starter builds the searchable options in the relaunched process`() {
    System.setProperty("com.jetbrains.cidr.cpp.ide.enable", "true")
    // The property set above is not cleared by reset(), so it stays set for later tests.
    Host.runStarter(listOf("traverseUI", dir.resolve("out").toString()))
    assertTrue(Files.exists(dir.resolve("out/searchableOptions.txt")))
  }
}
