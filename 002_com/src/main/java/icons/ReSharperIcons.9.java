package icons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

// Icon constants grouped by feature area, loaded through the class's private load helpers.
public final class ReSharperIcons {
    /**
     * Each nested class is initialized separately the first time one of its fields is read, so the
     * icons in a group load only when that group is first used. If any load call in a group
     * throws, that class fails with ExceptionInInitializerError. Every later access to the class
     * then gets NoClassDefFoundError, so one bad entry takes down the whole group.
     */
    public static final class FSharp {
        @NotNull public static final Icon ExtensionOverlay = load("resharper/FSharp/ExtensionOverlay.svg", 276497211, 2);
        @NotNull public static final Icon FSharpModule = load("resharper/FSharp/FSharpModule.svg", 2116066477, 2);
        @NotNull public static final Icon UsagePartialApplication = load("resharper/FSharp/UsagePartialApplication.svg", -1510976875, 2);
    }

    /**
     * Nested classes are ordered by case-sensitive name, with upper case first, which is why
     * FSharp comes before FeaturesEnvironment.
     */
    public static final class FeaturesEnvironment {
        @NotNull public static final Icon AddFile = load("resharper/expui/FeaturesEnvironment/AddFile.svg", "resharper/FeaturesEnvironment/AddFile.svg", 1599753178, 2);
        @NotNull public static final Icon CacheNotifierGlyph = load("resharper/FeaturesEnvironment/CacheNotifierGlyph.svg", 1166661794, 2);
        @NotNull public static final Icon MoveLiveTemplate = load("resharper/FeaturesEnvironment/MoveLiveTemplate.svg", 478370297, 2);
        @NotNull public static final Icon NAEnvironment = load("resharper/FeaturesEnvironment/NAEnvironment.svg", 858046580, 2);
        @NotNull public static final Icon Tip = load("resharper/FeaturesEnvironment/Tip.svg", 275334142, 2);
        /**
         * Giving an icon an expui variant means switching its entry to the two-path form shown
         * here. The plain path stays second, unchanged.
         */
        @NotNull public static final Icon TypeLayoutAlt = load("resharper/expui/FeaturesEnvironment/TypeLayoutAlt.svg", "resharper/FeaturesEnvironment/TypeLayoutAlt.svg", 10188234, 2);
        @NotNull public static final Icon VulnerabilityCritical = load("resharper/expui/FeaturesEnvironment/VulnerabilityCritical.svg", "resharper/FeaturesEnvironment/VulnerabilityCritical.svg", 797484618, 2);
        @NotNull public static final Icon VulnerabilityLow = load("resharper/expui/FeaturesEnvironment/VulnerabilityLow.svg", "resharper/FeaturesEnvironment/VulnerabilityLow.svg", 1391655681, 2);
        @NotNull public static final Icon VulnerabilityMedium = load("resharper/expui/FeaturesEnvironment/VulnerabilityMedium.svg", "resharper/FeaturesEnvironment/VulnerabilityMedium.svg", -1045495115, 2);
    }

    public static final class FeaturesEnvironmentOptions {
        /**
         * Every entry in this file passes 2 as its last argument. Follow that when adding an icon,
         * since no entry here passes any other value.
         */
        @NotNull public static final Icon BracesLayout = load("resharper/FeaturesEnvironmentOptions/BracesLayout.svg", -575301056, 2);
        @NotNull public static final Icon CodeInspections = load("resharper/FeaturesEnvironmentOptions/CodeInspections.svg", 9054892, 2);
        @NotNull public static final Icon CodeStyle = load("resharper/FeaturesEnvironmentOptions/CodeStyle.svg", -1924374638, 2);
        @NotNull public static final Icon FormattingStyle = load("resharper/FeaturesEnvironmentOptions/FormattingStyle.svg", 877269287, 2);
        @NotNull public static final Icon GeneratedCode = load("resharper/FeaturesEnvironmentOptions/GeneratedCode.svg", -1787605686, 2);
        @NotNull public static final Icon GlobalAnalysis = load("resharper/FeaturesEnvironmentOptions/GlobalAnalysis.svg", 1060491821, 2);
        @NotNull public static final Icon Highlighting = load("resharper/expui/FeaturesEnvironmentOptions/Highlighting.svg", "resharper/FeaturesEnvironmentOptions/Highlighting.svg", -793271904, 2);
        @NotNull public static final Icon NamingConvention = load("resharper/FeaturesEnvironmentOptions/NamingConvention.svg", -1911837246, 2);
        @NotNull public static final Icon Persistence = load("resharper/FeaturesEnvironmentOptions/Persistence.svg", -1785104970, 2);
        @NotNull public static final Icon Quickfixes = load("resharper/FeaturesEnvironmentOptions/Quickfixes.svg", -855415448, 2);
        @NotNull public static final Icon StringFormat = load("resharper/FeaturesEnvironmentOptions/StringFormat.svg", -108891642, 2);
        @NotNull public static final Icon TypeMembersLayout = load("resharper/FeaturesEnvironmentOptions/TypeMembersLayout.svg", 1899772797, 2);
        @NotNull public static final Icon UsingDirectives = load("resharper/FeaturesEnvironmentOptions/UsingDirectives.svg", 2139554285, 2);
        @NotNull public static final Icon ValueAnalysis = load("resharper/FeaturesEnvironmentOptions/ValueAnalysis.svg", -1112923475, 2);
    }

    public static final class FeaturesFinding {
        @NotNull public static final Icon FindNullableWarningSuppressions = load("resharper/expui/FeaturesFinding/FindNullableWarningSuppressions.svg", "resharper/FeaturesFinding/FindNullableWarningSuppressions.svg", -297234829, 2);
        @NotNull public static final Icon SearchOptionsPage = load("resharper/FeaturesFinding/SearchOptionsPage.svg", -830591281, 2);
        @NotNull public static final Icon SourceBrowserOptionsPage = load("resharper/FeaturesFinding/SourceBrowserOptionsPage.svg", 716547769, 2);
    }

    /**
     * Within each class, fields are listed by name ignoring case. A new entry goes in that order
     * rather than at the end.
     */
    public static final class FeaturesInspections {
        @NotNull public static final Icon AllMembers = load("resharper/FeaturesInspections/AllMembers.svg", 644009981, 2);
        @NotNull public static final Icon AnonymousBookmark = load("resharper/FeaturesInspections/AnonymousBookmark.svg", -1987652194, 2);
        @NotNull public static final Icon AnonymousBookmarkNew = load("resharper/FeaturesInspections/AnonymousBookmarkNew.svg", -1589241273, 2);
        @NotNull public static final Icon AnonymousBookmarkNewGray = load("resharper/FeaturesInspections/AnonymousBookmarkNewGray.svg", 813146263, 2);
        /**
         * Bookmark0 through Bookmark9 are ten separate constants, one per digit. There is no
         * indexed form here, so a digit has to be mapped to its field by name.
         */
        @NotNull public static final Icon Bookmark0 = load("resharper/FeaturesInspections/Bookmark0.svg", -258739498, 2);
        @NotNull public static final Icon Bookmark1 = load("resharper/FeaturesInspections/Bookmark1.svg", -107980844, 2);
        @NotNull public static final Icon Bookmark2 = load("resharper/FeaturesInspections/Bookmark2.svg", 1464082075, 2);
        @NotNull public static final Icon Bookmark3 = load("resharper/FeaturesInspections/Bookmark3.svg", -660706626, 2);
        @NotNull public static final Icon Bookmark4 = load("resharper/FeaturesInspections/Bookmark4.svg", -271046997, 2);
        @NotNull public static final Icon Bookmark5 = load("resharper/FeaturesInspections/Bookmark5.svg", 781157799, 2);
        @NotNull public static final Icon Bookmark6 = load("resharper/FeaturesInspections/Bookmark6.svg", 2096522783, 2);
        @NotNull public static final Icon Bookmark7 = load("resharper/FeaturesInspections/Bookmark7.svg", 999708822, 2);
        @NotNull public static final Icon Bookmark8 = load("resharper/FeaturesInspections/Bookmark8.svg", 580445434, 2);
        @NotNull public static final Icon Bookmark9 = load("resharper/FeaturesInspections/Bookmark9.svg", 2074862302, 2);
        @NotNull public static final Icon Bookmarks = load("resharper/FeaturesInspections/Bookmarks.svg", -773765033, 2);
        @NotNull public static final Icon Embedded = load("resharper/FeaturesInspections/Embedded.svg", -914348909, 2);
        @NotNull public static final Icon Enregion = load("resharper/FeaturesInspections/Enregion.svg", -1429995898, 2);
        @NotNull public static final Icon ExcludeLibraryElement = load("resharper/FeaturesInspections/ExcludeLibraryElement.svg", -1935114859, 2);
        @NotNull public static final Icon FileStructureToolWindow = load("resharper/FeaturesInspections/FileStructureToolWindow.svg", -1439846937, 2);
        @NotNull public static final Icon Final = load("resharper/FeaturesInspections/Final.svg", -1030845104, 2);
        @NotNull public static final Icon ImplHierarchy = load("resharper/FeaturesInspections/ImplHierarchy.svg", -1363211986, 2);
        @NotNull public static final Icon InlineCollapse = load("resharper/FeaturesInspections/InlineCollapse.svg", -794724664, 2);
        @NotNull public static final Icon InlineDelete = load("resharper/FeaturesInspections/InlineDelete.svg", -1151467779, 2);
        @NotNull public static final Icon InlineExpand = load("resharper/FeaturesInspections/InlineExpand.svg", -308369756, 2);
        @NotNull public static final Icon Invocation = load("resharper/FeaturesInspections/Invocation.svg", -1828604266, 2);
        @NotNull public static final Icon LeafInterface = load("resharper/FeaturesInspections/LeafInterface.svg", -1656754144, 2);
        @NotNull public static final Icon Local = load("resharper/FeaturesInspections/Local.svg", 1894325395, 2);
        @NotNull public static final Icon Outarg = load("resharper/FeaturesInspections/Outarg.svg", 1239976886, 2);
        @NotNull public static final Icon Outpar = load("resharper/FeaturesInspections/Outpar.svg", -523684407, 2);
        @NotNull public static final Icon RaiserAccessor = load("resharper/FeaturesInspections/RaiserAccessor.svg", -1699720260, 2);
        @NotNull public static final Icon RemoveAllUnusedReferences = load("resharper/FeaturesInspections/RemoveAllUnusedReferences.svg", 482646253, 2);
        @NotNull public static final Icon RemoveSelectedReference = load("resharper/FeaturesInspections/RemoveSelectedReference.svg", 1671800720, 2);
        @NotNull public static final Icon Screw = load("resharper/FeaturesInspections/Screw.svg", -1847044930, 2);
        @NotNull public static final Icon ShowUnusedReferences = load("resharper/FeaturesInspections/ShowUnusedReferences.svg", 920408221, 2);
        @NotNull public static final Icon ToggleMembers = load("resharper/FeaturesInspections/ToggleMembers.svg", 73440977, 2);
        @NotNull public static final Icon Unsupported = load("resharper/FeaturesInspections/Unsupported.svg", -720450677, 2);
        @NotNull public static final Icon VirtualMembers = load("resharper/FeaturesInspections/VirtualMembers.svg", 2048752249, 2);
    }

    public static final class FeaturesIntellisense {
        @NotNull public static final Icon CodeCompletionPage = load("resharper/FeaturesIntellisense/CodeCompletionPage.svg", -1256317109, 2);
        @NotNull public static final Icon CompletionAppearance = load("resharper/FeaturesIntellisense/CompletionAppearance.svg", 24887727, 2);
        @NotNull public static final Icon EditorOptionsPage = load("resharper/FeaturesIntellisense/EditorOptionsPage.svg", -733010116, 2);
        @NotNull public static final Icon IntellisenseAutopopupPage = load("resharper/FeaturesIntellisense/IntellisenseAutopopupPage.svg", -1955830762, 2);
        @NotNull public static final Icon IntellisenseCompletingCharsPage = load("resharper/FeaturesIntellisense/IntellisenseCompletingCharsPage.svg", -876363137, 2);
        @NotNull public static final Icon IntellisenseGeneral = load("resharper/FeaturesIntellisense/IntellisenseGeneral.svg", -776063930, 2);
        @NotNull public static final Icon IntellisensePage = load("resharper/FeaturesIntellisense/IntellisensePage.svg", 2098467877, 2);
        @NotNull public static final Icon NuGetIntelliSenseItem = load("resharper/FeaturesIntellisense/NuGetIntelliSenseItem.svg", 898634915, 2);
        @NotNull public static final Icon ParameterInfoPage = load("resharper/FeaturesIntellisense/ParameterInfoPage.svg", 152573557, 2);
    }

    public static final class FeaturesInternal {
        @NotNull public static final Icon CodeBehindToolWindow = load("resharper/FeaturesInternal/CodeBehindToolWindow.svg", 2140518810, 2);
        @NotNull public static final Icon QuickStartToolWindow = load("resharper/FeaturesInternal/QuickStartToolWindow.svg", -1968102259, 2);
        @NotNull public static final Icon TypeBrowserToolWindow = load("resharper/FeaturesInternal/TypeBrowserToolWindow.svg", 2037403401, 2);
    }

    public static final class FeaturesWebOptions {
        @NotNull public static final Icon AspNetOptionPage = load("resharper/expui/FeaturesWebOptions/AspNetOptionPage.svg", "resharper/FeaturesWebOptions/AspNetOptionPage.svg", -2078490850, 2);
        @NotNull public static final Icon CssOptionPage = load("resharper/FeaturesWebOptions/CssOptionPage.svg", -614050761, 2);
        @NotNull public static final Icon Js2OptionPage = load("resharper/expui/FeaturesWebOptions/Js2OptionPage.svg", "resharper/FeaturesWebOptions/Js2OptionPage.svg", -2062606587, 2);
        /**
         * JsonOptionPage comes before JsOptionPage because the ordering ignores case: "json" sorts
         * before "jsop", although a case-sensitive comparison would reverse them.
         */
        @NotNull public static final Icon JsonOptionPage = load("resharper/expui/FeaturesWebOptions/JsonOptionPage.svg", "resharper/FeaturesWebOptions/JsonOptionPage.svg", -240658564, 2);
        @NotNull public static final Icon JsOptionPage = load("resharper/expui/FeaturesWebOptions/JsOptionPage.svg", "resharper/FeaturesWebOptions/JsOptionPage.svg", 776156245, 2);
        @NotNull public static final Icon TsOptionPage = load("resharper/expui/FeaturesWebOptions/TsOptionPage.svg", "resharper/FeaturesWebOptions/TsOptionPage.svg", -760269657, 2);
    }

    public static final class FileLayout {
        @NotNull public static final Icon AutogeneratedProperty = load("resharper/FileLayout/AutogeneratedProperty.svg", 894860884, 2);
        @NotNull public static final Icon Body = load("resharper/FileLayout/Body.svg", -60496747, 2);
        @NotNull public static final Icon Composition = load("resharper/FileLayout/Composition.svg", -614531098, 2);
        @NotNull public static final Icon DependencyProperty = load("resharper/FileLayout/DependencyProperty.svg", 653530361, 2);
        @NotNull public static final Icon DependencyPropertySnippet = load("resharper/FileLayout/DependencyPropertySnippet.svg", -1273466152, 2);
        @NotNull public static final Icon Entry = load("resharper/FileLayout/Entry.svg", -1050778296, 2);
        @NotNull public static final Icon EntryTag = load("resharper/FileLayout/EntryTag.svg", -54621419, 2);
        @NotNull public static final Icon Group = load("resharper/expui/FileLayout/Group.svg", "resharper/FileLayout/Group.svg", -1297048193, 2);
        @NotNull public static final Icon HasAttribute = load("resharper/FileLayout/HasAttribute.svg", -160548868, 2);
        /**
         * LogicalOR keeps its upper-case "OR" in both the field name and the file name. Resource
         * names inside a jar are case-sensitive, so changing the case on one side only would point
         * the path at a file that does not exist.
         */
        @NotNull public static final Icon LogicalAnd = load("resharper/FileLayout/LogicalAnd.svg", -329088145, 2);
        @NotNull public static final Icon LogicalNot = load("resharper/FileLayout/LogicalNot.svg", 560220897, 2);
        @NotNull public static final Icon LogicalOR = load("resharper/FileLayout/LogicalOR.svg", -1818071787, 2);
        @NotNull public static final Icon Member = load("resharper/FileLayout/Member.svg", -979769133, 2);
        @NotNull public static final Icon ModAbstract = load("resharper/FileLayout/ModAbstract.svg", 1147421183, 2);
        @NotNull public static final Icon ModExternal = load("resharper/FileLayout/ModExternal.svg", 1264067939, 2);
        @NotNull public static final Icon ModOverride = load("resharper/FileLayout/ModOverride.svg", -965196108, 2);
        @NotNull public static final Icon ModRead = load("resharper/FileLayout/ModRead.svg", -1666390427, 2);
        @NotNull public static final Icon ModSealed = load("resharper/FileLayout/ModSealed.svg", -1190544934, 2);
        @NotNull public static final Icon ModStatic = load("resharper/FileLayout/ModStatic.svg", 263628230, 2);
        @NotNull public static final Icon ModVirtual = load("resharper/FileLayout/ModVirtual.svg", -1297539823, 2);
        @NotNull public static final Icon Nested = load("resharper/FileLayout/Nested.svg", -1357586154, 2);
        @NotNull public static final Icon Other = load("resharper/FileLayout/Other.svg", -601015053, 2);
        @NotNull public static final Icon Region = load("resharper/FileLayout/Region.svg", 646792864, 2);
        @NotNull public static final Icon Type = load("resharper/FileLayout/Type.svg", -843255207, 2);
        @NotNull public static final Icon TypeTemplate = load("resharper/FileLayout/TypeTemplate.svg", 2073087392, 2);
    }

    /**
     * ReSpellerIcon is the only field in this class whose name repeats the word Icon. The file
     * stem matches it exactly, so both have to change together.
     */
    public static final class GrammarAndSpelling {
        @NotNull public static final Icon Grammar = load("resharper/GrammarAndSpelling/Grammar.svg", 1212712309, 2);
        @NotNull public static final Icon ReSpellerIcon = load("resharper/GrammarAndSpelling/ReSpellerIcon.svg", -277546266, 2);
        @NotNull public static final Icon Spelling = load("resharper/GrammarAndSpelling/Spelling.svg", 921613626, 2);
        @NotNull public static final Icon SpellingGeneral = load("resharper/GrammarAndSpelling/SpellingGeneral.svg", -1976752909, 2);
    }

}
