package icons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Holder of icon constants, grouped into nested classes. The field names are what other code
 * refers to, so renaming or removing one breaks every caller; each path can change without
 * touching callers.
 */
public final class ReSharperIcons {
  /**
   * Java runs a nested class's static initializers the first time one of its fields is read.
   * Reading one field here loads all eight icons of this group, and nothing from Common or Cpp.
   */
  public static final class CommonFeaturesOptions {
    /**
     * Single-path form: one resource path, then a number and the trailing 2. When moving or
     * copying a line, keep the number and the 2 with the path they came with.
     */
    @NotNull public static final Icon BuildScripts = load("resharper/CommonFeaturesOptions/BuildScripts.svg",433938622, 2);
    @NotNull public static final Icon CodeStyleSharing = load("resharper/CommonFeaturesOptions/CodeStyleSharing.svg",404942370, 2);
    @NotNull public static final Icon CsharpOptionPage = load("resharper/CommonFeaturesOptions/CsharpOptionPage.svg",1702791523, 2);
    @NotNull public static final Icon Inc = load("resharper/CommonFeaturesOptions/Inc.svg",1135181715, 2);
    @NotNull public static final Icon LanguagesCommon = load("resharper/CommonFeaturesOptions/LanguagesCommon.svg",-956880049, 2);
    @NotNull public static final Icon Master = load("resharper/CommonFeaturesOptions/Master.svg",-1780216805, 2);
    @NotNull public static final Icon Vbnet = load("resharper/CommonFeaturesOptions/Vbnet.svg",514463949, 2);
    @NotNull public static final Icon Xaml = load("resharper/expui/CommonFeaturesOptions/Xaml.svg","resharper/CommonFeaturesOptions/Xaml.svg", -1073731336, 2);
  }

  /**
   * Largest group. Its initializers run in textual order on first access, and none reads another
   * field, so reordering these lines changes nothing at run time. Keeping them sorted by name
   * makes duplicates easy to spot.
   */
  public static final class Common {
    @NotNull public static final Icon Abort = load("resharper/Common/Abort.svg",185621287, 2);
    @NotNull public static final Icon AddMissing = load("resharper/expui/Common/AddMissing.svg","resharper/Common/AddMissing.svg", -952410159, 2);
    @NotNull public static final Icon AIInstaller72 = load("resharper/Common/AIInstaller72.svg",843978793, 2);
    @NotNull public static final Icon AIMain12 = load("resharper/Common/AIMain12.svg",-1262707697, 2);
    @NotNull public static final Icon AIMain12Disabled = load("resharper/Common/AIMain12Disabled.svg",-1091819685, 2);
    @NotNull public static final Icon AIMain16 = load("resharper/Common/AIMain16.svg",-776619093, 2);
    @NotNull public static final Icon AIMenus12 = load("resharper/Common/AIMenus12.svg",-721544013, 2);
    @NotNull public static final Icon AIMenus16Dark = load("resharper/Common/AIMenus16Dark.svg",790759321, 2);
    @NotNull public static final Icon AIOptions16 = load("resharper/Common/AIOptions16.svg",1023009873, 2);
    @NotNull public static final Icon AIWelcome72 = load("resharper/Common/AIWelcome72.svg",2083956511, 2);
    @NotNull public static final Icon Appearance = load("resharper/Common/Appearance.svg",230409937, 2);
    @NotNull public static final Icon Backward = load("resharper/Common/Backward.svg",2129790961, 2);
    /**
     * The field name and both file names share this spelling. Renaming only the field, or only the
     * files, breaks the link between them.
     */
    @NotNull public static final Icon Behaivior = load("resharper/expui/Common/Behaivior.svg","resharper/Common/Behaivior.svg", 956873413, 2);
    @NotNull public static final Icon Bulb = load("resharper/Common/Bulb.svg",-605230241, 2);
    @NotNull public static final Icon BulbYellow = load("resharper/Common/BulbYellow.svg",441831926, 2);
    @NotNull public static final Icon Chat = load("resharper/Common/Chat.svg",-188004138, 2);
    @NotNull public static final Icon Cleanup = load("resharper/Common/Cleanup.svg",1939699626, 2);
    @NotNull public static final Icon ClearSearch = load("resharper/Common/ClearSearch.svg",1122117838, 2);
    @NotNull public static final Icon Close = load("resharper/Common/Close.svg",2075780955, 2);
    @NotNull public static final Icon CloseTabStripItem = load("resharper/Common/CloseTabStripItem.svg",-472135034, 2);
    @NotNull public static final Icon Clr = load("resharper/Common/Clr.svg",578771487, 2);
    @NotNull public static final Icon CollapseAll = load("resharper/expui/Common/CollapseAll.svg","resharper/Common/CollapseAll.svg", 61245277, 2);
    @NotNull public static final Icon ColorSelection16x16 = load("resharper/Common/ColorSelection16x16.svg",-908673027, 2);
    @NotNull public static final Icon Components = load("resharper/expui/Common/Components.svg","resharper/Common/Components.svg", -126738968, 2);
    @NotNull public static final Icon CompositeElement = load("resharper/expui/Common/CompositeElement.svg","resharper/Common/CompositeElement.svg", -1657642594, 2);
    /**
     * The 16x16 suffix is part of both the field name and the file names. Copy16x16 and Paste16x16
     * are the entries here that carry it in both paths.
     */
    @NotNull public static final Icon Copy16x16 = load("resharper/expui/Common/Copy16x16.svg","resharper/Common/Copy16x16.svg", 869097423, 2);
    @NotNull public static final Icon CQRS = load("resharper/expui/Common/CQRS.svg","resharper/Common/CQRS.svg", 810770626, 2);
    @NotNull public static final Icon Create = load("resharper/expui/Common/Create.svg","resharper/Common/Create.svg", 132394395, 2);
    @NotNull public static final Icon CreateBookmark = load("resharper/Common/CreateBookmark.svg",-1315782613, 2);
    @NotNull public static final Icon CreateUnitTest = load("resharper/Common/CreateUnitTest.svg",2007263528, 2);
    @NotNull public static final Icon Debug = load("resharper/expui/Common/Debug.svg","resharper/Common/Debug.svg", 616274975, 2);
    @NotNull public static final Icon Delete = load("resharper/Common/Delete.svg",-1038972808, 2);
    @NotNull public static final Icon Document = load("resharper/Common/Document.svg",1451380682, 2);
    @NotNull public static final Icon DocumentEdit = load("resharper/Common/DocumentEdit.svg",1595654827, 2);
    @NotNull public static final Icon DotCoverExecute = load("resharper/Common/DotCoverExecute.svg",-1465845517, 2);
    @NotNull public static final Icon DotMemoryExecute = load("resharper/Common/DotMemoryExecute.svg",938125717, 2);
    @NotNull public static final Icon DotNet = load("resharper/Common/DotNet.svg",21940917, 2);
    @NotNull public static final Icon DotTraceExecute = load("resharper/Common/DotTraceExecute.svg",876861991, 2);
    @NotNull public static final Icon Down = load("resharper/expui/Common/Down.svg","resharper/Common/Down.svg", -1734528478, 2);
    @NotNull public static final Icon DropDown = load("resharper/Common/DropDown.svg",861666146, 2);
    @NotNull public static final Icon Duplicate = load("resharper/expui/Common/Duplicate.svg","resharper/Common/Duplicate.svg", 1371102129, 2);
    @NotNull public static final Icon Edit = load("resharper/expui/Common/Edit.svg","resharper/Common/Edit.svg", 1179794026, 2);
    @NotNull public static final Icon Edit0 = load("resharper/Common/Edit0.svg",757852720, 2);
    @NotNull public static final Icon Error = load("resharper/Common/Error.svg",-1874533891, 2);
    @NotNull public static final Icon ErrorLarge = load("resharper/Common/ErrorLarge.svg",-752730795, 2);
    @NotNull public static final Icon ErrorOff = load("resharper/Common/ErrorOff.svg",881712882, 2);
    @NotNull public static final Icon ErrorOn = load("resharper/Common/ErrorOn.svg",-1076532115, 2);
    @NotNull public static final Icon ErrorRead = load("resharper/Common/ErrorRead.svg",-152358503, 2);
    @NotNull public static final Icon ErrorSubmit = load("resharper/Common/ErrorSubmit.svg",-1063587104, 2);
    @NotNull public static final Icon Expand = load("resharper/Common/Expand.svg",730792743, 2);
    @NotNull public static final Icon ExpandableMenuItemTailGlyph = load("resharper/Common/ExpandableMenuItemTailGlyph.svg",-1377242519, 2);
    @NotNull public static final Icon ExpandAll = load("resharper/expui/Common/ExpandAll.svg","resharper/Common/ExpandAll.svg", -237053761, 2);
    @NotNull public static final Icon Export = load("resharper/Common/Export.svg",1475150910, 2);
    @NotNull public static final Icon Filter = load("resharper/Common/Filter.svg",330107702, 2);
    @NotNull public static final Icon FindWindow = load("resharper/expui/Common/FindWindow.svg","resharper/Common/FindWindow.svg", 740860494, 2);
    @NotNull public static final Icon FlagChecked = load("resharper/expui/Common/FlagChecked.svg","resharper/Common/FlagChecked.svg", 73869665, 2);
    @NotNull public static final Icon FlagUnchecked = load("resharper/expui/Common/FlagUnchecked.svg","resharper/Common/FlagUnchecked.svg", -1179003318, 2);
    @NotNull public static final Icon Forward = load("resharper/Common/Forward.svg",-1367080282, 2);
    @NotNull public static final Icon GraphML = load("resharper/Common/GraphML.svg",268050411, 2);
    @NotNull public static final Icon Hide = load("resharper/Common/Hide.svg",170697235, 2);
    @NotNull public static final Icon Hourglass = load("resharper/Common/Hourglass.svg",1179072940, 2);
    @NotNull public static final Icon Ignore = load("resharper/Common/Ignore.svg",1397939739, 2);
    @NotNull public static final Icon Info = load("resharper/expui/Common/Info.svg","resharper/Common/Info.svg", 1748701261, 2);
    @NotNull public static final Icon Inline = load("resharper/expui/Common/Inline.svg","resharper/Common/Inline.svg", -1054430102, 2);
    @NotNull public static final Icon Left = load("resharper/expui/Common/Left.svg","resharper/Common/Left.svg", 683468979, 2);
    @NotNull public static final Icon Lock = load("resharper/Common/Lock.svg",-315595705, 2);
    @NotNull public static final Icon MenuItemCheck = load("resharper/expui/Common/MenuItemCheck.svg","resharper/Common/MenuItemCheck.svg", 585743951, 2);
    @NotNull public static final Icon MessageCritical = load("resharper/Common/MessageCritical.svg",1553072510, 2);
    @NotNull public static final Icon MessageInfo = load("resharper/Common/MessageInfo.svg",1926480719, 2);
    @NotNull public static final Icon MessageWarning = load("resharper/Common/MessageWarning.svg",163662452, 2);
    @NotNull public static final Icon Modified = load("resharper/expui/Common/Modified.svg","resharper/Common/Modified.svg", -1055873123, 2);
    @NotNull public static final Icon More = load("resharper/expui/Common/More.svg","resharper/Common/More.svg", -97809229, 2);
    @NotNull public static final Icon Move = load("resharper/expui/Common/Move.svg","resharper/Common/Move.svg", 1883399132, 2);
    @NotNull public static final Icon MultiChat = load("resharper/Common/MultiChat.svg",-1090417047, 2);
    @NotNull public static final Icon NativeModule = load("resharper/Common/NativeModule.svg",-6557166, 2);
    @NotNull public static final Icon NativeProcess = load("resharper/Common/NativeProcess.svg",220718670, 2);
    @NotNull public static final Icon Paste16x16 = load("resharper/expui/Common/Paste16x16.svg","resharper/Common/Paste16x16.svg", -1084587719, 2);
    @NotNull public static final Icon Pin = load("resharper/Common/Pin.svg",-1215021477, 2);
    @NotNull public static final Icon PinnedTabStripItem = load("resharper/Common/PinnedTabStripItem.svg",-1065613108, 2);
    @NotNull public static final Icon Pointer = load("resharper/expui/Common/Pointer.svg","resharper/Common/Pointer.svg", -1527438084, 2);
    @NotNull public static final Icon ProcessExplorer = load("resharper/Common/ProcessExplorer.svg",897040263, 2);
    @NotNull public static final Icon ProcessHierarchy = load("resharper/Common/ProcessHierarchy.svg",-2117330645, 2);
    @NotNull public static final Icon ProgressIndefinite = load("resharper/Common/ProgressIndefinite.svg",1347277668, 2);
    @NotNull public static final Icon Properties = load("resharper/Common/Properties.svg",-1478029002, 2);
    @NotNull public static final Icon Question = load("resharper/expui/Common/Question.svg","resharper/Common/Question.svg", 70417437, 2);
    @NotNull public static final Icon QuestionMark = load("resharper/expui/Common/QuestionMark.svg","resharper/Common/QuestionMark.svg", 1596277640, 2);
    @NotNull public static final Icon QuickSearch = load("resharper/Common/QuickSearch.svg",733211584, 2);
    @NotNull public static final Icon RasterImage = load("resharper/Common/RasterImage.svg",791852293, 2);
    @NotNull public static final Icon Redo = load("resharper/Common/Redo.svg",-1000757693, 2);
    @NotNull public static final Icon Refresh = load("resharper/expui/Common/Refresh.svg","resharper/Common/Refresh.svg", 63879932, 2);
    @NotNull public static final Icon Remove = load("resharper/expui/Common/Remove.svg","resharper/Common/Remove.svg", -1503436107, 2);
    @NotNull public static final Icon ResizeCornerLeft = load("resharper/Common/ResizeCornerLeft.svg",1313667038, 2);
    @NotNull public static final Icon ResizeCornerRight = load("resharper/expui/Common/ResizeCornerRight.svg","resharper/Common/ResizeCornerRight.svg", -69731321, 2);
    @NotNull public static final Icon Right = load("resharper/expui/Common/Right.svg","resharper/Common/Right.svg", -688614970, 2);
    @NotNull public static final Icon Save = load("resharper/expui/Common/Save.svg","resharper/Common/Save.svg", 130064412, 2);
    @NotNull public static final Icon ScanText = load("resharper/Common/ScanText.svg",-1974059064, 2);
    @NotNull public static final Icon Send = load("resharper/Common/Send.svg",-220058164, 2);
    @NotNull public static final Icon SendDisabled = load("resharper/Common/SendDisabled.svg",-1830121202, 2);
    @NotNull public static final Icon Settings = load("resharper/Common/Settings.svg",1928918638, 2);
    @NotNull public static final Icon ShowOverflowTabStripItems = load("resharper/Common/ShowOverflowTabStripItems.svg",918479258, 2);
    @NotNull public static final Icon ShowRecentTabStripItems = load("resharper/Common/ShowRecentTabStripItems.svg",570548699, 2);
    @NotNull public static final Icon Stop = load("resharper/Common/Stop.svg",-1784315328, 2);
    @NotNull public static final Icon Substitute = load("resharper/Common/Substitute.svg",162794055, 2);
    @NotNull public static final Icon Success = load("resharper/Common/Success.svg",-1507361161, 2);
    @NotNull public static final Icon SuggestRefactoring = load("resharper/Common/SuggestRefactoring.svg",1524539448, 2);
    @NotNull public static final Icon TextSearch = load("resharper/Common/TextSearch.svg",-368077802, 2);
    @NotNull public static final Icon ToolWindowDebug = load("resharper/Common/ToolWindowDebug.svg",-31881961, 2);
    @NotNull public static final Icon TransparentNothing = load("resharper/Common/TransparentNothing.svg",795728127, 2);
    @NotNull public static final Icon Undo = load("resharper/expui/Common/Undo.svg","resharper/Common/Undo.svg", -972377489, 2);
    @NotNull public static final Icon Unpin = load("resharper/Common/Unpin.svg",868181643, 2);
    @NotNull public static final Icon UnpinnedTabStripItem = load("resharper/Common/UnpinnedTabStripItem.svg",-1749366495, 2);
    /**
     * The field is named UP while both files are named Up.svg. Callers use UP, so the field name
     * and the file names cannot be aligned without changing those callers.
     */
    @NotNull public static final Icon UP = load("resharper/expui/Common/Up.svg","resharper/Common/Up.svg", 2052855969, 2);
    @NotNull public static final Icon View = load("resharper/expui/Common/View.svg","resharper/Common/View.svg", 1598979612, 2);
    @NotNull public static final Icon VisualStudio = load("resharper/Common/VisualStudio.svg",-1432502860, 2);
    @NotNull public static final Icon Warning = load("resharper/expui/Common/Warning.svg","resharper/Common/Warning.svg", -495292500, 2);
    @NotNull public static final Icon Warning5 = load("resharper/Common/Warning5.svg",1132749169, 2);
    @NotNull public static final Icon XPS = load("resharper/Common/XPS.svg",524803489, 2);
  }

  /**
   * Entries for C++ and related tooling, all single-path. Like the other groups, this class is
   * initialized on its own, so reading a field here does not trigger loading of Common or
   * CommonFeaturesOptions.
   */
  public static final class Cpp {
    @NotNull public static final Icon ClangTidy = load("resharper/Cpp/ClangTidy.svg",2014649200, 2);
    @NotNull public static final Icon CppFile = load("resharper/Cpp/CppFile.svg",-1475218421, 2);
    @NotNull public static final Icon CppHeaderFile = load("resharper/Cpp/CppHeaderFile.svg",1158581066, 2);
    @NotNull public static final Icon CppModule = load("resharper/Cpp/CppModule.svg",1288815168, 2);
    @NotNull public static final Icon Performance = load("resharper/Cpp/Performance.svg",1803685810, 2);
    @NotNull public static final Icon Unreal = load("resharper/Cpp/Unreal.svg",-1508359262, 2);
  }
}
