/*
 * Checks that the editor actions and helpers registered for C++ take the place of, or add to, the
 * platform's: Open File, the context actions, the inline onboarding tips and the status-bar widget
 * that shows the resolve configuration. The action tests start the host, update each action with
 * an event built from an empty data context at a given place, and then read the presentation. The
 * tests that need files open a project or a single file under the temporary directory, which JUnit
 * fills in before each test.
 */
package com.jetbrains.cidr.radler.actions

import com.intellij.idea.Descriptors
import com.intellij.idea.Host
import com.intellij.idea.Instances
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.icons.AllIcons
import com.jetbrains.cidr.radler.intentions.RadShowIntentionActionsAction
import com.jetbrains.rider.cpp.fileType.lexer.CppTokenTypes
import training.onboarding.AbstractOnboardingTipsDocumentationProvider
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.intellij.openapi.wm.StatusBarWidget
import com.intellij.openapi.wm.StatusBarWidgetFactory
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.nio.file.Files
import java.nio.file.Path

class RadEditorHooksTest {
  @Test
  fun `the registered Open File action is the application-wide one and is enabled`() {
    Host.start()
    val action = ActionManager.getInstance().getAction("OpenFile")
    assertTrue(action is RadOpenFileAction)
    assertEquals("Open File...", action.templateText)
    assertTrue(action.templatePresentation.isApplicationScope)
    // An empty data context and a clone of the template presentation let the update run with no
    // editor or project.
    val event = AnActionEvent.createFromDataContext("MainMenu", action.templatePresentation.clone(), DataContext.EMPTY_CONTEXT)
    action.update(event)
    assertTrue(event.presentation.isEnabledAndVisible)
  }

  @Test
  fun `C++ onboarding tips are end-of-line comments starting with the tip text, rendered in place with their further lines`() {
    Host.start()
    // The provider is found among the declared inline documentation providers by the end of its
    // class name, and it is created from that name.
    val entry = Descriptors.extensions["com.intellij.platform.backend.documentation.inlineDocumentationProvider"].orEmpty()
      .single { it.attr("implementation").endsWith("RadOnboardingTipsDocumentationProvider") }
    val provider = Instances.create(Instances.load(entry.attr("implementation"))) as AbstractOnboardingTipsDocumentationProvider
    assertEquals("// TIP", provider.tipPrefix)
    assertEquals(CppTokenTypes.EOL_COMMENT, provider.tokenType)
    val source = Files.writeString(dir.resolve("tips.cpp"), "int main() {\n    // TIP Press Run.\n    // It builds first.\n\n    // not a tip\n}\n")
    val psi = PsiManager.getInstance(Host.openProject(dir)).findFile(LocalFileSystem.getInstance().findFileByNioFile(source)!!)!!
    // Only the comment that starts with // TIP makes an item. The comment line right after it is
    // joined to its text, while the later comment after the blank line is left out.
    assertEquals(listOf("Press Run. It builds first."), provider.inlineDocumentationItems(psi).map { it.renderText() })
  }

  @Test
  fun `context actions are the C++ ones, with the bulb in the floating toolbar and the editor hint`() {
    Host.start()
    val action = ActionManager.getInstance().getAction("ShowIntentionActions")
    assertTrue(action is RadShowIntentionActionsAction)
    assertEquals("Show Context Actions", action.templateText)
    fun update(place: String) = AnActionEvent.createFromDataContext(place, action.templatePresentation.clone(), DataContext.EMPTY_CONTEXT)
      .also { action.update(it) }.presentation
    // At the floating toolbar the bulb opens as a popup group. At the editor hint the bulb is
    // shown but is not a popup group.
    val toolbar = update("EditorFloatingToolbar")
    assertEquals(AllIcons.Actions.IntentionBulb, toolbar.icon)
    assertTrue(toolbar.isPopupGroup)
    val hint = update("EditorHint")
    assertEquals(AllIcons.Actions.IntentionBulb, hint.icon)
    assertFalse(hint.isPopupGroup)
  }

  /**
   * JUnit fills this field before each test, wherever the field sits in the class.
   */
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the resolve-context widget shows the resolve configuration of the file in the editor`() {
    val source = Files.writeString(dir.resolve("main.cpp"), "int main() { }\n")
    val project = Host.openFile(source)!!
    // The workspace gets its configuration some time after the open, so the test polls for up to
    // 30 s.
    runBlocking { withTimeout(30_000) { while (OCWorkspace.getInstance(project).configurations.isEmpty()) delay(10) } }
    val factory = ExtensionPointName<StatusBarWidgetFactory>("com.intellij.statusBarWidgetFactory").extensionList
      .single { it.id == "ActiveRadlerBuildConfiguration" }
    // The widget is created before the editor opens, and its text is read only after the file is
    // open.
    val widget = factory.createWidget(project).presentation as StatusBarWidget.TextPresentation
    FileEditorManager.getInstance(project).openFile(LocalFileSystem.getInstance().findFileByNioFile(source)!!, true)
    // The text is the display name of the workspace's configuration, and single() also checks that
    // there is exactly one.
    assertEquals(OCWorkspace.getInstance(project).configurations.single().displayName, widget.text)
  }
}
