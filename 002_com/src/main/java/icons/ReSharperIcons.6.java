package icons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class ReSharperIcons {

  /**
   * Fields are initialized in textual order during class initialization. If any load call throws,
   * initialization of this whole class fails. The first access gets ExceptionInInitializerError
   * and every later one NoClassDefFoundError, so one bad line makes every icon in the class
   * unusable, not just its own.
   */
  public static final class DotProfiler {
    public static final @NotNull Icon Add = load("resharper/DotProfiler/Add.svg", -1125858193, 0);
    public static final @NotNull Icon AddGrey = load("resharper/DotProfiler/AddGrey.svg", -800398884, 0);
    public static final @NotNull Icon Attach = load("resharper/DotProfiler/Attach.svg", 760847112, 0);
    public static final @NotNull Icon CloseNotification = load("resharper/DotProfiler/CloseNotification.svg", 691386269, 0);
    public static final @NotNull Icon ConfiguratorClosedList = load("resharper/DotProfiler/ConfiguratorClosedList.svg", -1015199250, 0);
    public static final @NotNull Icon ConfiguratorError = load("resharper/DotProfiler/ConfiguratorError.svg", 892784624, 0);
    public static final @NotNull Icon ConfiguratorHomeHide = load("resharper/DotProfiler/ConfiguratorHomeHide.svg", 854528835, 0);
    public static final @NotNull Icon ConfiguratorOpenedList = load("resharper/DotProfiler/ConfiguratorOpenedList.svg", 1330670873, 0);
    public static final @NotNull Icon ConfiguratorTransparentIntegration = load("resharper/DotProfiler/ConfiguratorTransparentIntegration.svg", 1824030835, 0);
    public static final @NotNull Icon ControllerPinOff = load("resharper/DotProfiler/ControllerPinOff.svg", 1228985357, 0);
    public static final @NotNull Icon ControllerPinOn = load("resharper/DotProfiler/ControllerPinOn.svg", 1401605733, 0);
    public static final @NotNull Icon Copy = load("resharper/DotProfiler/Copy.svg", -819727965, 0);
    public static final @NotNull Icon Delete = load("resharper/DotProfiler/Delete.svg", 779489748, 0);
    public static final @NotNull Icon Detach = load("resharper/expui/DotProfiler/Detach.svg", "resharper/DotProfiler/Detach.svg", -351009471, 2);
    /**
     * This one passes 2 with a single path, like Folder, InactiveProcess, Profile and ProfileAll.
     * The last argument is therefore not fixed by the number of paths, and a one-path line cannot
     * be assumed to take 0.
     */
    public static final @NotNull Icon DotMemoryProfiling = load("resharper/DotProfiler/DotMemoryProfiling.svg", -682000155, 2);
    public static final @NotNull Icon Edit = load("resharper/DotProfiler/Edit.svg", 1632685511, 0);
    public static final @NotNull Icon EditName = load("resharper/DotProfiler/EditName.svg", -1860234868, 0);
    public static final @NotNull Icon Export = load("resharper/DotProfiler/Export.svg", 838362227, 0);
    public static final @NotNull Icon ExportWorkspace = load("resharper/DotProfiler/ExportWorkspace.svg", -674464523, 0);
    public static final @NotNull Icon ExternalLink = load("resharper/DotProfiler/ExternalLink.svg", -90453464, 0);
    public static final @NotNull Icon Favorite = load("resharper/DotProfiler/Favorite.svg", 283697546, 0);
    public static final @NotNull Icon Folder = load("resharper/DotProfiler/Folder.svg", -287239010, 2);
    public static final @NotNull Icon Import = load("resharper/DotProfiler/Import.svg", 1346049040, 0);
    public static final @NotNull Icon InactiveProcess = load("resharper/DotProfiler/InactiveProcess.svg", 761815130, 2);
    public static final @NotNull Icon Info = load("resharper/DotProfiler/Info.svg", 321481444, 0);
    public static final @NotNull Icon InfoNotification = load("resharper/DotProfiler/InfoNotification.svg", -1845713147, 0);
    public static final @NotNull Icon Kill = load("resharper/expui/DotProfiler/Kill.svg", "resharper/DotProfiler/Kill.svg", -1936818667, 2);
    public static final @NotNull Icon Magnifier = load("resharper/DotProfiler/Magnifier.svg", -697349789, 0);
    public static final @NotNull Icon MonoTimeline = load("resharper/expui/DotProfiler/MonoTimeline.svg", "resharper/DotProfiler/MonoTimeline.svg", -215662350, 2);
    /**
     * Next and Prev, like Favorite and NonFavorite, are separate files rather than one icon
     * flipped or tinted, so changing one of a pair leaves the other as it was.
     */
    public static final @NotNull Icon Next = load("resharper/DotProfiler/Next.svg", 1212186682, 0);
    public static final @NotNull Icon NonFavorite = load("resharper/DotProfiler/NonFavorite.svg", -1778757614, 0);
    public static final @NotNull Icon Prev = load("resharper/DotProfiler/Prev.svg", -522156374, 0);
    public static final @NotNull Icon Profile = load("resharper/DotProfiler/Profile.svg", -276672273, 2);
    public static final @NotNull Icon ProfileAll = load("resharper/DotProfiler/ProfileAll.svg", 2108854770, 2);
    public static final @NotNull Icon ProfileAttach = load("resharper/expui/DotProfiler/ProfileAttach.svg", "resharper/DotProfiler/ProfileAttach.svg", 775375141, 2);
    public static final @NotNull Icon ProfileLineByLine = load("resharper/expui/DotProfiler/ProfileLineByLine.svg", "resharper/DotProfiler/ProfileLineByLine.svg", 497452463, 2);
    public static final @NotNull Icon ProfileMemory = load("resharper/expui/DotProfiler/ProfileMemory.svg", "resharper/DotProfiler/ProfileMemory.svg", -1402650053, 2);
    public static final @NotNull Icon ProfileSampling = load("resharper/expui/DotProfiler/ProfileSampling.svg", "resharper/DotProfiler/ProfileSampling.svg", -1496405646, 2);
    public static final @NotNull Icon ProfileSamplingNet3 = load("resharper/expui/DotProfiler/ProfileSamplingNet3.svg", "resharper/DotProfiler/ProfileSamplingNet3.svg", 1941541192, 2);
    public static final @NotNull Icon ProfileTimeline = load("resharper/expui/DotProfiler/ProfileTimeline.svg", "resharper/DotProfiler/ProfileTimeline.svg", 286766105, 2);
    public static final @NotNull Icon ProfileTracing = load("resharper/expui/DotProfiler/ProfileTracing.svg", "resharper/DotProfiler/ProfileTracing.svg", 1566610874, 2);
    public static final @NotNull Icon ProfilingNotAvailable = load("resharper/expui/DotProfiler/ProfilingNotAvailable.svg", "resharper/DotProfiler/ProfilingNotAvailable.svg", 554513784, 2);
    public static final @NotNull Icon Refresh = load("resharper/DotProfiler/Refresh.svg", -2111199957, 0);
    public static final @NotNull Icon Remove = load("resharper/DotProfiler/Remove.svg", -1180552625, 0);
    public static final @NotNull Icon RemoveRed = load("resharper/DotProfiler/RemoveRed.svg", -1695872741, 0);
    public static final @NotNull Icon Restart = load("resharper/expui/DotProfiler/Restart.svg", "resharper/DotProfiler/Restart.svg", -397919645, 2);
    public static final @NotNull Icon Save = load("resharper/DotProfiler/Save.svg", 2099850496, 0);
    public static final @NotNull Icon Shield = load("resharper/DotProfiler/Shield.svg", -1132397983, 0);
    public static final @NotNull Icon Spinner = load("resharper/DotProfiler/Spinner.svg", 2014869724, 0);
    public static final @NotNull Icon StartRecording = load("resharper/expui/DotProfiler/StartRecording.svg", "resharper/DotProfiler/StartRecording.svg", -657791828, 2);
    public static final @NotNull Icon StopRecording = load("resharper/expui/DotProfiler/StopRecording.svg", "resharper/DotProfiler/StopRecording.svg", 1904413433, 2);
    public static final @NotNull Icon TempStorage = load("resharper/expui/DotProfiler/TempStorage.svg", "resharper/DotProfiler/TempStorage.svg", -1521718571, 2);
    public static final @NotNull Icon UnityTimeline = load("resharper/expui/DotProfiler/UnityTimeline.svg", "resharper/DotProfiler/UnityTimeline.svg", -762108106, 2);
    public static final @NotNull Icon Warning = load("resharper/DotProfiler/Warning.svg", 956219375, 0);
  }

  /**
   * Same layout as DotProfiler. Most app kinds have a Min-suffixed entry and a Remote-prefixed
   * counterpart, each loading its own file. Entries are sorted by field name within each class, so
   * a new one goes in its alphabetical place.
   */
  public static final class DotProfilerAppKind {
    public static final @NotNull Icon AnyDotNet = load("resharper/DotProfilerAppKind/AnyDotNet.svg", -1061941881, 0);
    public static final @NotNull Icon AnyDotNetMin = load("resharper/DotProfilerAppKind/AnyDotNetMin.svg", -596281361, 0);
    public static final @NotNull Icon Azure = load("resharper/DotProfilerAppKind/Azure.svg", 1452426776, 0);
    public static final @NotNull Icon Coreclr = load("resharper/DotProfilerAppKind/Coreclr.svg", 276728796, 0);
    /**
     * CoreclrMin and MonoAppMin are the only entries in this class with an expui path and the only
     * ones passing 2. Their full-size counterparts, Coreclr and MonoApp, load a single path with
     * 0.
     */
    public static final @NotNull Icon CoreclrMin = load("resharper/expui/DotProfilerAppKind/CoreclrMin.svg", "resharper/DotProfilerAppKind/CoreclrMin.svg", 397251939, 2);
    public static final @NotNull Icon Iis = load("resharper/DotProfilerAppKind/Iis.svg", 201989054, 0);
    public static final @NotNull Icon IisExpress = load("resharper/DotProfilerAppKind/IisExpress.svg", -1289845672, 0);
    public static final @NotNull Icon IisExpressMin = load("resharper/DotProfilerAppKind/IisExpressMin.svg", -60642504, 0);
    public static final @NotNull Icon IisMin = load("resharper/DotProfilerAppKind/IisMin.svg", 1425067362, 0);
    public static final @NotNull Icon Maui = load("resharper/DotProfilerAppKind/Maui.svg", 223126222, 0);
    public static final @NotNull Icon MauiMin = load("resharper/DotProfilerAppKind/MauiMin.svg", 1490366385, 0);
    /**
     * The app icon is MetroApp but its small one is MetroMin, not MetroAppMin; SilverlightMin,
     * StandaloneMin and WcfMin follow the same short form. Derive a field or file name from the
     * ones shown rather than from a suffix rule.
     */
    public static final @NotNull Icon MetroApp = load("resharper/DotProfilerAppKind/MetroApp.svg", -1639470139, 0);
    public static final @NotNull Icon MetroMin = load("resharper/DotProfilerAppKind/MetroMin.svg", 566545569, 0);
    public static final @NotNull Icon MonoApp = load("resharper/DotProfilerAppKind/MonoApp.svg", -1626102685, 0);
    public static final @NotNull Icon MonoAppMin = load("resharper/expui/DotProfilerAppKind/MonoAppMin.svg", "resharper/DotProfilerAppKind/MonoAppMin.svg", 1293511898, 2);
    public static final @NotNull Icon Obsolete = load("resharper/DotProfilerAppKind/Obsolete.svg", 1222304006, 0);
    public static final @NotNull Icon ObsoleteMin = load("resharper/DotProfilerAppKind/ObsoleteMin.svg", -1302826633, 0);
    public static final @NotNull Icon RemoteAnyDotNet = load("resharper/DotProfilerAppKind/RemoteAnyDotNet.svg", 1125116200, 0);
    public static final @NotNull Icon RemoteAnyDotNetMin = load("resharper/DotProfilerAppKind/RemoteAnyDotNetMin.svg", 1923831876, 0);
    public static final @NotNull Icon RemoteCoreclr = load("resharper/DotProfilerAppKind/RemoteCoreclr.svg", -1855950938, 0);
    public static final @NotNull Icon RemoteCoreclrMin = load("resharper/DotProfilerAppKind/RemoteCoreclrMin.svg", -1771890318, 0);
    public static final @NotNull Icon RemoteIis = load("resharper/DotProfilerAppKind/RemoteIis.svg", 1014988234, 0);
    public static final @NotNull Icon RemoteIisExpress = load("resharper/DotProfilerAppKind/RemoteIisExpress.svg", 1673401405, 0);
    public static final @NotNull Icon RemoteIisExpressMin = load("resharper/DotProfilerAppKind/RemoteIisExpressMin.svg", -37436195, 0);
    public static final @NotNull Icon RemoteIisMin = load("resharper/DotProfilerAppKind/RemoteIisMin.svg", 236407525, 0);
    public static final @NotNull Icon RemoteMetroApp = load("resharper/DotProfilerAppKind/RemoteMetroApp.svg", 466876287, 0);
    public static final @NotNull Icon RemoteMetroMin = load("resharper/DotProfilerAppKind/RemoteMetroMin.svg", -29894029, 0);
    public static final @NotNull Icon RemoteMonoApp = load("resharper/DotProfilerAppKind/RemoteMonoApp.svg", -882462350, 0);
    public static final @NotNull Icon RemoteMonoAppMin = load("resharper/DotProfilerAppKind/RemoteMonoAppMin.svg", -925506232, 0);
    public static final @NotNull Icon RemoteSilverlightApp = load("resharper/DotProfilerAppKind/RemoteSilverlightApp.svg", 752134617, 0);
    public static final @NotNull Icon RemoteSilverlightMin = load("resharper/DotProfilerAppKind/RemoteSilverlightMin.svg", -1909038105, 0);
    public static final @NotNull Icon RemoteStandaloneApp = load("resharper/DotProfilerAppKind/RemoteStandaloneApp.svg", -2095774966, 0);
    public static final @NotNull Icon RemoteStandaloneMin = load("resharper/DotProfilerAppKind/RemoteStandaloneMin.svg", 951920598, 0);
    public static final @NotNull Icon RemoteUnityApp = load("resharper/DotProfilerAppKind/RemoteUnityApp.svg", -738607444, 0);
    public static final @NotNull Icon RemoteUnityAppMin = load("resharper/DotProfilerAppKind/RemoteUnityAppMin.svg", 1183307880, 0);
    public static final @NotNull Icon RemoteWcfMin = load("resharper/DotProfilerAppKind/RemoteWcfMin.svg", 2084742810, 0);
    public static final @NotNull Icon RemoteWcfServiceApp = load("resharper/DotProfilerAppKind/RemoteWcfServiceApp.svg", 117451540, 0);
    public static final @NotNull Icon RemoteWebDev = load("resharper/DotProfilerAppKind/RemoteWebDev.svg", 530982497, 0);
    public static final @NotNull Icon RemoteWebDevMin = load("resharper/DotProfilerAppKind/RemoteWebDevMin.svg", 383749607, 0);
    public static final @NotNull Icon RemoteWindowsService = load("resharper/DotProfilerAppKind/RemoteWindowsService.svg", -1318698200, 0);
    public static final @NotNull Icon RemoteWindowsServiceMin = load("resharper/DotProfilerAppKind/RemoteWindowsServiceMin.svg", -745334385, 0);
    public static final @NotNull Icon SilverlightApp = load("resharper/DotProfilerAppKind/SilverlightApp.svg", 563736796, 0);
    public static final @NotNull Icon SilverlightMin = load("resharper/DotProfilerAppKind/SilverlightMin.svg", 1836594528, 0);
    public static final @NotNull Icon StandaloneApp = load("resharper/DotProfilerAppKind/StandaloneApp.svg", 2045143037, 0);
    public static final @NotNull Icon StandaloneMin = load("resharper/DotProfilerAppKind/StandaloneMin.svg", -1730655151, 0);
    public static final @NotNull Icon UnitTest = load("resharper/DotProfilerAppKind/UnitTest.svg", 191319031, 0);
    public static final @NotNull Icon UnitTestMin = load("resharper/DotProfilerAppKind/UnitTestMin.svg", 1028243103, 0);
    public static final @NotNull Icon UnityApp = load("resharper/DotProfilerAppKind/UnityApp.svg", -8685358, 0);
    public static final @NotNull Icon UnityAppMin = load("resharper/DotProfilerAppKind/UnityAppMin.svg", 1500134374, 0);
    public static final @NotNull Icon UnrealEngine = load("resharper/DotProfilerAppKind/UnrealEngine.svg", 1847562410, 0);
    /**
     * UnrealEngine2 loads its own file UnrealEngine2.svg. It sorts before UnrealEngineMin because
     * '2' precedes 'M'.
     */
    public static final @NotNull Icon UnrealEngine2 = load("resharper/DotProfilerAppKind/UnrealEngine2.svg", -2024039129, 0);
    public static final @NotNull Icon UnrealEngineMin = load("resharper/DotProfilerAppKind/UnrealEngineMin.svg", -819486813, 0);
    public static final @NotNull Icon WcfMin = load("resharper/DotProfilerAppKind/WcfMin.svg", 2056963693, 0);
    public static final @NotNull Icon WcfServiceApp = load("resharper/DotProfilerAppKind/WcfServiceApp.svg", 109829837, 0);
    public static final @NotNull Icon WebDev = load("resharper/DotProfilerAppKind/WebDev.svg", 1638276301, 0);
    public static final @NotNull Icon WebDevMin = load("resharper/DotProfilerAppKind/WebDevMin.svg", -1021426070, 0);
    public static final @NotNull Icon WindowsService = load("resharper/DotProfilerAppKind/WindowsService.svg", 435478521, 0);
    public static final @NotNull Icon WindowsServiceMin = load("resharper/DotProfilerAppKind/WindowsServiceMin.svg", 474744629, 0);
  }
}
