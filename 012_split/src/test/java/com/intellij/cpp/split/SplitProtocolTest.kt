/*
 * Tests the C++ split-mode protocol model in process, with no backend. Values go through an
 * UnsafeBuffer, either by each type's own write and read or by a Serializers registry. Models come
 * from new Solution instances and are driven directly, and start-up output is captured from
 * standard error. Each test builds its own Solution, so model state does not carry from one test
 * to the next. The marshaller test and the start-up test first start or open through Host, which
 * the extension list and project opening rely on.
 */
package com.intellij.cpp.split

import com.intellij.cpp.split.protocol.CppIdeRootMarshallersProvider
import com.intellij.cpp.split.protocol.model.*
import com.intellij.idea.Host
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.framework.UnsafeBuffer
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.protocol.IdeRootMarshallersProvider
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.string.PrettyPrinter
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Path

class SplitProtocolTest {
  /**
   * Built without any marshallers provider; it is enough for the static write and read calls,
   * which name the type and need no lookup by id.
   */
  private val ctx = SerializationCtx(Serializers())

  @Test
  fun `example request goes through a buffer, is answered through the model and prints`() {
    val buffer = UnsafeBuffer()
    CppRdExampleRequest.write(ctx, buffer, CppRdExampleRequest(7))
    // Writing leaves the position after the data, so it must go back to 0 before reading or the
    // read starts past the value.
    buffer.position = 0
    assertEquals(CppRdExampleRequest(7), CppRdExampleRequest.read(ctx, buffer))

    val model = Solution().cppDumbModel
    // With no handler set yet, a synchronous call fails with IllegalStateException instead of
    // waiting.
    assertThrows<IllegalStateException> { model.doRequest.sync(CppRdExampleRequest(1)) }
    model.isBackendReady.set(true)
    // The handler echoes the request's number, so request 7 is answered with response 7.
    model.doRequest.set { _, request -> RdTask.fromResult(CppRdExampleResponse(request.number)) }
    assertEquals(true, model.isBackendReady.valueOrNull)
    assertEquals(CppRdExampleResponse(7), model.doRequest.sync(CppRdExampleRequest(7)))

    val printer = PrettyPrinter()
    CppRdExampleRequest(7).print(printer)
    // The printed form is the type name, then each field on its own line indented by two spaces,
    // inside parentheses.
    assertEquals("CppRdExampleRequest (\n  number = 7\n)", printer.toString())
  }

  @Test
  fun `typing assist settings are kept, signalled, and enums go by ordinal`() {
    val model = Solution().cppTypingAssistSettingsSyncModel
    val seen = ArrayList<RdSmartBackspaceMode>()
    // Records each value the property signals for the rest of the test, so the test can count how
    // often it fired.
    model.smartBackspaceMode.advise(Lifetime.Eternal) { seen.add(it) }
    assertNull(model.smartBackspaceMode.valueOrNull)
    model.smartBackspaceMode.set(RdSmartBackspaceMode.INDENT)
    // Setting an equal value again does not signal, which is why seen ends with one INDENT.
    model.smartBackspaceMode.set(RdSmartBackspaceMode.INDENT)
    model.indentPreprocessorDirectives.set(RdPreprocessorIndent.LeaveAsIs)
    assertEquals(RdSmartBackspaceMode.INDENT, model.smartBackspaceMode.valueOrNull)
    assertEquals(RdPreprocessorIndent.LeaveAsIs, model.indentPreprocessorDirectives.valueOrNull)
    assertEquals(listOf(RdSmartBackspaceMode.INDENT), seen)
    // A property never set stays null; it does not default to false.
    assertNull(model.isReady.valueOrNull)

    val buffer = UnsafeBuffer()
    RdPreprocessorIndent.write(ctx, buffer, RdPreprocessorIndent.LeaveAsIs)
    buffer.position = 0
    // The enum is written as its ordinal in an Int, so LeaveAsIs comes out as 2; the position is
    // rewound again before the typed read.
    assertEquals(2, buffer.readInt())
    buffer.position = 0
    assertEquals(RdPreprocessorIndent.LeaveAsIs, RdPreprocessorIndent.read(ctx, buffer))
  }

  @Test
  fun `each solution has one instance of each model`() {
    val solution = Solution()
    // Repeated access on one Solution gives the same model object, while a second Solution has its
    // own.
    assertSame(solution.cppDumbModel, solution.cppDumbModel)
    assertSame(solution.cppTypingAssistSettingsSyncModel, solution.cppTypingAssistSettingsSyncModel)
    assertNotSame(solution.cppDumbModel, Solution().cppDumbModel)
  }

  @Test
  fun `registered marshallers provider makes the listed types readable by id`() {
    // Starting the host loads the extensions, without which the provider list would not contain
    // the C++ provider.
    Host.start()
    assertTrue(IdeRootMarshallersProvider.EP_NAME.extensionList.any { it is CppIdeRootMarshallersProvider })
    val serializers = Serializers(IdeRootMarshallersProvider)
    val ctx = SerializationCtx(serializers)
    val buffer = UnsafeBuffer()
    // writePolymorphic writes the type's id before the value, so readPolymorphic can find the
    // marshaller; the two values are read back in write order.
    serializers.writePolymorphic(ctx, buffer, CppRdExampleResponse(5))
    serializers.writePolymorphic(ctx, buffer, RdSmartBackspaceMode.AUTOINDENT)
    buffer.position = 0
    assertEquals(CppRdExampleResponse(5), serializers.readPolymorphic(ctx, buffer))
    assertEquals(RdSmartBackspaceMode.AUTOINDENT, serializers.readPolymorphic(ctx, buffer))
    // Looking up the id returns the enum's companion marshaller itself, not a copy or wrapper.
    assertSame(RdPreprocessorIndent, serializers.get(RdId(2329915254189462880L)))

    // A buffer holding only a long under which no type is registered; reading it polymorphically
    // must throw.
    val unknown = UnsafeBuffer().apply { writeLong(42L); position = 0 }
    assertThrows<IllegalStateException> { serializers.readPolymorphic<Any>(ctx, unknown) }
  }

  @Test
  fun `start-up activities log the split mode`(@TempDir dir: Path) {
    // System.err is saved and restored in finally, and the mode property is cleared there, so a
    // failing open leaves neither to later tests.
    val err = System.err
    val log = ByteArrayOutputStream()
    System.setProperty("idea.app.mode", "frontend")
    try {
      System.setErr(PrintStream(log, true))
      Host.openProject(dir)
    }
    finally {
      System.setErr(err)
      System.clearProperty("idea.app.mode")
    }
    // The captured log is passed as the failure message so a mismatch shows what was actually
    // printed.
    assertTrue(log.toString().contains("[Cpp] Running 'split' activity  (mode: frontend)"), log.toString())
    assertTrue(log.toString().contains("[Cpp] Running 'split.protocol' activity"), log.toString())
  }
}
