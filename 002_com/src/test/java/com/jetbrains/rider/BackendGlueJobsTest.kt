/*
 * Checks assorted frontend pieces that describe or talk to the backend: icon holders loading icons
 * by path, protocol models written to a buffer and read back, and the C++ code style page table.
 * It also covers the C++ language's registration, a set of disjoint ranges, reading and writing
 * backend settings as XML, the sync of typing-assist options into the split model, and the
 * registered survey address provider. Only the tests that call Host.start or openProject need the
 * host.
 */
package com.jetbrains.rider

import com.intellij.idea.Host
import com.intellij.ui.IconManager
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.UnsafeBuffer
import com.jetbrains.rd.lang.ProtocolLanguageManager
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rider.cpp.configurations.CppCodeStyleSettingsPageIs
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rd.ide.model.IntegerValue
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rd.ide.model.StringValue
import com.jetbrains.rd.ide.model.TestStatus
import com.jetbrains.rider.settings.RiderBackendSettingsSerializer
import org.jdom.Element
import com.jetbrains.rider.editors.virtualFormat.DisjointIntervalNonUpdatingArraySet
import com.jetbrains.rider.model.RadFindTestParams
import com.jetbrains.rider.model.SettingsLayer
import com.jetbrains.rider.model.RadTestElementModel
import com.jetbrains.rider.model.RadTestFramework
import com.jetbrains.rider.model.RadTestLocation
import icons.ReSharperIcons
import icons.RiderIcons
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import com.intellij.codeInsight.CodeInsightSettings
import com.intellij.codeInsight.editorActions.SmartBackspaceMode
import com.intellij.cpp.split.protocol.model.RdPreprocessorIndent
import com.intellij.cpp.split.protocol.model.RdSmartBackspaceMode
import com.intellij.cpp.split.protocol.model.cppTypingAssistSettingsSyncModel
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rider.model.PreprocessorIndentModel
import com.jetbrains.rider.model.cppSettingsModel
import com.jetbrains.rider.projectView.solution
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.nio.file.Path

class BackendGlueJobsTest {
  @Test
  fun `icon holders load each icon by its path, both halves of a merged group included`() {
    // Touching each icon property below is what loads it; the assertion then checks the paths the
    // icon manager has recorded.
    val loaded = IconManager.getInstance().loadedPaths
    // An icon's toString gives its resource path.
    assertEquals("resharper/AssemblyExplorer/AddFromNugetCache.svg", ReSharperIcons.AssemblyExplorer.AddFromNugetCache.toString())
    // Two icons from the same group, so that loading is checked for both halves of a merged group.
    ReSharperIcons.SolutionAnalysis.AnimationNoErrors5
    ReSharperIcons.SolutionAnalysis.AnimationNoErrors6
    RiderIcons.Actions.ShowLog
    assertTrue(loaded.containsAll(listOf(
      "resharper/SolutionAnalysis/AnimationNoErrors5.svg", "resharper/SolutionAnalysis/AnimationNoErrors6.svg", "rider/actions/showLog.svg")))
  }

  @Test
  fun `test-finding models go over the wire and come back equal`() {
    val ctx = SerializationCtx(Serializers())
    val buffer = UnsafeBuffer()
    // returnTests is passed as false and returnSuites is left at its default, which the read-back
    // shows to be true.
    val params = RadFindTestParams(RadTestFramework.Doctest, 7, arrayOf("suite"), null, returnTests = false)
    val element = RadTestElementModel(RadTestFramework.Catch, null, "t1", listOf(RadTestLocation(3, 42)))
    // Writes two values back to back and rewinds, so each read must consume exactly what its write
    // produced; any mismatch would misalign the next read.
    RadFindTestParams.write(ctx, buffer, params)
    RadTestElementModel.write(ctx, buffer, element)
    buffer.position = 0
    val params2 = RadFindTestParams.read(ctx, buffer)
    assertEquals(params, params2)
    assertEquals(RadTestFramework.Doctest, params2.framework)
    assertArrayEquals(arrayOf("suite"), params2.suites)
    assertFalse(params2.returnTests)
    assertTrue(params2.returnSuites)
    assertEquals(element, RadTestElementModel.read(ctx, buffer))
    // Marks the position after the first two reads, so the next writes append there and reading
    // from the mark checks them alone.
    val mark = buffer.position
    SettingsLayer.write(ctx, buffer, SettingsLayer("This computer", null))
    TestStatus.write(ctx, buffer, TestStatus.Ignored)
    buffer.position = mark
    assertEquals(SettingsLayer("This computer", null), SettingsLayer.read(ctx, buffer))
    assertEquals(TestStatus.Ignored, TestStatus.read(ctx, buffer))
    // Printing to a PrettyPrinter renders fields as name = value.
    assertTrue(PrettyPrinter().also { element.print(it) }.toString().contains("test = t1"))
  }

  @Test
  fun `C++ code style pages are nine, seven under the EditorConfig filter, titled from the bundle`() {
    // pagesId maps page ids to their titles.
    val pages = CppCodeStyleSettingsPageIs.pagesId
    assertEquals(9, pages.size)
    assertEquals("Tabs and indents", pages["CppIndentStylePage"])
    val filtered = CppCodeStyleSettingsPageIs.pagesIdForEditorConfigFilterTag
    assertEquals(7, filtered.size)
    // The two pages dropped under the EditorConfig filter are naming and general formatting
    // options: 9 minus these 2 leaves 7.
    assertFalse("CppNaming" in filtered || "CppFormattingGeneralOptions" in filtered)
  }

  @Test
  fun `the C++ language is served by the backend under its backend id`() {
    Host.start()
    assertEquals("C++", CppLanguage.id)
    assertEquals("C/C++", CppLanguage.displayName)
    // getInstance returns a nullable value, which !! asserts is non-null.
    assertTrue(ProtocolLanguageManager.getInstance()!!.isProtocolLanguage(CppLanguage))
  }

  @Test
  fun `virtual formatting ranges are found by their exact start and may not share one`() {
    // Ranges are added by start and end, and findSingleRangeAt matches only an exact start, so 3,
    // which lies inside 2..4, gives null.
    val ranges = DisjointIntervalNonUpdatingArraySet()
    ranges.add(10, 12)
    ranges.add(2, 4)
    assertEquals(2 to 4, ranges.findSingleRangeAt(2))
    assertNull(ranges.findSingleRangeAt(3))
    // 10..11 shares its start with 10..12 and is rejected with IllegalArgumentException.
    assertThrows(IllegalArgumentException::class.java) { ranges.add(10, 11) }
    // reinitFromSeq replaces every range, here given out of order, so 10..12 is gone while 5..6 is
    // found.
    ranges.reinitFromSeq(sequenceOf(7 to 8, 5 to 6))
    assertNull(ranges.findSingleRangeAt(10))
    assertEquals(5 to 6, ranges.findSingleRangeAt(5))
  }

  @Test
  fun `backend settings are read from options by their type and written back the same way`() {
    // Four options: the int and the string are read, while the unknown "color" type and the option
    // without a value are skipped, leaving two entries.
    val stored = Element("settings")
      .addContent(Element("option").setAttribute("name", "/Default/Indent").setAttribute("type", "int").setAttribute("value", "3"))
      .addContent(Element("option").setAttribute("name", "/Default/Name").setAttribute("type", "string").setAttribute("value", "x"))
      .addContent(Element("option").setAttribute("name", "/Default/Odd").setAttribute("type", "color").setAttribute("value", "red"))
      .addContent(Element("option").setAttribute("name", "/Default/NoValue").setAttribute("type", "int"))
    val data = LinkedHashMap<KeyPathComponents, PredefinedValue>()
    RiderBackendSettingsSerializer.readSettingsFromElement(data, stored)
    assertEquals(mapOf(KeyPathComponents("/Default/Indent") to IntegerValue(3), KeyPathComponents("/Default/Name") to StringValue("x")), data)
    val written = Element("settings")
    // Writing and reading again must give an equal map, so the written form keeps each name, type
    // and value.
    RiderBackendSettingsSerializer.writeSettingsToElement(data, written)
    val again = LinkedHashMap<KeyPathComponents, PredefinedValue>()
    RiderBackendSettingsSerializer.readSettingsFromElement(again, written)
    assertEquals(data, again)
  }

  @Test
  fun `the backend's typing-assist options reach the split's settings model`(@TempDir dir: Path) {
    // The application backspace mode is set before the project opens, so it is part of the first
    // sync.
    CodeInsightSettings.getInstance().backspaceMode = SmartBackspaceMode.INDENT
    val project = Host.openProject(dir)
    project.solution.cppSettingsModel.indentPreprocessorDirectives.set(PreprocessorIndentModel.Normal)
    val settings = project.frontendProjectSession.protocolModel.cppTypingAssistSettingsSyncModel
    // Polls every 20 ms for up to 5000 ms until the preprocessor indent set on the backend model
    // appears in the split model; withTimeout throws if it never does.
    runBlocking { withTimeout(5000) { while (settings.indentPreprocessorDirectives.valueOrNull != RdPreprocessorIndent.Normal) delay(20) } }
    assertEquals(true, settings.isReady.valueOrNull)
    assertEquals(RdSmartBackspaceMode.INDENT, settings.smartBackspaceMode.valueOrNull)
    // The split model is expected to show virtual space on Enter as true and space before
    // statement parentheses as false.
    assertEquals(listOf(true, false), listOf(settings.virtualSpaceOnEnter.valueOrNull, settings.hasSpaceBeforeStatementParentheses.valueOrNull))
  }

  /** The host's early-access feedback asks the registered survey address provider, 002's. */
  @Test
  fun `the early-access survey address comes from the registered provider`() {
    Host.start()
    // single fails unless exactly one survey address provider is registered.
    val provider = com.intellij.platform.feedback.eap.EAPFeedbackUrlProvider.EP_NAME.extensionList.single()
    assertEquals("https://surveys.example/s3/eap-survey", provider.surveyUrl())
  }
}
