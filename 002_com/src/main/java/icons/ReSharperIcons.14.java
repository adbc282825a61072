package icons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class ReSharperIcons {

  /**
   * Java initializes a nested class on first access to any of its fields. Touching one constant
   * here runs the load call for every constant in this class at that moment, not when the outer
   * class is loaded.
   */
  public static final class PsiXml {
    @NotNull
    public static final Icon XmlFile = load("resharper/expui/PsiXml/XmlFile.svg", "resharper/PsiXml/XmlFile.svg", -1409322769, 2);
    @NotNull
    public static final Icon XmlNode = load("resharper/expui/PsiXml/XmlNode.svg", "resharper/PsiXml/XmlNode.svg", 2130649038, 2);
  }

  /**
   * The field name and the file name both use the spelling "QuickFixe". Renaming one without the
   * other makes them disagree.
   */
  public static final class QuickFixesCss {
    @NotNull
    public static final Icon QuickFixeInfo = load("resharper/QuickFixesCss/QuickFixeInfo.svg", -1703740139, 2);
  }

  /**
   * Every entry in this group passes 0 as the last argument, as does RiderDotMemorySvg. All other
   * groups pass 2. When adding an icon, match the last argument and the path form of its group
   * rather than copying from another group.
   */
  public static final class RealtimeChart {
    @NotNull
    public static final Icon ConfiguratorLegendCpu = load("resharper/RealtimeChart/ConfiguratorLegendCpu.svg", -1343498113, 0);
    @NotNull
    public static final Icon ConfiguratorLegendMemory = load("resharper/RealtimeChart/ConfiguratorLegendMemory.svg", -943900962, 0);
    @NotNull
    public static final Icon ConfiguratorLegendSS = load("resharper/RealtimeChart/ConfiguratorLegendSS.svg", 998121865, 0);
  }

  /**
   * This group mixes both load forms. RefactorThis passes a paired "expui" path, while
   * Subexpression passes only one path.
   */
  public static final class Refactorings {
    @NotNull
    public static final Icon RefactorThis = load("resharper/expui/Refactorings/RefactorThis.svg", "resharper/Refactorings/RefactorThis.svg", 222396273, 2);
    @NotNull
    public static final Icon Subexpression = load("resharper/Refactorings/Subexpression.svg", -1705671337, 2);
  }

  public static final class RefactoringsInplace {
    @NotNull
    public static final Icon AddedParameter = load("resharper/RefactoringsInplace/AddedParameter.svg", 1859961722, 2);
    @NotNull
    public static final Icon RemovedParameter = load("resharper/RefactoringsInplace/RemovedParameter.svg", -2130700504, 2);
  }

  /**
   * Only Multiline in this group passes the paired "expui" path. The other RegExp icons pass one
   * path each.
   */
  public static final class RegExp {
    @NotNull
    public static final Icon Compiled = load("resharper/RegExp/Compiled.svg", -70756048, 2);
    @NotNull
    public static final Icon CultureInvariant = load("resharper/RegExp/CultureInvariant.svg", -2130536260, 2);
    @NotNull
    public static final Icon EcmaCompliance = load("resharper/RegExp/EcmaCompliance.svg", -1905755363, 2);
    @NotNull
    public static final Icon ExplicitCapture = load("resharper/RegExp/ExplicitCapture.svg", 1413153156, 2);
    @NotNull
    public static final Icon IgnoreCase = load("resharper/RegExp/IgnoreCase.svg", 1013193223, 2);
    @NotNull
    public static final Icon IgnorePatternWhitespace = load("resharper/RegExp/IgnorePatternWhitespace.svg", -763383603, 2);
    @NotNull
    public static final Icon Multiline = load("resharper/expui/RegExp/Multiline.svg", "resharper/RegExp/Multiline.svg", -432745318, 2);
    @NotNull
    public static final Icon RightToLeft = load("resharper/RegExp/RightToLeft.svg", 1009418888, 2);
    @NotNull
    public static final Icon SingleLine = load("resharper/RegExp/SingleLine.svg", 1505230965, 2);
  }

  public static final class ReSharperAiui {
    @NotNull
    public static final Icon ReSharperAI16 = load("resharper/ReSharperAiui/ReSharperAI16.svg", 641061867, 2);
  }

  public static final class ReSpeller {
    @NotNull
    public static final Icon ReSpellerIcon = load("resharper/ReSpeller/ReSpellerIcon.svg", 1925397377, 2);
  }

  /**
   * Each theme variant here is its own field backed by its own file. These variants use the
   * suffixes Dark, Light, RiderDark, RiderLight, Darcula and IdeaLight, or no suffix at all.
   * Nothing in this class chooses among the variants, so the caller picks the variant for the
   * current theme. First access to any field runs all 85 load calls in this group at once.
   */
  public static final class RiderDotMemorySvg {
    /**
     * AddToFavourite has four separate fields: a base icon with no suffix, plus Dark, RiderDark
     * and RiderLight. Removing or renaming one variant leaves callers of that variant without a
     * constant.
     */
    @NotNull
    public static final Icon AddToFavourite = load("resharper/RiderDotMemorySvg/AddToFavourite.svg", -1540104833, 0);
    @NotNull
    public static final Icon AddToFavouriteDark = load("resharper/RiderDotMemorySvg/AddToFavouriteDark.svg", -1247652464, 0);
    @NotNull
    public static final Icon AddToFavouriteRiderDark = load("resharper/RiderDotMemorySvg/AddToFavouriteRiderDark.svg", 1494411737, 0);
    @NotNull
    public static final Icon AddToFavouriteRiderLight = load("resharper/RiderDotMemorySvg/AddToFavouriteRiderLight.svg", -1623658296, 0);
    @NotNull
    public static final Icon ArrayIndicatorDark = load("resharper/RiderDotMemorySvg/ArrayIndicatorDark.svg", -6451751, 0);
    @NotNull
    public static final Icon ArrayIndicatorLight = load("resharper/RiderDotMemorySvg/ArrayIndicatorLight.svg", 936129931, 0);
    @NotNull
    public static final Icon ArrowDownDark = load("resharper/RiderDotMemorySvg/ArrowDownDark.svg", -1852686856, 0);
    @NotNull
    public static final Icon ArrowDownLight = load("resharper/RiderDotMemorySvg/ArrowDownLight.svg", -218776864, 0);
    @NotNull
    public static final Icon AssemblyDark = load("resharper/RiderDotMemorySvg/AssemblyDark.svg", 1952180540, 0);
    @NotNull
    public static final Icon AssemblyLight = load("resharper/RiderDotMemorySvg/AssemblyLight.svg", 1655776117, 0);
    /**
     * The Chart icons follow the same four-variant pattern: no suffix, Dark, RiderDark and
     * RiderLight. Each field name matches its file name exactly.
     */
    @NotNull
    public static final Icon ChartAllocatedInLoh = load("resharper/RiderDotMemorySvg/ChartAllocatedInLoh.svg", 802123920, 0);
    @NotNull
    public static final Icon ChartAllocatedInLohDark = load("resharper/RiderDotMemorySvg/ChartAllocatedInLohDark.svg", -1748293521, 0);
    @NotNull
    public static final Icon ChartAllocatedInLohRiderDark = load("resharper/RiderDotMemorySvg/ChartAllocatedInLohRiderDark.svg", 1520137534, 0);
    @NotNull
    public static final Icon ChartAllocatedInLohRiderLight = load("resharper/RiderDotMemorySvg/ChartAllocatedInLohRiderLight.svg", 187819061, 0);
    @NotNull
    public static final Icon ChartFullAllocations = load("resharper/RiderDotMemorySvg/ChartFullAllocations.svg", -1504346939, 0);
    @NotNull
    public static final Icon ChartFullAllocationsDark = load("resharper/RiderDotMemorySvg/ChartFullAllocationsDark.svg", -636589567, 0);
    @NotNull
    public static final Icon ChartFullAllocationsRiderDark = load("resharper/RiderDotMemorySvg/ChartFullAllocationsRiderDark.svg", 174391215, 0);
    @NotNull
    public static final Icon ChartFullAllocationsRiderLight = load("resharper/RiderDotMemorySvg/ChartFullAllocationsRiderLight.svg", -1347241271, 0);
    @NotNull
    public static final Icon ChartGCTime = load("resharper/RiderDotMemorySvg/ChartGCTime.svg", 224169310, 0);
    @NotNull
    public static final Icon ChartGCTimeDark = load("resharper/RiderDotMemorySvg/ChartGCTimeDark.svg", 560657867, 0);
    @NotNull
    public static final Icon ChartGCTimeRiderDark = load("resharper/RiderDotMemorySvg/ChartGCTimeRiderDark.svg", 1131836291, 0);
    @NotNull
    public static final Icon ChartGCTimeRiderLight = load("resharper/RiderDotMemorySvg/ChartGCTimeRiderLight.svg", 1750018676, 0);
    @NotNull
    public static final Icon ChartHeapGen0 = load("resharper/RiderDotMemorySvg/ChartHeapGen0.svg", 203229408, 0);
    @NotNull
    public static final Icon ChartHeapGen0Dark = load("resharper/RiderDotMemorySvg/ChartHeapGen0Dark.svg", 906672132, 0);
    @NotNull
    public static final Icon ChartHeapGen0RiderDark = load("resharper/RiderDotMemorySvg/ChartHeapGen0RiderDark.svg", 1694104026, 0);
    @NotNull
    public static final Icon ChartHeapGen0RiderLight = load("resharper/RiderDotMemorySvg/ChartHeapGen0RiderLight.svg", -393504250, 0);
    @NotNull
    public static final Icon ChartHeapGen1 = load("resharper/RiderDotMemorySvg/ChartHeapGen1.svg", -1745180137, 0);
    @NotNull
    public static final Icon ChartHeapGen1Dark = load("resharper/RiderDotMemorySvg/ChartHeapGen1Dark.svg", 1460040244, 0);
    @NotNull
    public static final Icon ChartHeapGen1RiderDark = load("resharper/RiderDotMemorySvg/ChartHeapGen1RiderDark.svg", -559467353, 0);
    @NotNull
    public static final Icon ChartHeapGen1RiderLight = load("resharper/RiderDotMemorySvg/ChartHeapGen1RiderLight.svg", 267926233, 0);
    @NotNull
    public static final Icon ChartHeapGen2 = load("resharper/RiderDotMemorySvg/ChartHeapGen2.svg", 1432523227, 0);
    @NotNull
    public static final Icon ChartHeapGen2Dark = load("resharper/RiderDotMemorySvg/ChartHeapGen2Dark.svg", 1420965785, 0);
    @NotNull
    public static final Icon ChartHeapGen2RiderDark = load("resharper/RiderDotMemorySvg/ChartHeapGen2RiderDark.svg", -1106907842, 0);
    @NotNull
    public static final Icon ChartHeapGen2RiderLight = load("resharper/RiderDotMemorySvg/ChartHeapGen2RiderLight.svg", 1628987420, 0);
    @NotNull
    public static final Icon ChartLOHandPoh = load("resharper/RiderDotMemorySvg/ChartLOHandPoh.svg", -2106557046, 0);
    @NotNull
    public static final Icon ChartLOHandPohDark = load("resharper/RiderDotMemorySvg/ChartLOHandPohDark.svg", 1415622219, 0);
    @NotNull
    public static final Icon ChartLOHandPohRiderDark = load("resharper/RiderDotMemorySvg/ChartLOHandPohRiderDark.svg", 1899149995, 0);
    @NotNull
    public static final Icon ChartLOHandPohRiderLight = load("resharper/RiderDotMemorySvg/ChartLOHandPohRiderLight.svg", -258875097, 0);
    @NotNull
    public static final Icon ChartSampledAllocations = load("resharper/RiderDotMemorySvg/ChartSampledAllocations.svg", 1394671720, 0);
    @NotNull
    public static final Icon ChartSampledAllocationsDark = load("resharper/RiderDotMemorySvg/ChartSampledAllocationsDark.svg", 857260333, 0);
    @NotNull
    public static final Icon ChartSampledAllocationsRiderDark = load("resharper/RiderDotMemorySvg/ChartSampledAllocationsRiderDark.svg", -575468941, 0);
    @NotNull
    public static final Icon ChartSampledAllocationsRiderLight = load("resharper/RiderDotMemorySvg/ChartSampledAllocationsRiderLight.svg", 1731964324, 0);
    /**
     * ChartSplit has only RiderDark and RiderLight variants. It has no base or Dark field, unlike
     * the other Chart icons.
     */
    @NotNull
    public static final Icon ChartSplitRiderDark = load("resharper/RiderDotMemorySvg/ChartSplitRiderDark.svg", -448064471, 0);
    @NotNull
    public static final Icon ChartSplitRiderLight = load("resharper/RiderDotMemorySvg/ChartSplitRiderLight.svg", -1976827751, 0);
    @NotNull
    public static final Icon ChartTotalUsed = load("resharper/RiderDotMemorySvg/ChartTotalUsed.svg", 1614610793, 0);
    @NotNull
    public static final Icon ChartTotalUsedDark = load("resharper/RiderDotMemorySvg/ChartTotalUsedDark.svg", 837779467, 0);
    @NotNull
    public static final Icon ChartTotalUsedRiderDark = load("resharper/RiderDotMemorySvg/ChartTotalUsedRiderDark.svg", 458966537, 0);
    @NotNull
    public static final Icon ChartTotalUsedRiderLight = load("resharper/RiderDotMemorySvg/ChartTotalUsedRiderLight.svg", 1384730744, 0);
    @NotNull
    public static final Icon ChartUnmanagedMemory = load("resharper/RiderDotMemorySvg/ChartUnmanagedMemory.svg", 1834541030, 0);
    @NotNull
    public static final Icon ChartUnmanagedMemoryDark = load("resharper/RiderDotMemorySvg/ChartUnmanagedMemoryDark.svg", 1527679760, 0);
    @NotNull
    public static final Icon ChartUnmanagedMemoryRiderDark = load("resharper/RiderDotMemorySvg/ChartUnmanagedMemoryRiderDark.svg", 244990899, 0);
    @NotNull
    public static final Icon ChartUnmanagedMemoryRiderLight = load("resharper/RiderDotMemorySvg/ChartUnmanagedMemoryRiderLight.svg", 1873387529, 0);
    /**
     * Class, Constructor and Delegate have only Dark and Light variants, with no Rider-specific
     * files.
     */
    @NotNull
    public static final Icon ClassDark = load("resharper/RiderDotMemorySvg/ClassDark.svg", -1650150708, 0);
    @NotNull
    public static final Icon ClassLight = load("resharper/RiderDotMemorySvg/ClassLight.svg", 612876656, 0);
    /**
     * ClearSearch uses the suffixes Darcula and IdeaLight where most icons use Dark and Light. The
     * field names follow the file names as they stand.
     */
    @NotNull
    public static final Icon ClearSearchDarcula = load("resharper/RiderDotMemorySvg/ClearSearchDarcula.svg", -107710073, 0);
    @NotNull
    public static final Icon ClearSearchIdeaLight = load("resharper/RiderDotMemorySvg/ClearSearchIdeaLight.svg", -1540108102, 0);
    @NotNull
    public static final Icon ClearSearchRiderDark = load("resharper/RiderDotMemorySvg/ClearSearchRiderDark.svg", -699883842, 0);
    @NotNull
    public static final Icon ClearSearchRiderLight = load("resharper/RiderDotMemorySvg/ClearSearchRiderLight.svg", -1159592297, 0);
    @NotNull
    public static final Icon CloneAnalysisIconRiderDark = load("resharper/RiderDotMemorySvg/CloneAnalysisIconRiderDark.svg", -2107354520, 0);
    @NotNull
    public static final Icon CloneAnalysisIconRiderLight = load("resharper/RiderDotMemorySvg/CloneAnalysisIconRiderLight.svg", 1895157813, 0);
    @NotNull
    public static final Icon CloseSmallRiderDark = load("resharper/RiderDotMemorySvg/CloseSmallRiderDark.svg", 1389184582, 0);
    @NotNull
    public static final Icon CloseSmallRiderLight = load("resharper/RiderDotMemorySvg/CloseSmallRiderLight.svg", -291183978, 0);
    @NotNull
    public static final Icon CollapseTree = load("resharper/RiderDotMemorySvg/CollapseTree.svg", -1191117630, 0);
    @NotNull
    public static final Icon CollapsibleDark = load("resharper/RiderDotMemorySvg/CollapsibleDark.svg", -590115161, 0);
    @NotNull
    public static final Icon CollapsibleLight = load("resharper/RiderDotMemorySvg/CollapsibleLight.svg", 659554240, 0);
    @NotNull
    public static final Icon CompareSnapshots = load("resharper/RiderDotMemorySvg/CompareSnapshots.svg", -1761671295, 0);
    @NotNull
    public static final Icon CompareSnapshotsDark = load("resharper/RiderDotMemorySvg/CompareSnapshotsDark.svg", 1537689287, 0);
    @NotNull
    public static final Icon CompareSnapshotsRiderDark = load("resharper/RiderDotMemorySvg/CompareSnapshotsRiderDark.svg", -1420605772, 0);
    @NotNull
    public static final Icon CompareSnapshotsRiderLight = load("resharper/RiderDotMemorySvg/CompareSnapshotsRiderLight.svg", -1529867452, 0);
    /**
     * Comparison uses the same Darcula and IdeaLight suffixes as ClearSearch. CompareSnapshots,
     * above, uses the Dark pattern instead.
     */
    @NotNull
    public static final Icon ComparisonDarcula = load("resharper/RiderDotMemorySvg/ComparisonDarcula.svg", -1688275793, 0);
    @NotNull
    public static final Icon ComparisonIdeaLight = load("resharper/RiderDotMemorySvg/ComparisonIdeaLight.svg", -489230120, 0);
    @NotNull
    public static final Icon ComparisonRiderDark = load("resharper/RiderDotMemorySvg/ComparisonRiderDark.svg", 1952254626, 0);
    @NotNull
    public static final Icon ComparisonRiderLight = load("resharper/RiderDotMemorySvg/ComparisonRiderLight.svg", 1276025426, 0);
    @NotNull
    public static final Icon ConstructorDark = load("resharper/RiderDotMemorySvg/ConstructorDark.svg", -42497659, 0);
    @NotNull
    public static final Icon ConstructorLight = load("resharper/RiderDotMemorySvg/ConstructorLight.svg", -2042546888, 0);
    @NotNull
    public static final Icon DelegateDark = load("resharper/RiderDotMemorySvg/DelegateDark.svg", -479872149, 0);
    @NotNull
    public static final Icon DelegateLight = load("resharper/RiderDotMemorySvg/DelegateLight.svg", -1893793649, 0);
    @NotNull
    public static final Icon Detach = load("resharper/RiderDotMemorySvg/Detach.svg", -2071703629, 0);
    @NotNull
    public static final Icon DetachDark = load("resharper/RiderDotMemorySvg/DetachDark.svg", 423060139, 0);
    @NotNull
    public static final Icon DetachRiderDark = load("resharper/RiderDotMemorySvg/DetachRiderDark.svg", -1453223394, 0);
    @NotNull
    public static final Icon DetachRiderLight = load("resharper/RiderDotMemorySvg/DetachRiderLight.svg", -2071970075, 0);
    @NotNull
    public static final Icon DotMemoryProfiler = load("resharper/RiderDotMemorySvg/DotMemoryProfiler.svg", -1884083478, 0);
    @NotNull
    public static final Icon DotMemoryProfilerDark = load("resharper/RiderDotMemorySvg/DotMemoryProfilerDark.svg", 303420166, 0);
    @NotNull
    public static final Icon DotMemoryProfilerRiderDark = load("resharper/RiderDotMemorySvg/DotMemoryProfilerRiderDark.svg", -19104547, 0);
    @NotNull
    public static final Icon DotMemoryProfilerRiderLight = load("resharper/RiderDotMemorySvg/DotMemoryProfilerRiderLight.svg", 968934931, 0);
  }
}
