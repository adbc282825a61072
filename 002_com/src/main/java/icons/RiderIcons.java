/*
 * Holds the icon set as static Icon constants grouped into nested final classes, each constant
 * created by one of the two private load overloads at the bottom. Every load call fetches the
 * IconManager instance and asks it for a rasterized icon from an SVG resource path, passing the
 * class loader of RiderIcons and the field's int cacheKey and int flags unchanged. Constants given
 * two strings list the expui path first and the plain path second, and the four-argument overload
 * swaps them into path-then-expUIPath order for IconManager. Each nested class has its own static
 * initializer, so reading one constant creates every icon of its group and none of the other
 * groups.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Acts only as a namespace: it declares no fields of its own, so initializing RiderIcons creates
 * no icon. Each nested holder class is initialized on its own, the first time code reads one of
 * its fields, and the JVM runs each such initializer at most once, so every later read of a field
 * returns the same Icon instance. If a load call ever threw during that initializer, the first
 * access would fail with ExceptionInInitializerError and later accesses to the same nested class
 * with NoClassDefFoundError, taking the whole group down, not just one icon.
 */
public final class RiderIcons {
  /**
   * Fifteen fields, created top to bottom when Actions is first initialized, so the first read of,
   * say, Actions.ShowLog runs all fifteen load calls before it returns. Thirteen pass an expui and
   * a plain path; MenuOpenSolution and SolutionAnalysis pass only the plain one. Every field here
   * passes flags 2.
   */
  public static final class Actions {
    /**
     * The first string is the expui path and the second the plain path; the four-argument load
     * reorders them, so IconManager receives "rider/actions/cancelCompile.svg" as path and
     * "rider/expui/actions/cancelCompile.svg" as expUIPath.
     */
    public static final @NotNull Icon CancelCompile = load("rider/expui/actions/cancelCompile.svg", "rider/actions/cancelCompile.svg", 1842931187, 2);
    public static final @NotNull Icon CompileLive = load("rider/expui/actions/compileLive.svg", "rider/actions/compileLive.svg", -962565197, 2);
    public static final @NotNull Icon CompileSelected = load("rider/expui/actions/compileSelected.svg", "rider/actions/compileSelected.svg", -1073957897, 2);
    public static final @NotNull Icon CompileStartup = load("rider/expui/actions/compileStartup.svg", "rider/actions/compileStartup.svg", 2051600878, 2);
    public static final @NotNull Icon CsharpInteractive = load("rider/expui/actions/csharpInteractive.svg", "rider/actions/csharpInteractive.svg", 1897543132, 2);
    public static final @NotNull Icon GroupByKind = load("rider/expui/actions/groupByKind.svg", "rider/actions/groupByKind.svg", 1183608923, 2);
    /**
     * Only one path is given, so the three-argument overload runs and IconManager gets no expui
     * file for this icon, unlike the two-path neighbours above and below it.
     */
    public static final @NotNull Icon MenuOpenSolution = load("rider/actions/menu-openSolution.svg", -541990323, 2);
    /**
     * The file name keeps its capital letters in both paths; jar entry names are matched character
     * for character, so changing the case here without changing the resource would point the path
     * at no file.
     */
    public static final @NotNull Icon OpenInXcode = load("rider/expui/actions/OpenInXcode.svg", "rider/actions/OpenInXcode.svg", 1172406478, 2);
    /**
     * Actions.Publish is a field and is distinct from the nested class RiderIcons.Publish further
     * down; code tells them apart only by the qualified name.
     */
    public static final @NotNull Icon Publish = load("rider/expui/actions/publish.svg", "rider/actions/publish.svg", 633841807, 2);
    public static final @NotNull Icon RealIntentionBulb = load("rider/expui/actions/realIntentionBulb.svg", "rider/actions/realIntentionBulb.svg", -1634943732, 2);
    public static final @NotNull Icon RefactoringBulb = load("rider/expui/actions/refactoringBulb.svg", "rider/actions/refactoringBulb.svg", -379439987, 2);
    public static final @NotNull Icon ShowLog = load("rider/expui/actions/showLog.svg", "rider/actions/showLog.svg", 1041235528, 2);
    /**
     * SolutionAnalysis uses the single-path overload while SolutionAnalysisOff and
     * SolutionAnalysisOn below it also pass an expui path, so the three related icons do not reach
     * IconManager with the same set of paths.
     */
    public static final @NotNull Icon SolutionAnalysis = load("rider/actions/solutionAnalysis.svg", 74444828, 2);
    public static final @NotNull Icon SolutionAnalysisOff = load("rider/expui/actions/solutionAnalysisOff.svg", "rider/actions/solutionAnalysisOff.svg", 1167203210, 2);
    public static final @NotNull Icon SolutionAnalysisOn = load("rider/expui/actions/solutionAnalysisOn.svg", "rider/actions/solutionAnalysisOn.svg", 1906428565, 2);
  }

  /**
   * Reading either field initializes AltEnter and creates both icons, On and Off together; both
   * are single-path with flags 2.
   */
  public static final class AltEnter {
    public static final @NotNull Icon MenuToggleOff = load("rider/altEnter/MenuToggleOff.svg", 574486778, 2);
    public static final @NotNull Icon MenuToggleOn = load("rider/altEnter/MenuToggleOn.svg", 1350916754, 2);
  }

  /**
   * The field names keep the underscores of the file names (Avd_manager for avd_manager.svg); both
   * icons pass only a plain path and flags 0, where the Actions group passes 2.
   */
  public static final class Android {
    public static final @NotNull Icon Avd_manager = load("rider/android/avd_manager.svg", 1602054732, 0);
    public static final @NotNull Icon Sdk_manager = load("rider/android/sdk_manager.svg", -1671152623, 0);
  }

  /**
   * Twelve single-path icons, all with flags 2. The ten InsightHotkey fields end in the digits 0
   * to 9 that also end their file names, but the class offers only named fields, with no array or
   * method that picks one by number, so a caller that starts from a digit has to map it to the
   * field itself.
   */
  public static final class Codelens {
    public static final @NotNull Icon InsightGenericLens = load("rider/codelens/insightGenericLens.svg", -2116068245, 2);
    public static final @NotNull Icon InsightHotkey0 = load("rider/codelens/insightHotkey0.svg", -1510797700, 2);
    public static final @NotNull Icon InsightHotkey1 = load("rider/codelens/insightHotkey1.svg", -40052095, 2);
    public static final @NotNull Icon InsightHotkey2 = load("rider/codelens/insightHotkey2.svg", -484463296, 2);
    public static final @NotNull Icon InsightHotkey3 = load("rider/codelens/insightHotkey3.svg", -1613110723, 2);
    public static final @NotNull Icon InsightHotkey4 = load("rider/codelens/insightHotkey4.svg", -1662390365, 2);
    public static final @NotNull Icon InsightHotkey5 = load("rider/codelens/insightHotkey5.svg", 235142379, 2);
    public static final @NotNull Icon InsightHotkey6 = load("rider/codelens/insightHotkey6.svg", 1904629502, 2);
    public static final @NotNull Icon InsightHotkey7 = load("rider/codelens/insightHotkey7.svg", 15844626, 2);
    public static final @NotNull Icon InsightHotkey8 = load("rider/codelens/insightHotkey8.svg", -1895386360, 2);
    public static final @NotNull Icon InsightHotkey9 = load("rider/codelens/insightHotkey9.svg", -43645923, 2);
    public static final @NotNull Icon InsightMore = load("rider/codelens/insightMore.svg", 2066204674, 2);
  }

  /**
   * Both icons pass an expui and a plain path with flags 0.
   */
  public static final class CodeStyle {
    public static final @NotNull Icon ConfigurableLayer = load("rider/expui/codeStyle/configurableLayer.svg", "rider/codeStyle/configurableLayer.svg", 293360668, 0);
    public static final @NotNull Icon ConfigurableProject = load("rider/expui/codeStyle/configurableProject.svg", "rider/codeStyle/configurableProject.svg", -1755616095, 0);
  }

  /**
   * The only field here, so initializing this class costs exactly one load call; it passes a
   * single plain path and flags 0.
   */
  public static final class CodeWithMe {
    public static final @NotNull Icon CodeWithMeProduct_64_beta = load("rider/codeWithMe/CodeWithMeProduct_64_beta.svg", -719251735, 0);
  }

  /**
   * Four two-path icons with flags 0; the file names start with a capital E in both the expui and
   * the plain folder, and each path has to keep that spelling.
   */
  public static final class Components {
    public static final @NotNull Icon EnvironmentDotNet = load("rider/expui/components/EnvironmentDotNet.svg", "rider/components/EnvironmentDotNet.svg", 1388912125, 0);
    public static final @NotNull Icon EnvironmentDotNetCore = load("rider/expui/components/EnvironmentDotNetCore.svg", "rider/components/EnvironmentDotNetCore.svg", -2038587107, 0);
    public static final @NotNull Icon EnvironmentMono = load("rider/expui/components/EnvironmentMono.svg", "rider/components/EnvironmentMono.svg", 2019011636, 0);
    public static final @NotNull Icon EnvironmentXamarin = load("rider/expui/components/EnvironmentXamarin.svg", "rider/components/EnvironmentXamarin.svg", 964284620, 0);
  }

  /**
   * The largest group, with 53 fields, all created at once when any one of them is first read, so
   * the first access to, say, Debugger.Tasks pays for 53 load calls. It mixes single-path and
   * two-path entries and both flags values, 0 and 2, so a new icon copied from a neighbouring line
   * takes that line's choices with it.
   */
  public static final class Debugger {
    public static final @NotNull Icon Db_add_breakpoint = load("rider/debugger/db_add_breakpoint.svg", -917098284, 2);
    public static final @NotNull Icon Db_cant_add_breakpoint = load("rider/debugger/db_cant_add_breakpoint.svg", 2135662911, 2);
    /**
     * A field named like its enclosing class is legal Java; outside code reaches it as
     * RiderIcons.Debugger.Debugger.
     */
    public static final @NotNull Icon Debugger = load("rider/debugger/debugger.svg", 674882913, 2);
    public static final @NotNull Icon Detach = load("rider/expui/debugger/detach.svg", "rider/debugger/detach.svg", -716928629, 2);
    public static final @NotNull Icon EvaluateWithBreakpoints = load("rider/expui/debugger/evaluateWithBreakpoints.svg", "rider/debugger/evaluateWithBreakpoints.svg", -1995351546, 2);
    public static final @NotNull Icon External = load("rider/debugger/external.svg", -1971872841, 2);
    public static final @NotNull Icon FollowupStatement = load("rider/debugger/followupStatement.svg", 1778922655, 2);
    /**
     * The Frame icons from here through FrameRegular all pass flags 0, while most stepping icons
     * around them pass 2; copying one of these lines to add an icon copies its flags value too.
     */
    public static final @NotNull Icon FrameAsync = load("rider/expui/debugger/frameAsync.svg", "rider/debugger/frameAsync.svg", 319227119, 0);
    public static final @NotNull Icon FrameAsyncEnumerable = load("rider/expui/debugger/frameAsyncEnumerable.svg", "rider/debugger/frameAsyncEnumerable.svg", 1991694868, 0);
    public static final @NotNull Icon FrameBreakpoint = load("rider/expui/debugger/frameBreakpoint.svg", "rider/debugger/frameBreakpoint.svg", 296599212, 0);
    public static final @NotNull Icon FrameEnumerable = load("rider/expui/debugger/frameEnumerable.svg", "rider/debugger/frameEnumerable.svg", 1923544297, 0);
    public static final @NotNull Icon FrameException = load("rider/expui/debugger/frameException.svg", "rider/debugger/frameException.svg", -1079684034, 0);
    public static final @NotNull Icon FrameExternal = load("rider/expui/debugger/frameExternal.svg", "rider/debugger/frameExternal.svg", 1063841655, 0);
    public static final @NotNull Icon FrameLambda = load("rider/expui/debugger/frameLambda.svg", "rider/debugger/frameLambda.svg", -1545571871, 0);
    public static final @NotNull Icon FrameNative = load("rider/expui/debugger/frameNative.svg", "rider/debugger/frameNative.svg", 2010253506, 0);
    public static final @NotNull Icon FrameRegular = load("rider/expui/debugger/frameRegular.svg", "rider/debugger/frameRegular.svg", 1340231263, 0);
    /**
     * The file name starts with a capital I, unlike most siblings in this folder, and only the
     * plain path is passed.
     */
    public static final @NotNull Icon Immediate = load("rider/debugger/Immediate.svg", 1366083550, 2);
    public static final @NotNull Icon MemoryView = load("rider/expui/debugger/memoryView.svg", "rider/debugger/memoryView.svg", 843513453, 2);
    public static final @NotNull Icon ModulesView = load("rider/expui/debugger/modulesView.svg", "rider/debugger/modulesView.svg", 72098376, 2);
    public static final @NotNull Icon MuteOtherBreakpoints = load("rider/expui/debugger/muteOtherBreakpoints.svg", "rider/debugger/muteOtherBreakpoints.svg", 1663991594, 0);
    public static final @NotNull Icon NextAndFollowupStatement = load("rider/debugger/nextAndFollowupStatement.svg", 1299147482, 2);
    public static final @NotNull Icon NextStatement = load("rider/expui/debugger/nextStatement.svg", "rider/debugger/nextStatement.svg", -1222364375, 2);
    public static final @NotNull Icon ParallelStacks = load("rider/expui/debugger/parallelStacks.svg", "rider/debugger/parallelStacks.svg", -1455697560, 2);
    /**
     * The field keeps the underscores of pinned_items_favorites.svg and uses a single plain path
     * with flags 0.
     */
    public static final @NotNull Icon Pinned_items_favorites = load("rider/debugger/pinned_items_favorites.svg", 1448640585, 0);
    public static final @NotNull Icon PredictedException = load("rider/debugger/predictedException.svg", 1920173483, 2);
    public static final @NotNull Icon PredictedExceptionInline = load("rider/debugger/predictedExceptionInline.svg", -1755214308, 2);
    public static final @NotNull Icon PredictedFlow = load("rider/debugger/predictedFlow.svg", -353100233, 2);
    public static final @NotNull Icon PredictiveDebugger = load("rider/expui/debugger/predictiveDebugger.svg", "rider/debugger/predictiveDebugger.svg", 223000442, 2);
    /**
     * The eight Reveal icons form four Off and On pairs (Flag1, Flag2, Key, Star), all single-path
     * with flags 0; nothing in this class links an Off field to its On partner, so callers pick
     * the field for each state themselves.
     */
    public static final @NotNull Icon RevealOff_Flag1 = load("rider/debugger/RevealOff_Flag1.svg", -1872518657, 0);
    public static final @NotNull Icon RevealOff_Flag2 = load("rider/debugger/RevealOff_Flag2.svg", -1762017933, 0);
    public static final @NotNull Icon RevealOff_Key = load("rider/debugger/RevealOff_Key.svg", -1372837953, 0);
    public static final @NotNull Icon RevealOff_Star = load("rider/debugger/RevealOff_Star.svg", 972911271, 0);
    public static final @NotNull Icon RevealOn_Flag1 = load("rider/debugger/RevealOn_Flag1.svg", 699928509, 0);
    public static final @NotNull Icon RevealOn_Flag2 = load("rider/debugger/RevealOn_Flag2.svg", 1837325726, 0);
    public static final @NotNull Icon RevealOn_Key = load("rider/debugger/RevealOn_Key.svg", 777201175, 0);
    public static final @NotNull Icon RevealOn_Star = load("rider/debugger/RevealOn_Star.svg", -1691943182, 0);
    public static final @NotNull Icon RunToHere = load("rider/expui/debugger/runToHere.svg", "rider/debugger/runToHere.svg", 1521704395, 2);
    public static final @NotNull Icon SingleThread = load("rider/expui/debugger/SingleThread.svg", "rider/debugger/SingleThread.svg", -506148380, 0);
    public static final @NotNull Icon SyntheticsGroup = load("rider/debugger/SyntheticsGroup.svg", -197527537, 0);
    public static final @NotNull Icon SyntheticVariable = load("rider/debugger/SyntheticVariable.svg", 1008284562, 0);
    /**
     * The five Table_view icons share the table_view_ prefix in their file names, pass only a
     * plain path and use flags 2.
     */
    public static final @NotNull Icon Table_view_boolType = load("rider/debugger/table_view_boolType.svg", -746097705, 2);
    public static final @NotNull Icon Table_view_dateTimeType = load("rider/debugger/table_view_dateTimeType.svg", -1215516185, 2);
    public static final @NotNull Icon Table_view_numericType = load("rider/debugger/table_view_numericType.svg", 261524201, 2);
    public static final @NotNull Icon Table_view_objectType = load("rider/debugger/table_view_objectType.svg", 1052732909, 2);
    public static final @NotNull Icon Table_view_stringType = load("rider/debugger/table_view_stringType.svg", 1858607863, 2);
    /**
     * The task state icons TaskActive, TaskAwaiting, TaskBlocked, TaskDeadlocked and TaskScheduled
     * pass flags 0, while Tasks among them passes 2; all six give both paths.
     */
    public static final @NotNull Icon TaskActive = load("rider/expui/debugger/taskActive.svg", "rider/debugger/taskActive.svg", 360001183, 0);
    public static final @NotNull Icon TaskAwaiting = load("rider/expui/debugger/taskAwaiting.svg", "rider/debugger/taskAwaiting.svg", -890400055, 0);
    public static final @NotNull Icon TaskBlocked = load("rider/expui/debugger/taskBlocked.svg", "rider/debugger/taskBlocked.svg", -795934162, 0);
    public static final @NotNull Icon TaskDeadlocked = load("rider/expui/debugger/taskDeadlocked.svg", "rider/debugger/taskDeadlocked.svg", -509359787, 0);
    public static final @NotNull Icon Tasks = load("rider/expui/debugger/tasks.svg", "rider/debugger/tasks.svg", 1147839523, 2);
    public static final @NotNull Icon TaskScheduled = load("rider/expui/debugger/taskScheduled.svg", "rider/debugger/taskScheduled.svg", 1047597270, 0);
    public static final @NotNull Icon TypeGroup = load("rider/debugger/typeGroup.svg", 1495558073, 0);
    public static final @NotNull Icon TypeVariable = load("rider/debugger/typeVariable.svg", -999662623, 0);
  }

  /**
   * Three single-path icons with flags 0 whose file names use hyphens (winforms-form.svg); the
   * Java field names drop the hyphens and use camel case instead.
   */
  public static final class Designer {
    public static final @NotNull Icon WinformsComponent = load("rider/designer/winforms-component.svg", 5193370, 0);
    public static final @NotNull Icon WinformsForm = load("rider/designer/winforms-form.svg", -610946442, 0);
    public static final @NotNull Icon WinformsUsercontrol = load("rider/designer/winforms-usercontrol.svg", -396442484, 0);
  }

  /**
   * The folder is spelled with a capital D in both paths, rider/expui/Diagramming and
   * rider/Diagramming, unlike the lowercase folders of most other groups; all eight icons pass
   * both paths and flags 2.
   */
  public static final class Diagramming {
    public static final @NotNull Icon Aggregation = load("rider/expui/Diagramming/aggregation.svg", "rider/Diagramming/aggregation.svg", 448634291, 2);
    public static final @NotNull Icon Constructor = load("rider/expui/Diagramming/constructor.svg", "rider/Diagramming/constructor.svg", 1651425566, 2);
    public static final @NotNull Icon Inheritance = load("rider/expui/Diagramming/inheritance.svg", "rider/Diagramming/inheritance.svg", -1152739313, 2);
    public static final @NotNull Icon Injection = load("rider/expui/Diagramming/injection.svg", "rider/Diagramming/injection.svg", -1458422321, 2);
    public static final @NotNull Icon MetricDisplay = load("rider/expui/Diagramming/MetricDisplay.svg", "rider/Diagramming/MetricDisplay.svg", -938338816, 2);
    public static final @NotNull Icon ReturnType = load("rider/expui/Diagramming/returnType.svg", "rider/Diagramming/returnType.svg", -1393778348, 2);
    public static final @NotNull Icon TransitiveEdges = load("rider/expui/Diagramming/TransitiveEdges.svg", "rider/Diagramming/TransitiveEdges.svg", -1349396310, 2);
    public static final @NotNull Icon Usages = load("rider/expui/Diagramming/usages.svg", "rider/Diagramming/usages.svg", 1877768108, 2);
  }

  /**
   * Eleven single-path icons with flags 0, so none of them hands IconManager an expui alternative.
   */
  public static final class FileTemplates {
    public static final @NotNull Icon ApiController = load("rider/fileTemplates/apiController.svg", -416738874, 0);
    public static final @NotNull Icon ApiControllerRW = load("rider/fileTemplates/apiControllerRW.svg", 1600622809, 0);
    public static final @NotNull Icon ApiControllerView = load("rider/fileTemplates/apiControllerView.svg", -707632852, 0);
    public static final @NotNull Icon Identity = load("rider/fileTemplates/identity.svg", 1688946320, 0);
    public static final @NotNull Icon MvcArea = load("rider/fileTemplates/mvcArea.svg", 1840457326, 0);
    public static final @NotNull Icon MvcController = load("rider/fileTemplates/mvcController.svg", 2083071016, 0);
    public static final @NotNull Icon MvcControllerRW = load("rider/fileTemplates/mvcControllerRW.svg", -1547152589, 0);
    public static final @NotNull Icon MvcControllerView = load("rider/fileTemplates/mvcControllerView.svg", 313710492, 0);
    public static final @NotNull Icon MvcView = load("rider/fileTemplates/mvcView.svg", -154274496, 0);
    public static final @NotNull Icon RazorView = load("rider/fileTemplates/razorView.svg", 1753790962, 0);
    public static final @NotNull Icon ScaffoldedItem = load("rider/fileTemplates/scaffoldedItem.svg", 1342012095, 0);
  }

  /**
   * Eleven two-path icons with flags 0. FileTypes.Cpp and RunConfigurations.Cpp share a field name
   * but load different files, rider/fileTypes/cpp.svg and rider/runConfigurations/cpp.svg, so the
   * qualifier decides which one a caller gets.
   */
  public static final class FileTypes {
    public static final @NotNull Icon Axml = load("rider/expui/fileTypes/axml.svg", "rider/fileTypes/axml.svg", -1852931374, 0);
    public static final @NotNull Icon Cpp = load("rider/expui/fileTypes/cpp.svg", "rider/fileTypes/cpp.svg", -375918994, 0);
    public static final @NotNull Icon CppHeader = load("rider/expui/fileTypes/cppHeader.svg", "rider/fileTypes/cppHeader.svg", 826902526, 0);
    public static final @NotNull Icon FolderDoc = load("rider/expui/fileTypes/folderDoc.svg", "rider/fileTypes/folderDoc.svg", 633192514, 0);
    public static final @NotNull Icon FolderGit = load("rider/expui/fileTypes/folderGit.svg", "rider/fileTypes/folderGit.svg", 766030625, 0);
    public static final @NotNull Icon FolderVSCode = load("rider/expui/fileTypes/folderVSCode.svg", "rider/fileTypes/folderVSCode.svg", 1322968287, 0);
    public static final @NotNull Icon RazorCSharp = load("rider/expui/fileTypes/razorCSharp.svg", "rider/fileTypes/razorCSharp.svg", -2127836184, 0);
    public static final @NotNull Icon RazorVBasic = load("rider/expui/fileTypes/razorVBasic.svg", "rider/fileTypes/razorVBasic.svg", -1046162100, 0);
    public static final @NotNull Icon Solution = load("rider/expui/fileTypes/solution.svg", "rider/fileTypes/solution.svg", 946340733, 0);
    public static final @NotNull Icon SolutionFiltered = load("rider/expui/fileTypes/solutionFiltered.svg", "rider/fileTypes/solutionFiltered.svg", -1960999367, 0);
    public static final @NotNull Icon Xml = load("rider/expui/fileTypes/xml.svg", "rider/fileTypes/xml.svg", 2059921340, 0);
  }

  /**
   * Five two-path icons with flags 2.
   */
  public static final class GdScript {
    public static final @NotNull Icon AiAssistant = load("rider/expui/gdScript/aiAssistant.svg", "rider/gdScript/aiAssistant.svg", 55616540, 2);
    public static final @NotNull Icon Completion = load("rider/expui/gdScript/completion.svg", "rider/gdScript/completion.svg", -1725916595, 2);
    public static final @NotNull Icon Preview = load("rider/expui/gdScript/preview.svg", "rider/gdScript/preview.svg", 1353503558, 2);
    public static final @NotNull Icon Refactor = load("rider/expui/gdScript/refactor.svg", "rider/gdScript/refactor.svg", -1402479838, 2);
    public static final @NotNull Icon Search = load("rider/expui/gdScript/search.svg", "rider/gdScript/search.svg", -1425298632, 2);
  }

  /**
   * Mixes both overloads and both flags values: CollateIndicator and Drag pass 0, the other five
   * pass 2, and CollateIndicator, GenericAppIcon and InspectionsUnknown give only a plain path.
   */
  public static final class General {
    public static final @NotNull Icon CollateIndicator = load("rider/general/CollateIndicator.svg", -1754657090, 0);
    public static final @NotNull Icon DebugDisabled = load("rider/expui/general/debugDisabled.svg", "rider/general/debugDisabled.svg", 1625755911, 2);
    public static final @NotNull Icon Dependencies = load("rider/expui/general/dependencies.svg", "rider/general/dependencies.svg", 1639189701, 2);
    public static final @NotNull Icon Drag = load("rider/expui/general/drag.svg", "rider/general/drag.svg", -525257541, 0);
    public static final @NotNull Icon GenericAppIcon = load("rider/general/genericAppIcon.svg", 1342558237, 2);
    public static final @NotNull Icon InspectionsUnknown = load("rider/general/inspectionsUnknown.svg", 1064631737, 2);
    public static final @NotNull Icon NoDevice = load("rider/expui/general/noDevice.svg", "rider/general/noDevice.svg", -1539166297, 2);
  }

  /**
   * The only field here, so initializing Graph creates one icon; single-path with flags 2.
   */
  public static final class Graph {
    public static final @NotNull Icon FitSelected = load("rider/graph/fitSelected.svg", 135971243, 2);
  }

  /**
   * Seven two-path icons with flags 2; TargetFramework keeps a capital T in its file name in both
   * folders.
   */
  public static final class Inspections {
    public static final @NotNull Icon IssueGroupCategory = load("rider/expui/inspections/issueGroupCategory.svg", "rider/inspections/issueGroupCategory.svg", 21088379, 2);
    public static final @NotNull Icon IssueGroupFile = load("rider/expui/inspections/issueGroupFile.svg", "rider/inspections/issueGroupFile.svg", -701083570, 2);
    public static final @NotNull Icon IssueGroupFolder = load("rider/expui/inspections/issueGroupFolder.svg", "rider/inspections/issueGroupFolder.svg", 1714202307, 2);
    public static final @NotNull Icon IssueGroupProject = load("rider/expui/inspections/issueGroupProject.svg", "rider/inspections/issueGroupProject.svg", 1041290522, 2);
    public static final @NotNull Icon IssueGroupSolutionFolder = load("rider/expui/inspections/issueGroupSolutionFolder.svg", "rider/inspections/issueGroupSolutionFolder.svg", 165569272, 2);
    public static final @NotNull Icon IssueGroupType = load("rider/expui/inspections/issueGroupType.svg", "rider/inspections/issueGroupType.svg", -319299120, 2);
    public static final @NotNull Icon TargetFramework = load("rider/expui/inspections/TargetFramework.svg", "rider/inspections/TargetFramework.svg", 2015998525, 2);
  }

  /**
   * Two two-path icons with flags 2 and capitalised file names, RemoteAgent.svg and
   * RemoteAgentOff.svg.
   */
  public static final class Ios {
    public static final @NotNull Icon RemoteAgent = load("rider/expui/ios/RemoteAgent.svg", "rider/ios/RemoteAgent.svg", -1728258995, 2);
    public static final @NotNull Icon RemoteAgentOff = load("rider/expui/ios/RemoteAgentOff.svg", "rider/ios/RemoteAgentOff.svg", 1006415212, 2);
  }

  /**
   * Two two-path icons with flags 0 and capitalised file names.
   */
  public static final class Nodes {
    public static final @NotNull Icon FolderResources = load("rider/expui/nodes/FolderResources.svg", "rider/nodes/FolderResources.svg", -958801730, 0);
    public static final @NotNull Icon FolderSolution = load("rider/expui/nodes/FolderSolution.svg", "rider/nodes/FolderSolution.svg", 1067839435, 0);
  }

  /**
   * Six icons with flags 2. Downgrade passes only a plain path while Upgrade passes both, so these
   * two opposite actions reach IconManager with different sets of files.
   */
  public static final class Nuget {
    public static final @NotNull Icon Downgrade = load("rider/nuget/downgrade.svg", -1895908186, 2);
    public static final @NotNull Icon NugetInstall = load("rider/expui/nuget/nugetInstall.svg", "rider/nuget/nugetInstall.svg", 1106148376, 2);
    public static final @NotNull Icon NugetRemove = load("rider/expui/nuget/nugetRemove.svg", "rider/nuget/nugetRemove.svg", 539589871, 2);
    public static final @NotNull Icon Restore = load("rider/expui/nuget/restore.svg", "rider/nuget/restore.svg", -1048241383, 2);
    public static final @NotNull Icon Upgrade = load("rider/expui/nuget/upgrade.svg", "rider/nuget/upgrade.svg", 513755672, 2);
    public static final @NotNull Icon UpgradeAvailable = load("rider/expui/nuget/upgradeAvailable.svg", "rider/nuget/upgradeAvailable.svg", 1015279497, 2);
  }

  /**
   * Twenty-five icons in three families: the plain Pencils ones (two-path, flags 2), the
   * PencilsEditor ones (two-path, flags 0) and the PencilsStatusBar ones (single-path, flags 2).
   * Each numbered family has a Pressed and a Regular icon for each digit 0 to 3.
   */
  public static final class Pencils {
    /**
     * Field named like its class, reached from outside as RiderIcons.Pencils.Pencils.
     */
    public static final @NotNull Icon Pencils = load("rider/expui/pencils/Pencils.svg", "rider/pencils/Pencils.svg", 1239757522, 2);
    public static final @NotNull Icon Pencils0Pressed = load("rider/expui/pencils/Pencils0Pressed.svg", "rider/pencils/Pencils0Pressed.svg", 493643681, 2);
    public static final @NotNull Icon Pencils0Regular = load("rider/expui/pencils/Pencils0Regular.svg", "rider/pencils/Pencils0Regular.svg", 2021334701, 2);
    public static final @NotNull Icon Pencils1Pressed = load("rider/expui/pencils/Pencils1Pressed.svg", "rider/pencils/Pencils1Pressed.svg", 1626449066, 2);
    public static final @NotNull Icon Pencils1Regular = load("rider/expui/pencils/Pencils1Regular.svg", "rider/pencils/Pencils1Regular.svg", 1249455718, 2);
    public static final @NotNull Icon Pencils2Pressed = load("rider/expui/pencils/Pencils2Pressed.svg", "rider/pencils/Pencils2Pressed.svg", -1813591192, 2);
    public static final @NotNull Icon Pencils2Regular = load("rider/expui/pencils/Pencils2Regular.svg", "rider/pencils/Pencils2Regular.svg", -1017488541, 2);
    public static final @NotNull Icon Pencils3Pressed = load("rider/expui/pencils/Pencils3Pressed.svg", "rider/pencils/Pencils3Pressed.svg", -1583336840, 2);
    public static final @NotNull Icon Pencils3Regular = load("rider/expui/pencils/Pencils3Regular.svg", "rider/pencils/Pencils3Regular.svg", 1789360292, 2);
    /**
     * The eight PencilsEditor icons pass flags 0, unlike the plain Pencils icons above and the
     * PencilsStatusBar icons below, which pass 2.
     */
    public static final @NotNull Icon PencilsEditor0Pressed = load("rider/expui/pencils/PencilsEditor0Pressed.svg", "rider/pencils/PencilsEditor0Pressed.svg", -1953352814, 0);
    public static final @NotNull Icon PencilsEditor0Regular = load("rider/expui/pencils/PencilsEditor0Regular.svg", "rider/pencils/PencilsEditor0Regular.svg", -843520841, 0);
    public static final @NotNull Icon PencilsEditor1Pressed = load("rider/expui/pencils/PencilsEditor1Pressed.svg", "rider/pencils/PencilsEditor1Pressed.svg", -1176641115, 0);
    public static final @NotNull Icon PencilsEditor1Regular = load("rider/expui/pencils/PencilsEditor1Regular.svg", "rider/pencils/PencilsEditor1Regular.svg", 1008687588, 0);
    public static final @NotNull Icon PencilsEditor2Pressed = load("rider/expui/pencils/PencilsEditor2Pressed.svg", "rider/pencils/PencilsEditor2Pressed.svg", -107306207, 0);
    public static final @NotNull Icon PencilsEditor2Regular = load("rider/expui/pencils/PencilsEditor2Regular.svg", "rider/pencils/PencilsEditor2Regular.svg", 553809169, 0);
    public static final @NotNull Icon PencilsEditor3Pressed = load("rider/expui/pencils/PencilsEditor3Pressed.svg", "rider/pencils/PencilsEditor3Pressed.svg", -318407927, 0);
    public static final @NotNull Icon PencilsEditor3Regular = load("rider/expui/pencils/PencilsEditor3Regular.svg", "rider/pencils/PencilsEditor3Regular.svg", -566738705, 0);
    /**
     * The eight PencilsStatusBar icons give only the plain path, so IconManager gets no expui file
     * for them even though the other Pencils icons have one.
     */
    public static final @NotNull Icon PencilsStatusBar0Pressed = load("rider/pencils/PencilsStatusBar0Pressed.svg", -57554095, 2);
    public static final @NotNull Icon PencilsStatusBar0Regular = load("rider/pencils/PencilsStatusBar0Regular.svg", -20219765, 2);
    public static final @NotNull Icon PencilsStatusBar1Pressed = load("rider/pencils/PencilsStatusBar1Pressed.svg", -400421801, 2);
    public static final @NotNull Icon PencilsStatusBar1Regular = load("rider/pencils/PencilsStatusBar1Regular.svg", 1128285160, 2);
    public static final @NotNull Icon PencilsStatusBar2Pressed = load("rider/pencils/PencilsStatusBar2Pressed.svg", -111971638, 2);
    public static final @NotNull Icon PencilsStatusBar2Regular = load("rider/pencils/PencilsStatusBar2Regular.svg", 367482363, 2);
    public static final @NotNull Icon PencilsStatusBar3Pressed = load("rider/pencils/PencilsStatusBar3Pressed.svg", -335838152, 2);
    public static final @NotNull Icon PencilsStatusBar3Regular = load("rider/pencils/PencilsStatusBar3Regular.svg", 41624918, 2);
  }

  /**
   * Five two-path icons with flags 0; the class name also appears as the field Actions.Publish,
   * which is a separate icon loaded from other files.
   */
  public static final class Publish {
    public static final @NotNull Icon DotNetPublish = load("rider/expui/publish/DotNetPublish.svg", "rider/publish/DotNetPublish.svg", -698283503, 0);
    public static final @NotNull Icon PublishAzure = load("rider/expui/publish/publishAzure.svg", "rider/publish/publishAzure.svg", 2103287653, 0);
    public static final @NotNull Icon PublishCustomServer = load("rider/expui/publish/publishCustomServer.svg", "rider/publish/publishCustomServer.svg", -245608159, 0);
    public static final @NotNull Icon PublishIIS = load("rider/expui/publish/publishIIS.svg", "rider/publish/publishIIS.svg", 132001819, 0);
    public static final @NotNull Icon Pubxml = load("rider/expui/publish/pubxml.svg", "rider/publish/pubxml.svg", 1785732877, 0);
  }

  /**
   * Seven two-path icons; Roslyn itself passes flags 0 and the six overlay and status icons pass
   * 2. The field named like its class is reached as RiderIcons.Roslyn.Roslyn.
   */
  public static final class Roslyn {
    public static final @NotNull Icon Roslyn = load("rider/expui/roslyn/Roslyn.svg", "rider/roslyn/Roslyn.svg", -275809655, 0);
    public static final @NotNull Icon RoslynOverlay = load("rider/expui/roslyn/RoslynOverlay.svg", "rider/roslyn/RoslynOverlay.svg", -1530291174, 2);
    public static final @NotNull Icon RoslynStatus = load("rider/expui/roslyn/RoslynStatus.svg", "rider/roslyn/RoslynStatus.svg", -1124969944, 2);
    public static final @NotNull Icon RoslynStatusIssues = load("rider/expui/roslyn/RoslynStatusIssues.svg", "rider/roslyn/RoslynStatusIssues.svg", 1385941852, 2);
    public static final @NotNull Icon RoslynStatusOff = load("rider/expui/roslyn/RoslynStatusOff.svg", "rider/roslyn/RoslynStatusOff.svg", -1033509904, 2);
    public static final @NotNull Icon RoslynStatusUpdate = load("rider/expui/roslyn/RoslynStatusUpdate.svg", "rider/roslyn/RoslynStatusUpdate.svg", 504753860, 2);
    public static final @NotNull Icon RoslynStatusUpdateIssues = load("rider/expui/roslyn/RoslynStatusUpdateIssues.svg", "rider/roslyn/RoslynStatusUpdateIssues.svg", 1260165188, 2);
  }

  /**
   * Seventeen two-path icons, all with flags 0; Cpp here loads rider/runConfigurations/cpp.svg and
   * is separate from FileTypes.Cpp.
   */
  public static final class RunConfigurations {
    public static final @NotNull Icon Application = load("rider/expui/runConfigurations/application.svg", "rider/runConfigurations/application.svg", 1458430660, 0);
    public static final @NotNull Icon CoreDumpDotNet = load("rider/expui/runConfigurations/coreDumpDotNet.svg", "rider/runConfigurations/coreDumpDotNet.svg", -1116109449, 0);
    public static final @NotNull Icon CoreDumpNative = load("rider/expui/runConfigurations/coreDumpNative.svg", "rider/runConfigurations/coreDumpNative.svg", -2006872369, 0);
    public static final @NotNull Icon CoreDumpOpen = load("rider/expui/runConfigurations/coreDumpOpen.svg", "rider/runConfigurations/coreDumpOpen.svg", 1246567358, 0);
    public static final @NotNull Icon Cpp = load("rider/expui/runConfigurations/cpp.svg", "rider/runConfigurations/cpp.svg", 190111193, 0);
    public static final @NotNull Icon DotNetExecutable = load("rider/expui/runConfigurations/dotNetExecutable.svg", "rider/runConfigurations/dotNetExecutable.svg", -846453701, 0);
    public static final @NotNull Icon DotNetProject = load("rider/expui/runConfigurations/dotNetProject.svg", "rider/runConfigurations/dotNetProject.svg", -1487927083, 0);
    public static final @NotNull Icon IISApplication = load("rider/expui/runConfigurations/IISApplication.svg", "rider/runConfigurations/IISApplication.svg", 722052952, 0);
    public static final @NotNull Icon LaunchSettings = load("rider/expui/runConfigurations/launchSettings.svg", "rider/runConfigurations/launchSettings.svg", 282755991, 0);
    public static final @NotNull Icon MonoRemote = load("rider/expui/runConfigurations/monoRemote.svg", "rider/runConfigurations/monoRemote.svg", 14768365, 0);
    public static final @NotNull Icon MultiRun = load("rider/expui/runConfigurations/multiRun.svg", "rider/runConfigurations/multiRun.svg", -625125354, 0);
    public static final @NotNull Icon StaticMethod = load("rider/expui/runConfigurations/staticMethod.svg", "rider/runConfigurations/staticMethod.svg", 520317863, 0);
    public static final @NotNull Icon Uproject = load("rider/expui/runConfigurations/Uproject.svg", "rider/runConfigurations/Uproject.svg", -254451809, 0);
    public static final @NotNull Icon Uwp = load("rider/expui/runConfigurations/uwp.svg", "rider/runConfigurations/uwp.svg", -1689002332, 0);
    public static final @NotNull Icon XamarinAndroid = load("rider/expui/runConfigurations/xamarinAndroid.svg", "rider/runConfigurations/xamarinAndroid.svg", 161820921, 0);
    public static final @NotNull Icon XamarinApple = load("rider/expui/runConfigurations/xamarinApple.svg", "rider/runConfigurations/xamarinApple.svg", -1425808850, 0);
    public static final @NotNull Icon XamarinApplePhone = load("rider/expui/runConfigurations/xamarinApplePhone.svg", "rider/runConfigurations/xamarinApplePhone.svg", -1534386668, 0);
  }

  /**
   * Fourteen two-path icons; the Element and File icons pass flags 0, while Compare, Script,
   * ShowEqual, ShowUnsupported, Stop and Update pass 2.
   */
  public static final class SchemaComparison {
    public static final @NotNull Icon Compare = load("rider/expui/schemaComparison/compare.svg", "rider/schemaComparison/compare.svg", 1024306993, 2);
    public static final @NotNull Icon ElementCreate = load("rider/expui/schemaComparison/elementCreate.svg", "rider/schemaComparison/elementCreate.svg", -391316501, 0);
    public static final @NotNull Icon ElementDelete = load("rider/expui/schemaComparison/elementDelete.svg", "rider/schemaComparison/elementDelete.svg", -885396917, 0);
    public static final @NotNull Icon ElementGeneric = load("rider/expui/schemaComparison/elementGeneric.svg", "rider/schemaComparison/elementGeneric.svg", -456702769, 0);
    public static final @NotNull Icon ElementSame = load("rider/expui/schemaComparison/elementSame.svg", "rider/schemaComparison/elementSame.svg", -66068265, 0);
    public static final @NotNull Icon ElementUnsupported = load("rider/expui/schemaComparison/elementUnsupported.svg", "rider/schemaComparison/elementUnsupported.svg", -1697689162, 0);
    public static final @NotNull Icon ElementUpdate = load("rider/expui/schemaComparison/elementUpdate.svg", "rider/schemaComparison/elementUpdate.svg", 603501814, 0);
    public static final @NotNull Icon FileDataTierApp = load("rider/expui/schemaComparison/fileDataTierApp.svg", "rider/schemaComparison/fileDataTierApp.svg", -519626039, 0);
    public static final @NotNull Icon FileSchemaComp = load("rider/expui/schemaComparison/fileSchemaComp.svg", "rider/schemaComparison/fileSchemaComp.svg", -1403201940, 0);
    public static final @NotNull Icon Script = load("rider/expui/schemaComparison/script.svg", "rider/schemaComparison/script.svg", 1869908155, 2);
    public static final @NotNull Icon ShowEqual = load("rider/expui/schemaComparison/showEqual.svg", "rider/schemaComparison/showEqual.svg", -1503141704, 2);
    public static final @NotNull Icon ShowUnsupported = load("rider/expui/schemaComparison/showUnsupported.svg", "rider/schemaComparison/showUnsupported.svg", 613574265, 2);
    public static final @NotNull Icon Stop = load("rider/expui/schemaComparison/stop.svg", "rider/schemaComparison/stop.svg", 980759734, 2);
    public static final @NotNull Icon Update = load("rider/expui/schemaComparison/update.svg", "rider/schemaComparison/update.svg", -1564221493, 2);
  }

  /**
   * A single field named like its class, single-path with flags 2;
   * Toolwindows.ToolWindowStacktrace is a separate icon with its own paths.
   */
  public static final class Stacktrace {
    public static final @NotNull Icon Stacktrace = load("rider/stacktrace/Stacktrace.svg", 1773365146, 2);
  }

  /**
   * Twenty-eight two-path icons with flags 0. FormsApp, UwpApp and WpfApp use lowerCamel file
   * names while the Template icons are capitalised, and TemplateWPFApp and WpfApp are two separate
   * fields loading different files.
   */
  public static final class Templates {
    public static final @NotNull Icon FormsApp = load("rider/expui/templates/formsApp.svg", "rider/templates/formsApp.svg", 26757736, 0);
    public static final @NotNull Icon TemplateAndroidApp = load("rider/expui/templates/TemplateAndroidApp.svg", "rider/templates/TemplateAndroidApp.svg", -1129655179, 0);
    public static final @NotNull Icon TemplateAngular = load("rider/expui/templates/TemplateAngular.svg", "rider/templates/TemplateAngular.svg", 954867640, 0);
    public static final @NotNull Icon TemplateAppleApp = load("rider/expui/templates/TemplateAppleApp.svg", "rider/templates/TemplateAppleApp.svg", 2060487658, 0);
    public static final @NotNull Icon TemplateAspire = load("rider/expui/templates/TemplateAspire.svg", "rider/templates/TemplateAspire.svg", 2026383257, 0);
    public static final @NotNull Icon TemplateBlazor = load("rider/expui/templates/TemplateBlazor.svg", "rider/templates/TemplateBlazor.svg", -612967017, 0);
    public static final @NotNull Icon TemplateClassLibrary = load("rider/expui/templates/TemplateClassLibrary.svg", "rider/templates/TemplateClassLibrary.svg", 545896175, 0);
    public static final @NotNull Icon TemplateConsoleApp = load("rider/expui/templates/TemplateConsoleApp.svg", "rider/templates/TemplateConsoleApp.svg", 1651478304, 0);
    public static final @NotNull Icon TemplateCustom = load("rider/expui/templates/TemplateCustom.svg", "rider/templates/TemplateCustom.svg", -1295104835, 0);
    public static final @NotNull Icon TemplateDesktop = load("rider/expui/templates/TemplateDesktop.svg", "rider/templates/TemplateDesktop.svg", -500609922, 0);
    public static final @NotNull Icon TemplateEndpoint = load("rider/expui/templates/TemplateEndpoint.svg", "rider/templates/TemplateEndpoint.svg", -509085901, 0);
    public static final @NotNull Icon TemplateGRPC = load("rider/expui/templates/TemplateGRPC.svg", "rider/templates/TemplateGRPC.svg", -2008851236, 0);
    public static final @NotNull Icon TemplateMobile = load("rider/expui/templates/TemplateMobile.svg", "rider/templates/TemplateMobile.svg", -1419915998, 0);
    public static final @NotNull Icon TemplateNativeCPP = load("rider/expui/templates/TemplateNativeCPP.svg", "rider/templates/TemplateNativeCPP.svg", -1771504102, 0);
    public static final @NotNull Icon TemplateProject = load("rider/expui/templates/TemplateProject.svg", "rider/templates/TemplateProject.svg", 469803949, 0);
    public static final @NotNull Icon TemplateRazor = load("rider/expui/templates/TemplateRazor.svg", "rider/templates/TemplateRazor.svg", 828803510, 0);
    public static final @NotNull Icon TemplateReactJS = load("rider/expui/templates/TemplateReactJS.svg", "rider/templates/TemplateReactJS.svg", 1492356028, 0);
    public static final @NotNull Icon TemplateRedux = load("rider/expui/templates/TemplateRedux.svg", "rider/templates/TemplateRedux.svg", -541188544, 0);
    public static final @NotNull Icon TemplateRoslynAnalyzer = load("rider/expui/templates/TemplateRoslynAnalyzer.svg", "rider/templates/TemplateRoslynAnalyzer.svg", 1346725977, 0);
    public static final @NotNull Icon TemplateRoslynGenerator = load("rider/expui/templates/TemplateRoslynGenerator.svg", "rider/templates/TemplateRoslynGenerator.svg", -1704752352, 0);
    public static final @NotNull Icon TemplateSharedProject = load("rider/expui/templates/TemplateSharedProject.svg", "rider/templates/TemplateSharedProject.svg", -390910261, 0);
    public static final @NotNull Icon TemplateSolution = load("rider/expui/templates/TemplateSolution.svg", "rider/templates/TemplateSolution.svg", -697683419, 0);
    public static final @NotNull Icon TemplateUnitTests = load("rider/expui/templates/TemplateUnitTests.svg", "rider/templates/TemplateUnitTests.svg", -279443225, 0);
    public static final @NotNull Icon TemplateWebApp = load("rider/expui/templates/TemplateWebApp.svg", "rider/templates/TemplateWebApp.svg", 1519156417, 0);
    public static final @NotNull Icon TemplateWorkerService = load("rider/expui/templates/TemplateWorkerService.svg", "rider/templates/TemplateWorkerService.svg", -1663376544, 0);
    public static final @NotNull Icon TemplateWPFApp = load("rider/expui/templates/TemplateWPFApp.svg", "rider/templates/TemplateWPFApp.svg", 1179628453, 0);
    public static final @NotNull Icon UwpApp = load("rider/expui/templates/uwpApp.svg", "rider/templates/uwpApp.svg", -145315062, 0);
    public static final @NotNull Icon WpfApp = load("rider/expui/templates/wpfApp.svg", "rider/templates/wpfApp.svg", 279667264, 0);
  }

  /**
   * Five single-path icons with flags 2.
   */
  public static final class Toolbar {
    public static final @NotNull Icon Duplicate = load("rider/toolbar/duplicate.svg", 339535949, 2);
    public static final @NotNull Icon Grouping = load("rider/toolbar/grouping.svg", -1533978086, 2);
    public static final @NotNull Icon NestedFile = load("rider/toolbar/nestedFile.svg", -1896624577, 2);
    public static final @NotNull Icon SplitBottom = load("rider/toolbar/splitBottom.svg", 1799852998, 2);
    public static final @NotNull Icon SplitRight = load("rider/toolbar/splitRight.svg", -1267626069, 2);
  }

  /**
   * Twenty icons with flags 2; ToolwindowFileSystem, ToolWindowMonitoring,
   * ToolWindowSolutionExplorer, ToolWindowUnreal and ToolWindowWPFPreview pass only a plain path.
   * Field names switch between the ToolWindow and Toolwindow prefixes exactly as their file names
   * do, so a path has to be copied with its casing.
   */
  public static final class Toolwindows {
    public static final @NotNull Icon DotMemoryProfilingMonoTone = load("rider/expui/toolwindows/DotMemoryProfilingMonoTone.svg", "rider/toolwindows/DotMemoryProfilingMonoTone.svg", -1212777984, 2);
    public static final @NotNull Icon ToolWindowAskAI = load("rider/expui/toolwindows/toolWindowAskAI.svg", "rider/toolwindows/toolWindowAskAI.svg", -1185265807, 2);
    public static final @NotNull Icon ToolWindowAssemblyExplorer = load("rider/expui/toolwindows/toolWindowAssemblyExplorer.svg", "rider/toolwindows/toolWindowAssemblyExplorer.svg", 80353304, 2);
    public static final @NotNull Icon ToolWindowDotCover = load("rider/expui/toolwindows/toolWindowDotCover.svg", "rider/toolwindows/toolWindowDotCover.svg", 236038302, 2);
    public static final @NotNull Icon ToolWindowDotTrace = load("rider/expui/toolwindows/toolWindowDotTrace.svg", "rider/toolwindows/toolWindowDotTrace.svg", -1556870601, 2);
    public static final @NotNull Icon ToolWindowDPA = load("rider/expui/toolwindows/toolWindowDPA.svg", "rider/toolwindows/toolWindowDPA.svg", 150152873, 2);
    public static final @NotNull Icon ToolwindowEFCore = load("rider/expui/toolwindows/toolwindowEFCore.svg", "rider/toolwindows/toolwindowEFCore.svg", -1011863608, 2);
    public static final @NotNull Icon ToolwindowFileSystem = load("rider/toolwindows/toolwindowFileSystem.svg", 2107751648, 2);
    public static final @NotNull Icon ToolWindowILViewer = load("rider/expui/toolwindows/toolWindowILViewer.svg", "rider/toolwindows/toolWindowILViewer.svg", -731600651, 2);
    public static final @NotNull Icon ToolWindowMonitoring = load("rider/toolwindows/toolWindowMonitoring.svg", -1798279830, 2);
    public static final @NotNull Icon ToolWindowNuGet = load("rider/expui/toolwindows/toolWindowNuGet.svg", "rider/toolwindows/toolWindowNuGet.svg", 1194614431, 2);
    public static final @NotNull Icon ToolwindowProjectDiagram = load("rider/expui/toolwindows/toolwindowProjectDiagram.svg", "rider/toolwindows/toolwindowProjectDiagram.svg", 1836122312, 2);
    public static final @NotNull Icon ToolWindowSolutionExplorer = load("rider/toolwindows/toolWindowSolutionExplorer.svg", -1985085955, 2);
    public static final @NotNull Icon ToolWindowSolutionWideAnalysis = load("rider/expui/toolwindows/toolWindowSolutionWideAnalysis.svg", "rider/toolwindows/toolWindowSolutionWideAnalysis.svg", -1137792322, 2);
    public static final @NotNull Icon ToolWindowStacktrace = load("rider/expui/toolwindows/toolWindowStacktrace.svg", "rider/toolwindows/toolWindowStacktrace.svg", 602846433, 2);
    public static final @NotNull Icon ToolWindowUnitTesting = load("rider/expui/toolwindows/toolWindowUnitTesting.svg", "rider/toolwindows/toolWindowUnitTesting.svg", -288080091, 2);
    public static final @NotNull Icon ToolWindowUnreal = load("rider/toolwindows/toolWindowUnreal.svg", 375701238, 2);
    public static final @NotNull Icon ToolwindowUnrealBuildTool = load("rider/expui/toolwindows/toolwindowUnrealBuildTool.svg", "rider/toolwindows/toolwindowUnrealBuildTool.svg", 1365531862, 2);
    public static final @NotNull Icon ToolWindowWPFPreview = load("rider/toolwindows/toolWindowWPFPreview.svg", -1739600411, 2);
    /**
     * Toolwindows.Xcode and Wizard.Xcode share a field name but load different files,
     * rider/toolwindows/Xcode.svg here and rider/wizard/xcode.svg there.
     */
    public static final @NotNull Icon Xcode = load("rider/expui/toolwindows/Xcode.svg", "rider/toolwindows/Xcode.svg", 802981684, 2);
  }

  /**
   * Three two-path icons with flags 2; RunFailedTests keeps its capital R in both paths.
   */
  public static final class UnitTesting {
    public static final @NotNull Icon AbbreviatePackageNames = load("rider/expui/unitTesting/abbreviatePackageNames.svg", "rider/unitTesting/abbreviatePackageNames.svg", 567552619, 2);
    public static final @NotNull Icon ReRun = load("rider/expui/unitTesting/reRun.svg", "rider/unitTesting/reRun.svg", -1598796492, 2);
    public static final @NotNull Icon RunFailedTests = load("rider/expui/unitTesting/RunFailedTests.svg", "rider/unitTesting/RunFailedTests.svg", 2072590487, 2);
  }

  /**
   * Two single-path icons with flags 2; the icons ToolWindowUnreal and ToolwindowUnrealBuildTool
   * in Toolwindows are separate fields with their own files.
   */
  public static final class Unreal {
    public static final @NotNull Icon ConnectionStatus = load("rider/unreal/connectionStatus.svg", -93519620, 2);
    public static final @NotNull Icon NewClass = load("rider/unreal/newClass.svg", -1533485395, 2);
  }

  /**
   * Sixteen single-path icons with flags 0. File name casing varies from one entry to the next
   * (DatabaseTools.svg, keymap.svg), and the field VS is upper case while its file is vs.svg, so
   * field names cannot be used to build the paths.
   */
  public static final class Wizard {
    public static final @NotNull Icon DatabaseTools = load("rider/wizard/DatabaseTools.svg", 1082004235, 0);
    public static final @NotNull Icon FSharpLanguage = load("rider/wizard/FSharpLanguage.svg", -1754166288, 0);
    public static final @NotNull Icon Keymap = load("rider/wizard/keymap.svg", -224720527, 0);
    public static final @NotNull Icon OtherTools = load("rider/wizard/OtherTools.svg", -1766138746, 0);
    public static final @NotNull Icon PluginsAndFeatures = load("rider/wizard/pluginsAndFeatures.svg", 2106909141, 0);
    public static final @NotNull Icon RecentProjects = load("rider/wizard/recentProjects.svg", -503312603, 0);
    public static final @NotNull Icon Resharper = load("rider/wizard/resharper.svg", 1855270288, 0);
    public static final @NotNull Icon Settings = load("rider/wizard/settings.svg", -1205536185, 0);
    public static final @NotNull Icon TeamFoundationServer = load("rider/wizard/TeamFoundationServer.svg", -293037767, 0);
    public static final @NotNull Icon Unity = load("rider/wizard/Unity.svg", 1601085554, 0);
    public static final @NotNull Icon VersionControls = load("rider/wizard/VersionControls.svg", -1148034641, 0);
    public static final @NotNull Icon VS = load("rider/wizard/vs.svg", 1320450455, 0);
    public static final @NotNull Icon Vscode = load("rider/wizard/vscode.svg", 1071837404, 0);
    public static final @NotNull Icon Vsmac = load("rider/wizard/vsmac.svg", -289759448, 0);
    public static final @NotNull Icon WebDevelopment = load("rider/wizard/WebDevelopment.svg", 112565166, 0);
    public static final @NotNull Icon Xcode = load("rider/wizard/xcode.svg", -1631958016, 0);
  }

  /**
   * Single-path variant: asks the IconManager instance for a rasterized icon at path, together
   * with the class loader of RiderIcons, and forwards cacheKey and flags exactly as the field
   * declaration gives them. It only runs inside the static initializer of the nested class that
   * declares the field, so any exception it throws surfaces as an initialization error of that
   * whole group.
   */
  private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
    // getInstance is called on each load rather than kept in a field, so every icon uses the
    // instance IconManager returns at the moment its nested class is initialized.
    return IconManager.getInstance().loadRasterizedIcon(path, RiderIcons.class.getClassLoader(), cacheKey, flags);
  }

  /**
   * Two-path variant. Field declarations pass the expui path first and the plain path second, but
   * IconManager is called with path before expUIPath, so swapping the two strings in a declaration
   * would hand the plain file in as the expui one. For example, Debugger.Detach calls
   * load("rider/expui/debugger/detach.svg", "rider/debugger/detach.svg", -716928629, 2), which
   * reaches IconManager as ("rider/debugger/detach.svg", "rider/expui/debugger/detach.svg",
   * loader, -716928629, 2).
   */
  private static @NotNull Icon load(@NotNull String expUIPath, @NotNull String path, int cacheKey, int flags) {
    // Both paths of one icon travel with the same single cacheKey and flags value, and with the
    // loader of RiderIcons rather than that of the nested class whose initializer is running.
    return IconManager.getInstance().loadRasterizedIcon(path, expUIPath, RiderIcons.class.getClassLoader(), cacheKey, flags);
  }
}
