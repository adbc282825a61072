// The host's part: the start's editor gestures on a file at a caret (go to declaration, quick documentation, the
// highlighting pass, typing, the intention bulb, parameter info, folding), each through the registered providers, printing what they gave.
package com.intellij.idea

import com.intellij.codeInsight.completion.CompletionInitializationContext
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProcess
import com.intellij.codeInsight.completion.CompletionProgressIndicator
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.codeInsight.completion.CompletionResult
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.CompletionService
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.codeInsight.completion.PlainPrefixMatcher
import com.intellij.codeInsight.completion.impl.CompletionSorterImpl
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate
import com.intellij.codeInsight.completion.CodeCompletionHandlerBase
import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.codeInsight.completion.OffsetMap
import com.intellij.codeInsight.completion.PrioritizedLookupElement
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementPresentation
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.codeInsight.lookup.WeighingContext
import com.intellij.util.ProcessingContext
import com.jetbrains.cidr.lang.completion.ExternalCompletionProvider
import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate
import com.intellij.codeInsight.navigation.actions.GotoDeclarationHandler
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.util.Ref
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.lineIndent.LineIndentProvider
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.codeInsight.daemon.impl.HighlightInfo
import com.intellij.codeInsight.daemon.impl.HighlightInfoType
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.documentation.DocumentationTargetProvider
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiElement
import com.intellij.lang.folding.FoldingBuilderEx
import com.intellij.lang.folding.LanguageFolding
import com.intellij.lang.parameterInfo.CreateParameterInfoContext
import com.intellij.lang.parameterInfo.ParameterInfoHandler
import com.intellij.lang.parameterInfo.ParameterInfoUIContext
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.rider.model.RadDfaResultParams
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import java.lang.reflect.ParameterizedType
import java.nio.file.Path
import com.intellij.codeInsight.breadcrumbs.FileBreadcrumbsCollector
import com.intellij.xml.breadcrumbs.NavigatableCrumb

object EditorGestures {
  private fun file(project: Project?, file: Path?, verb: String): Pair<Project, VirtualFile> {
    requireNotNull(project) { "$verb needs --project first" }
    return project to requireNotNull(LocalFileSystem.getInstance().findFileByNioFile(requireNotNull(file) { "$verb needs --file" })) { "no file $file" }
  }

  private fun document(vf: VirtualFile): Document = FileDocumentManager.getInstance().getDocument(vf)!!

  /** The offset of a 1-based LINE:COL. */
  fun offset(project: Project?, file: Path?, caret: String): Int {
    val (_, vf) = file(project, file, "--caret")
    val (line, column) = caret.split(":").map(String::toInt)
    return document(vf).getLineStartOffset(line - 1) + column - 1
  }

  private fun where(document: Document, offset: Int): String {
    val line = document.getLineNumber(offset)
    return "${line + 1}:${offset - document.getLineStartOffset(line) + 1}"
  }

  /** Go to declaration: what the reference at the caret resolves to, then every registered handler's targets there. */
  fun gotoDeclaration(project: Project?, file: Path?, offset: Int) {
    val (p, vf) = file(project, file, "--goto")
    val editor = EditorFactory.getInstance().createEditor(document(vf), p)
    val psi = PsiManager.getInstance(p).findFile(vf)
    val reference = generateSequence(psi?.findElementAt(offset)) { it.parent }
      .flatMap { e -> (listOfNotNull(e.reference) + e.references).filter { e.textRange.startOffset + it.rangeInElement.startOffset <= offset } }
      .firstOrNull()
    if (reference != null) println("[goto] reference ${reference.canonicalText}: ${reference.resolve()?.let { "${it.javaClass.simpleName} $it" } ?: "unresolved"}")
    for (handler in ExtensionPointName<Any>("com.intellij.gotoDeclarationHandler").extensionList.filterIsInstance<GotoDeclarationHandler>()) {
      val targets = try {
        handler.getGotoDeclarationTargets(null, offset, editor)
      }
      catch (e: Exception) {
        println("[goto] ${handler.javaClass.simpleName} failed: $e")
        continue
      }
      println("[goto] ${handler.javaClass.simpleName}: ${targets?.size ?: "no"} target(s)")
      for (target in targets.orEmpty()) {
        val targetFile = target.containingFile?.virtualFile
        val range = target.textRange
        val at = targetFile?.let { "${document(it).immutableCharSequence.subSequence(range.startOffset, range.endOffset)} at ${it.path}:${where(document(it), range.startOffset)}" }
        println("[goto]   ${at ?: "$target $range"}")
      }
    }
  }

  /** Quick documentation: every registered documentation target provider's targets at the caret, with their documentation. */
  fun documentation(project: Project?, file: Path?, offset: Int) {
    val (p, vf) = file(project, file, "--doc")
    val psi = PsiManager.getInstance(p).findFile(vf)!!
    for (provider in ExtensionPointName<Any>("com.intellij.platform.backend.documentation.targetProvider").extensionList.filterIsInstance<DocumentationTargetProvider>()) {
      for (target in provider.documentationTargets(psi, offset)) {
        println("[doc] ${provider.javaClass.simpleName}: ${target.computePresentation().presentableText}")
        println("[doc]   ${target.computeDocumentation()}")
      }
    }
  }

  /** Breadcrumbs: the crumbs at the caret that each registered breadcrumbs collector handling the file gives, outermost first. */
  fun breadcrumbs(project: Project?, file: Path?, offset: Int) {
    val (p, vf) = file(project, file, "--crumbs")
    val document = document(vf)
    for (collector in FileBreadcrumbsCollector.EP_NAME.getExtensions(p).filter { it.handlesFile(vf) }) {
      val crumbs = collector.computeCrumbs(vf, document, offset, null)
      println("[crumbs] ${collector.javaClass.simpleName} at ${where(document, offset)}: ${crumbs.joinToString(" > ") { it.text }}")
      for (crumb in crumbs) (crumb as? NavigatableCrumb)?.highlightRange?.let { println("[crumbs]   ${crumb.text} (${crumb.tooltip}): ${where(document, it.startOffset)}-${where(document, it.endOffset)}") }
    }
  }

  /** The editor's folding pass: each folding builder registered for the file's language gives the file's fold regions; then
   *  the fold regions of the file's open editors. */
  fun folding(project: Project?, file: Path?) {
    val (p, vf) = file(project, file, "--fold")
    val psi = PsiManager.getInstance(p).findFile(vf)!!
    val document = document(vf)
    for (builder in LanguageFolding.INSTANCE.allForLanguage(psi.language)) {
      val regions = if (builder is FoldingBuilderEx) builder.buildFoldRegions(psi, document, false) else builder.buildFoldRegions(psi.node, document)
      println("[fold] ${builder.javaClass.simpleName}: ${regions.size} region(s)")
      for (region in regions) {
        val node = region.element
        val range = region.range
        println("[fold]   ${where(document, range.startOffset)}-${where(document, range.endOffset)} '${builder.getPlaceholderText(node)}', " +
                if (builder.isCollapsedByDefault(node)) "collapsed" else "expanded")
      }
    }
    for (editor in EditorFactory.getInstance().getEditors(document, p)) {
      val regions = editor.foldingModel.allFoldRegions
      println("[fold] the open editor: ${regions.size} region(s)")
      for (region in regions) println("[fold]   ${where(document, region.startOffset)}-${where(document, region.endOffset)} '${region.placeholderText}', " +
                                      if (region.isExpanded) "expanded" else "collapsed")
    }
  }

  /** The editor's rendered view of documentation comments: each registered inline documentation provider's items in the file. */
  fun renderedDocs(project: Project?, file: Path?) {
    val (p, vf) = file(project, file, "--rendered-docs")
    val psi = PsiManager.getInstance(p).findFile(vf)
    val document = document(vf)
    for (provider in ExtensionPointName<com.intellij.platform.backend.documentation.InlineDocumentationProvider>("com.intellij.platform.backend.documentation.inlineDocumentationProvider").extensionList) {
      val items = provider.inlineDocumentationItems(psi)
      println("[docs] ${provider.javaClass.simpleName}: ${items.size} item(s)")
      for (item in items) {
        val range = item.documentationRange
        println("[docs]   ${where(document, range.startOffset)}-${where(document, range.endOffset)}: ${item.renderText()}")
      }
    }
  }

  /**
   * Parameter info at the caret: each handler registered for the file's language finds the call there; one that finds
   * it shows its hint with its items, each drawn by the handler (the current parameter in brackets).
   */
  fun parameterInfo(project: Project?, file: Path?, offset: Int) {
    val (p, vf) = file(project, file, "--params")
    val psi = PsiManager.getInstance(p).findFile(vf)!!
    val editor = EditorFactory.getInstance().createEditor(document(vf), p)
    editor.caretModel.moveToOffset(offset)
    val handlers = com.intellij.lang.LanguageExtension<Any>("com.intellij.codeInsight.parameterInfo").allForLanguage(psi.language)
    for (handler in handlers.filterIsInstance<ParameterInfoHandler<Any, Any>>()) {
      val context = object : CreateParameterInfoContext {
        var items: Array<Any>? = null
        override fun getProject() = p
        override fun getFile() = psi
        override fun getOffset() = offset
        override fun getEditor() = editor
        override fun getItemsToShow(): Array<Any>? = items
        override fun setItemsToShow(items: Array<Any>?) { this.items = items }
        override fun showHint(element: PsiElement?, offset: Int, handler: ParameterInfoHandler<*, *>) =
          println("[params] hint at ${where(document(vf), offset)} over $element")
      }
      val element = handler.findElementForParameterInfo(context)
      if (element == null) {
        println("[params] ${handler.javaClass.simpleName}: no call at the caret")
        continue
      }
      handler.showParameterInfo(element, context)
      println("[params] ${handler.javaClass.simpleName}: ${context.items?.size ?: 0} item(s)")
      for (item in context.items.orEmpty()) {
        handler.updateUI(item, object : ParameterInfoUIContext {
          override fun setupUIComponentPresentation(text: String, start: Int, end: Int, isDisabled: Boolean, strikeout: Boolean,
                                                    isDisabledBeforeHighlight: Boolean, background: java.awt.Color?): String {
            val shown = if (start in 0..end && end <= text.length) text.substring(0, start) + "[" + text.substring(start, end) + "]" + text.substring(end) else text
            println("[params]   $shown")
            return shown
          }
          override fun getDefaultParameterColor(): java.awt.Color? = null
        })
      }
    }
  }

  /**
   * Completion of [type] at the caret (basic, or smart as the host's Smart Type completion), invoked once: the identifier
   * before the caret is the prefix; in its own (C/C++) files the C/C++ engine asks its registered external completion
   * providers (until one stops the rest), then the completion contributors (their providers of that type), unless a
   * provider ran them itself; the lookup lists their items in the order of the sorter each item came with.
   */
  fun complete(project: Project?, file: Path?, offset: Int, type: CompletionType = CompletionType.BASIC): List<String> {
    val (p, vf) = file(project, file, if (type == CompletionType.SMART) "--smart-complete" else "--complete")
    FileEditorManager.getInstance(p).openFile(vf, true)
    // completion is invoked once the file opened in the editor is highlighted
    com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx.getInstance(p).awaitHighlighting(vf)
    val editor = FileEditorManager.getInstance(p).selectedTextEditor!!
    // a lookup an earlier completion left shown hides as this one starts
    (com.intellij.codeInsight.lookup.LookupManager.getActiveLookup(editor) as? com.intellij.codeInsight.lookup.impl.LookupImpl)?.hide()
    editor.caretModel.moveToOffset(offset)
    val psi = PsiDocumentManager.getInstance(p).getPsiFile(editor.document)!!
    val text = editor.document.charsSequence
    var start = offset
    while (start > 0 && (text[start - 1].isLetterOrDigit() || text[start - 1] == '_')) start--
    val prefix = text.substring(start, offset)
    // the completion now running, until the gesture ends: what its contributors tie to it is disposed then; it shows no
    // lookup, so a lookup to show early or a restart for new items asks nothing of it
    val process = object : CompletionProgressIndicator(), Disposable {
      @Volatile private var canceled = false
      @Volatile private var myText: String? = null
      override fun isAutopopupCompletion() = false
      override fun registerChildDisposable(child: java.util.function.Supplier<Disposable>) = Disposer.register(this, child.get())
      override fun unfreezeImmediatelyAfterFirstNItems(count: Int) { }
      override fun scheduleRestart() { }
      override fun setText(text: String?) { myText = text }
      override fun getText(): String? = myText
      override fun cancel() { canceled = true }
      override fun isCanceled() = canceled
      override fun dispose() { }
    }
    val parameters = CompletionParameters(psi.findElementAt(maxOf(0, start - 1)) ?: psi, offset, psi, editor, type, 1, process)
    val results = mutableListOf<CompletionResult>()
    val advertisements = mutableListOf<String>()
    val stopped = booleanArrayOf(false)
    // a provider may run the contributors after it itself (once), taking their results
    var contributorsRan = false
    // the lookup's default order, as the host's default sorter gives it: an item's priority first (higher first)
    val defaultSorter = CompletionService.getCompletionService().emptySorter().weigh(object : com.intellij.codeInsight.lookup.LookupElementWeigher("priority") {
      override fun weigh(element: LookupElement): Comparable<*> = -((element as? PrioritizedLookupElement<*>)?.priority ?: 0.0)
    })
    val runContributors = java.util.function.BiConsumer<CompletionParameters, java.util.function.Consumer<CompletionResult>> { _, consumer ->
      contributorsRan = true
      val set = CompletionResultSet(PlainPrefixMatcher(prefix), defaultSorter, consumer, advertisements, booleanArrayOf(false))
      contributors(p, psi, offset, editor, set, process, type)
    }
    val resultSet = CompletionResultSet(PlainPrefixMatcher(prefix), defaultSorter, { results += it }, advertisements, stopped, runContributors)
    CompletionService.getCompletionService().setCurrentCompletion(process)
    try {
      val external = com.jetbrains.cidr.lang.OCFileTypeHelpers.isSourceFile(vf.name) || com.jetbrains.cidr.lang.OCFileTypeHelpers.isHeaderFile(vf.name)
      for (provider in ExternalCompletionProvider.EP_NAME.extensionList.takeIf { external }.orEmpty()) {
        if (stopped[0]) break
        provider.beforeCompletion(CompletionInitializationContext(editor, psi, type))
        provider.addCompletions(parameters, ProcessingContext(), resultSet)
      }
      if (!contributorsRan && !stopped[0]) runContributors.accept(parameters) { results += it }
    }
    finally {
      CompletionService.getCompletionService().setCurrentCompletion(null)
      Disposer.dispose(process)
    }
    val context = WeighingContext { prefix }
    val items = results.groupBy { it.sorter }.flatMap { (sorter, group) ->
      val elements = group.map { it.lookupElement }
      if (sorter is CompletionSorterImpl) sorter.sort(elements, context) else elements
    }
    println("[complete] ${items.size} item(s) for '$prefix'${if (type == CompletionType.BASIC) "" else " (${type.name.lowercase()})"}")
    val texts = items.map { item ->
      val presentation = LookupElementPresentation().also(item::renderElement)
      "${presentation.itemText}${presentation.tailText.orEmpty()}${presentation.typeText?.let { "  : $it" }.orEmpty()}"
    }
    texts.forEach { println("[complete]   $it") }
    advertisements.forEach { println("[complete] ($it)") }
    // the lookup shows them in the editor until an item is chosen
    val sorters = results.associate { it.lookupElement to it.sorter }
    com.intellij.codeInsight.lookup.impl.LookupImpl(p, editor, items, prefix) { (sorters[it] as? CompletionSorterImpl)?.relevance(it, context).orEmpty() }.showLookup()
    System.getProperty("idea.popup.answer")?.let { answer -> choose(editor, psi, items[texts.indexOfFirst { it.startsWith(answer) }.takeIf { it >= 0 } ?: return@let println("[complete] no item starts with '$answer'")], start) }
    return texts
  }

  /**
   * The user picks [item] in the lookup (with Enter), which inserts it as the host's lookup does: the lookup string in
   * place of the prefix from [start] (not for an item that inserts itself directly), then the item's own insert handler.
   */
  private fun choose(editor: Editor, psi: PsiFile, item: LookupElement, start: Int) {
    println("[complete] chose '${item.lookupString}'")
    (com.intellij.codeInsight.lookup.LookupManager.getActiveLookup(editor) as? com.intellij.codeInsight.lookup.impl.LookupImpl)?.hide()
    val direct = generateSequence(item) { (it as? PrioritizedLookupElement<*>)?.delegate }.any { it.getUserData(CodeCompletionHandlerBase.DIRECT_INSERTION) == true }
    val offsets = OffsetMap()
    offsets.addOffset(CompletionInitializationContext.START_OFFSET, start)
    offsets.addOffset(InsertionContext.TAIL_OFFSET, editor.caretModel.offset)
    if (!direct) WriteCommandAction.runWriteCommandAction(psi.project) {
      editor.document.replaceString(start, editor.caretModel.offset, item.lookupString)
      editor.caretModel.moveToOffset(start + item.lookupString.length)
      offsets.addOffset(InsertionContext.TAIL_OFFSET, editor.caretModel.offset)
    }
    item.handleInsert(InsertionContext(offsets, '\n', editor, psi))
    println("[complete] ${psi.name}, caret at ${where(editor.document, editor.caretModel.offset)}:")
    editor.document.text.lines().forEach { println("[complete]   $it") }
  }

  /**
   * The completion contributors registered for the file's language or a base language of it, or any language (point
   * com.intellij.completion.contributor): as the platform does, each may set the dummy identifier, which goes in at the caret of a
   * copy of the file; the position is the copy's element there.
   */
  private fun contributors(p: Project, psi: PsiFile, offset: Int, editor: Editor, resultSet: CompletionResultSet, process: CompletionProcess, type: CompletionType) {
    val point = com.intellij.lang.LanguageExtension<com.intellij.codeInsight.completion.CompletionContributor>("com.intellij.completion.contributor")
    val contributors = (generateSequence(psi.language) { it.baseLanguage }.flatMap { point.allForLanguage(it) }.toList() +
                       point.allForLanguageOrAny(com.intellij.lang.Language.ANY)).distinct() // allForLanguage has the base languages' too
    if (contributors.isEmpty()) return
    val init = CompletionInitializationContext(editor, psi, type)
    contributors.forEach { it.beforeCompletion(init) }
    val text = StringBuilder(editor.document.charsSequence).insert(offset, init.dummyIdentifier).toString()
    val copy = PsiManager.getInstance(p).findFile(com.intellij.testFramework.LightVirtualFile(psi.name, psi.language, text)) ?: return
    val parameters = CompletionParameters(copy.findElementAt(offset) ?: copy, offset, psi, editor, type, 1, process)
    for (contributor in contributors) {
      if (resultSet.isStopped) break
      contributor.fillCompletionVariants(parameters, resultSet)
    }
  }

  /**
   * The highlighting pass: for a C/C++ file the backend asks each protocol model that a registered solution listener serves for the
   * file's errors (its calls named get...Errors, given the file's path), and, once the data-flow model is available, for
   * the file's data-flow results (its call getDFAResults, given the file's path, not as a batch run).
   */
  fun highlight(project: Project?, file: Path?) {
    val (p, vf) = file(project, file, "--highlight")
    highlightingPass(p, vf, "[highlight]")
  }

  /** The highlighting pass on [vf], each model's errors printed after [tag] (the daemon runs it on the files opened in editors). */
  fun highlightingPass(p: Project, vf: VirtualFile, tag: String) {
    val solution by lazy { p.frontendProjectSession.protocolModel }
    val lines = mutableListOf<String>()
    // the backend highlights its own (C/C++) files; the others only the frontend's visitors
    val backend = com.jetbrains.cidr.lang.OCFileTypeHelpers.isSourceFile(vf.name) || com.jetbrains.cidr.lang.OCFileTypeHelpers.isHeaderFile(vf.name)
    for (listener in SolutionExtListener.EP_NAME.extensionList.takeIf { backend }.orEmpty()) {
      val type = listener.javaClass.genericInterfaces.filterIsInstance<ParameterizedType>()
        .firstOrNull { it.rawType == SolutionExtListener::class.java }?.actualTypeArguments?.firstOrNull() as? Class<*> ?: continue
      val getters = type.methods.filter { it.parameterCount == 0 && RdCall::class.java.isAssignableFrom(it.returnType) && it.name.endsWith("Errors") }
      val dfa = type.methods.firstOrNull { it.name == "getGetDFAResults" && it.parameterCount == 0 }
      if (getters.isEmpty() && dfa == null) continue
      val model = solution.getOrCreateExtension(type.simpleName.replaceFirstChar(Char::lowercase)) { type.getDeclaredConstructor().newInstance() }
      @Suppress("UNCHECKED_CAST")
      if (dfa != null && (type.getMethod("isAvailable").invoke(model) as IProperty<Boolean>).value) {
        val results = (dfa.invoke(model) as RdCall<RadDfaResultParams, IPrintable?>).sync(RadDfaResultParams(vf.path, false))
        lines += "$tag ${type.simpleName}.getDFAResults: ${results?.printToString() ?: "none"}"
      }
      for (getter in getters) {
        @Suppress("UNCHECKED_CAST")
        val errors = (getter.invoke(model) as RdCall<String, List<*>>).sync(vf.path)
        lines += "$tag ${type.simpleName}.${getter.name.removePrefix("get").replaceFirstChar(Char::lowercase)}: ${errors.size} error(s)"
        errors.mapTo(lines) { "$tag   $it" }
      }
    }
    highlightVisitors(p, vf, tag, lines)
    if (lines.isNotEmpty()) println(lines.joinToString("\n")) // in one piece: passes may run at once
    editorPasses(p, vf, tag)
  }

  /**
   * The host's own syntax-error visitor (each parse error that every registered `com.intellij.highlightErrorFilter` lets
   * through), then the registered highlight visitors (point com.intellij.highlightVisitor) suitable for the file's PSI:
   * each visits its elements; the results the registered `com.intellij.daemon.highlightInfoFilter`s accept are kept.
   */
  private fun highlightVisitors(p: Project, vf: VirtualFile, tag: String, lines: MutableList<String>) {
    val psi = PsiManager.getInstance(p).findFile(vf) ?: return
    val filters = ExtensionPointName<com.intellij.codeInsight.daemon.impl.HighlightInfoFilter>("com.intellij.daemon.highlightInfoFilter").extensionList
    val errorFilters = ExtensionPointName<com.intellij.codeInsight.highlighting.HighlightErrorFilter>("com.intellij.highlightErrorFilter").extensionList
    fun holder() = com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder(psi, *filters.toTypedArray())
    fun elements(e: PsiElement): Sequence<PsiElement> = sequenceOf(e) + generateSequence(e.firstChild) { it.nextSibling }.flatMap(::elements)
    val errors = elements(psi).filterIsInstance<com.intellij.psi.PsiErrorElement>().toList()
    if (errors.isNotEmpty()) {
      val holder = holder()
      val shown = errors.filter { e -> errorFilters.all { it.shouldHighlightErrorElement(e) } }
      shown.forEach { holder.add(HighlightInfo.newHighlightInfo(HighlightInfoType.ERROR).range(it).descriptionAndTooltip(it.errorDescription).create()) }
      lines += "$tag syntax errors: ${errors.size}, ${errors.size - shown.size} hidden by ${errorFilters.map { it.javaClass.simpleName }}, " +
               "${shown.size - holder.size()} dropped by ${filters.map { it.javaClass.simpleName }}"
      report(holder, tag, lines)
    }
    for (visitor in ExtensionPointName<com.intellij.codeInsight.daemon.impl.HighlightVisitor>("com.intellij.highlightVisitor").extensionList) {
      if (!visitor.suitableForFile(psi)) continue
      val holder = holder()
      val pass = visitor.clone()
      fun walk(e: PsiElement) { pass.visit(e); generateSequence(e.firstChild) { it.nextSibling }.forEach(::walk) }
      pass.analyze(psi, true, holder, Runnable { walk(psi) })
      lines += "$tag ${visitor.javaClass.simpleName}: ${holder.size()} result(s)"
      report(holder, tag, lines)
    }
  }

  /**
   * The passes of the pass factories the project's registrar holds, for the file's open editor (none when the file is
   * in no editor): each collects its results at the editor's caret, then applies them to the editor.
   */
  private fun editorPasses(p: Project, vf: VirtualFile, tag: String) {
    val editor = FileEditorManager.getInstance(p).selectedTextEditor ?: return
    if (com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getFile(editor.document) != vf) return
    val psi = PsiDocumentManager.getInstance(p).getPsiFile(editor.document) ?: return
    val registrar = com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar.getInstance(p)
    for (factory in registrar.registeredFactories.filterIsInstance<com.intellij.codeHighlighting.TextEditorHighlightingPassFactory>()) {
      val pass = factory.createHighlightingPass(psi, editor) ?: continue
      pass.id = registrar.getId(factory)
      pass.doCollectInformation(com.intellij.codeInsight.daemon.impl.DaemonProgressIndicator())
      println("$tag ${pass.javaClass.simpleName} (pass ${pass.id}) at ${where(editor.document, editor.caretModel.offset)}, applied to the editor:")
      pass.doApplyInformationToEditor()
    }
  }

  private fun report(holder: com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder, tag: String, lines: MutableList<String>) {
    for (i in 0 until holder.size()) {
      val info = holder.get(i)
      lines += "$tag   ${info.severity} ${info.startOffset}-${info.endOffset}: ${info.description}" +
               info.fixes.joinToString("") { " [fix: ${it.text}]" }
    }
  }

  /**
   * Typing [text] at the caret in the file's editor (it gets the focus), key by key as the editor does: `\n` is Enter,
   * `\b` Backspace, `\\` a backslash. A character goes through the registered typed handlers (before a selection is
   * replaced, before it goes in, after); Enter through the Enter delegates, else a line break with the indent of the
   * first suitable line-indent provider; Backspace through the registered handlers of EditorBackSpace, the last outermost.
   */
  fun type(project: Project?, file: Path?, offset: Int, text: String) {
    val (p, vf) = file(project, file, "--type")
    FileEditorManager.getInstance(p).openFile(vf, true)
    val editor = FileEditorManager.getInstance(p).selectedTextEditor!!
    editor.caretModel.moveToOffset(offset)
    val psi = PsiDocumentManager.getInstance(p).getPsiFile(editor.document)
    val context = Host.event(p, vf).dataContext
    com.jetbrains.cidr.lang.LanguageUtils.INSIDE_TYPING_ACTION_HINT.set(editor.document, true) // the typing action marks the document
    for (key in Regex("""\\[nb\\]|.""").findAll(text).map { it.value }) {
      when (key) {
        "\\n" -> enter(editor, psi, context)
        "\\b" -> backspace(editor, context)
        else -> typed(key.last(), editor, psi)
      }
    }
    com.jetbrains.cidr.lang.LanguageUtils.INSIDE_TYPING_ACTION_HINT.set(editor.document, null)
    println("[type] ${vf.name}, caret at ${where(editor.document, editor.caretModel.offset)}:")
    editor.document.text.lines().forEach { println("[type]   $it") }
  }

  private fun <R> ask(delegates: List<Any>, stop: R, default: R, key: String, call: (Any) -> R): Boolean {
    for (delegate in delegates) {
      when (call(delegate)) {
        stop -> { println("[type] $key: done by ${delegate.javaClass.simpleName}"); return true }
        default -> return false
      }
    }
    return false
  }

  /** A typed character, as the editor's typed action handles it. */
  fun typed(c: Char, editor: Editor, psi: PsiFile?) {
    val project = editor.project!!
    val delegates = ExtensionPointName<TypedHandlerDelegate>("com.intellij.typedHandler").extensionList
    fun ask(call: (TypedHandlerDelegate) -> TypedHandlerDelegate.Result) =
      psi != null && ask(delegates, TypedHandlerDelegate.Result.STOP, TypedHandlerDelegate.Result.DEFAULT, "'$c'") { call(it as TypedHandlerDelegate) }
    val selection = editor.selectionModel
    if (selection.hasSelection() && ask { it.beforeSelectionRemoved(c, project, editor, psi!!) }) return
    if (ask { it.beforeCharTyped(c, project, editor, psi!!, FileTypeManager.getInstance().getFileTypeByFileName(psi.name) ?: psi.fileType) }) return
    val at = if (selection.hasSelection()) selection.selectionStart.also { editor.document.deleteString(it, selection.selectionEnd); selection.removeSelection() }
             else editor.caretModel.offset
    editor.document.insertString(at, c.toString())
    editor.caretModel.moveToOffset(at + 1)
    ask { it.charTyped(c, project, editor, psi!!) }
  }

  private fun enter(editor: Editor, psi: PsiFile?, context: DataContext) {
    val delegates = ExtensionPointName<EnterHandlerDelegate>("com.intellij.enterHandlerDelegate").extensionList
    fun ask(call: (EnterHandlerDelegate) -> EnterHandlerDelegate.Result) =
      psi != null && ask(delegates, EnterHandlerDelegate.Result.Stop, EnterHandlerDelegate.Result.Default, "Enter") { call(it as EnterHandlerDelegate) }
    // A delegate may move the break (caretOffset) and the caret after it (caretAdvance); the first answer other than
    // Continue ends the asking.
    val caretOffset = Ref(editor.caretModel.offset)
    val caretAdvance = Ref(0)
    var result = EnterHandlerDelegate.Result.Default
    if (psi != null) for (delegate in delegates) {
      result = (delegate as EnterHandlerDelegate).preprocessEnter(psi, editor, caretOffset, caretAdvance, context, null)
      if (result == EnterHandlerDelegate.Result.Continue) continue
      println("[type] Enter: ${if (result == EnterHandlerDelegate.Result.Stop) "done" else "$result"} by ${delegate.javaClass.simpleName}")
      break
    }
    if (result == EnterHandlerDelegate.Result.Stop) return
    // The line break takes the blanks after it, as the editor's Enter does.
    val at = caretOffset.get()
    val text = editor.document.charsSequence
    var blanks = at
    while (blanks < text.length && (text[blanks] == ' ' || text[blanks] == '\t')) blanks++
    editor.document.replaceString(at, blanks, "\n")
    editor.caretModel.moveToOffset(at + 1)
    val language = psi?.language
    val provider = ExtensionPointName<LineIndentProvider>("com.intellij.lineIndentProvider").extensionList.firstOrNull { it.isSuitableFor(language) }
    if (result != EnterHandlerDelegate.Result.DefaultSkipIndent) provider?.getLineIndent(editor.project!!, editor, language, at + 1)?.let {
      println("[type] Enter: indent '$it' from ${provider.javaClass.simpleName}")
      editor.document.insertString(at + 1, it)
      editor.caretModel.moveToOffset(at + 1 + it.length)
    }
    editor.caretModel.moveToOffset(editor.caretModel.offset + caretAdvance.get())
    ask { it.postProcessEnter(psi!!, editor, context) }
  }

  private fun backspace(editor: Editor, context: DataContext) {
    val delete = object : EditorActionHandler() { // the editor's own: the selection, else the character before the caret
      override fun doExecute(editor: Editor, caret: Caret, dataContext: DataContext) {
        val selection = editor.selectionModel
        val (start, end) = if (selection.hasSelection()) selection.selectionStart to selection.selectionEnd else (caret.offset - 1).coerceAtLeast(0) to caret.offset
        editor.document.deleteString(start, end)
        selection.removeSelection()
        caret.moveToOffset(start)
      }
    }
    val handler = Descriptors.extensions["com.intellij.editorActionHandler"].orEmpty().filter { it.attr("action") == "EditorBackSpace" }
      .fold<Descriptors.Entry, EditorActionHandler>(delete) { inner, e -> Instances.create(Instances.load(e.implementation()), inner) as EditorActionHandler }
    handler.execute(editor, editor.caretModel.currentCaret, context)
  }

  /**
   * The intention bulb at the caret: the action registered as ShowIntentionActions, updated as the editor's hint shows
   * it (its icon), then clicked (performed) in the editor of the file.
   */
  fun intentionBulb(project: Project?, file: Path?, offset: Int) {
    val (p, vf) = file(project, file, "--intentions")
    FileEditorManager.getInstance(p).openFile(vf, true)
    val editor = FileEditorManager.getInstance(p).selectedTextEditor!!
    editor.caretModel.moveToOffset(offset)
    val action = com.intellij.openapi.actionSystem.ActionManager.getInstance().getAction("ShowIntentionActions")
    val files = Host.event(p, vf).dataContext
    val context = DataContext { id -> if (id == com.intellij.openapi.actionSystem.CommonDataKeys.EDITOR.name) editor else files.getData(id) }
    val event = com.intellij.openapi.actionSystem.AnActionEvent.createFromDataContext("EditorHint", action.templatePresentation.clone(), context)
    action.update(event)
    println("[bulb] ${action.javaClass.name} at ${where(editor.document, offset)}: icon ${event.presentation.icon}, enabled ${event.presentation.isEnabledAndVisible}")
    if (event.presentation.isEnabledAndVisible) action.actionPerformed(event)
  }

  /**
   * A click on the gutter icon at LINE of the file's open editor: the icon of a highlighter of the document's markup (the
   * backend's, which comes after the editor opens, so it is waited for, ten seconds at most) that shows in the editor;
   * its click action is performed in the editor.
   */
  fun gutter(project: Project?, file: Path?, line: Int) {
    val (p, vf) = file(project, file, "--gutter")
    FileEditorManager.getInstance(p).openFile(vf, true)
    val editor = FileEditorManager.getInstance(p).selectedTextEditor!!
    val document = editor.document
    val deadline = System.currentTimeMillis() + 10_000
    var highlighter: com.intellij.openapi.editor.markup.RangeHighlighter? = null
    while (highlighter == null && System.currentTimeMillis() < deadline) {
      highlighter = com.intellij.openapi.editor.impl.DocumentMarkupModel.forDocument(document, p, false)?.allHighlighters?.firstOrNull {
        it.gutterIconRenderer != null && document.getLineNumber(it.startOffset) == line - 1 && it.editorFilter.avaliableIn(editor)
      } ?: null.also { Thread.sleep(50) }
    }
    val renderer = highlighter?.gutterIconRenderer ?: return println("[gutter] no gutter icon at ${vf.name}:$line")
    println("[gutter] ${vf.name}:$line: icon ${renderer.icon} (${renderer.javaClass.name}), aligned ${renderer.alignment}, click action ${renderer.clickAction?.javaClass?.name}")
    val action = renderer.clickAction ?: return
    val files = Host.event(p, vf).dataContext
    val context = DataContext { id -> if (id == com.intellij.openapi.actionSystem.CommonDataKeys.EDITOR.name) editor else files.getData(id) }
    action.actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent.createFromDataContext("EditorGutter", action.templatePresentation.clone(), context))
  }
}
