/*
 * Round-trips rd protocol models through serializers and extensions. Most tests write values with
 * writePolymorphic into an UnsafeBuffer, set its position back to 0 and read them back in the same
 * order. They use either a fresh Serializers with only the needed types registered, or the
 * serializers of the project's protocol. Others bind an extension with getOrCreateExtension and
 * call it, read an unknown subtype with a smaller serializer set, and check that interned text
 * shrinks repeated writes. The last test reaches the backend's copy of a model through
 * StandInBackendPeer and polls it with waitFor.
 */
package com.jetbrains.rider.model

import com.intellij.idea.Host
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.framework.UnsafeBuffer
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdSecureString
import com.jetbrains.rd.protocol.IdeRootMarshallersProvider
import com.jetbrains.rd.ide.model.BackendError
import com.jetbrains.rd.ide.model.CompletionItem
import com.jetbrains.rd.ide.model.CompletionItemsData
import com.jetbrains.rd.ide.model.FindErrorsResult
import com.jetbrains.rd.ide.model.FindSemanticErrorsArgs
import com.jetbrains.rd.ide.model.FindSyntaxErrorsArgs
import com.jetbrains.rd.ide.model.FocusBehaviour
import com.jetbrains.rd.ide.model.RiderBackendErrorCheckerModel
import com.jetbrains.rd.ide.model.TestResult
import com.jetbrains.rd.ide.model.RdFileDocumentId
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlTimestampModel
import com.jetbrains.rd.ide.model.ItemCompletionData
import com.jetbrains.rd.ide.model.RdCommandItem
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.RiderCompleteItemRequest
import com.jetbrains.rd.ide.model.TestStatus
import com.jetbrains.rider.model.debuggerWorker.ExeStartInfo
import com.jetbrains.rider.model.inspections.InspectionResultsModel
import com.jetbrains.rider.model.inspections.IssueGroupingObjectModel
import com.jetbrains.rider.model.inspections.IssueModel
import com.jetbrains.rider.model.inspections.CustomInspectionScopeDialogArguments
import com.jetbrains.rider.model.inspections.RiderInspectionScopeModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.RgbaColor
import com.jetbrains.ide.model.uiautomation.CustomColorProgress
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.debuggerWorker.ExeStartInfo_Unknown
import com.jetbrains.rider.model.debuggerWorker.MonoExeStartInfo
import com.jetbrains.rider.model.debuggerWorker.StringPair
import com.jetbrains.rider.model.refactorings.RefactoringInteraction
import com.jetbrains.rider.model.refactorings.WizardForm
import com.jetbrains.rider.protocol.RiderIdeRootMarshallersProvider
import com.jetbrains.rider.protocol.IProtocolHostWithBackend
import com.jetbrains.rider.protocol.components.StandInBackendPeer
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.protocol.protocolManager
import com.jetbrains.rd.ide.model.CreationSide
import com.jetbrains.rd.ide.model.IconDataResult
import com.jetbrains.rd.ide.model.IconParams
import com.jetbrains.rd.ide.model.RiderFlowApi
import com.jetbrains.rd.ide.model.UnityDocumentModel
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rider.protocol.protocol
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class RdModelJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `a struct goes through the registered serializers and comes back equal, printed on one line`() {
    // Only TestResult and TestStatus are registered, which is all this value needs to be written
    // and read polymorphically.
    val serializers = Serializers().apply { register(TestResult); register(TestStatus) }
    val ctx = SerializationCtx(serializers)
    val buffer = UnsafeBuffer()
    val sent = TestResult("suite.case", TestStatus.Ignored, "")
    serializers.writePolymorphic(ctx, buffer, sent)
    // Rewinds to where writing began; without it the read would start past the written bytes.
    buffer.position = 0
    assertEquals(sent, serializers.readPolymorphic<TestResult>(ctx, buffer))
    // Separately, checks that the template option's toString has no line break.
    assertFalse(RdProjectTemplateTextOption("default", "text", "name", "Name", null).toString().contains('\n'))
  }

  @Test
  fun `a word added on one side of the project's protocol reaches the handler the other side set`() {
    val protocol = Host.openProject(dir).protocol!!
    val ctx = SerializationCtx(Serializers())
    val wire = UnsafeBuffer().apply {
      RdId(7).write(this)
      SettingsLayer.write(ctx, this, SettingsLayer("User", null))
      RdCall.write(ctx, this, RdCall(FrameworkMarshallers.String, FrameworkMarshallers.Void).apply { rdid = RdId(8) })
      RdCall.write(ctx, this, RdCall(FrameworkMarshallers.String, FrameworkMarshallers.Void).apply { rdid = RdId(9) })
      position = 0
    }
    val peer = protocol.getOrCreateExtension("dictionaryLayer") { RdDictionaryLayer.read(ctx, wire) }
    val heard = mutableListOf<String>()
    peer.addWord.set { word: String -> heard.add(word); Unit }

    protocol.getOrCreateExtension<RdDictionaryLayer>("dictionaryLayer") { error("the peer's layer is not shared") }.addWord.sync("clion")
    assertEquals(listOf("clion"), heard)
    assertEquals(RdId(8), peer.addWord.rdid)
  }

  @Test
  fun `each kind of model is written and read back over the project's protocol through the registered marshallers`() {
    val protocol = Host.openProject(dir).protocol!!
    val provider = IdeRootMarshallersProvider.EP_NAME.extensionList.filterIsInstance<RiderIdeRootMarshallersProvider>().single()
    // Counts the non-blank, non-comment lines of the marshaller list resource; the provider must
    // register exactly one marshaller per line.
    val listed = javaClass.classLoader.getResource("intellij.rider.protocol.marshallers/riderMarshallers.txt")!!.readText().lines().count { it.isNotBlank() && !it.startsWith("#") }
    assertEquals(listed, provider.marshallers.size)

    val ctx = SerializationCtx(protocol.serializers)
    val sent = listOf(
      RdNuGetPackageSource("feed", "https://example.org/v3", false, false, true, "user", RdSecureString("secret"), false, 3),
      RdNuGetPackageDeprecationMetadata("legacy", RdNuGetPackageDependency("Newer", RdNuGetVersionRange("1.0", null))),
      RdNuGetPackageDeprecationMetadata("gone", null),
      RadLanguageKind.Cpp,
      WpfPreviewImage(listOf(1, 2, 3), 2.5, 4.0),
      CompletionItemsData(listOf(CompletionItem(1, "push_back", 10.0, true), CompletionItem(2, "pop_back", 5.0, false)), FocusBehaviour.SoftWhenEmpty, null),
      TextControlTimestampModel(TextControlId(RdFileDocumentId("/hello/main.cpp", "file"), 0)),
    )
    val buffer = UnsafeBuffer()
    sent.forEach { protocol.serializers.writePolymorphic(ctx, buffer, it) }
    // The page is written after the list, with its collections filled first; it is read on its own
    // and compared by the collections' contents, through toList.
    val page = RdConnectedPage("mono").apply {
      availableMonoRuntimes.addAll(listOf(RdMonoRuntimeInfo(1, "mono 6.12"), RdMonoRuntimeInfo(2, "mono 6.8")))
      connectedMonoRuntimes.add(2)
    }
    protocol.serializers.writePolymorphic(ctx, buffer, page)
    buffer.position = 0
    assertEquals(sent, sent.map { protocol.serializers.readPolymorphic<Any>(ctx, buffer) })
    val pageRead = protocol.serializers.readPolymorphic<RdConnectedPage>(ctx, buffer)
    assertEquals(listOf(RdMonoRuntimeInfo(1, "mono 6.12"), RdMonoRuntimeInfo(2, "mono 6.8")), pageRead.availableMonoRuntimes.toList())
    assertEquals(listOf(2), pageRead.connectedMonoRuntimes.toList())
  }

  @Test
  fun `a naming page's rule item goes over the project's protocol with its policy and preview`() {
    val protocol = Host.openProject(dir).protocol!!
    val ctx = SerializationCtx(protocol.serializers)
    val policy = NamingPolicy(NamingRule(NamingStyleKinds.AaBb, "m_", ""), listOf(NamingRule(NamingStyleKinds.AaBb, "", "_")), true)
    val item = NamingRuleItem("Class fields").apply { this.policy.set(policy); preview.set("m_MyField") }
    val buffer = UnsafeBuffer().apply { protocol.serializers.writePolymorphic(ctx, this, item); position = 0 }
    val read = protocol.serializers.readPolymorphic<NamingRuleItem>(ctx, buffer)
    assertEquals("Class fields", read.description)
    assertEquals(policy, read.policy.valueOrNull)
    assertEquals("m_MyField", read.preview.valueOrNull)
    assertNull(read.state.valueOrNull)
  }

  @Test
  fun `a refactoring's interaction goes over the project's protocol with its wizard form and the task it runs`() {
    val protocol = Host.openProject(dir).protocol!!
    val ctx = SerializationCtx(protocol.serializers)
    val task = RdCancelableProgress("Renaming", true, false).apply { fraction.set(0.5); text.set("a.cpp") }
    // Nests the task inside the form and the form inside the interaction, so a single write
    // carries all three.
    val interaction = RefactoringInteraction("Rename").apply { wizardForm.set(WizardForm().apply { hasBack.set(true); executeTask.set(task) }) }
    val buffer = UnsafeBuffer().apply { protocol.serializers.writePolymorphic(ctx, this, interaction); position = 0 }
    val read = protocol.serializers.readPolymorphic<RefactoringInteraction>(ctx, buffer)
    assertEquals("Rename", read.title)
    val form = read.wizardForm.valueOrNull!!
    assertEquals(true, form.hasBack.valueOrNull)
    // The form's page was never set, so it reads back as null next to the hasBack value that was
    // set.
    assertNull(form.page.valueOrNull)
    val readTask = form.executeTask.valueOrNull!!
    assertEquals(listOf("Renaming", true, false, 0.5, "a.cpp"),
                 listOf(readTask.taskName, readTask.isCancelable, readTask.isIndeterminate, readTask.fraction.value, readTask.text.value))
  }

  @Test
  fun `a subtype the reading side does not know is kept with its base's fields and goes back as it came`() {
    val protocol = Host.openProject(dir).protocol!!
    // Written with the project's full serializer set, which knows MonoExeStartInfo.
    val sent = MonoExeStartInfo("/bin/app", "/tmp", "-v", listOf(StringPair("MONO_LOG_LEVEL", "debug")), null, false, true)
    val wire = UnsafeBuffer().apply { protocol.serializers.writePolymorphic(SerializationCtx(protocol.serializers), this, sent); position = 0 }

    // This set registers only ExeStartInfo_Unknown, so the Mono subtype's id is unknown to it;
    // reading with ExeStartInfo as the base yields an Unknown instance that still has the base's
    // fields.
    val older = Serializers().apply { register(ExeStartInfo_Unknown) }
    val ctx = SerializationCtx(older)
    val read = older.readPolymorphic(ctx, wire, ExeStartInfo)
    assertEquals(ExeStartInfo_Unknown::class, read::class)
    assertEquals(listOf(StringPair("MONO_LOG_LEVEL", "debug")), read.environmentVariables)
    // Writing the Unknown value back must reproduce what came in, so the full set reads an object
    // equal to the one sent.
    val back = UnsafeBuffer().apply { older.writePolymorphic(ctx, this, read); position = 0 }
    assertEquals(sent, protocol.serializers.readPolymorphic<ExeStartInfo>(SerializationCtx(protocol.serializers), back))
  }

  @Test
  fun `a breakpoint variant the reading side does not know is kept with its fields and goes back as it came`() {
    val newer = Serializers().apply { register(BreakpointVariantModel) }
    val sent = BreakpointVariantModel(12, 30, "x = f(y)", "main()", true, null)
    val wire = UnsafeBuffer().apply { newer.writePolymorphic(SerializationCtx(newer), this, sent); position = 0 }

    // As in the previous test: only the Unknown variant is registered, and BreakpointVariantModel
    // is the base the read falls back to.
    val older = Serializers().apply { register(BreakpointVariantModel_Unknown) }
    val read = older.readPolymorphic(SerializationCtx(older), wire, BreakpointVariantModel)
    assertEquals(listOf(12, 30, "x = f(y)", "main()", true, null),
                 listOf(read.startOffset, read.endOffset, read.text, read.containingFunctionPresentation, read.isMultiMethodBreakpoint, read.documentVersion))
    val back = UnsafeBuffer().apply { older.writePolymorphic(SerializationCtx(older), this, read); position = 0 }
    // Read back by the set that knows the real variant, the returned bytes give an equal object.
    assertEquals(sent, newer.readPolymorphic<BreakpointVariantModelBase>(SerializationCtx(newer), back))
  }

  @Test
  fun `in the intern scope a results model opens, a repeated text goes once in full and then by its number`() {
    val ctx = SerializationCtx(Serializers())
    val wire = UnsafeBuffer()
    val sender = InspectionResultsModel("Unused includes")
    // Writing the results model opens the intern scope that the issues below are written in.
    InspectionResultsModel.write(ctx, wire, sender)
    val group = IssueGroupingObjectModel("file", "main.cpp", null)
    val issues = listOf(IssueModel(0, "Unused include", null, listOf(group)), IssueModel(1, "Unused include", null, listOf(group)))
    // Measures the bytes each issue takes under the sender's context; the second repeats the same
    // text and group, so it is written by number and must be shorter.
    val sizes = issues.map { val start = wire.position; IssueModel.write(sender.serializationContext, wire, it); wire.position - start }
    assertTrue(sizes[1] < sizes[0], "sizes $sizes")

    wire.position = 0
    // The receiver reads the model first, so its own context can resolve the numbers that the
    // issues were written with.
    val receiver = InspectionResultsModel.read(ctx, wire)
    assertEquals("Unused includes", receiver.searchLabel)
    assertEquals(issues, issues.map { IssueModel.read(receiver.serializationContext, wire) })
  }

  @Test
  fun `a call's request and answer go through the registered marshallers to the handler the other side set`() {
    val protocol = Host.openProject(dir).protocol!!
    val ctx = SerializationCtx(protocol.serializers)
    val backend = protocol.getOrCreateExtension("riderBackendErrorCheckerModel", ::RiderBackendErrorCheckerModel)
    // The handler sends the request through requestSerializer again to check that the subtype
    // survives, then picks the answer by subtype: semantic args get code 4, anything else is cast
    // to the syntax args.
    backend.findErrors.set { request: com.jetbrains.rd.ide.model.FindErrorsArgs ->
      val wire = UnsafeBuffer().apply { backend.findErrors.requestSerializer.write(ctx, this, request); position = 0 }
      when (val read = backend.findErrors.requestSerializer.read(ctx, wire)) {
        is FindSemanticErrorsArgs -> FindErrorsResult(listOf(BackendError(4, "unknown type in ${read.filePath}")))
        else -> FindErrorsResult(listOf(BackendError(0, "no ';' after '${(read as FindSyntaxErrorsArgs).text}'")))
      }
    }

    val frontend = protocol.getOrCreateExtension<RiderBackendErrorCheckerModel>("riderBackendErrorCheckerModel") { error("the backend's model is not shared") }
    val answer = frontend.findErrors.sync(FindSemanticErrorsArgs("main.cpp"))
    // The answer also goes through responseSerializer and must still equal the semantic result.
    val wire = UnsafeBuffer().apply { frontend.findErrors.responseSerializer.write(ctx, this, answer); position = 0 }
    assertEquals(FindErrorsResult(listOf(BackendError(4, "unknown type in main.cpp"))), frontend.findErrors.responseSerializer.read(ctx, wire))
    // the error check action's syntax request, a subtype of its own
    assertEquals(FindErrorsResult(listOf(BackendError(0, "no ';' after 'int x'"))), frontend.findErrors.sync(FindSyntaxErrorsArgs("main.cpp", "int x")))
  }

  @Test
  fun `an extension registers the IDE root's marshallers, and a dialog's arguments come back with the scope set`() {
    Host.openProject(dir)
    val own = Serializers()
    // A minimal protocol with its own serializers; getOrCreateExtension always calls the factory,
    // so nothing is shared between calls.
    val peer = object : IProtocol {
      override val name = "sandbox"
      override val serializers = own
      override fun <T : Any> getOrCreateExtension(name: String, create: () -> T): T = create()
    }
    // Creating the extension on this protocol is what registers the marshallers into own, which
    // the dialog arguments below then need.
    SandboxExt.create(Lifetime.Eternal, peer)

    val ctx = SerializationCtx(own)
    val sent = CustomInspectionScopeDialogArguments("Inspect Code", "hello").apply { selectedScope.set(RiderInspectionScopeModel.Project) }
    val wire = UnsafeBuffer().apply { own.writePolymorphic(ctx, this, sent); position = 0 }
    val read = own.readPolymorphic<CustomInspectionScopeDialogArguments>(ctx, wire)
    assertEquals(listOf("Inspect Code", "hello", RiderInspectionScopeModel.Project), listOf(read.title, read.currentProjectName, read.selectedScope.valueOrNull))
  }

  @Test
  fun `a coloured progress and a breakpoint variant come back over the project's protocol as they were sent`() {
    val protocol = Host.openProject(dir).protocol!!
    val ctx = SerializationCtx(protocol.serializers)
    // Colour components are passed as 255, 128, 0, 255; fraction 0.25 is set before writing and
    // must come back as it was.
    val progress = CustomColorProgress(RgbaColor(255, 128, 0, 255), null, null).apply { fraction.set(0.25) }
    val variant = BreakpointVariantModel(12, 30, "x = f(y)", "main()", false, null)
    val wire = UnsafeBuffer().apply { listOf(progress, variant).forEach { protocol.serializers.writePolymorphic(ctx, this, it) }; position = 0 }

    val read = protocol.serializers.readPolymorphic<CustomColorProgress>(ctx, wire)
    assertEquals(listOf(RgbaColor(255, 128, 0, 255), 0.25), listOf(read.foregroundColor, read.fraction.valueOrNull))
    assertEquals(variant, protocol.serializers.readPolymorphic<BreakpointVariantModelBase>(ctx, wire))
  }

  @Test
  fun `a typed key and a completed item go to the backend with the patch each carries, through the registered marshallers`() {
    val protocol = Host.openProject(dir).protocol!!
    val ctx = SerializationCtx(protocol.serializers)
    val editor = TextControlId(RdFileDocumentId("/hello/main.cpp", "file"), 0)
    val sent = listOf<RdRequest>(
      RiderTypeKeyRequestWithPatch('(', editor, RdPatch(listOf(RdCommandItem()))),
      RiderCompleteItemRequest(editor, 3, ItemCompletionData(CompletionItem(1, "push_back", 10.0, true), '\n'), null),
    )
    // Each request is read through the RdRequest base, so the registered marshallers must restore
    // each concrete subtype for the list to compare equal.
    val wire = UnsafeBuffer().apply { sent.forEach { protocol.serializers.writePolymorphic(ctx, this, it) }; position = 0 }
    assertEquals(sent, sent.map { protocol.serializers.readPolymorphic<RdRequest>(ctx, wire) })
  }

  @Test
  fun `a cleanup action made of sub-actions comes back with them, each through its registered marshaller`() {
    val protocol = Host.openProject(dir).protocol!!
    val ctx = SerializationCtx(protocol.serializers)
    // The inner action has no sub-actions; the outer one holds it, so the read checks both the
    // nesting and each name.
    val reformat = ProfileComplexActionModel(emptyArray(), "Reformat", PsiLanguageTypeModel(), CleanupGroupModel())
    val sent = ProfileComplexActionModel(arrayOf<ProfileActionModel>(reformat), "Full Cleanup", PsiLanguageTypeModel(), CleanupGroupModel())
    val wire = UnsafeBuffer().apply { protocol.serializers.writePolymorphic(ctx, this, sent); position = 0 }
    val read = protocol.serializers.readPolymorphic<ProfileActionModel>(ctx, wire) as ProfileComplexActionModel
    assertEquals(listOf("Full Cleanup", "Reformat"), listOf(read.actionName, read.subActions.single().actionName))
  }

  @Test
  fun `a model bound on the project's protocol reaches the backend's copy over the socket, with its document, focus and call`() {
    // Starts the host before opening the project, so the protocol manager and the backend
    // connection exist.
    val manager = Host.start().protocolManager
    val project = Host.openProject(dir)
    val peer = StandInBackendPeer.of(project.protocolHost.protocol)!!
    val frontend = project.frontendProjectSession.appSession.protocol.getOrCreateExtension("riderFlowApi") { RiderFlowApi() }
    // Retries until the backend side has the extension: the factory throws, runCatching turns that
    // into null, and waitFor polls again.
    val backend = waitFor { runCatching { peer.protocol.getOrCreateExtension<RiderFlowApi>("riderFlowApi") { error("not yet") } }.getOrNull() }
    val icon = IconDataResult(16, 16, 32, 32, arrayOf(RgbaColor(255, 0, 0, 255), RgbaColor(0, 0, 255, 128)))
    backend.getIconData.set { _: IconParams -> icon }

    val documentId = RdFileDocumentId("/hello/main.cpp", "file")
    val document = UnityDocumentModel(emptyList(), CreationSide.Frontend)
    // The document goes into the map before its text is set; the backend must still see the final
    // text.
    frontend.documents[documentId] = document
    document.text.reset("int x;")
    val editor = TextControlId(documentId, 0)
    frontend.focusedTextControlId.set(editor)
    val backendDocument = waitFor { backend.documents[documentId] }
    // takeIf gives null until both the text and the focus have reached the backend, so waitFor
    // keeps polling.
    waitFor { (backendDocument.text.currentText == "int x;" && backend.focusedTextControlId.value == editor).takeIf { it } }
    assertEquals(CreationSide.Frontend, backendDocument.creationSide)
    // Clearing the focus must reach the backend as null too.
    frontend.focusedTextControlId.set(null)
    waitFor { (backend.focusedTextControlId.value == null).takeIf { it } }
    assertEquals(icon, frontend.getIconData.sync(IconParams()))
  }

  /**
   * Polls every 20 ms and returns the first non-null value; after 10 seconds the assertion fails
   * with "timed out".
   */
  private fun <T : Any> waitFor(value: () -> T?): T {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
      value()?.let { return it }
      assertTrue(System.currentTimeMillis() < end, "timed out")
      Thread.sleep(20)
    }
  }
}
