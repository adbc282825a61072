package icons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Each nested class groups the icons of one resource folder. A nested static class is initialized
 * on first use, so its load calls run only when one of its fields is first read.
 */
public final class ReSharperIcons {
  /**
   * In the two-path form the "expui" path comes first and the plain path second. Swapping them
   * still compiles, so the order has to be kept by hand.
   */
  public static final class Daemon {
    @NotNull
    public static final Icon Recursion =
        load("resharper/expui/Daemon/Recursion.svg", "resharper/Daemon/Recursion.svg", -735960408, 2);
    /**
     * The integer after the paths is different for every icon and belongs to that entry. Move or
     * copy it together with its paths, and never take it from a neighbouring line.
     */
    @NotNull
    public static final Icon RecursionInPartialCall =
        load("resharper/expui/Daemon/RecursionInPartialCall.svg", "resharper/Daemon/RecursionInPartialCall.svg", 2079433750, 2);
    @NotNull
    public static final Icon RecursionProblematic =
        load("resharper/expui/Daemon/RecursionProblematic.svg", "resharper/Daemon/RecursionProblematic.svg", -1527903417, 2);
  }

  public static final class Databases {
    /**
     * Paths are plain string literals, so renaming a field does not change which file is loaded. A
     * literal that no longer matches a file on disk is also not caught at compile time.
     */
    @NotNull
    public static final Icon SqlColumn = load("resharper/expui/Databases/SqlColumn.svg", "resharper/Databases/SqlColumn.svg", -1931137882, 2);
    @NotNull
    public static final Icon SqlFile = load("resharper/expui/Databases/SqlFile.svg", "resharper/Databases/SqlFile.svg", -1721182981, 2);
    @NotNull
    public static final Icon SqlForeignKey = load("resharper/expui/Databases/SqlForeignKey.svg", "resharper/Databases/SqlForeignKey.svg", -1386310208, 2);
    @NotNull
    public static final Icon SqlFunction = load("resharper/expui/Databases/SqlFunction.svg", "resharper/Databases/SqlFunction.svg", -1863705375, 2);
    @NotNull
    public static final Icon SqlKey = load("resharper/expui/Databases/SqlKey.svg", "resharper/Databases/SqlKey.svg", 949971375, 2);
    @NotNull
    public static final Icon SqlKeyword = load("resharper/expui/Databases/SqlKeyword.svg", "resharper/Databases/SqlKeyword.svg", 675996537, 2);
    @NotNull
    public static final Icon SqlSchema = load("resharper/expui/Databases/SqlSchema.svg", "resharper/Databases/SqlSchema.svg", -697201929, 2);
    /**
     * This is the only entry in Databases that passes a single path. Giving it an "expui" variant
     * means switching to the two-path form and keeping the path order used above.
     */
    @NotNull
    public static final Icon SqlSupportLogo = load("resharper/Databases/SqlSupportLogo.svg", -1621120051, 2);
    @NotNull
    public static final Icon SqlTable = load("resharper/expui/Databases/SqlTable.svg", "resharper/Databases/SqlTable.svg", -1811784019, 2);
    @NotNull
    public static final Icon SqlView = load("resharper/expui/Databases/SqlView.svg", "resharper/Databases/SqlView.svg", 1799290663, 2);
  }

  /**
   * Only PredictiveDebugger and SetNextStatement in this group pass an "expui" path. The rest use
   * the single-path form.
   */
  public static final class Debugger {
    @NotNull
    public static final Icon EncError = load("resharper/Debugger/EncError.svg", -922606430, 2);
    @NotNull
    public static final Icon ForceRunToCursor = load("resharper/Debugger/ForceRunToCursor.svg", 1874072179, 2);
    @NotNull
    public static final Icon ForceStepInto = load("resharper/Debugger/ForceStepInto.svg", 341816799, 2);
    @NotNull
    public static final Icon ForceStepOver = load("resharper/Debugger/ForceStepOver.svg", -1549344821, 2);
    @NotNull
    public static final Icon PredictiveDebugger = load("resharper/expui/Debugger/PredictiveDebugger.svg", "resharper/Debugger/PredictiveDebugger.svg", -1459852528, 2);
    @NotNull
    public static final Icon RunToCursor = load("resharper/Debugger/RunToCursor.svg", 1265777854, 2);
    @NotNull
    public static final Icon SetNextStatement = load("resharper/expui/Debugger/SetNextStatement.svg", "resharper/Debugger/SetNextStatement.svg", -1131204768, 2);
    @NotNull
    public static final Icon SmartStepInto = load("resharper/Debugger/SmartStepInto.svg", 46960509, 2);
    @NotNull
    public static final Icon StepOut = load("resharper/Debugger/StepOut.svg", 295043368, 2);
    @NotNull
    public static final Icon TraceInto = load("resharper/Debugger/TraceInto.svg", 1131425851, 2);
    @NotNull
    public static final Icon TraceOver = load("resharper/Debugger/TraceOver.svg", 154135237, 2);
  }

  /**
   * Every entry in this group uses the single-path form. The numeric suffixes are part of the file
   * names and must match the files exactly.
   */
  public static final class DesignSystem {
    @NotNull
    public static final Icon BackMenu16 = load("resharper/DesignSystem/BackMenu16.svg", -270220567, 2);
    @NotNull
    public static final Icon CancelSearch12 = load("resharper/DesignSystem/CancelSearch12.svg", 1510419756, 2);
    @NotNull
    public static final Icon ErrorIcons16 = load("resharper/DesignSystem/ErrorIcons16.svg", -104724464, 2);
    @NotNull
    public static final Icon Info = load("resharper/DesignSystem/Info.svg", 1574068296, 2);
    @NotNull
    public static final Icon InformationIcons16 = load("resharper/DesignSystem/InformationIcons16.svg", -1248359683, 2);
    @NotNull
    public static final Icon LoaderProcessing16 = load("resharper/DesignSystem/LoaderProcessing16.svg", 870714679, 2);
    @NotNull
    public static final Icon MoreMenu16 = load("resharper/DesignSystem/MoreMenu16.svg", -1885017659, 2);
    @NotNull
    public static final Icon SearchIconSearch12 = load("resharper/DesignSystem/SearchIconSearch12.svg", 534846586, 2);
    @NotNull
    public static final Icon ShevronMenu12 = load("resharper/DesignSystem/ShevronMenu12.svg", 1056645851, 2);
    @NotNull
    public static final Icon SuccessIcons16 = load("resharper/DesignSystem/SuccessIcons16.svg", -384494946, 2);
    @NotNull
    public static final Icon WarningIcons16 = load("resharper/DesignSystem/WarningIcons16.svg", 1081072235, 2);
  }

  public static final class Dfa {
    @NotNull
    public static final Icon DfaCollection = load("resharper/Dfa/DfaCollection.svg", -825837999, 2);
    @NotNull
    public static final Icon DfaFrom = load("resharper/expui/Dfa/DfaFrom.svg", "resharper/Dfa/DfaFrom.svg", -1907329177, 2);
    @NotNull
    public static final Icon DfaLambda = load("resharper/Dfa/DfaLambda.svg", -1746017578, 2);
    @NotNull
    public static final Icon DfaTo = load("resharper/expui/Dfa/DfaTo.svg", "resharper/Dfa/DfaTo.svg", 1713768197, 2);
  }

  public static final class Diagramming {
    @NotNull
    public static final Icon ArchScrollDown = load("resharper/Diagramming/ArchScrollDown.svg", -902595371, 2);
    @NotNull
    public static final Icon ArchScrollUp = load("resharper/Diagramming/ArchScrollUp.svg", 1682517660, 2);
    @NotNull
    public static final Icon CollapseGraph = load("resharper/Diagramming/CollapseGraph.svg", -1545566826, 2);
    @NotNull
    public static final Icon DiagramProjectDependency = load("resharper/expui/Diagramming/DiagramProjectDependency.svg", "resharper/Diagramming/DiagramProjectDependency.svg", 1242417372, 2);
    @NotNull
    public static final Icon DiagramTypeDependency = load("resharper/expui/Diagramming/DiagramTypeDependency.svg", "resharper/Diagramming/DiagramTypeDependency.svg", 1671233844, 2);
    @NotNull
    public static final Icon ExpandGraph = load("resharper/Diagramming/ExpandGraph.svg", -1706147548, 2);
    @NotNull
    public static final Icon GraphDiff = load("resharper/Diagramming/GraphDiff.svg", -841870689, 2);
    @NotNull
    public static final Icon MetricDisplay = load("resharper/expui/Diagramming/MetricDisplay.svg", "resharper/Diagramming/MetricDisplay.svg", -938338816, 2);
    @NotNull
    public static final Icon PossiblePaths = load("resharper/Diagramming/PossiblePaths.svg", -2103205550, 2);
    @NotNull
    public static final Icon SaveGraph = load("resharper/Diagramming/SaveGraph.svg", 767380522, 2);
    @NotNull
    public static final Icon ScrollLeft = load("resharper/Diagramming/ScrollLeft.svg", -1269108202, 2);
    @NotNull
    public static final Icon ScrollRight = load("resharper/Diagramming/ScrollRight.svg", 1695618238, 2);
    @NotNull
    public static final Icon TransitiveEdges = load("resharper/expui/Diagramming/TransitiveEdges.svg", "resharper/Diagramming/TransitiveEdges.svg", -1349396310, 2);
    @NotNull
    public static final Icon ZoomIn = load("resharper/Diagramming/ZoomIn.svg", -197090471, 2);
    @NotNull
    public static final Icon ZoomOut = load("resharper/Diagramming/ZoomOut.svg", -49289992, 2);
  }

  /**
   * Every icon in this group passes 0 as the last argument to load, where all other groups pass 2.
   * Keep 0 when adding an entry here rather than copying the 2 from another group.
   */
  public static final class DockPlacement {
    /**
     * Field names here follow their file names exactly as spelled. Keep each pair in step when
     * renaming either side.
     */
    @NotNull
    public static final Icon DocingRightHalf = load("resharper/DockPlacement/DocingRightHalf.svg", 1797676729, 0);
    @NotNull
    public static final Icon DocingToBottom = load("resharper/DockPlacement/DocingToBottom.svg", -1833227032, 0);
    @NotNull
    public static final Icon DockingBottomHalf = load("resharper/DockPlacement/DockingBottomHalf.svg", 1889953701, 0);
    @NotNull
    public static final Icon DockingCenter = load("resharper/DockPlacement/DockingCenter.svg", 1422400428, 0);
    @NotNull
    public static final Icon DockingLeftHalf = load("resharper/DockPlacement/DockingLeftHalf.svg", 748155889, 0);
    @NotNull
    public static final Icon DockingToLeft = load("resharper/DockPlacement/DockingToLeft.svg", -2074781812, 0);
    @NotNull
    public static final Icon DockingTopHalf = load("resharper/DockPlacement/DockingTopHalf.svg", -1041647227, 0);
    @NotNull
    public static final Icon DockingToRight = load("resharper/DockPlacement/DockingToRight.svg", -1803760248, 0);
    @NotNull
    public static final Icon DockingToTop = load("resharper/DockPlacement/DockingToTop.svg", 1310185078, 0);
  }
}
