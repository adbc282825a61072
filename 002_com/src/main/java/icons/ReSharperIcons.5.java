package icons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

// Nested classes group icon constants for the DotCover, DotCoverProduct, DotMemoryPublic and DotMemoryUnitPrivate products.
public final class ReSharperIcons {
  public static final class DotCover {
    /**
     * This is the only entry whose last argument is 0 rather than 2. Copying this line as a
     * template for a new icon would carry that 0 along, so start from another entry unless the
     * same value is intended. The middle integer differs for every icon and nothing in this file
     * computes it, so keep each one paired with its own path.
     */
    public static final @NotNull Icon CodeInsightsNeutral = load("resharper/DotCover/CodeInsightsNeutral.svg", -1602604505, 0);
    public static final @NotNull Icon CoverageAnalysisUnavailable = load("resharper/expui/DotCover/CoverageAnalysisUnavailable.svg", "resharper/DotCover/CoverageAnalysisUnavailable.svg", -1901644270, 2);
    public static final @NotNull Icon CoverageToolWindow = load("resharper/DotCover/CoverageToolWindow.svg", 1969764900, 2);
    public static final @NotNull Icon CoverageTreeNodeAnonymousMethod = load("resharper/expui/DotCover/CoverageTreeNodeAnonymousMethod.svg", "resharper/DotCover/CoverageTreeNodeAnonymousMethod.svg", -989885472, 2);
    public static final @NotNull Icon CoverageTreeNodeAssembly = load("resharper/expui/DotCover/CoverageTreeNodeAssembly.svg", "resharper/DotCover/CoverageTreeNodeAssembly.svg", 1994009908, 2);
    public static final @NotNull Icon CoverageTreeNodeClass = load("resharper/DotCover/CoverageTreeNodeClass.svg", 534157075, 2);
    public static final @NotNull Icon CoverageTreeNodeConstructor = load("resharper/expui/DotCover/CoverageTreeNodeConstructor.svg", "resharper/DotCover/CoverageTreeNodeConstructor.svg", -280727545, 2);
    public static final @NotNull Icon CoverageTreeNodeEvent = load("resharper/DotCover/CoverageTreeNodeEvent.svg", 2067286803, 2);
    public static final @NotNull Icon CoverageTreeNodeExtensionMethod = load("resharper/DotCover/CoverageTreeNodeExtensionMethod.svg", 1782290114, 2);
    public static final @NotNull Icon CoverageTreeNodeIndexer = load("resharper/DotCover/CoverageTreeNodeIndexer.svg", -792507608, 2);
    public static final @NotNull Icon CoverageTreeNodeInterface = load("resharper/expui/DotCover/CoverageTreeNodeInterface.svg", "resharper/DotCover/CoverageTreeNodeInterface.svg", -453230591, 2);
    public static final @NotNull Icon CoverageTreeNodeLocalFunction = load("resharper/expui/DotCover/CoverageTreeNodeLocalFunction.svg", "resharper/DotCover/CoverageTreeNodeLocalFunction.svg", -362421882, 2);
    public static final @NotNull Icon CoverageTreeNodeMethod = load("resharper/DotCover/CoverageTreeNodeMethod.svg", 715468121, 2);
    public static final @NotNull Icon CoverageTreeNodeModifierInternal = load("resharper/DotCover/CoverageTreeNodeModifierInternal.svg", -1975209962, 2);
    public static final @NotNull Icon CoverageTreeNodeModifierPrivate = load("resharper/DotCover/CoverageTreeNodeModifierPrivate.svg", -613787265, 2);
    public static final @NotNull Icon CoverageTreeNodeModifierProtected = load("resharper/DotCover/CoverageTreeNodeModifierProtected.svg", 123968646, 2);
    public static final @NotNull Icon CoverageTreeNodeModifierProtectedInternal = load("resharper/DotCover/CoverageTreeNodeModifierProtectedInternal.svg", 1307809176, 2);
    public static final @NotNull Icon CoverageTreeNodeModifierStatic = load("resharper/DotCover/CoverageTreeNodeModifierStatic.svg", 1929389765, 2);
    public static final @NotNull Icon CoverageTreeNodeNamespace = load("resharper/DotCover/CoverageTreeNodeNamespace.svg", -583735229, 2);
    public static final @NotNull Icon CoverageTreeNodeOwnCoverage = load("resharper/DotCover/CoverageTreeNodeOwnCoverage.svg", 494673794, 2);
    public static final @NotNull Icon CoverageTreeNodeProject = load("resharper/DotCover/CoverageTreeNodeProject.svg", 1251013101, 2);
    public static final @NotNull Icon CoverageTreeNodeProperty = load("resharper/DotCover/CoverageTreeNodeProperty.svg", 1799715259, 2);
    public static final @NotNull Icon CoverageTreeNodeRegularRoot = load("resharper/DotCover/CoverageTreeNodeRegularRoot.svg", 1126964478, 2);
    public static final @NotNull Icon CoverageTreeNodeSolutionFolder = load("resharper/DotCover/CoverageTreeNodeSolutionFolder.svg", -1156112746, 2);
    public static final @NotNull Icon CoverageTreeNodeSolutionRoot = load("resharper/DotCover/CoverageTreeNodeSolutionRoot.svg", -794459440, 2);
    public static final @NotNull Icon CoverageTreeNodeStruct = load("resharper/DotCover/CoverageTreeNodeStruct.svg", 953720600, 2);
    public static final @NotNull Icon DocumentSummaryFailure = load("resharper/expui/DotCover/DocumentSummaryFailure.svg", "resharper/DotCover/DocumentSummaryFailure.svg", -1000224725, 2);
    public static final @NotNull Icon DocumentSummaryNeutral = load("resharper/expui/DotCover/DocumentSummaryNeutral.svg", "resharper/DotCover/DocumentSummaryNeutral.svg", -910837557, 2);
    public static final @NotNull Icon DocumentSummarySuccess = load("resharper/expui/DotCover/DocumentSummarySuccess.svg", "resharper/DotCover/DocumentSummarySuccess.svg", 1604941599, 2);
    public static final @NotNull Icon FilterEditorAssembly = load("resharper/DotCover/FilterEditorAssembly.svg", -945650666, 2);
    public static final @NotNull Icon FilterEditorAttribute = load("resharper/DotCover/FilterEditorAttribute.svg", -24178971, 2);
    public static final @NotNull Icon FilterEditorClass = load("resharper/DotCover/FilterEditorClass.svg", -1605327737, 2);
    public static final @NotNull Icon FilterEditorCreate = load("resharper/DotCover/FilterEditorCreate.svg", 1333391417, 2);
    public static final @NotNull Icon FilterEditorEdit = load("resharper/DotCover/FilterEditorEdit.svg", -1161452244, 2);
    public static final @NotNull Icon FilterEditorError = load("resharper/DotCover/FilterEditorError.svg", -906566192, 2);
    public static final @NotNull Icon FilterEditorExclude = load("resharper/DotCover/FilterEditorExclude.svg", -1892826904, 2);
    public static final @NotNull Icon FilterEditorExcludeByAttribute = load("resharper/DotCover/FilterEditorExcludeByAttribute.svg", 912502340, 2);
    public static final @NotNull Icon FilterEditorInclude = load("resharper/DotCover/FilterEditorInclude.svg", -609799825, 2);
    public static final @NotNull Icon FilterEditorInfo = load("resharper/DotCover/FilterEditorInfo.svg", 1831467211, 2);
    public static final @NotNull Icon FilterEditorMethod = load("resharper/DotCover/FilterEditorMethod.svg", -698113886, 2);
    public static final @NotNull Icon FilterEditorRemove = load("resharper/DotCover/FilterEditorRemove.svg", 233161905, 2);
    public static final @NotNull Icon NotificationsError = load("resharper/DotCover/NotificationsError.svg", -1748507702, 2);
    public static final @NotNull Icon NotificationsInfo = load("resharper/DotCover/NotificationsInfo.svg", -527173893, 2);
    public static final @NotNull Icon NotificationsWarning = load("resharper/DotCover/NotificationsWarning.svg", -1724582296, 2);
    public static final @NotNull Icon OptionsContinuousTesting = load("resharper/DotCover/OptionsContinuousTesting.svg", 1029511566, 2);
    public static final @NotNull Icon OptionsEditor = load("resharper/DotCover/OptionsEditor.svg", -630134722, 2);
    public static final @NotNull Icon OptionsFiltering = load("resharper/DotCover/OptionsFiltering.svg", 2030563068, 2);
    public static final @NotNull Icon OptionsGeneral = load("resharper/DotCover/OptionsGeneral.svg", -686609904, 2);
    public static final @NotNull Icon StatusBarCompleteFailure = load("resharper/expui/DotCover/StatusBarCompleteFailure.svg", "resharper/DotCover/StatusBarCompleteFailure.svg", -1598553418, 2);
    public static final @NotNull Icon StatusBarCompleteSuccess = load("resharper/expui/DotCover/StatusBarCompleteSuccess.svg", "resharper/DotCover/StatusBarCompleteSuccess.svg", 1348876691, 2);
    public static final @NotNull Icon StatusBarNeutral = load("resharper/expui/DotCover/StatusBarNeutral.svg", "resharper/DotCover/StatusBarNeutral.svg", -991185355, 2);
    public static final @NotNull Icon StatusBarOngoingFailure = load("resharper/expui/DotCover/StatusBarOngoingFailure.svg", "resharper/DotCover/StatusBarOngoingFailure.svg", 1088470995, 2);
    public static final @NotNull Icon StatusBarOngoingSuccess = load("resharper/expui/DotCover/StatusBarOngoingSuccess.svg", "resharper/DotCover/StatusBarOngoingSuccess.svg", 443830869, 2);
    public static final @NotNull Icon ToolbarCoverageTree = load("resharper/DotCover/ToolbarCoverageTree.svg", -994279611, 2);
    public static final @NotNull Icon ToolbarDropCoverageData = load("resharper/expui/DotCover/ToolbarDropCoverageData.svg", "resharper/DotCover/ToolbarDropCoverageData.svg", 130175167, 2);
    public static final @NotNull Icon ToolbarExportReport = load("resharper/expui/DotCover/ToolbarExportReport.svg", "resharper/DotCover/ToolbarExportReport.svg", 369177106, 2);
    public static final @NotNull Icon ToolbarExportReportHtml = load("resharper/expui/DotCover/ToolbarExportReportHtml.svg", "resharper/DotCover/ToolbarExportReportHtml.svg", -479848042, 2);
    public static final @NotNull Icon ToolbarExportReportJson = load("resharper/expui/DotCover/ToolbarExportReportJson.svg", "resharper/DotCover/ToolbarExportReportJson.svg", -78509903, 2);
    public static final @NotNull Icon ToolbarExportReportXml = load("resharper/expui/DotCover/ToolbarExportReportXml.svg", "resharper/DotCover/ToolbarExportReportXml.svg", 1626923003, 2);
    public static final @NotNull Icon ToolbarExportSnapshot = load("resharper/expui/DotCover/ToolbarExportSnapshot.svg", "resharper/DotCover/ToolbarExportSnapshot.svg", -313550609, 2);
    public static final @NotNull Icon ToolbarFilterSettings = load("resharper/DotCover/ToolbarFilterSettings.svg", -767589435, 2);
    public static final @NotNull Icon ToolbarFlattenNamespaces = load("resharper/expui/DotCover/ToolbarFlattenNamespaces.svg", "resharper/DotCover/ToolbarFlattenNamespaces.svg", 1651611377, 2);
    public static final @NotNull Icon ToolbarHighlightedFilterSettings = load("resharper/DotCover/ToolbarHighlightedFilterSettings.svg", 1857474445, 2);
    public static final @NotNull Icon ToolbarHotSpots = load("resharper/DotCover/ToolbarHotSpots.svg", 899622760, 2);
    public static final @NotNull Icon ToolbarInternalToolkit = load("resharper/DotCover/ToolbarInternalToolkit.svg", 1711450454, 2);
    public static final @NotNull Icon ToolbarMatchWithProjectStructure = load("resharper/DotCover/ToolbarMatchWithProjectStructure.svg", 1425389804, 2);
    public static final @NotNull Icon ToolbarTargetFramework = load("resharper/expui/DotCover/ToolbarTargetFramework.svg", "resharper/DotCover/ToolbarTargetFramework.svg", 424237170, 2);
    public static final @NotNull Icon ToolbarToggleHighlighting = load("resharper/expui/DotCover/ToolbarToggleHighlighting.svg", "resharper/DotCover/ToolbarToggleHighlighting.svg", -2541278, 2);
    public static final @NotNull Icon UnitTestingAppendToContinuousTestingSession = load("resharper/expui/DotCover/UnitTestingAppendToContinuousTestingSession.svg", "resharper/DotCover/UnitTestingAppendToContinuousTestingSession.svg", 192610256, 2);
    public static final @NotNull Icon UnitTestingCover = load("resharper/expui/DotCover/UnitTestingCover.svg", "resharper/DotCover/UnitTestingCover.svg", 1005883205, 2);
    public static final @NotNull Icon UnitTestingCoverAll = load("resharper/expui/DotCover/UnitTestingCoverAll.svg", "resharper/DotCover/UnitTestingCoverAll.svg", -331202283, 2);
    public static final @NotNull Icon UnitTestingDebugWithBreakpoint = load("resharper/DotCover/UnitTestingDebugWithBreakpoint.svg", 904371640, 2);
    public static final @NotNull Icon Unknown = load("resharper/DotCover/Unknown.svg", 211778869, 2);
  }

  public static final class DotCoverProduct {
    public static final @NotNull Icon DotCover = load("resharper/DotCoverProduct/DotCover.svg", 582385635, 2);
    public static final @NotNull Icon DotCoverLicense = load("resharper/DotCoverProduct/DotCoverLicense.svg", 1689967579, 2);
  }

  /**
   * Every icon in this group uses the single-path form, with no expui variant.
   */
  public static final class DotMemoryPublic {
    public static final @NotNull Icon DotMemory = load("resharper/DotMemoryPublic/DotMemory.svg", -1893301035, 2);
    public static final @NotNull Icon DotMemory32 = load("resharper/DotMemoryPublic/DotMemory32.svg", -1483370382, 2);
    public static final @NotNull Icon Feedback = load("resharper/DotMemoryPublic/Feedback.svg", 942217725, 2);
    public static final @NotNull Icon OnlineHelp = load("resharper/DotMemoryPublic/OnlineHelp.svg", 256544007, 2);
    public static final @NotNull Icon ProfileApplication = load("resharper/DotMemoryPublic/ProfileApplication.svg", 1051753428, 2);
  }

  public static final class DotMemoryUnitPrivate {
    public static final @NotNull Icon DotMemoryUnitRun = load("resharper/expui/DotMemoryUnitPrivate/DotMemoryUnitRun.svg", "resharper/DotMemoryUnitPrivate/DotMemoryUnitRun.svg", -144614471, 2);
    public static final @NotNull Icon DotMemoryUnitRunAll = load("resharper/expui/DotMemoryUnitPrivate/DotMemoryUnitRunAll.svg", "resharper/DotMemoryUnitPrivate/DotMemoryUnitRunAll.svg", 416992825, 2);
  }

}
