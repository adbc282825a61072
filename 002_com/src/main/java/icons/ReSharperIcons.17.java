package icons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Icon constants grouped into nested classes. The outer class declares no static fields, so
 * touching it loads no icon. Each nested class runs its own static initializer the first time one
 * of its members is accessed. That runs all of that group's load calls at once, in declaration
 * order, and leaves the other groups untouched.
 */
public final class ReSharperIcons {
  /**
   * If any load call in a group throws, the JVM marks the whole nested class as failed. The first
   * access raises ExceptionInInitializerError, and every later access to any field of that group
   * raises NoClassDefFoundError, even for fields whose own files load fine. A single bad path here
   * therefore breaks all its neighbours, but no other group.
   */
  public static final class Special {
    public static final @NotNull Icon InvalidIcon = load("resharper/Special/InvalidIcon.svg", 715769695, 2);

    public static final @NotNull Icon Placeholder = load("resharper/Special/Placeholder.svg", 1698567631, 2);

  }

  public static final class StructuralSearch {
    public static final @NotNull Icon AddPattern = load("resharper/StructuralSearch/AddPattern.svg", 1092111491, 2);

    public static final @NotNull Icon AddPlaceholder = load("resharper/StructuralSearch/AddPlaceholder.svg", -1316326750, 2);

    public static final @NotNull Icon Argument = load("resharper/StructuralSearch/Argument.svg", 234992943, 2);

    public static final @NotNull Icon EditPlaceholder = load("resharper/StructuralSearch/EditPlaceholder.svg", -1794728380, 2);

    public static final @NotNull Icon Expression = load("resharper/StructuralSearch/Expression.svg", 1833174060, 2);

    public static final @NotNull Icon Identifier = load("resharper/StructuralSearch/Identifier.svg", 839819210, 2);

    public static final @NotNull Icon Import = load("resharper/StructuralSearch/Import.svg", 850449178, 2);

    public static final @NotNull Icon Pattern = load("resharper/StructuralSearch/Pattern.svg", 1964982524, 2);

    public static final @NotNull Icon PatternsCatalogue = load("resharper/StructuralSearch/PatternsCatalogue.svg", -1450031267, 2);

    public static final @NotNull Icon PerformStructuralSearch = load("resharper/StructuralSearch/PerformStructuralSearch.svg", -1441385316, 2);

    public static final @NotNull Icon RemovePattern = load("resharper/StructuralSearch/RemovePattern.svg", 1454383516, 2);

    public static final @NotNull Icon RemovePlaceholder = load("resharper/StructuralSearch/RemovePlaceholder.svg", -176736810, 2);

    public static final @NotNull Icon SeverityError = load("resharper/StructuralSearch/SeverityError.svg", -1662206896, 2);

    public static final @NotNull Icon SeverityHint = load("resharper/StructuralSearch/SeverityHint.svg", 1351935735, 2);

    public static final @NotNull Icon SeverityNone = load("resharper/StructuralSearch/SeverityNone.svg", -45262124, 2);

    public static final @NotNull Icon SeveritySuggestion = load("resharper/StructuralSearch/SeveritySuggestion.svg", -1309528906, 2);

    public static final @NotNull Icon SeverityWarning = load("resharper/StructuralSearch/SeverityWarning.svg", -1469528703, 2);

    public static final @NotNull Icon Statement = load("resharper/StructuralSearch/Statement.svg", -1837565453, 2);

    public static final @NotNull Icon StructuralSearchPlaceholder = load("resharper/StructuralSearch/StructuralSearchPlaceholder.svg", -2133213528, 2);

    public static final @NotNull Icon Type = load("resharper/StructuralSearch/Type.svg", -843255207, 2);

  }

  public static final class StructuralSearchServices {
    public static final @NotNull Icon EditPattern = load("resharper/StructuralSearchServices/EditPattern.svg", -391035097, 2);

  }

  public static final class SubsystemsManagementCore {
    public static final @NotNull Icon Subsystems = load("resharper/SubsystemsManagementCore/Subsystems.svg", 1233447473, 2);

    public static final @NotNull Icon SubsystemSettings = load("resharper/SubsystemsManagementCore/SubsystemSettings.svg", 1283730368, 2);

  }

  public static final class SystemModuleFolding {
    public static final @NotNull Icon SystemModuleFolding = load("resharper/SystemModuleFolding/SystemModuleFolding.svg", 473640914, 2);

  }

  public static final class Templates {
    /**
     * Every entry in this group passes 0 as the last argument, while most other groups pass 2. A
     * line copied in from another group would carry the other value unless it is changed.
     */
    public static final @NotNull Icon FindNavigatorNext = load("resharper/Templates/FindNavigatorNext.svg", -334923342, 0);

    public static final @NotNull Icon FindNavigatorNextnext = load("resharper/Templates/FindNavigatorNextnext.svg", -887484899, 0);

    public static final @NotNull Icon FindNavigatorPrevious = load("resharper/Templates/FindNavigatorPrevious.svg", 513599744, 0);

    public static final @NotNull Icon FindNavigatorSearch = load("resharper/Templates/FindNavigatorSearch.svg", -1756382633, 0);

  }

  public static final class TodoItems {
    public static final @NotNull Icon TodoEdit = load("resharper/TodoItems/TodoEdit.svg", 1847045372, 2);

    public static final @NotNull Icon TodoError = load("resharper/TodoItems/TodoError.svg", -220274076, 2);

    public static final @NotNull Icon TodoInfo = load("resharper/TodoItems/TodoInfo.svg", 1851918884, 2);

    public static final @NotNull Icon ToDoItemsPage = load("resharper/TodoItems/ToDoItemsPage.svg", 1647338131, 2);

    public static final @NotNull Icon ToDoItemsToolWindow = load("resharper/TodoItems/ToDoItemsToolWindow.svg", -836244062, 2);

    public static final @NotNull Icon TodoOptions = load("resharper/TodoItems/TodoOptions.svg", -1060378197, 2);

    public static final @NotNull Icon TodoQuestion = load("resharper/TodoItems/TodoQuestion.svg", -348741027, 2);

    public static final @NotNull Icon TodoWarning = load("resharper/TodoItems/TodoWarning.svg", 68785075, 2);

  }

  public static final class ToolWindowButtons {
    /**
     * As in Templates, every entry in this group passes 0 as the last argument rather than 2. Keep
     * this in mind when copying lines between groups.
     */
    public static final @NotNull Icon AutoHideOff = load("resharper/ToolWindowButtons/AutoHideOff.svg", 2083649116, 0);

    public static final @NotNull Icon AutoHideOffHover = load("resharper/ToolWindowButtons/AutoHideOffHover.svg", 532640736, 0);

    public static final @NotNull Icon AutoHideOffUnfocused = load("resharper/ToolWindowButtons/AutoHideOffUnfocused.svg", 1025809439, 0);

    public static final @NotNull Icon AutoHideOn = load("resharper/ToolWindowButtons/AutoHideOn.svg", 2147327152, 0);

    public static final @NotNull Icon AutoHideOnHover = load("resharper/ToolWindowButtons/AutoHideOnHover.svg", -2039853175, 0);

    public static final @NotNull Icon AutoHideOnUnfocused = load("resharper/ToolWindowButtons/AutoHideOnUnfocused.svg", 1562182600, 0);

    public static final @NotNull Icon Close = load("resharper/ToolWindowButtons/Close.svg", -1837351617, 0);

    public static final @NotNull Icon CloseHover = load("resharper/ToolWindowButtons/CloseHover.svg", 1219112237, 0);

    public static final @NotNull Icon CloseUnfocused = load("resharper/ToolWindowButtons/CloseUnfocused.svg", 228257442, 0);

    public static final @NotNull Icon Options = load("resharper/ToolWindowButtons/Options.svg", -412035972, 0);

    public static final @NotNull Icon OptionsHover = load("resharper/ToolWindowButtons/OptionsHover.svg", -442414570, 0);

    public static final @NotNull Icon OptionsUnfocused = load("resharper/ToolWindowButtons/OptionsUnfocused.svg", 1104854463, 0);

  }

  public static final class SolutionAnalysis {
    public static final @NotNull Icon AnimationNoErrors6 = load("resharper/expui/SolutionAnalysis/AnimationNoErrors6.svg", "resharper/SolutionAnalysis/AnimationNoErrors6.svg", -851614435, 2);

    public static final @NotNull Icon AnimationNoErrors7 = load("resharper/expui/SolutionAnalysis/AnimationNoErrors7.svg", "resharper/SolutionAnalysis/AnimationNoErrors7.svg", 635071054, 2);

    public static final @NotNull Icon AnimationNoErrors8 = load("resharper/expui/SolutionAnalysis/AnimationNoErrors8.svg", "resharper/SolutionAnalysis/AnimationNoErrors8.svg", -845093941, 2);

    public static final @NotNull Icon AnimationWarnings1 = load("resharper/expui/SolutionAnalysis/AnimationWarnings1.svg", "resharper/SolutionAnalysis/AnimationWarnings1.svg", -189690058, 2);

    public static final @NotNull Icon AnimationWarnings2 = load("resharper/expui/SolutionAnalysis/AnimationWarnings2.svg", "resharper/SolutionAnalysis/AnimationWarnings2.svg", 2102535014, 2);

    public static final @NotNull Icon AnimationWarnings3 = load("resharper/expui/SolutionAnalysis/AnimationWarnings3.svg", "resharper/SolutionAnalysis/AnimationWarnings3.svg", 859539260, 2);

    public static final @NotNull Icon AnimationWarnings4 = load("resharper/expui/SolutionAnalysis/AnimationWarnings4.svg", "resharper/SolutionAnalysis/AnimationWarnings4.svg", 968658245, 2);

    public static final @NotNull Icon AnimationWarnings5 = load("resharper/expui/SolutionAnalysis/AnimationWarnings5.svg", "resharper/SolutionAnalysis/AnimationWarnings5.svg", -1673424132, 2);

    public static final @NotNull Icon AnimationWarnings6 = load("resharper/expui/SolutionAnalysis/AnimationWarnings6.svg", "resharper/SolutionAnalysis/AnimationWarnings6.svg", -193525540, 2);

    public static final @NotNull Icon AnimationWarnings7 = load("resharper/expui/SolutionAnalysis/AnimationWarnings7.svg", "resharper/SolutionAnalysis/AnimationWarnings7.svg", -227339067, 2);

    public static final @NotNull Icon AnimationWarnings8 = load("resharper/expui/SolutionAnalysis/AnimationWarnings8.svg", "resharper/SolutionAnalysis/AnimationWarnings8.svg", 2052402368, 2);

    public static final @NotNull Icon CacheLocked = load("resharper/expui/SolutionAnalysis/CacheLocked.svg", "resharper/SolutionAnalysis/CacheLocked.svg", 800326805, 2);

    public static final @NotNull Icon CheckingForChanges1 = load("resharper/expui/SolutionAnalysis/CheckingForChanges1.svg", "resharper/SolutionAnalysis/CheckingForChanges1.svg", 317178793, 2);

    public static final @NotNull Icon CheckingForChanges2 = load("resharper/expui/SolutionAnalysis/CheckingForChanges2.svg", "resharper/SolutionAnalysis/CheckingForChanges2.svg", 1718883258, 2);

    public static final @NotNull Icon CheckingForChanges3 = load("resharper/expui/SolutionAnalysis/CheckingForChanges3.svg", "resharper/SolutionAnalysis/CheckingForChanges3.svg", 1936118319, 2);

    public static final @NotNull Icon CheckingForChanges4 = load("resharper/expui/SolutionAnalysis/CheckingForChanges4.svg", "resharper/SolutionAnalysis/CheckingForChanges4.svg", -1670812924, 2);

    /**
     * This entry uses the single-path form with no "expui" path, unlike the two-path entries
     * around it.
     */
    public static final @NotNull Icon ErrorsGroupNode = load("resharper/SolutionAnalysis/ErrorsGroupNode.svg", -152802136, 2);

    public static final @NotNull Icon FilterIssues = load("resharper/SolutionAnalysis/FilterIssues.svg", 98290655, 2);

    public static final @NotNull Icon FindSimilarIssues = load("resharper/expui/SolutionAnalysis/FindSimilarIssues.svg", "resharper/SolutionAnalysis/FindSimilarIssues.svg", 451427764, 2);

    public static final @NotNull Icon FinishedErrors = load("resharper/expui/SolutionAnalysis/FinishedErrors.svg", "resharper/SolutionAnalysis/FinishedErrors.svg", 2126001767, 2);

    public static final @NotNull Icon FinishedNoErrors = load("resharper/expui/SolutionAnalysis/FinishedNoErrors.svg", "resharper/SolutionAnalysis/FinishedNoErrors.svg", 1806248890, 2);

    public static final @NotNull Icon FinishedWarningsSwea = load("resharper/expui/SolutionAnalysis/FinishedWarningsSwea.svg", "resharper/SolutionAnalysis/FinishedWarningsSwea.svg", -2010890251, 2);

    public static final @NotNull Icon IgnoreErrors = load("resharper/expui/SolutionAnalysis/IgnoreErrors.svg", "resharper/SolutionAnalysis/IgnoreErrors.svg", -923408457, 2);

    public static final @NotNull Icon InvalidError = load("resharper/SolutionAnalysis/InvalidError.svg", -1808572216, 2);

    public static final @NotNull Icon IssueGroup = load("resharper/SolutionAnalysis/IssueGroup.svg", 1556828796, 2);

    public static final @NotNull Icon Loading1 = load("resharper/expui/SolutionAnalysis/Loading1.svg", "resharper/SolutionAnalysis/Loading1.svg", -600177791, 2);

    public static final @NotNull Icon Loading2 = load("resharper/expui/SolutionAnalysis/Loading2.svg", "resharper/SolutionAnalysis/Loading2.svg", 23905856, 2);

    public static final @NotNull Icon Loading3 = load("resharper/expui/SolutionAnalysis/Loading3.svg", "resharper/SolutionAnalysis/Loading3.svg", 1987420528, 2);

    public static final @NotNull Icon Loading4 = load("resharper/expui/SolutionAnalysis/Loading4.svg", "resharper/SolutionAnalysis/Loading4.svg", -313812767, 2);

    public static final @NotNull Icon Loading5 = load("resharper/expui/SolutionAnalysis/Loading5.svg", "resharper/SolutionAnalysis/Loading5.svg", 368361255, 2);

    public static final @NotNull Icon Loading6 = load("resharper/expui/SolutionAnalysis/Loading6.svg", "resharper/SolutionAnalysis/Loading6.svg", -1312940326, 2);

    public static final @NotNull Icon Loading7 = load("resharper/expui/SolutionAnalysis/Loading7.svg", "resharper/SolutionAnalysis/Loading7.svg", 1385294597, 2);

    public static final @NotNull Icon Loading8 = load("resharper/expui/SolutionAnalysis/Loading8.svg", "resharper/SolutionAnalysis/Loading8.svg", -343987513, 2);

    public static final @NotNull Icon Loading9 = load("resharper/expui/SolutionAnalysis/Loading9.svg", "resharper/SolutionAnalysis/Loading9.svg", -1300965453, 2);

    public static final @NotNull Icon ReanalyzeAllFiles = load("resharper/SolutionAnalysis/ReanalyzeAllFiles.svg", 509710445, 2);

    public static final @NotNull Icon ReanalyzeFilesWithErrors = load("resharper/expui/SolutionAnalysis/ReanalyzeFilesWithErrors.svg", "resharper/SolutionAnalysis/ReanalyzeFilesWithErrors.svg", -1737151361, 2);

    public static final @NotNull Icon ShowIgnoredErrors = load("resharper/SolutionAnalysis/ShowIgnoredErrors.svg", 1527044473, 2);

    public static final @NotNull Icon SkipFile = load("resharper/SolutionAnalysis/SkipFile.svg", -1767373872, 2);

    public static final @NotNull Icon SolutionAnalysis = load("resharper/expui/SolutionAnalysis/SolutionAnalysis.svg", "resharper/SolutionAnalysis/SolutionAnalysis.svg", -986315968, 2);

    public static final @NotNull Icon SolutionAnalysisContinue = load("resharper/SolutionAnalysis/SolutionAnalysisContinue.svg", 2040296376, 2);

    public static final @NotNull Icon SolutionAnalysisError = load("resharper/SolutionAnalysis/SolutionAnalysisError.svg", -1301530361, 2);

    public static final @NotNull Icon SolutionAnalysisHint = load("resharper/expui/SolutionAnalysis/SolutionAnalysisHint.svg", "resharper/SolutionAnalysis/SolutionAnalysisHint.svg", 2114928247, 2);

    public static final @NotNull Icon SolutionAnalysisNA = load("resharper/SolutionAnalysis/SolutionAnalysisNA.svg", 678246230, 2);

    public static final @NotNull Icon SolutionAnalysisOptions = load("resharper/expui/SolutionAnalysis/SolutionAnalysisOptions.svg", "resharper/SolutionAnalysis/SolutionAnalysisOptions.svg", -463906626, 2);

    public static final @NotNull Icon SolutionAnalysisPause = load("resharper/SolutionAnalysis/SolutionAnalysisPause.svg", 219083544, 2);

    public static final @NotNull Icon SolutionAnalysisPaused = load("resharper/expui/SolutionAnalysis/SolutionAnalysisPaused.svg", "resharper/SolutionAnalysis/SolutionAnalysisPaused.svg", 513310599, 2);

    public static final @NotNull Icon SolutionAnalysisRefresh = load("resharper/SolutionAnalysis/SolutionAnalysisRefresh.svg", 216153765, 2);

    public static final @NotNull Icon SolutionAnalysisSuggestion = load("resharper/expui/SolutionAnalysis/SolutionAnalysisSuggestion.svg", "resharper/SolutionAnalysis/SolutionAnalysisSuggestion.svg", 625970058, 2);

    public static final @NotNull Icon SolutionAnalysisToolWindow = load("resharper/SolutionAnalysis/SolutionAnalysisToolWindow.svg", 677104824, 2);

    public static final @NotNull Icon SolutionAnalysisWarning = load("resharper/expui/SolutionAnalysis/SolutionAnalysisWarning.svg", "resharper/SolutionAnalysis/SolutionAnalysisWarning.svg", -242842540, 2);

    public static final @NotNull Icon StatusBarIndicatorBackground = load("resharper/SolutionAnalysis/StatusBarIndicatorBackground.svg", -1805371373, 2);

    public static final @NotNull Icon UnignoreErrors = load("resharper/SolutionAnalysis/UnignoreErrors.svg", 1264496077, 2);

  }
}
