package icons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class ReSharperIcons {

    /**
     * Each nested class initializes on its own. Reading one field here runs every load call in
     * this class, in order, but none in DotTraceLegacy. If any call throws during that
     * initialization, the JVM raises ExceptionInInitializerError, and every later access to any
     * field of this class fails with NoClassDefFoundError, not just the one icon.
     */
    public static final class DotTraceCore {
        // DotTrace icons
        public static final @NotNull Icon DotTrace16 = load("resharper/DotTraceCore/DotTrace16.svg", 1964529649, 2);
        public static final @NotNull Icon DotTraceWindowsIcon = load("resharper/DotTraceCore/DotTraceWindowsIcon.svg", 949536977, 2);
        public static final @NotNull Icon DotTraceProduct = load("resharper/DotTraceCore/DotTraceProduct.svg", -985762648, 2);
        public static final @NotNull Icon DotInstantProcess = load("resharper/DotTraceCore/DotInstantProcess.svg", -1202431873, 2);
        public static final @NotNull Icon DotInstantRun = load("resharper/DotTraceCore/DotInstantRun.svg", 1415149191, 2);
        public static final @NotNull Icon DotTraceNoBuild = load("resharper/DotTraceCore/DotTraceNoBuild.svg", -394382372, 2);
        public static final @NotNull Icon Info = load("resharper/DotTraceCore/Info.svg", -2036762315, 2);
        public static final @NotNull Icon SearchClose = load("resharper/DotTraceCore/SearchClose.svg", 121732528, 2);
        public static final @NotNull Icon SearchNext = load("resharper/DotTraceCore/SearchNext.svg", 1817250342, 2);
        public static final @NotNull Icon SearchDoubleNext = load("resharper/DotTraceCore/SearchDoubleNext.svg", -1675386954, 2);
        public static final @NotNull Icon SearchReview = load("resharper/DotTraceCore/SearchReview.svg", -641500746, 2);
        public static final @NotNull Icon Solution = load("resharper/DotTraceCore/Solution.svg", 680951710, 2);
        public static final @NotNull Icon TableSearch = load("resharper/DotTraceCore/TableSearch.svg", -1449160029, 2);
        public static final @NotNull Icon Checked = load("resharper/expui/DotTraceCore/Checked.svg", "resharper/DotTraceCore/Checked.svg", 2030561690, 2);
        public static final @NotNull Icon Linked = load("resharper/expui/DotTraceCore/Linked.svg", "resharper/DotTraceCore/Linked.svg", 496233598, 2);
        public static final @NotNull Icon NoSystemCode = load("resharper/expui/DotTraceCore/NoSystemCode.svg", "resharper/DotTraceCore/NoSystemCode.svg", -575033778, 2);
        public static final @NotNull Icon SystemCodeDisable = load("resharper/DotTraceCore/SystemCodeDisable.svg", 657860101, 2);
        public static final @NotNull Icon SystemFoldingFold = load("resharper/expui/DotTraceCore/SystemFoldingFold.svg", "resharper/DotTraceCore/SystemFoldingFold.svg", 980414194, 2);
        public static final @NotNull Icon SystemFoldingUnfold = load("resharper/expui/DotTraceCore/SystemFoldingUnfold.svg", "resharper/DotTraceCore/SystemFoldingUnfold.svg", 1804216509, 2);
        public static final @NotNull Icon UtrProfile = load("resharper/expui/DotTraceCore/UtrProfile.svg", "resharper/DotTraceCore/UtrProfile.svg", -177841987, 2);
        public static final @NotNull Icon UtrProfileAll = load("resharper/expui/DotTraceCore/UtrProfileAll.svg", "resharper/DotTraceCore/UtrProfileAll.svg", 1278418512, 2);
        public static final @NotNull Icon FlameGraph = load("resharper/expui/DotTraceCore/FlameGraph.svg", "resharper/DotTraceCore/FlameGraph.svg", 518779255, 2);
        public static final @NotNull Icon Filters = load("resharper/DotTraceCore/Filters.svg", 230724385, 2);
        public static final @NotNull Icon ClearFilters = load("resharper/expui/DotTraceCore/ClearFilters.svg", "resharper/DotTraceCore/ClearFilters.svg", -1511571793, 2);
        public static final @NotNull Icon CallTreeSearch = load("resharper/DotTraceCore/CallTreeSearch.svg", 666968306, 2);
        public static final @NotNull Icon CallTreeSearchVs = load("resharper/DotTraceCore/CallTreeSearchVs.svg", 2029040480, 2);
        public static final @NotNull Icon TimelineFilters = load("resharper/DotTraceCore/TimelineFilters.svg", -10691555, 2);
        public static final @NotNull Icon Loading = load("resharper/DotTraceCore/Loading.svg", 1732670413, 2);
        public static final @NotNull Icon ProcessOverview = load("resharper/DotTraceCore/ProcessOverview.svg", 3919768, 2);
        /**
         * Unlike its neighbours in DotTraceCore, this entry passes 0 as the last argument, as most
         * DotTraceLegacy entries do. Copy both numeric arguments unchanged when moving or
         * duplicating an entry rather than assuming the class-wide value.
         */
        public static final @NotNull Icon SnapshotOverview = load("resharper/DotTraceCore/SnapshotOverview.svg", 176378147, 0);
        public static final @NotNull Icon SortArrowUp = load("resharper/DotTraceCore/SortArrowUp.svg", 1082864883, 2);
        public static final @NotNull Icon SortArrowDown = load("resharper/DotTraceCore/SortArrowDown.svg", 1157906807, 2);
        public static final @NotNull Icon Methods = load("resharper/expui/DotTraceCore/Methods.svg", "resharper/DotTraceCore/Methods.svg", -798621683, 2);
        public static final @NotNull Icon Events = load("resharper/DotTraceCore/Events.svg", -549566446, 2);
        public static final @NotNull Icon Threads = load("resharper/DotTraceCore/Threads.svg", -1399352538, 2);
        public static final @NotNull Icon FoundNamespace = load("resharper/DotTraceCore/FoundNamespace.svg", -1949170491, 2);
        public static final @NotNull Icon FoundClass = load("resharper/DotTraceCore/FoundClass.svg", 738930892, 2);
        public static final @NotNull Icon FoundMethod = load("resharper/DotTraceCore/FoundMethod.svg", -1617140914, 2);
        public static final @NotNull Icon BackTraces = load("resharper/expui/DotTraceCore/BackTraces.svg", "resharper/DotTraceCore/BackTraces.svg", 281278571, 2);
        public static final @NotNull Icon InfoVs = load("resharper/DotTraceCore/InfoVs.svg", 1351919736, 2);
        public static final @NotNull Icon BackTracesDisable = load("resharper/DotTraceCore/BackTracesDisable.svg", 414012931, 2);
        public static final @NotNull Icon CompareMode = load("resharper/DotTraceCore/CompareMode.svg", 1920374571, 2);
        public static final @NotNull Icon TreePath = load("resharper/DotTraceCore/TreePath.svg", 1729200813, 2);
        public static final @NotNull Icon PlainListGroupByAssembly = load("resharper/expui/DotTraceCore/PlainListGroupByAssembly.svg", "resharper/DotTraceCore/PlainListGroupByAssembly.svg", -1594648773, 2);
        public static final @NotNull Icon PlainListGroupByNamespace = load("resharper/DotTraceCore/PlainListGroupByNamespace.svg", 416431510, 2);
        public static final @NotNull Icon PlainListGroupByClass = load("resharper/DotTraceCore/PlainListGroupByClass.svg", -853856836, 2);
        public static final @NotNull Icon PlainListGroupByNone = load("resharper/DotTraceCore/PlainListGroupByNone.svg", -1588479108, 2);
        public static final @NotNull Icon PlainListToolwindow = load("resharper/DotTraceCore/PlainListToolwindow.svg", 135833259, 2);
        public static final @NotNull Icon SqlCommandEvent = load("resharper/DotTraceCore/SqlCommandEvent.svg", 1747293237, 2);
        public static final @NotNull Icon HttpRequestEvent = load("resharper/DotTraceCore/HttpRequestEvent.svg", 677056331, 2);
        public static final @NotNull Icon ExceptionEvent = load("resharper/DotTraceCore/ExceptionEvent.svg", -260948033, 2);
        public static final @NotNull Icon FileOperationEvent = load("resharper/DotTraceCore/FileOperationEvent.svg", -168570637, 2);
        public static final @NotNull Icon FileInputEvent = load("resharper/DotTraceCore/FileInputEvent.svg", -298427689, 2);
        public static final @NotNull Icon FileOutputEvent = load("resharper/DotTraceCore/FileOutputEvent.svg", 272332595, 2);
        public static final @NotNull Icon OpenExtraSnapshot = load("resharper/DotTraceCore/OpenExtraSnapshot.svg", 688816200, 2);
        public static final @NotNull Icon JitEvent = load("resharper/DotTraceCore/JitEvent.svg", 269785042, 2);
        public static final @NotNull Icon DebugOutputEvent = load("resharper/DotTraceCore/DebugOutputEvent.svg", 1020631498, 2);
        public static final @NotNull Icon RecursionFolded = load("resharper/expui/DotTraceCore/RecursionFolded.svg", "resharper/DotTraceCore/RecursionFolded.svg", -1060446932, 2);
        public static final @NotNull Icon RecursionFoldable = load("resharper/expui/DotTraceCore/RecursionFoldable.svg", "resharper/DotTraceCore/RecursionFoldable.svg", -1482656687, 2);
        /**
         * The field name and the file name share the spelling "Datails". Renaming the field breaks
         * callers, and renaming the file breaks the path, so change both together or neither.
         */
        public static final @NotNull Icon DatailsTableOpen = load("resharper/DotTraceCore/DatailsTableOpen.svg", 1633699700, 2);
        public static final @NotNull Icon TimeRangeInterval = load("resharper/DotTraceCore/TimeRangeInterval.svg", 631119991, 2);
        public static final @NotNull Icon TimeRangeSelectedInterval = load("resharper/DotTraceCore/TimeRangeSelectedInterval.svg", 1358815250, 2);
        public static final @NotNull Icon TimeRangeTimestamp = load("resharper/DotTraceCore/TimeRangeTimestamp.svg", -200251421, 2);
        public static final @NotNull Icon TimeRangeTotalTime = load("resharper/DotTraceCore/TimeRangeTotalTime.svg", 628917022, 2);
        public static final @NotNull Icon TimeRangeVisible = load("resharper/DotTraceCore/TimeRangeVisible.svg", 1495669523, 2);
        public static final @NotNull Icon UseSecondSnapshot = load("resharper/DotTraceCore/UseSecondSnapshot.svg", -1486463369, 2);
        public static final @NotNull Icon CalltreeTransitionDown = load("resharper/DotTraceCore/CalltreeTransitionDown.svg", -1199408896, 2);
        public static final @NotNull Icon CallTreeBack = load("resharper/DotTraceCore/CallTreeBack.svg", 2091322254, 2);
        public static final @NotNull Icon CallTreeClose = load("resharper/DotTraceCore/CallTreeClose.svg", 427163704, 2);
        public static final @NotNull Icon DotTraceBack = load("resharper/expui/DotTraceCore/DotTraceBack.svg", "resharper/DotTraceCore/DotTraceBack.svg", 1102657134, 2);
        public static final @NotNull Icon DotTraceForward = load("resharper/expui/DotTraceCore/DotTraceForward.svg", "resharper/DotTraceCore/DotTraceForward.svg", 287384254, 2);
        public static final @NotNull Icon DotTraceBackDisable = load("resharper/DotTraceCore/DotTraceBackDisable.svg", -231867778, 2);
        public static final @NotNull Icon DotTraceForwardDisable = load("resharper/DotTraceCore/DotTraceForwardDisable.svg", 2067937940, 2);
        public static final @NotNull Icon SqlFilterMore = load("resharper/DotTraceCore/SqlFilterMore.svg", 946257748, 2);
        public static final @NotNull Icon SqlFilterMoreHover = load("resharper/DotTraceCore/SqlFilterMoreHover.svg", 2038848898, 2);
        public static final @NotNull Icon TimelineHttpRequests = load("resharper/DotTraceCore/TimelineHttpRequests.svg", 719454594, 2);
        public static final @NotNull Icon TimelineFileIO = load("resharper/DotTraceCore/TimelineFileIO.svg", -1905122074, 2);
        public static final @NotNull Icon TimelineSql = load("resharper/DotTraceCore/TimelineSql.svg", 312712991, 2);
        public static final @NotNull Icon TimelineCallStacks = load("resharper/expui/DotTraceCore/TimelineCallStacks.svg", "resharper/DotTraceCore/TimelineCallStacks.svg", -1731958359, 2);
        public static final @NotNull Icon ChangeSnapshotOrder = load("resharper/DotTraceCore/ChangeSnapshotOrder.svg", 643827333, 2);
        public static final @NotNull Icon AddComparisonSnapshot = load("resharper/DotTraceCore/AddComparisonSnapshot.svg", -1203459818, 2);
        public static final @NotNull Icon LegendWaiting = load("resharper/DotTraceCore/LegendWaiting.svg", 1643824987, 2);
        public static final @NotNull Icon LegendBlockingGc = load("resharper/DotTraceCore/LegendBlockingGc.svg", 187725677, 2);
        public static final @NotNull Icon LegendReady = load("resharper/DotTraceCore/LegendReady.svg", -2007516912, 2);
        public static final @NotNull Icon LegendUiFreeze = load("resharper/DotTraceCore/LegendUiFreeze.svg", -817194727, 2);
        public static final @NotNull Icon LegendCurrent = load("resharper/DotTraceCore/LegendCurrent.svg", -1506226645, 2);
        public static final @NotNull Icon LegendCpuUtilization = load("resharper/DotTraceCore/LegendCpuUtilization.svg", 1337939718, 2);
    }

    /**
     * Separate from DotTraceCore, so names may repeat across the two classes. Threads exists in
     * both and points at a different file in each. Always qualify by the nested class.
     */
    public static final class DotTraceLegacy {
        /**
         * Most entries here pass 0 as the last argument. HotSpot, Method and EventWaiting pass 2,
         * so the value is per icon, not per class.
         */
        public static final @NotNull Icon CompareSnapshots = load("resharper/DotTraceLegacy/CompareSnapshots.svg", 348745727, 0);
        public static final @NotNull Icon HotSpots = load("resharper/DotTraceLegacy/HotSpots.svg", -490698484, 0);
        public static final @NotNull Icon PlainList = load("resharper/DotTraceLegacy/PlainList.svg", -277848145, 0);
        public static final @NotNull Icon BackTrace = load("resharper/DotTraceLegacy/BackTrace.svg", -1413443719, 0);
        public static final @NotNull Icon HotSpot = load("resharper/DotTraceLegacy/HotSpot.svg", 2083487094, 2);
        public static final @NotNull Icon Method = load("resharper/DotTraceLegacy/Method.svg", 131570767, 2);
        public static final @NotNull Icon ClassId = load("resharper/DotTraceLegacy/ClassId.svg", -1941421825, 0);
        /**
         * Same simple name as DotTraceCore.Threads but loaded from the DotTraceLegacy folder. A
         * static import of both classes' members would make an unqualified Threads ambiguous.
         */
        public static final @NotNull Icon Threads = load("resharper/DotTraceLegacy/Threads.svg", -1526213977, 0);
        public static final @NotNull Icon CallTree = load("resharper/DotTraceLegacy/CallTree.svg", -1921709649, 0);
        public static final @NotNull Icon EventWaiting = load("resharper/DotTraceLegacy/EventWaiting.svg", -462191417, 2);
        public static final @NotNull Icon ModeHotspotsView = load("resharper/DotTraceLegacy/ModeHotspotsView.svg", -952345569, 0);
        public static final @NotNull Icon ModePlainView = load("resharper/DotTraceLegacy/ModePlainView.svg", 950900881, 0);
        public static final @NotNull Icon ModeNamedRoots = load("resharper/DotTraceLegacy/ModeNamedRoots.svg", 73326038, 0);
        public static final @NotNull Icon ModeStraightView = load("resharper/DotTraceLegacy/ModeStraightView.svg", 127272833, 0);
        public static final @NotNull Icon ModeStraightViewPerThread = load("resharper/DotTraceLegacy/ModeStraightViewPerThread.svg", -2018532564, 0);
        public static final @NotNull Icon ModeReversedView = load("resharper/DotTraceLegacy/ModeReversedView.svg", -67326301, 0);
        public static final @NotNull Icon ShowHideZeroPercent = load("resharper/DotTraceLegacy/ShowHideZeroPercent.svg", 1283690720, 0);
        public static final @NotNull Icon DiffTabPage = load("resharper/DotTraceLegacy/DiffTabPage.svg", -859176546, 0);
        public static final @NotNull Icon InfoView = load("resharper/DotTraceLegacy/InfoView.svg", 1652427540, 0);
        public static final @NotNull Icon OpenSnapshot = load("resharper/DotTraceLegacy/OpenSnapshot.svg", -1131820089, 0);
        public static final @NotNull Icon SaveSnapshot = load("resharper/DotTraceLegacy/SaveSnapshot.svg", -844505663, 0);
        public static final @NotNull Icon CopyIcon = load("resharper/DotTraceLegacy/CopyIcon.svg", -1754930797, 0);
        public static final @NotNull Icon OpenTab = load("resharper/DotTraceLegacy/OpenTab.svg", 584491947, 0);
        public static final @NotNull Icon FindFunction = load("resharper/DotTraceLegacy/FindFunction.svg", -1584939407, 0);
    }
}
