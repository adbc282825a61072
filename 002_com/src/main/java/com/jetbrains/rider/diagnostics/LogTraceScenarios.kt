/*
 * Groups logger category strings into named log trace scenarios. The init block appends categories
 * to scenarios that already exist in RdLogTraceScenarios by calling extend on each of them, while
 * every nested object defines a new LogTraceScenario by passing its strings to the constructor.
 * The two parts share no state in this code: the extend calls run only when a LogTraceScenarios
 * instance is constructed, whereas each nested object is a Kotlin singleton built on first access,
 * whether or not the class was ever instantiated. Strings starting with "#" sit under the Frontend
 * comments, and dotted names without it sit under the Backend comments.
 */
package com.jetbrains.rider.diagnostics

import com.jetbrains.rd.platform.diagnostics.LogTraceScenario
import com.jetbrains.rd.platform.diagnostics.RdLogTraceScenarios

/**
 * Constructing this class is the only thing that triggers the extend calls below, and the nested
 * objects do not depend on it. A second instance would repeat every extend call with the same
 * strings.
 */
class LogTraceScenarios {
    /**
     * Each of the nine extend calls targets a different RdLogTraceScenarios member, so reordering
     * them does not change the strings any single scenario receives.
     */
    init {
        // Adds IntelliJ platform completion and lookup categories next to Rider ones. Some entries
        // name a single class, such as RiderLookupTypedHandlerPolicy, rather than a whole package,
        // so renaming that class leaves the string pointing at the old name.
        RdLogTraceScenarios.Completion.extend(
                // Frontend
                "#com.intellij.codeInsight.completion",
                "#com.intellij.codeInsight.lookup.impl",
                "#com.jetbrains.rdclient.editorActions.cwm",
                "#com.jetbrains.rider.completion",
                "#com.jetbrains.rider.editorActions.RiderPatchEngineProtocolItem",
                "#com.jetbrains.rider.editorActions.RiderLookupTypedHandlerPolicy",

                // Backend
                "JetBrains.RdBackend.Common.Features.Completion",
                "JetBrains.RdBackend.Common.Features.PatchSynchronizationEngine.Completion",
                "JetBrains.RdBackend.Common.Features.PatchSynchronizationEngine.Requests",
                "JetBrains.ReSharper.Feature.Services.CodeCompletion",
                "JetBrains.ReSharper.Features.Intellisense.CodeCompletion",
                "JetBrains.Rider.Backend.Features.Completion")

        // "#com.jetbrains.rider.utils", "#com.jetbrains.rider.actions.base",
        // "#com.jetbrains.rider.editorActions" and the PatchSynchronizationEngine backend name
        // also appear in the Editors call below. Each call takes its own argument list, so editing
        // one does not change the other.
        RdLogTraceScenarios.Documents.extend(
                // Frontend
                "#com.jetbrains.rider.utils",
                "#com.jetbrains.rider.document",
                "#com.jetbrains.rider.editorActions",
                "#com.jetbrains.rider.actions.base",
                "#com.jetbrains.rider.requests",
                "#com.jetbrains.rd.ide.document",
                "#com.jetbrains.rider.diagnostics.RiderPatchEngineStateChecker",

                // Backend
                "JetBrains.RdBackend.Common.Features.Documents",
                "JetBrains.ReSharper.Psi.Files.SandboxFiles",
                "JetBrains.Rider.Backend.Features.Documents",
                "JetBrains.RdBackend.Common.Features.PatchSynchronizationEngine")

        // Backend categories only; no frontend strings are added to ParameterInfo here.
        RdLogTraceScenarios.ParameterInfo.extend(
                // Backend
                "JetBrains.ReSharper.Feature.Services.ParameterInfo",
                "JetBrains.Rider.Backend.Features.ParameterInfo")

        // Shares four strings with the Documents call above, and also adds template, live-template
        // and typing-assist categories that Documents does not get.
        RdLogTraceScenarios.Editors.extend(
                // Frontend
                "#com.jetbrains.rider.utils",
                "#com.jetbrains.rider.editors",
                "#com.jetbrains.rider.actions.base",
                "#com.jetbrains.rider.editorActions",
                "#com.jetbrains.rider.template",
                "#com.jetbrains.rd.ide.editor",

                // Backend
                "JetBrains.RdBackend.Common.Features.TextControls",
                "JetBrains.RdBackend.Common.Features.TypingAssist",
                "JetBrains.Rider.Backend.Features.LiveTemplates",
                "JetBrains.Rider.Backend.Features.TextControls",
                "JetBrains.Rider.Backend.Features.TypingAssist",
                "JetBrains.RdBackend.Common.Features.PatchSynchronizationEngine")

        // A single frontend class name with no Frontend/Backend comment; the "#" prefix follows
        // the same convention as the other frontend entries.
        RdLogTraceScenarios.Commands.extend(
                "#com.jetbrains.rider.document.FrontendCommandsHost")

        // No section comments here: the first four entries carry the "#" frontend prefix and the
        // last four are plain backend names. "JetBrains.Rider.Backend.Features.Settings.Layers" is
        // a dotted child of a name the Settings object lists separately.
        RdLogTraceScenarios.ActionsAndPopups.extend(
                "#com.jetbrains.rider.actions",
                "#com.jetbrains.rider.services.popups",
                "#com.jetbrains.rider.services.popups.nova.impl.RiderModalPopupCookie",
                "#com.jetbrains.rider.settings.layers",
                "JetBrains.RdBackend.Common.Features.Actions",
                "JetBrains.RdBackend.Common.Features.Services.RiderJetPopupMenus",
                "JetBrains.Rider.Backend.Features.Actions",
                "JetBrains.Rider.Backend.Features.Settings.Layers")

        RdLogTraceScenarios.Daemon.extend(
                // Frontend
                "#com.jetbrains.rider.daemon",
                "#com.jetbrains.rdclient.daemon.components",

                // Backend
                "JetBrains.RdBackend.Common.Features.Daemon",
                "JetBrains.Rider.Backend.Features.Daemon",
                "JetBrains.ReSharper.Feature.Services.Daemon",
                "JetBrains.ReSharper.Daemon.Impl")

        // A single backend namespace is appended to BeControls.
        RdLogTraceScenarios.BeControls.extend(
                // Backend
                "JetBrains.IDE.UI")

        // One frontend package paired with two backend namespaces.
        RdLogTraceScenarios.AltEnter.extend(
                // Frontend
                "#com.jetbrains.rider.intentions.altEnter",

                // Backend
                "JetBrains.Rider.Backend.Features.Intentions",
                "JetBrains.ReSharper.Intentions.Bulbs")
    }

    /**
     * From here on, each object builds its own LogTraceScenario from the strings passed to its
     * constructor instead of extending an existing one.
     */
    object VirtualFormatter : LogTraceScenario(
            "#com.jetbrains.rider.editors.virtualFormat"
    )

    /**
     * The lowercase "msbuild.task" carries neither the "#" prefix nor a JetBrains namespace and is
     * passed exactly as written.
     */
    object MsBuildTask : LogTraceScenario(
            "msbuild.task")

    /**
     * The only category is the ContentModelReadWriteLock class name, so this scenario covers that
     * one class.
     */
    object WriteLocks : LogTraceScenario(
            "JetBrains.Application.Threading.ContentModelReadWriteLock")

    /**
     * Three backend PSI cache names plus one "#" IntelliJ indexing class, listed together without
     * section comments.
     */
    object Caches : LogTraceScenario(
            "JetBrains.ReSharper.Psi.Caches",
            "JetBrains.ReSharper.Psi.Impl.Caches2",
            "JetBrains.ReSharper.Psi.Files.ChunkedMarkAsDirty",
            "#com.intellij.util.indexing.FileBasedIndexImpl")

    object PsiFiles : LogTraceScenario(
            "JetBrains.ReSharper.Psi.Files")

    /**
     * A single backend namespace for PSI modules.
     */
    object Modules : LogTraceScenario(
            "JetBrains.ReSharper.Psi.Modules.PsiModules")

    /**
     * The SolutionAnalysis namespace and several class names beneath it are all listed explicitly.
     * The first entry, TestPresentationMap, lies outside that namespace.
     */
    object SWEA : LogTraceScenario(
            "JetBrains.Util.TestPresentationMap",
            "JetBrains.ReSharper.Daemon.SolutionAnalysis.SolutionAnalysisServiceImpl",
            "JetBrains.ReSharper.Daemon.SolutionAnalysis.RiderSolutionAnalysisServiceImpl",
            "JetBrains.ReSharper.Daemon.SolutionAnalysis.DaemonResults",
            "JetBrains.ReSharper.Daemon.SolutionAnalysis.SolutionAnalysisManager",
            "JetBrains.ReSharper.Daemon.SolutionAnalysis.FileImages.FileImagesBuilder",
            "JetBrains.ReSharper.Daemon.SolutionAnalysis",
            "JetBrains.Rider.Backend.Features.SolutionAnalysis")

    /**
     * Repeats the SolutionAnalysis namespace from SWEA and adds the PSI dependencies namespace.
     */
    object SWEADeepDependencyAnalysis : LogTraceScenario(
            "JetBrains.ReSharper.Psi.Dependencies",
            "JetBrains.ReSharper.Daemon.SolutionAnalysis")

    /**
     * Names an index class and the two call-graph propagator classes, one for each propagation
     * direction in the class names.
     */
    object SWEACallGraph : LogTraceScenario(
            "JetBrains.ReSharper.Daemon.SolutionAnalysis.AdditionalAnalysisInfoIndex",
            "JetBrains.ReSharper.Daemon.CallGraph.CallerToCallingCallGraphPropagator",
            "JetBrains.ReSharper.Daemon.CallGraph.CallingToCallerCallGraphPropagator")

    /**
     * Two class names from the same C# auto-naming namespace.
     */
    object CSharpAutoNaming : LogTraceScenario(
            "JetBrains.ReSharper.Feature.Services.CSharp.Naming.AutoNaming.CSharpAutoNamingCollector",
            "JetBrains.ReSharper.Feature.Services.CSharp.Naming.AutoNaming.CSharpAutoNamingDetection")

    /**
     * Shares "#com.jetbrains.rider.ideaInterop.vfs", ExternalChangeProcessor and both
     * Features.FileSystem names with FileSystemTracker below. A change to one of those lists is
     * not reflected in the other.
     */
    object ProjectModel : LogTraceScenario(
            "#com.jetbrains.rider.projectView",
            "#com.jetbrains.rider.ideaInterop.vfs",
            "JetBrains.ProjectModel.Impl.ExternalChangeProcessor",
            "JetBrains.ProjectModel.ProjectsHost.SolutionHost",
            "JetBrains.RdBackend.Common.Features.FileSystem",
            "JetBrains.RdBackend.Common.Features.ProjectModel",
            "JetBrains.ReSharper.Psi.Xaml.Impl.GeneratedFiles",
            "JetBrains.Rider.Backend.Features.FileSystem",
            "JetBrains.Rider.Backend.Features.ProjectModel")

    /**
     * Pairs the assembly explorer view package with its backend feature namespace.
     */
    object AssemblyExplorer : LogTraceScenario(
            "#com.jetbrains.rider.projectView.views.assemblyExplorer",
            "JetBrains.Rider.Backend.Features.AssemblyExplorer")

    /**
     * Uses "Property.BulbItems.BulbItemsState", which has neither the "#" prefix nor a JetBrains
     * namespace, taken as written.
     */
    object BulbItemsUnderCaret : LogTraceScenario(
            "Property.BulbItems.BulbItemsState")

    object EditorsDumpAllTypingAndActions : LogTraceScenario(
            // Documents
            "#com.jetbrains.rider.document",
            "#com.jetbrains.rdclient.document",
            "#com.jetbrains.rider.editorActions",
            "#com.jetbrains.rider.actions.base",
            "JetBrains.RdBackend.Common.Features.Documents",
            "JetBrains.Rider.Backend.Features.Documents",
            // Editors
            "#com.jetbrains.rider.editors",
            "#com.jetbrains.rdclient.editors",
            "#com.jetbrains.rider.editors@paranoid",
            "#com.jetbrains.rider.actions.base",
            "#com.jetbrains.rider.editorActions",
            "#com.jetbrains.rdclient.editorActions",
            "JetBrains.RdBackend.Common.Features.TextControls",
            "JetBrains.Rider.Backend.Features.TextControls",
            // Actions
            "#com.jetbrains.rider.actions",
            "#com.jetbrains.rdclient.services.UiContextManager",
            "#com.jetbrains.rider.services.popups",
            "#com.jetbrains.rider.services.popups.nova.impl.RiderModalPopupCookie",
            "JetBrains.RdBackend.Common.Features.Actions",
            "JetBrains.RdBackend.Common.Features.Services.RiderJetPopupMenus",
            "JetBrains.Rider.Backend.Features.Actions",
            "#com.jetbrains.rider.diagnostics.ParanoidActionTracing",
            // Typing
            "JetBrains.RdBackend.Common.Features.TypingAssist",
            "JetBrains.Rider.Backend.Features.TypingAssist",
            "protocol",
            // Daemon
            "JetBrains.RdBackend.Common.Features.Daemon",
            "JetBrains.Rider.Backend.Features.Daemon",
            "#com.jetbrains.rider.daemon",
            "#com.jetbrains.rdclient.daemon")

    /**
     * The only category is the frontend hyperlinks package.
     */
    object BreakpointHover : LogTraceScenario(
            "#com.jetbrains.rider.hyperlinks")

    object UnitTestingChannel : LogTraceScenario(
            "JetBrains.ReSharper.UnitTestFramework.Channel")

    /**
     * Frontend unit-test tree package only.
     */
    object UnitTestingUI : LogTraceScenario(
            "#com.jetbrains.rider.unitTesting.trees")

    /**
     * Besides the unit-test namespaces, it lists TargetPlatformCalculator from the project feature
     * services.
     */
    object UnitTestingBackend : LogTraceScenario(
            "JetBrains.ReSharper.UnitTestFramework",
            "JetBrains.ReSharper.UnitTestExplorer",
            "JetBrains.Rider.Backend.Features.UnitTesting",
            "JetBrains.ReSharper.Feature.Services.Project.TargetPlatformCalculator")

    /**
     * "JetBrains.ProjectModel.NuGet" is the dotted parent of the Operations, Packaging and
     * Searching namespaces used by the narrower NuGet objects below. The Daemon.NuGet entry is
     * shared with NuGetOperations.
     */
    object NuGetAll : LogTraceScenario(
            "JetBrains.ProjectModel.NuGet",
            "JetBrains.Rider.Backend.Features.NuGet",
            "JetBrains.ReSharper.Daemon.NuGet")

    /**
     * Operations namespace plus the same Daemon.NuGet entry that NuGetAll lists.
     */
    object NuGetOperations : LogTraceScenario(
            "JetBrains.ProjectModel.NuGet.Operations",
            "JetBrains.ReSharper.Daemon.NuGet")

    /**
     * Packaging namespace only.
     */
    object NuGetPackaging : LogTraceScenario(
            "JetBrains.ProjectModel.NuGet.Packaging")

    /**
     * Searching namespace, which is the parent of the icon loader class named in NuGetIconLoading.
     */
    object NuGetSearch : LogTraceScenario(
            "JetBrains.ProjectModel.NuGet.Searching")

    /**
     * A single class under the Searching namespace.
     */
    object NuGetIconLoading : LogTraceScenario(
            "JetBrains.ProjectModel.NuGet.Searching.NuGetIconLoader")

    /**
     * One frontend and one backend namespace.
     */
    object Network : LogTraceScenario(
            // Frontend
            "#com.jetbrains.rider.network",
            // Backend
            "JetBrains.Rider.Backend.Features.Network")

    /**
     * The frontend build package with two backend solution-builder namespaces.
     */
    object SolutionBuilder : LogTraceScenario(
            // Frontend
            "#com.jetbrains.rider.build",
            // Backend
            "JetBrains.ReSharper.Features.SolBuilderDuo",
            "JetBrains.RdBackend.Common.Features.SolutionBuilder")

    /**
     * Lists "#com.intellij.ide.actions.searcheverywhere", while Goto lists
     * "#com.jetbrains.rider.searchEverywhere". These are different strings with different prefixes
     * and casing, so each scenario keeps its own entry.
     */
    object SearchAndNavigation : LogTraceScenario(
            "JetBrains.ReSharper.Feature.Services.Navigation",
            "JetBrains.ReSharper.Feature.Services.Occurrences",
            "JetBrains.ReSharper.Feature.Services.Text",
            "JetBrains.ReSharper.Features.Navigation",
            "JetBrains.ReSharper.Psi.Impl.Search",
            "JetBrains.ReSharper.Psi.Search",
            "JetBrains.Rider.Backend.Features.Usages",
            "#com.jetbrains.rider.usages",
            "#com.intellij.ide.actions.searcheverywhere"
    )

    /**
     * Covers both the Rider and rdclient gotoType packages, plus the backend Goto controllers
     * namespace.
     */
    object Goto : LogTraceScenario(
        "#com.jetbrains.rider.gotoType",
        "#com.jetbrains.rdclient.gotoType",
        "#com.jetbrains.rider.searchEverywhere",
        "JetBrains.Rider.Backend.Features.Goto",
        "JetBrains.ReSharper.Feature.Services.Navigation.Goto.Controllers"
    )

    /**
     * Five backend class names for the formatter helper and the EditorConfig and ClangFormat
     * services.
     */
    object FormatterAndEditorConfig : LogTraceScenario(
        "JetBrains.ReSharper.Psi.Impl.CodeStyle.FormatterImplHelper",
        "JetBrains.ReSharper.Psi.impl.EditorConfig.ConfigFileService",
        "JetBrains.ReSharper.Psi.impl.EditorConfig.EditorConfigService",
        "JetBrains.ReSharper.Psi.impl.EditorConfig.IndentAutodetectService",
        "JetBrains.ReSharper.Psi.impl.EditorConfig.ClangFormatConfigService")

    /**
     * A Rider refactoring host provider class plus the RenameProject namespace.
     */
    object Refactorings : LogTraceScenario(
        "JetBrains.Rider.Backend.Features.Refactorings.Common.RiderRefactoringActionHostProvider",
        "JetBrains.ReSharper.Refactorings.RenameProject"
    )

    /**
     * The runnable projects host class and the running features namespace.
     */
    object Run : LogTraceScenario(
        "JetBrains.RdBackend.Common.Features.ProjectModel.RunnableProjectsHost",
        "JetBrains.ReSharper.Features.Running")

    /**
     * Beyond the cleanup namespaces, it lists IntelliJ platform packages for search scopes,
     * inspections and progress, as well as a VCS local search scope class.
     */
    object CodeCleanup : LogTraceScenario(
            "JetBrains.Rider.Backend.Features.Intentions.CodeCleanup",
            "JetBrains.ReSharper.Feature.Services.CodeCleanup",
            "JetBrains.Rider.Backend.Features.Intentions.CodeCleanup.Nova",
            "#com.jetbrains.rider.actions.impl.cleanup",
            "#com.intellij.psi.search.scope",
            "#com.intellij.vcs.changes.VcsChangesLocalSearchScope",
            "#com.intellij.codeInspection.ex",
            "#com.intellij.codeInspection.actions",
            "#com.intellij.openapi.progress.impl")

    /**
     * "JetBrains.ProjectModel.ReferencedAssembliesService" also appears in RazorCaches. The
     * Web.Util namespace listed here is the parent of the MvcReferencedAssembliesService names
     * that RazorCaches lists one by one.
     */
    object MvcLanguage : LogTraceScenario(
            "JetBrains.ProjectModel.ReferencedAssembliesService",
            "JetBrains.ReSharper.Psi.Impl.ProjectFilePrimaryPsiLanguageTypeCache",
            "JetBrains.ReSharper.Psi.Razor.CSharp.Mvc.RazorCSharpMvcProjectFileLanguageService",
            "JetBrains.ReSharper.Psi.Razor.CSharp.Template.RazorCSharpTemplateProjectFileLanguageService",
            "JetBrains.ReSharper.Psi.Web.Util",
            "JetBrains.ReSharper.Psi.Razor.Mvc.Impl.RazorMvcModuleFactory",
            "JetBrains.ReSharper.Psi.Impl.Reflection2.ExternalAnnotations",
            "JetBrains.ReSharper.Psi.Caches.PsiModuleAttributesCacheUtil")

    /**
     * The base MvcReferencedAssembliesService and its Shell and Solution variants are given as
     * three separate class names.
     */
    object RazorCaches : LogTraceScenario(
            "JetBrains.ReSharper.Psi.Razor.Impl.Generate",
            "JetBrains.ReSharper.Psi.Razor.Mvc.Impl",
            "JetBrains.ProjectModel.ReferencedAssembliesService",
            "JetBrains.ReSharper.Psi.Web.Util.MvcReferencedAssembliesService",
            "JetBrains.ReSharper.Psi.Web.Util.MvcReferencedAssembliesServiceShell",
            "JetBrains.ReSharper.Psi.Web.Util.MvcReferencedAssembliesServiceSolution")

    /**
     * All six entries are backend names, covering MSBuild autodetection, toolset, Mono runtime and
     * .NET Core installation detection.
     */
    object BuildTools : LogTraceScenario(
            // Backend
            "JetBrains.Platform.MsBuildHost.Autodetect",
            "JetBrains.ProjectModel.MSBuild.BuildTools",
            "JetBrains.Rider.Backend.Features.Toolset",
            "JetBrains.RdBackend.Common.Features.Toolset",
            "JetBrains.RdBackend.Common.Features.Runtime.MonoRuntimeDetector",
            "JetBrains.Application.platforms.DotNetCoreInstallationsDetector")

    /**
     * "JetBrains.Rider.Backend.Features.Settings" is the dotted parent of the Settings.Layers name
     * added to ActionsAndPopups in the init block.
     */
    object Settings : LogTraceScenario(
            // Backend
            "JetBrains.RdBackend.Common.Features.Settings",
            "JetBrains.Rider.Backend.Features.Settings",
            // Frontend
            "#com.jetbrains.rider.settings",
            "#com.jetbrains.rider.plugins.settings")

    /**
     * The frontend side lists a spell-checker package and two Grazie-related packages.
     */
    object ReSpeller : LogTraceScenario(
            // Backend
            "JetBrains.ReSharper.Features.ReSpeller",
            "JetBrains.Rider.Backend.Features.ReSpeller",
            // Frontend
            "#com.jetbrains.rider.spellChecker",
            "#com.jetbrains.resharper.external.services.grazie",
            "#com.jetbrains.rider.plugins.appender.base.grazie")

    /**
     * A single project-model assemblies namespace.
     */
    object Assemblies : LogTraceScenario(
            "JetBrains.ProjectModel.model2.Assemblies")

    /**
     * Two backend Roslyn namespaces and one frontend package.
     */
    object Roslyn : LogTraceScenario(
            // Backend
            "JetBrains.Roslyn",
            "JetBrains.Rider.Roslyn",
            // Frontend
            "#com.jetbrains.rider.roslyn")

    /**
     * Backend only. DotTrace and DotMemory below list their own namespaces rather than these.
     */
    object Profiler : LogTraceScenario(
            // Backend
            "JetBrains.Profiler",
            "JetBrains.ProfilingInstance")

    /**
     * Both "JetBrains.DotTrace" and "JetBrains.dotTrace" are listed. "#com.jetbrains.dotProfiler"
     * is shared with DotMemory.
     */
    object DotTrace : LogTraceScenario(
            // Frontend
            "#com.jetbrains.dotTrace",
            "#com.jetbrains.dotProfiler",
            // Backend
            "JetBrains.DotTrace",
            "JetBrains.dotTrace")

    /**
     * Lists DotMemory in both casings and adds dotMemoryUnit, whose name also begins with the
     * lowercase spelling.
     */
    object DotMemory : LogTraceScenario(
            // Frontend
            "#com.jetbrains.dotMemory",
            "#com.jetbrains.dotProfiler",
            // Backend
            "JetBrains.DotMemory",
            "JetBrains.dotMemory",
            "JetBrains.dotMemoryUnit")

    /**
     * Lists DotCover in both casings. DotCoverExternalProcess names a class under the lowercase
     * spelling.
     */
    object DotCover : LogTraceScenario(
            // Frontend
            "#com.jetbrains.dotCover",
            // Backend
            "JetBrains.DotCover",
            "JetBrains.dotCover")

    /**
     * A single class for the workspace host process parameters.
     */
    object DotCoverExternalProcess : LogTraceScenario(
            // Backend
            "JetBrains.dotCover.RiderPlugin.Backend.Workspaces.RiderWorkspaceHostProcessParameters")

    /**
     * Passes three backend spellings of the same abbreviation, including a bare "DPA" with no
     * namespace.
     */
    object DPA : LogTraceScenario(
            // Frontend
            "#com.jetbrains.dpa",
            // Backend
            "JetBrains.DPA",
            "JetBrains.Dpa",
            "DPA")

    /**
     * A single common task utilities namespace.
     */
    object DotCommonTasks : LogTraceScenario(
            "JetBrains.Common.Util.Tasks")

    /**
     * The object is named CodeVision, but its strings are the frontend codeLens package and three
     * backend CodeInsights namespaces.
     */
    object CodeVision : LogTraceScenario(
            // Frontend
            "#com.jetbrains.rider.codeLens",
            // Backend
            "JetBrains.RdBackend.Common.Features.CodeInsights",
            "JetBrains.Rider.Backend.Features.CodeInsights",
            "JetBrains.ReSharper.Daemon.CodeInsights"
    )

    /**
     * One frontend package and ten backend names, several of them outside the JetBrains namespace,
     * such as "Mono.Debugging" and "Debugger.Common".
     */
    object Debugger : LogTraceScenario(
            // Frontend
            "#com.jetbrains.rider.debugger",
            // Backend
            "JetBrains.Debugger.Worker",
            "JetBrains.Debugger.Host.Core",
            "Mono.Debugging",
            "Debugger.Common",
            "Mono.Debugger",
            "JetBrains.Rider.Backend.Features.Debugger",
            "JetBrains.Application.platforms.DotNetCorePlatformDetectUtil",
            "JetBrains.Debugger.BrowserHub",
            "JetBrains.Debugger.CorApi",
            "JetBrains.UwpLauncher")

    /**
     * A single logger name outside the JetBrains namespace.
     */
    object DebuggerInterpreter : LogTraceScenario(
            // Backend
            "Debugging.Interpreter.Logger"
    )

    /**
     * Names the debugger's watchdog class, which is a different string from the Rider backend
     * watchdog in PrimaryThreadWatchdog.
     */
    object DebuggerPrimaryThreadWatchdog : LogTraceScenario(
        // Backend
        "JetBrains.Debugger.Diagnostics.PrimaryThreadWatchdog"
    )

    /**
     * Backend names begin with "Rider.SqlProj" rather than "JetBrains".
     */
    object SqlProjects : LogTraceScenario(
            // Frontend
            "#com.jetbrains.rider.sqlproj",
            // Backend
            "Rider.SqlProj.Worker",
            "Rider.SqlProj.Host"
    )

    /**
     * A single backend logger name outside the JetBrains namespace.
     */
    object MonoDebuggerConnection : LogTraceScenario(
            // Backend
            "Soft.Debugger.Connection.Logger"
    )

    /**
     * The frontend side includes Android, CIDR device support, Xcode and SSH packages. The backend
     * side ends with an IOS name under "JetBrains.Debugger.Worker.Xamarin", which is also listed
     * first.
     */
    object MultiPlatform : LogTraceScenario(
            // Frontend
            "#com.jetbrains.rider.run.configurations.multiPlatform",
            "#com.jetbrains.rider.android",
            "#com.jetbrains.rider.run.multiPlatform",
            "#com.jetbrains.rider.debugger.multiPlatform",
            "#com.android.tools",
            "#org.jetbrains.android",
            "#com.jetbrains.cidr.execution.deviceSupport",
            "#com.jetbrains.cidr.xcode",
            "#com.intellij.ssh",

            // Backend
            "JetBrains.Debugger.Worker.Xamarin",
            "JetBrains.Rider.Backend.Features.Platforms",
            "JetBrains.Rider.Backend.Features.Settings.Xamarin",
            "JetBrains.Rider.Backend.Features.Xamarin",
            "JetBrains.Rider.Backend.Features.DeploymentHost.DeploymentProviders.Xamarin",
            "JetBrains.Rider.Backend.Features.DeploymentHost.DeploymentProviders.Uwp",
            "JetBrains.Rider.Backend.Features.ProjectModel.RunnableProjectsHost.RunnableProjectProviders.Xamarin",
            "JetBrains.Rider.Backend.Features.ProjectModel.Xamarin",
            "JetBrains.Rider.Backend.Features.SolutionBuilder.PropertiesProviders.Xamarin",
            "JetBrains.Util.Mac",
            "JetBrains.Debugger.Worker.Xamarin.IOS")

    /**
     * A process enumerator worker and its core namespace.
     */
    object ClrEnumerator : LogTraceScenario(
            // Backend
            "JetBrains.ProcessEnumerator.Worker",
            "JetBrains.Debugger.Tools.ProcessEnumerator.Core")

    /**
     * The only category is the RunsProducts environment namespace.
     */
    object Zones : LogTraceScenario(
            // Backend
            "JetBrains.Application.Environment.RunsProducts")

    /**
     * Three class names, each for a different FileSystemPath interning approach.
     */
    object FileSystemPathInterning : LogTraceScenario(
            // Backend
            "JetBrains.Util.FileSystemPathInternByDictionaryWithDoubleCheckLocking",
            "JetBrains.Util.FileSystemPathInternByConcurrentDictionary",
            "JetBrains.Util.FileSystemPathInternByDirectMappedCache")

    /**
     * The Rider backend watchdog class, separate from the debugger's watchdog in
     * DebuggerPrimaryThreadWatchdog.
     */
    object PrimaryThreadWatchdog : LogTraceScenario(
        // Backend
        "JetBrains.Rider.Backend.Features.Diagnostics.RiderPrimaryThreadWatchdog")

    /**
     * A single backend WinForms designer host namespace, written on one line.
     */
    object WinForms : LogTraceScenario("JetBrains.ReSharper.Features.WinForms.Designer.Host")

    /**
     * Both "ProtocolTree.Tree" and its child "ProtocolTree.Tree.Update" are listed, along with the
     * frontend xaml package and its splitEditor child.
     */
    object XamlPreviewer : LogTraceScenario(
            // Backend
            "JetBrains.ReSharper.Features.Xaml.Previewer.Host.Sessions.SessionsPlacementStrategies",
            "JetBrains.ReSharper.Features.Xaml.Previewer.Host.ProtocolTree.Tree",
            "JetBrains.ReSharper.Features.Xaml.Previewer.Host.ProtocolTree.Tree.Update",
            "JetBrains.ReSharper.Features.Xaml.Previewer.External.VisualTree.VisualTree",
            "JetBrains.ReSharper.Features.Xaml.Previewer.Host.ProtocolTree.ProtocolModels",
            // Frontend
            "#com.jetbrains.rider.xaml",
            "#com.jetbrains.rider.xaml.splitEditor")

    /**
     * A frontend package paired with one backend host class.
     */
    object BreadCrumbs : LogTraceScenario(
            // Frontend
            "#com.jetbrains.rider.breadcrumbs",
            // Backend
            "JetBrains.Rider.Backend.Features.Documents.BreadcrumbsHost")

    /**
     * A single backend class for shared document synchronization.
     */
    object SharedDocumentsSynchronizer : LogTraceScenario(
            // Backend
            "JetBrains.DocumentManagers.SharedDocumentsSynchronizer"
    )

    /**
     * The source-link namespace together with the broader "JetBrains.Symbols" namespace.
     */
    object SourceLink : LogTraceScenario(
            // Backend
            "JetBrains.ReSharper.ExternalSources.SourceLink",
            "JetBrains.Symbols")

    /**
     * A single backend contexts namespace.
     */
    object ServicesContexts : LogTraceScenario(
            // Backend
            "JetBrains.ReSharper.Feature.Services.Contexts"
    )

    /**
     * A frontend scaffolding actions package and its backend feature namespace.
     */
    object Scaffolding : LogTraceScenario(
            // Frontend
            "#com.jetbrains.rider.projectView.actions.scaffolding",
            // Backend
            "JetBrains.Rider.Backend.Features.Scaffolding"
    )

    /**
     * One frontend and one backend stack-trace namespace.
     */
    object StackTraceExplorer : LogTraceScenario(
            // Frontend
            "#com.jetbrains.rider.stacktrace",
            // Backend
            "JetBrains.Rider.Backend.Features.StackTrace"
    )

    /**
     * Frontend only.
     */
    object ExceptionReporter : LogTraceScenario(
            // Frontend
            "#com.jetbrains.rider.ea"
    )

    /**
     * Two backend classes from the ASP route templates services, plus the Rider microservices
     * namespaces on both sides.
     */
    object Endpoints : LogTraceScenario(
            // Frontend
            "#com.jetbrains.rider.microservices",

            // Backend
            "JetBrains.ReSharper.Feature.Services.Web.AspRouteTemplates.EndpointsProvider",
            "JetBrains.ReSharper.Feature.Services.Web.AspRouteTemplates.HttpRoots",
            "JetBrains.Rider.Backend.Features.Microservices"
    )

    /**
     * One frontend Docker plugin package.
     */
    object Docker : LogTraceScenario(
        "#com.jetbrains.rider.plugins.appender.docker"
    )

    /**
     * The trailing comma after the last argument is allowed in Kotlin argument lists and adds no
     * entry.
     */
    object FileStructure : LogTraceScenario(
        // Backend
        "JetBrains.Rider.Backend.Features.CodeStructure",
        // Frontend
        "#com.jetbrains.rdclient.fileStructure",
    )

    /**
     * Shares several names with ProjectModel, and adds the application file system tracker,
     * document-aware external change processing, encoding and wildcard tracking classes.
     */
    object FileSystemTracker : LogTraceScenario(
        // Frontend
        "#com.jetbrains.rider.ideaInterop.vfs",
        // Backend
        "JetBrains.Application.FileSystemTracker",
        "JetBrains.ProjectModel.Impl.ExternalChangeProcessor",
        "JetBrains.DocumentManagers.impl.ExternalChangeProcessorWithDocuments",
        "JetBrains.RdBackend.Common.Features.FileSystem",
        "JetBrains.Rider.Backend.Features.FileSystem",
        "JetBrains.Rider.Backend.Features.Documents.RiderFileEncodingProvider",
        "JetBrains.DocumentManagers.LiveTracking.FileSystemWildcardChangeTracker")

    /**
     * One backend namespace and one frontend package.
     */
    object CallHierarchy : LogTraceScenario(
        // Backend
        "JetBrains.Rider.Backend.Features.CallHierarchy",
        // Frontend
        "#com.jetbrains.rider.inspections.callHierarchy"
    )

    /**
     * The backend name has no "Backend.Features" segment.
     */
    object Aspire : LogTraceScenario(
        // Frontend
        "#com.jetbrains.rider.aspire",
        // Backend
        "JetBrains.Rider.Aspire")

    /**
     * The frontend entry uses the com.microsoft namespace rather than com.jetbrains.
     */
    object Azure : LogTraceScenario(
        // Frontend
        "#com.microsoft.azure.toolkit.intellij",
        // Backend
        "JetBrains.ReSharper.Azure"
    )

    /**
     * A single frontend plugin inspections package.
     */
    object QodanaFrontend : LogTraceScenario(
        "#com.jetbrains.rider.plugins.appender.qodanaDotnet.inspections")
}
