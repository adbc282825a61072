/*
 * Checks how the clang-format integration works with the backend's code-style keys. It covers the
 * format provider's export and its two-way sync of the clang-format switch, the helper that writes
 * a .clang-format file, the custom settings provider, the import-from-.clang-format modifier and
 * the predefined C++ styles. Backend calls are answered in the test by handlers set on the
 * solution's formatter model. Backend keys are read and written through the data map of the Rider
 * custom settings. Most tests go through project(), which starts the host before it opens a
 * project on the temporary directory.
 */
package com.jetbrains.cidr.radler.clangFormat

import com.intellij.application.options.CodeStyle
import com.intellij.idea.Host
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CodeStyleSettingsListener
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider
import com.intellij.psi.codeStyle.PredefinedCodeStyle
import com.intellij.psi.codeStyle.modifier.CodeStyleSettingsModifier
import com.intellij.psi.codeStyle.modifier.TransientCodeStyleSettings
import com.jetbrains.cidr.lang.daemon.clang.format.ClangDaemonFormatProvider
import com.jetbrains.clangFormat.components.ClangFormatModificationTracker
import com.jetbrains.clangFormat.settings.ClangFormatSettings
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.BooleanValue
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rider.model.radFormatterModel
import com.jetbrains.rider.settings.RiderCustomCodeStyleSettings
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class RadClangFormatJobsTest {
  @TempDir
  lateinit var dir: Path

  /**
   * The host must be started before a project can be opened; the test's temporary directory
   * becomes the project root.
   */
  private fun project(): Project {
    Host.start()
    return Host.openProject(dir)
  }

  @Test
  fun `the format provider exports the backend style and syncs the clang-format switch with the backend key`() {
    val project = project()
    val provider = ClangDaemonFormatProvider.EP_NAME.extensionList.single()
    // The text exported when there is no project, or when the backend exports nothing.
    val default = "# Empty CLion C/C++ Code Style settings\nBasedOnStyle: LLVM"
    assertEquals(default, provider.convertCodeStyleToClangFormat(null, CodeStyleSettings()))
    var exported = ""
    // The handler reads exported at each call, so changing the variable below changes what the
    // backend returns without setting a new handler.
    IdeBackend.getInstance(project).solution.radFormatterModel.exportClangFormat.set { _, _ -> RdTask.fromResult(exported) }
    // While the backend's answer is empty, the default text is returned for a project too.
    assertEquals(default, provider.convertCodeStyleToClangFormat(project, CodeStyleSettings()))
    exported = "BasedOnStyle: Google"
    assertEquals(exported, provider.convertCodeStyleToClangFormat(project, CodeStyleSettings()))

    val settings = CodeStyleSettings()
    val changes = mutableListOf<Project>()
    // Records the project of each code-style change event, so the test can check that the sync
    // announces exactly one.
    project.messageBus.connect().subscribe(CodeStyleSettingsListener.TOPIC, CodeStyleSettingsListener { changes += it.project })
    // The backend key is switched on. Syncing with false copies it into ClangFormatSettings,
    // raises the settings' modification count to 1 and publishes one change event.
    settings.getCustomSettings(RiderCustomCodeStyleSettings::class.java).data[keyEnableClangFormatSupport] = BooleanValue(true)
    provider.syncClangFormatSettings(project, settings, false)
    assertTrue(settings.getCustomSettings(ClangFormatSettings::class.java).ENABLED)
    assertEquals(1, settings.modificationTracker.modificationCount)
    assertEquals(listOf(project), changes)

    // In the other direction, syncing with true writes ClangFormatSettings' ENABLED value, here
    // false, into the backend key, and the modification count stays at 1.
    settings.getCustomSettings(ClangFormatSettings::class.java).ENABLED = false
    provider.syncClangFormatSettings(project, settings, true)
    assertEquals(BooleanValue(false), settings.getCustomSettings(RiderCustomCodeStyleSettings::class.java).data[keyEnableClangFormatSupport])
    assertEquals(1, settings.modificationTracker.modificationCount)
  }

  @Test
  fun `the helper service reads the clang-format switch and creates the ClangFormat configuration only when it is on`() {
    val project = project()
    // The application service must be the implementation class.
    val helper = ApplicationManager.getApplication().getService(RadClangFormatHelper::class.java)
    assertInstanceOf(RadClangFormatHelperImpl::class.java, helper)
    val config = dir.resolve(".clang-format")
    assertFalse(helper.isClangFormatEnabled(project))
    // While clang-format is off, no .clang-format file is written.
    helper.createClangFormatConfigurationIfNeeded(project)
    assertFalse(Files.exists(config))
    CodeStyle.getSettings(project).getCustomSettings(ClangFormatSettings::class.java).ENABLED = true
    assertTrue(helper.isClangFormatEnabled(project))
    helper.createClangFormatConfigurationIfNeeded(project) // the ClangFormat formatter writes the code style the registered provider exports (the backend's)
    assertTrue(Files.readString(config).contains("BasedOnStyle"), Files.readString(config))
    // With a null project, the helper reads the default code style settings.
    assertEquals(CodeStyle.getDefaultSettings().getCustomSettings(ClangFormatSettings::class.java).ENABLED, helper.isClangFormatEnabled(null))
  }

  @Test
  fun `the settings provider adds the clang-format settings to every code style and has no page`() {
    Host.start()
    val provider = CodeStyleSettingsProvider.EXTENSION_POINT_NAME.extensionList.filterIsInstance<RadClangFormatSettingsProvider>().single()
    // The provider adds settings but contributes no settings page.
    assertFalse(provider.hasSettingsPage())
    val settings = CodeStyleSettings()
    assertInstanceOf(ClangFormatSettings::class.java, provider.createCustomSettings(settings))
    // The created ClangFormatSettings belong to the CodeStyleSettings they were made for.
    assertSame(settings, settings.getCustomSettings(ClangFormatSettings::class.java).container)
  }

  @Test
  fun `import from clang-format is on by default, for C++ files only, and off once disabled or when clang-format support is on`() {
    val source = Files.writeString(dir.resolve("a.cpp"), "int main() {}\n")
    val project = project()
    // the settings sync's start-up migration of the classic code style has switched the import off: unset is the default
    CodeStyle.getSettings(project).getCustomSettings(RiderCustomCodeStyleSettings::class.java).data.remove(keyEnableClangFormatImport)
    // Exactly one registered modifier is of this class.
    val modifier = CodeStyleSettingsModifier.EP_NAME.extensionList.filterIsInstance<RadReadFromCFSettingsModifier>().single()
    // The !! fails the test if the written source file cannot be found in the file system or as
    // PSI.
    val psi = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(source)!!)!!
    val transient = TransientCodeStyleSettings(psi)
    assertTrue(modifier.mayOverrideSettingsOf(project))
    // With the import key unset, the import is on by default. The C++ file's settings are
    // modified, depend only on the clang-format modification tracker, and show an import hint in
    // the status bar.
    assertTrue(modifier.modifySettings(transient, psi))
    assertEquals(listOf(ClangFormatModificationTracker.getInstance()), transient.dependencies)
    assertEquals("Import settings from .clang-format", modifier.getStatusBarUiContributor(transient)!!.hint)
    // the file's code style, as the host gives it, is the one the modifier made
    assertSame(modifier, (CodeStyle.getSettings(psi) as TransientCodeStyleSettings).modifier)

    val data = CodeStyle.getSettings(project).getCustomSettings(RiderCustomCodeStyleSettings::class.java).data
    // The disabling function stores an explicit false for the import key in the project settings.
    modifier.getDisablingFunction(project).accept(CodeStyle.getSettings(project))
    assertEquals(BooleanValue(false), data[keyEnableClangFormatImport])
    assertFalse(modifier.mayOverrideSettingsOf(project))
    // Once the import is disabled, the modifier makes no transient settings, and the file gets the
    // project's own settings instance.
    assertFalse(modifier.modifySettings(TransientCodeStyleSettings(psi), psi))
    assertSame(CodeStyle.getSettings(project), CodeStyle.getSettings(psi))

    data[keyEnableClangFormatImport] = BooleanValue(true)
    // With the import on but clang-format support also on, the modifier still stays out.
    data[keyEnableClangFormatSupport] = BooleanValue(true)
    assertFalse(modifier.mayOverrideSettingsOf(project))
  }

  @Test
  fun `ten predefined C++ styles are registered, without an IDE frame applying one changes no backend key`() {
    Host.start()
    // The styles are picked by package, so only this plugin's styles are counted.
    val styles = PredefinedCodeStyle.EP_NAME.extensionList.filter { it.javaClass.packageName.endsWith("clangFormat.codeStyles") }
    assertEquals(10, styles.size)
    assertTrue(styles.map { it.name }.containsAll(listOf("Allman braces", "K&R braces", "Google", "LLDB", "QT")))
    val settings = CodeStyleSettings()
    // Applying the Allman style here writes nothing into the backend's key map.
    styles.first { it.name == "Allman braces" }.apply(settings)
    assertTrue(settings.getCustomSettings(RiderCustomCodeStyleSettings::class.java).data.isEmpty())
  }
}
