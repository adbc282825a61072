package icons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Holds one public static final icon per resource, grouped into nested classes. The unused-warning
 * suppression covers every nested group, because no field here is read inside this file. Renaming
 * a field or group changes the name every caller compiles against, so keep the names even where
 * their spelling looks odd.
 */
@SuppressWarnings("unused")
public final class ReSharperIcons {

    /**
     * Each nested group is a separate class. Java initializes it only the first time one of its
     * fields is used, so touching one group never triggers the load calls of another. If any load
     * call in a group throws, that group's initialization fails with ExceptionInInitializerError.
     * Every later use of the group then fails with NoClassDefFoundError, including its other
     * icons.
     */
    public static final class UnrealBinaryFileTypes {
        @NotNull() public static final javax.swing.Icon ModuleEngine = load("resharper/expui/UnrealBinaryFileTypes/ModuleEngine.svg", "resharper/UnrealBinaryFileTypes/ModuleEngine.svg", 1131224867, 2);
        @NotNull() public static final javax.swing.Icon ModuleGame = load("resharper/expui/UnrealBinaryFileTypes/ModuleGame.svg", "resharper/UnrealBinaryFileTypes/ModuleGame.svg", -82947765, 2);
        @NotNull() public static final javax.swing.Icon PluginEngine = load("resharper/expui/UnrealBinaryFileTypes/PluginEngine.svg", "resharper/UnrealBinaryFileTypes/PluginEngine.svg", -1160287291, 2);
        @NotNull() public static final javax.swing.Icon PluginGame = load("resharper/expui/UnrealBinaryFileTypes/PluginGame.svg", "resharper/UnrealBinaryFileTypes/PluginGame.svg", 2056076091, 2);
        @NotNull() public static final javax.swing.Icon Uasset = load("resharper/expui/UnrealBinaryFileTypes/Uasset.svg", "resharper/UnrealBinaryFileTypes/Uasset.svg", 735664609, 2);
        @NotNull() public static final javax.swing.Icon Ufont = load("resharper/expui/UnrealBinaryFileTypes/Ufont.svg", "resharper/UnrealBinaryFileTypes/Ufont.svg", -2004685534, 2);
        @NotNull() public static final javax.swing.Icon Umap = load("resharper/expui/UnrealBinaryFileTypes/Umap.svg", "resharper/UnrealBinaryFileTypes/Umap.svg", -1276950444, 2);
    }

    /**
     * Same four-argument pattern as UnrealBinaryFileTypes: every entry has an expui path and a
     * matching path without expui, and ends with 2.
     */
    public static final class UnrealProject {
        @NotNull() public static final javax.swing.Icon FolderPlugins = load("resharper/expui/UnrealProject/FolderPlugins.svg", "resharper/UnrealProject/FolderPlugins.svg", -1563880675, 2);
        @NotNull() public static final javax.swing.Icon FolderSettings = load("resharper/expui/UnrealProject/FolderSettings.svg", "resharper/UnrealProject/FolderSettings.svg", -327720979, 2);
        @NotNull() public static final javax.swing.Icon FolderShaders = load("resharper/expui/UnrealProject/FolderShaders.svg", "resharper/UnrealProject/FolderShaders.svg", 1132417340, 2);
        @NotNull() public static final javax.swing.Icon FolderUnrealEngine = load("resharper/expui/UnrealProject/FolderUnrealEngine.svg", "resharper/UnrealProject/FolderUnrealEngine.svg", 1664050494, 2);
        @NotNull() public static final javax.swing.Icon FolderUnrealProject = load("resharper/expui/UnrealProject/FolderUnrealProject.svg", "resharper/UnrealProject/FolderUnrealProject.svg", -13186144, 2);
    }

    /**
     * Every entry in this group uses the three-argument form with a single path, and every one
     * ends with 0, unlike most other groups, which end with 2. Copy the last argument from a
     * neighbour in the same group rather than from another group.
     */
    public static final class VisualStudio {
        /**
         * The fields are independent: none reads another, so their textual initialization order
         * carries no dependency and entries can be reordered or inserted freely.
         */
        @NotNull() public static final javax.swing.Icon IncompleteOverlay = load("resharper/VisualStudio/IncompleteOverlay.svg", -572190112, 0);
        @NotNull() public static final javax.swing.Icon Vs0x10 = load("resharper/VisualStudio/Vs0x10.svg", 761073965, 0);
        @NotNull() public static final javax.swing.Icon Vs0x10Preview = load("resharper/VisualStudio/Vs0x10Preview.svg", 440898203, 0);
        @NotNull() public static final javax.swing.Icon Vs0x10Previewunavailable = load("resharper/VisualStudio/Vs0x10Previewunavailable.svg", -108516494, 0);
        @NotNull() public static final javax.swing.Icon Vs0x10unavailable = load("resharper/VisualStudio/Vs0x10unavailable.svg", -529939225, 0);
        @NotNull() public static final javax.swing.Icon Vs15 = load("resharper/VisualStudio/Vs15.svg", 875905853, 0);
        @NotNull() public static final javax.swing.Icon Vs15unavailable = load("resharper/VisualStudio/Vs15unavailable.svg", 1348879145, 0);
        @NotNull() public static final javax.swing.Icon Vs2005 = load("resharper/VisualStudio/Vs2005.svg", -1650770144, 0);
        @NotNull() public static final javax.swing.Icon Vs2005unavailable = load("resharper/VisualStudio/Vs2005unavailable.svg", 51675632, 0);
        @NotNull() public static final javax.swing.Icon Vs2008 = load("resharper/VisualStudio/Vs2008.svg", -956242477, 0);
        @NotNull() public static final javax.swing.Icon Vs2008unavailable = load("resharper/VisualStudio/Vs2008unavailable.svg", 947897563, 0);
        @NotNull() public static final javax.swing.Icon Vs2010 = load("resharper/VisualStudio/Vs2010.svg", 341171215, 0);
        @NotNull() public static final javax.swing.Icon Vs2010unavailable = load("resharper/VisualStudio/Vs2010unavailable.svg", 1195139216, 0);
        @NotNull() public static final javax.swing.Icon Vs2012 = load("resharper/VisualStudio/Vs2012.svg", -1183573956, 0);
        @NotNull() public static final javax.swing.Icon Vs2012unavailable = load("resharper/VisualStudio/Vs2012unavailable.svg", -103693880, 0);
        @NotNull() public static final javax.swing.Icon Vs2013 = load("resharper/VisualStudio/Vs2013.svg", 914109452, 0);
        @NotNull() public static final javax.swing.Icon Vs2013unavailable = load("resharper/VisualStudio/Vs2013unavailable.svg", -1289503123, 0);
        @NotNull() public static final javax.swing.Icon Vs2015 = load("resharper/VisualStudio/Vs2015.svg", -33381630, 0);
        @NotNull() public static final javax.swing.Icon Vs2015unavailable = load("resharper/VisualStudio/Vs2015unavailable.svg", -468591640, 0);
        @NotNull() public static final javax.swing.Icon Vs2017 = load("resharper/VisualStudio/Vs2017.svg", 1617430144, 0);
        @NotNull() public static final javax.swing.Icon Vs2017Preview = load("resharper/VisualStudio/Vs2017Preview.svg", 1106368409, 0);
        @NotNull() public static final javax.swing.Icon Vs2017Previewunavailable = load("resharper/VisualStudio/Vs2017Previewunavailable.svg", 1362868661, 0);
        @NotNull() public static final javax.swing.Icon Vs2017unavailable = load("resharper/VisualStudio/Vs2017unavailable.svg", 1440022696, 0);
        @NotNull() public static final javax.swing.Icon Vs2019 = load("resharper/VisualStudio/Vs2019.svg", 1175063912, 0);
        @NotNull() public static final javax.swing.Icon Vs2019Preview = load("resharper/VisualStudio/Vs2019Preview.svg", 816568733, 0);
        @NotNull() public static final javax.swing.Icon Vs2019Previewunavailable = load("resharper/VisualStudio/Vs2019Previewunavailable.svg", 1286670956, 0);
        @NotNull() public static final javax.swing.Icon Vs2019unavailable = load("resharper/VisualStudio/Vs2019unavailable.svg", 1658311750, 0);
        @NotNull() public static final javax.swing.Icon Vs2022 = load("resharper/VisualStudio/Vs2022.svg", 1479701982, 0);
        @NotNull() public static final javax.swing.Icon Vs2022Preview = load("resharper/VisualStudio/Vs2022Preview.svg", -1886666089, 0);
        @NotNull() public static final javax.swing.Icon Vs2022Previewunavailable = load("resharper/VisualStudio/Vs2022Previewunavailable.svg", -292841223, 0);
        @NotNull() public static final javax.swing.Icon Vs2022unavailable = load("resharper/VisualStudio/Vs2022unavailable.svg", 369768316, 0);
        @NotNull() public static final javax.swing.Icon VsNoname = load("resharper/VisualStudio/VsNoname.svg", -1216897284, 0);
        @NotNull() public static final javax.swing.Icon VsNonameunavailable = load("resharper/VisualStudio/VsNonameunavailable.svg", -1191404472, 0);
    }

    /**
     * Single-path entries here end with 2, as do VsOptionPages, VsTest, WinForms and YamlFileType.
     * So the last argument is not tied to whether an expui path is given.
     */
    public static final class VsDebugger {
        @NotNull() public static final javax.swing.Icon BreakpointConditionalDisabled = load("resharper/VsDebugger/BreakpointConditionalDisabled.svg", -13511285, 2);
        @NotNull() public static final javax.swing.Icon BreakpointConditionalEnabled = load("resharper/VsDebugger/BreakpointConditionalEnabled.svg", -174000860, 2);
        @NotNull() public static final javax.swing.Icon BreakpointDeleted = load("resharper/VsDebugger/BreakpointDeleted.svg", 630411167, 2);
        @NotNull() public static final javax.swing.Icon BreakpointDisabled = load("resharper/VsDebugger/BreakpointDisabled.svg", -894805296, 2);
        @NotNull() public static final javax.swing.Icon BreakpointEnabled = load("resharper/VsDebugger/BreakpointEnabled.svg", -29863389, 2);
        @NotNull() public static final javax.swing.Icon BreakpointTraceConditionalDisabled = load("resharper/VsDebugger/BreakpointTraceConditionalDisabled.svg", 838391057, 2);
        @NotNull() public static final javax.swing.Icon BreakpointTraceConditionalEnabled = load("resharper/VsDebugger/BreakpointTraceConditionalEnabled.svg", -1910908076, 2);
        @NotNull() public static final javax.swing.Icon BreakpointTraceDisabled = load("resharper/VsDebugger/BreakpointTraceDisabled.svg", -723917321, 2);
        @NotNull() public static final javax.swing.Icon BreakpointTraceEnabled = load("resharper/VsDebugger/BreakpointTraceEnabled.svg", -766401182, 2);
        @NotNull() public static final javax.swing.Icon CallStack = load("resharper/VsDebugger/CallStack.svg", 681872559, 2);
        @NotNull() public static final javax.swing.Icon CallStackActiveFrame = load("resharper/VsDebugger/CallStackActiveFrame.svg", -153147817, 2);
    }

    public static final class VsOptionPages {
        @NotNull() public static final javax.swing.Icon Keyboard = load("resharper/VsOptionPages/Keyboard.svg", 1825580729, 2);
        @NotNull() public static final javax.swing.Icon ProductSuspended = load("resharper/VsOptionPages/ProductSuspended.svg", -1346836333, 2);
        @NotNull() public static final javax.swing.Icon VsShortcutOptionsPage = load("resharper/VsOptionPages/VsShortcutOptionsPage.svg", 2109817114, 2);
    }

    public static final class VsTest {
        @NotNull() public static final javax.swing.Icon VsTest = load("resharper/VsTest/VsTest.svg", -391252834, 2);
    }

    public static final class WinForms {
        @NotNull() public static final javax.swing.Icon Component = load("resharper/WinForms/Component.svg", -945130189, 2);
        @NotNull() public static final javax.swing.Icon UserControl = load("resharper/WinForms/UserControl.svg", 1736328482, 2);
        @NotNull() public static final javax.swing.Icon WinForm = load("resharper/WinForms/WinForm.svg", 731804655, 2);
    }

    /**
     * This group mixes both load forms. The single-path entries (AssetsColors, AssetsIcons,
     * AssetsImages, NoPreview) end with 0. The entries with an expui path end with 2. Check which
     * form an entry uses before changing its last argument.
     */
    public static final class Xamarin {
        @NotNull() public static final javax.swing.Icon AssetsColors = load("resharper/Xamarin/AssetsColors.svg", -1600192616, 0);
        @NotNull() public static final javax.swing.Icon AssetsIcons = load("resharper/Xamarin/AssetsIcons.svg", -483235404, 0);
        @NotNull() public static final javax.swing.Icon AssetsImages = load("resharper/Xamarin/AssetsImages.svg", 1588215251, 0);
        /**
         * The expui path and the second path differ only by the expui directory, as in the Unreal
         * groups.
         */
        @NotNull() public static final javax.swing.Icon EntitlementFile = load("resharper/expui/Xamarin/EntitlementFile.svg", "resharper/Xamarin/EntitlementFile.svg", -1712229250, 2);
        @NotNull() public static final javax.swing.Icon NoPreview = load("resharper/Xamarin/NoPreview.svg", 370656883, 0);
        @NotNull() public static final javax.swing.Icon PlistFile = load("resharper/expui/Xamarin/PlistFile.svg", "resharper/Xamarin/PlistFile.svg", 1568908683, 2);
        @NotNull() public static final javax.swing.Icon StoryboardFile = load("resharper/expui/Xamarin/StoryboardFile.svg", "resharper/Xamarin/StoryboardFile.svg", -1033915346, 2);
        @NotNull() public static final javax.swing.Icon XamarinAndroid = load("resharper/expui/Xamarin/XamarinAndroid.svg", "resharper/Xamarin/XamarinAndroid.svg", 422307058, 2);
        @NotNull() public static final javax.swing.Icon XamarinApple = load("resharper/expui/Xamarin/XamarinApple.svg", "resharper/Xamarin/XamarinApple.svg", -1801993557, 2);
        @NotNull() public static final javax.swing.Icon XamarinApplePhone = load("resharper/expui/Xamarin/XamarinApplePhone.svg", "resharper/Xamarin/XamarinApplePhone.svg", -787562526, 2);
        @NotNull() public static final javax.swing.Icon XamarinArchiveAab = load("resharper/expui/Xamarin/XamarinArchiveAab.svg", "resharper/Xamarin/XamarinArchiveAab.svg", 588478941, 2);
        @NotNull() public static final javax.swing.Icon XamarinArchiveAab64 = load("resharper/expui/Xamarin/XamarinArchiveAab64.svg", "resharper/Xamarin/XamarinArchiveAab64.svg", -2047151085, 2);
        @NotNull() public static final javax.swing.Icon XamarinArchiveApk = load("resharper/expui/Xamarin/XamarinArchiveApk.svg", "resharper/Xamarin/XamarinArchiveApk.svg", 1656869678, 2);
        @NotNull() public static final javax.swing.Icon XamarinArchiveApk64 = load("resharper/expui/Xamarin/XamarinArchiveApk64.svg", "resharper/Xamarin/XamarinArchiveApk64.svg", -945594011, 2);
        @NotNull() public static final javax.swing.Icon XamarinArchiveIos = load("resharper/expui/Xamarin/XamarinArchiveIos.svg", "resharper/Xamarin/XamarinArchiveIos.svg", -924741317, 2);
        @NotNull() public static final javax.swing.Icon XamarinArchiveIos64 = load("resharper/expui/Xamarin/XamarinArchiveIos64.svg", "resharper/Xamarin/XamarinArchiveIos64.svg", 1373781485, 2);
        @NotNull() public static final javax.swing.Icon XibFile = load("resharper/expui/Xamarin/XibFile.svg", "resharper/Xamarin/XibFile.svg", -282586961, 2);
    }

    public static final class YamlFileType {
        @NotNull() public static final javax.swing.Icon FileYaml = load("resharper/YamlFileType/FileYaml.svg", -1377610590, 2);
    }

}
