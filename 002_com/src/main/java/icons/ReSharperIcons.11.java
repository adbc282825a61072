package icons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the icons as constants grouped into nested classes. Each nested class is initialized
 * separately by the JVM, the first time one of its own fields is read. Reading PsiAsp.AspTag
 * therefore runs only the PsiAsp loads and none of those in ProjectModel. The values come from
 * method calls, so they are not compile-time constants and are never inlined into callers; every
 * read goes through the nested class and triggers its initialization.
 */
public final class ReSharperIcons {

    public static final class ProjectModel {
        @NotNull
        public static final Icon Assemblies =
                load(
                        "resharper/expui/ProjectModel/Assemblies.svg",
                        "resharper/ProjectModel/Assemblies.svg",
                        -2033705382,
                        2);
        @NotNull
        public static final Icon Assembly =
                load(
                        "resharper/expui/ProjectModel/Assembly.svg",
                        "resharper/ProjectModel/Assembly.svg",
                        595582437,
                        2);
        @NotNull
        public static final Icon AssemblyReference =
                load(
                        "resharper/expui/ProjectModel/AssemblyReference.svg",
                        "resharper/ProjectModel/AssemblyReference.svg",
                        -1797004864,
                        2);
        @NotNull
        public static final Icon Certificate =
                load(
                        "resharper/expui/ProjectModel/Certificate.svg",
                        "resharper/ProjectModel/Certificate.svg",
                        972537097,
                        2);
        @NotNull
        public static final Icon CppProject =
                load(
                        "resharper/expui/ProjectModel/CppProject.svg",
                        "resharper/ProjectModel/CppProject.svg",
                        -734370044,
                        2);
        @NotNull
        public static final Icon CsharpCoreProject =
                load(
                        "resharper/expui/ProjectModel/CsharpCoreProject.svg",
                        "resharper/ProjectModel/CsharpCoreProject.svg",
                        -1932719759,
                        2);
        @NotNull
        public static final Icon CsharpLegacyProject =
                load(
                        "resharper/expui/ProjectModel/CsharpLegacyProject.svg",
                        "resharper/ProjectModel/CsharpLegacyProject.svg",
                        -296082693,
                        2);
        @NotNull
        public static final Icon CsharpProj =
                load(
                        "resharper/expui/ProjectModel/CsharpProj.svg",
                        "resharper/ProjectModel/CsharpProj.svg",
                        521340656,
                        2);
        @NotNull
        public static final Icon CsharpProject =
                load(
                        "resharper/expui/ProjectModel/CsharpProject.svg",
                        "resharper/ProjectModel/CsharpProject.svg",
                        -438619918,
                        2);
        @NotNull
        public static final Icon DatabaseProject =
                load(
                        "resharper/expui/ProjectModel/DatabaseProject.svg",
                        "resharper/ProjectModel/DatabaseProject.svg",
                        2015361451,
                        2);
        @NotNull
        public static final Icon DatabaseProjectFolder =
                load(
                        "resharper/expui/ProjectModel/DatabaseProjectFolder.svg",
                        "resharper/ProjectModel/DatabaseProjectFolder.svg",
                        -986193368,
                        2);
        @NotNull
        public static final Icon DatabaseReference =
                load(
                        "resharper/expui/ProjectModel/DatabaseReference.svg",
                        "resharper/ProjectModel/DatabaseReference.svg",
                        375281673,
                        2);
        @NotNull
        public static final Icon DependentProject =
                load(
                        "resharper/expui/ProjectModel/DependentProject.svg",
                        "resharper/ProjectModel/DependentProject.svg",
                        -1938415550,
                        2);
        @NotNull
        public static final Icon DependentProjectInactive =
                load(
                        "resharper/expui/ProjectModel/DependentProjectInactive.svg",
                        "resharper/ProjectModel/DependentProjectInactive.svg",
                        524425187,
                        2);
        @NotNull
        public static final Icon Directory =
                load(
                        "resharper/expui/ProjectModel/Directory.svg",
                        "resharper/ProjectModel/Directory.svg",
                        2137545301,
                        2);
        @NotNull
        public static final Icon DotNetCore =
                load(
                        "resharper/expui/ProjectModel/DotNetCore.svg",
                        "resharper/ProjectModel/DotNetCore.svg",
                        -438893321,
                        2);
        @NotNull
        public static final Icon DotNetCoreProject =
                load(
                        "resharper/expui/ProjectModel/DotNetCoreProject.svg",
                        "resharper/ProjectModel/DotNetCoreProject.svg",
                        375183447,
                        2);
        @NotNull
        public static final Icon DotNetLegacy =
                load(
                        "resharper/expui/ProjectModel/DotNetLegacy.svg",
                        "resharper/ProjectModel/DotNetLegacy.svg",
                        488943345,
                        2);
        @NotNull
        public static final Icon DotNetLegacyProject =
                load(
                        "resharper/expui/ProjectModel/DotNetLegacyProject.svg",
                        "resharper/ProjectModel/DotNetLegacyProject.svg",
                        564591191,
                        2);
        @NotNull
        public static final Icon Folder =
                load(
                        "resharper/expui/ProjectModel/Folder.svg",
                        "resharper/ProjectModel/Folder.svg",
                        -66265454,
                        2);
        @NotNull
        public static final Icon FolderAndroid =
                load(
                        "resharper/expui/ProjectModel/FolderAndroid.svg",
                        "resharper/ProjectModel/FolderAndroid.svg",
                        -1849008888,
                        2);
        @NotNull
        public static final Icon FolderIos =
                load(
                        "resharper/expui/ProjectModel/FolderIos.svg",
                        "resharper/ProjectModel/FolderIos.svg",
                        -666508579,
                        2);
        @NotNull
        public static final Icon FolderMacCatalyst =
                load(
                        "resharper/expui/ProjectModel/FolderMacCatalyst.svg",
                        "resharper/ProjectModel/FolderMacCatalyst.svg",
                        1213413176,
                        2);
        @NotNull
        public static final Icon FolderTizen =
                load(
                        "resharper/expui/ProjectModel/FolderTizen.svg",
                        "resharper/ProjectModel/FolderTizen.svg",
                        1338188505,
                        2);
        @NotNull
        public static final Icon FolderWindows =
                load(
                        "resharper/expui/ProjectModel/FolderWindows.svg",
                        "resharper/ProjectModel/FolderWindows.svg",
                        -1935642527,
                        2);
        @NotNull
        public static final Icon FolderWWWRootClosed =
                load(
                        "resharper/expui/ProjectModel/FolderWWWRootClosed.svg",
                        "resharper/ProjectModel/FolderWWWRootClosed.svg",
                        -1012383387,
                        2);
        @NotNull
        public static final Icon FolderWWWRootOpened =
                load(
                        "resharper/expui/ProjectModel/FolderWWWRootOpened.svg",
                        "resharper/ProjectModel/FolderWWWRootOpened.svg",
                        -158804326,
                        2);
        @NotNull
        public static final Icon FrameworkFolder =
                load(
                        "resharper/expui/ProjectModel/FrameworkFolder.svg",
                        "resharper/ProjectModel/FrameworkFolder.svg",
                        1640874507,
                        2);
        @NotNull
        public static final Icon FrameworkRef =
                load(
                        "resharper/expui/ProjectModel/FrameworkRef.svg",
                        "resharper/ProjectModel/FrameworkRef.svg",
                        1705017770,
                        2);
        @NotNull
        public static final Icon FrameworkRefIssue =
                load(
                        "resharper/expui/ProjectModel/FrameworkRefIssue.svg",
                        "resharper/ProjectModel/FrameworkRefIssue.svg",
                        227177200,
                        2);
        @NotNull
        public static final Icon FrameworkRefLock =
                load(
                        "resharper/expui/ProjectModel/FrameworkRefLock.svg",
                        "resharper/ProjectModel/FrameworkRefLock.svg",
                        -396824087,
                        2);
        @NotNull
        public static final Icon Fsharp =
                load(
                        "resharper/expui/ProjectModel/Fsharp.svg",
                        "resharper/ProjectModel/Fsharp.svg",
                        -1230231986,
                        2);
        @NotNull
        public static final Icon FsharpCoreProject =
                load(
                        "resharper/expui/ProjectModel/FsharpCoreProject.svg",
                        "resharper/ProjectModel/FsharpCoreProject.svg",
                        -1637295784,
                        2);
        @NotNull
        public static final Icon FsharpLegacyProject =
                load(
                        "resharper/expui/ProjectModel/FsharpLegacyProject.svg",
                        "resharper/ProjectModel/FsharpLegacyProject.svg",
                        489966427,
                        2);
        @NotNull
        public static final Icon FsharpProject =
                load(
                        "resharper/expui/ProjectModel/FsharpProject.svg",
                        "resharper/ProjectModel/FsharpProject.svg",
                        1940123974,
                        2);
        @NotNull
        public static final Icon FsharpScript =
                load(
                        "resharper/expui/ProjectModel/FsharpScript.svg",
                        "resharper/ProjectModel/FsharpScript.svg",
                        -2072660858,
                        2);
        @NotNull
        public static final Icon FsharpSignature =
                load(
                        "resharper/expui/ProjectModel/FsharpSignature.svg",
                        "resharper/ProjectModel/FsharpSignature.svg",
                        1420473964,
                        2);
        @NotNull
        public static final Icon LayerSolutionPersonal =
                load("resharper/ProjectModel/LayerSolutionPersonal.svg", -330593743, 2);
        @NotNull
        public static final Icon LayerSolutionShared =
                load("resharper/ProjectModel/LayerSolutionShared.svg", 1078420423, 2);
        @NotNull
        public static final Icon Manifest =
                load(
                        "resharper/expui/ProjectModel/Manifest.svg",
                        "resharper/ProjectModel/Manifest.svg",
                        1831557654,
                        2);
        @NotNull
        public static final Icon MauiProject =
                load(
                        "resharper/expui/ProjectModel/MauiProject.svg",
                        "resharper/ProjectModel/MauiProject.svg",
                        1067226670,
                        2);
        @NotNull
        public static final Icon MissingFile =
                load(
                        "resharper/expui/ProjectModel/MissingFile.svg",
                        "resharper/ProjectModel/MissingFile.svg",
                        1986449455,
                        2);
        @NotNull
        public static final Icon MissingFolder =
                load(
                        "resharper/expui/ProjectModel/MissingFolder.svg",
                        "resharper/ProjectModel/MissingFolder.svg",
                        873829536,
                        2);
        @NotNull
        public static final Icon NuGet =
                load(
                        "resharper/expui/ProjectModel/NuGet.svg",
                        "resharper/ProjectModel/NuGet.svg",
                        2012817157,
                        2);
        @NotNull
        public static final Icon Project =
                load(
                        "resharper/expui/ProjectModel/Project.svg",
                        "resharper/ProjectModel/Project.svg",
                        -413075010,
                        2);
        @NotNull
        public static final Icon ProjectInProgress =
                load(
                        "resharper/expui/ProjectModel/ProjectInProgress.svg",
                        "resharper/ProjectModel/ProjectInProgress.svg",
                        393051766,
                        2);
        @NotNull
        public static final Icon ProjectProperties =
                load(
                        "resharper/expui/ProjectModel/ProjectProperties.svg",
                        "resharper/ProjectModel/ProjectProperties.svg",
                        1927945393,
                        2);
        @NotNull
        public static final Icon ProjectPropertiesFile =
                load(
                        "resharper/expui/ProjectModel/ProjectPropertiesFile.svg",
                        "resharper/ProjectModel/ProjectPropertiesFile.svg",
                        339177766,
                        2);
        @NotNull
        public static final Icon Projects =
                load(
                        "resharper/expui/ProjectModel/Projects.svg",
                        "resharper/ProjectModel/Projects.svg",
                        1786714858,
                        2);
        @NotNull
        public static final Icon ProjectTarget =
                load(
                        "resharper/expui/ProjectModel/ProjectTarget.svg",
                        "resharper/ProjectModel/ProjectTarget.svg",
                        -2043609044,
                        2);
        @NotNull
        public static final Icon ProjectTargetFile =
                load(
                        "resharper/expui/ProjectModel/ProjectTargetFile.svg",
                        "resharper/ProjectModel/ProjectTargetFile.svg",
                        -677121919,
                        2);
        @NotNull
        public static final Icon SdkModule =
                load(
                        "resharper/expui/ProjectModel/SdkModule.svg",
                        "resharper/ProjectModel/SdkModule.svg",
                        -1249158492,
                        2);
        @NotNull
        public static final Icon SDKs =
                load(
                        "resharper/expui/ProjectModel/SDKs.svg",
                        "resharper/ProjectModel/SDKs.svg",
                        -436461444,
                        2);
        @NotNull
        public static final Icon SharedProject =
                load(
                        "resharper/expui/ProjectModel/SharedProject.svg",
                        "resharper/ProjectModel/SharedProject.svg",
                        1078257141,
                        2);
        @NotNull
        public static final Icon ShortcutOverlay =
                load(
                        "resharper/expui/ProjectModel/ShortcutOverlay.svg",
                        "resharper/ProjectModel/ShortcutOverlay.svg",
                        -2072658108,
                        2);
        @NotNull
        public static final Icon SolutionFolder =
                load(
                        "resharper/expui/ProjectModel/SolutionFolder.svg",
                        "resharper/ProjectModel/SolutionFolder.svg",
                        607382172,
                        2);
        @NotNull
        public static final Icon SourceGenerator =
                load(
                        "resharper/expui/ProjectModel/SourceGenerator.svg",
                        "resharper/ProjectModel/SourceGenerator.svg",
                        -689447522,
                        2);
        @NotNull
        public static final Icon SQLVariable =
                load(
                        "resharper/expui/ProjectModel/SQLVariable.svg",
                        "resharper/ProjectModel/SQLVariable.svg",
                        -1437012418,
                        2);
        @NotNull
        public static final Icon SQLVariablesFolder =
                load(
                        "resharper/expui/ProjectModel/SQLVariablesFolder.svg",
                        "resharper/ProjectModel/SQLVariablesFolder.svg",
                        859274216,
                        2);
        @NotNull
        public static final Icon TargetFramework =
                load(
                        "resharper/expui/ProjectModel/TargetFramework.svg",
                        "resharper/ProjectModel/TargetFramework.svg",
                        -384806158,
                        2);
        @NotNull
        public static final Icon Unknown =
                load(
                        "resharper/expui/ProjectModel/Unknown.svg",
                        "resharper/ProjectModel/Unknown.svg",
                        21688658,
                        2);
        @NotNull
        public static final Icon UnloadedProject =
                load(
                        "resharper/expui/ProjectModel/UnloadedProject.svg",
                        "resharper/ProjectModel/UnloadedProject.svg",
                        2071349034,
                        2);
        @NotNull
        public static final Icon VbasicCoreProject =
                load(
                        "resharper/expui/ProjectModel/VbasicCoreProject.svg",
                        "resharper/ProjectModel/VbasicCoreProject.svg",
                        -1870718469,
                        2);
        @NotNull
        public static final Icon VbasicLegacyProject =
                load(
                        "resharper/expui/ProjectModel/VbasicLegacyProject.svg",
                        "resharper/ProjectModel/VbasicLegacyProject.svg",
                        1057330430,
                        2);
        @NotNull
        public static final Icon VbasicProj =
                load(
                        "resharper/expui/ProjectModel/VbasicProj.svg",
                        "resharper/ProjectModel/VbasicProj.svg",
                        722990686,
                        2);
        @NotNull
        public static final Icon VbasicProject =
                load(
                        "resharper/expui/ProjectModel/VbasicProject.svg",
                        "resharper/ProjectModel/VbasicProject.svg",
                        -1284029239,
                        2);
        @NotNull
        public static final Icon WIXProject =
                load(
                        "resharper/expui/ProjectModel/WIXProject.svg",
                        "resharper/ProjectModel/WIXProject.svg",
                        433803424,
                        2);
    }

    /**
     * Uses the same two-path pattern as ProjectModel, with PsiAsp as the folder in both paths. A
     * failing load here breaks only this group, because it is initialized separately.
     */
    public static final class PsiAsp {
        @NotNull
        public static final Icon AspContent =
                load(
                        "resharper/expui/PsiAsp/AspContent.svg",
                        "resharper/PsiAsp/AspContent.svg",
                        1869439944,
                        2);
        @NotNull
        public static final Icon AspContentPlaceholder =
                load(
                        "resharper/expui/PsiAsp/AspContentPlaceholder.svg",
                        "resharper/PsiAsp/AspContentPlaceholder.svg",
                        1507535964,
                        2);
        @NotNull
        public static final Icon AspMasterPage =
                load(
                        "resharper/expui/PsiAsp/AspMasterPage.svg",
                        "resharper/PsiAsp/AspMasterPage.svg",
                        379853230,
                        2);
        @NotNull
        public static final Icon AspNet =
                load(
                        "resharper/expui/PsiAsp/AspNet.svg",
                        "resharper/PsiAsp/AspNet.svg",
                        -1224587275,
                        2);
        @NotNull
        public static final Icon AspTag =
                load(
                        "resharper/expui/PsiAsp/AspTag.svg",
                        "resharper/PsiAsp/AspTag.svg",
                        -1390011166,
                        2);
        @NotNull
        public static final Icon AspUserControl =
                load(
                        "resharper/expui/PsiAsp/AspUserControl.svg",
                        "resharper/PsiAsp/AspUserControl.svg",
                        -1389418198,
                        2);
    }

    /**
     * Single-entry group; the two-path call is written on one line but follows the same pattern as
     * ProjectModel.
     */
    public static final class PsiAsxx {
        @NotNull
        public static final Icon Asxx =
                load("resharper/expui/PsiAsxx/Asxx.svg", "resharper/PsiAsxx/Asxx.svg", -710824209, 2);
    }

    public static final class PsiBuildScripts {
        /**
         * The fields are set in textual order, and a throwing load leaves this whole group
         * unusable after its first access, as described for ProjectModel.
         */
        @NotNull
        public static final Icon Attribute = load("resharper/PsiBuildScripts/Attribute.svg", -88474734, 2);
        @NotNull
        public static final Icon AttributeRequired = load("resharper/PsiBuildScripts/AttributeRequired.svg", -1071536598, 2);
        @NotNull
        public static final Icon Element = load("resharper/PsiBuildScripts/Element.svg", -380116784, 2);
        @NotNull
        public static final Icon Fileset = load("resharper/PsiBuildScripts/Fileset.svg", 320155590, 2);
        @NotNull
        public static final Icon Function = load("resharper/PsiBuildScripts/Function.svg", 1542974142, 2);
        @NotNull
        public static final Icon ItemGroup = load("resharper/PsiBuildScripts/ItemGroup.svg", 1574686796, 2);
        @NotNull
        public static final Icon Metadata = load("resharper/PsiBuildScripts/Metadata.svg", 1916458314, 2);
        @NotNull
        public static final Icon PropertyGroup = load("resharper/PsiBuildScripts/PropertyGroup.svg", 1555878699, 2);
        @NotNull
        public static final Icon Run = load("resharper/PsiBuildScripts/Run.svg", -1829533946, 2);
        @NotNull
        public static final Icon Settings = load("resharper/PsiBuildScripts/Settings.svg", 1195449308, 2);
        @NotNull
        public static final Icon Target = load("resharper/PsiBuildScripts/Target.svg", -237456652, 2);
        @NotNull
        public static final Icon Task = load("resharper/PsiBuildScripts/Task.svg", -1238845460, 2);
        @NotNull
        public static final Icon UsingTask = load("resharper/PsiBuildScripts/UsingTask.svg", 198821921, 2);
    }

    /**
     * The file names mix Csharp and CSharp spellings, and each field name copies its file's casing
     * exactly, for example Csharp beside CSharpDestructor. Keep field and paths spelled alike when
     * adding entries so the name-to-path pattern still holds.
     */
    public static final class PsiCSharp {
        @NotNull
        public static final Icon AllParameters =
                load(
                        "resharper/expui/PsiCSharp/AllParameters.svg",
                        "resharper/PsiCSharp/AllParameters.svg",
                        157847192,
                        2);
        @NotNull
        public static final Icon Csharp =
                load(
                        "resharper/expui/PsiCSharp/Csharp.svg",
                        "resharper/PsiCSharp/Csharp.svg",
                        1076828298,
                        2);
        @NotNull
        public static final Icon CSharpDestructor =
                load(
                        "resharper/expui/PsiCSharp/CSharpDestructor.svg",
                        "resharper/PsiCSharp/CSharpDestructor.svg",
                        1722533256,
                        2);
        @NotNull
        public static final Icon CSharpIndexer =
                load(
                        "resharper/expui/PsiCSharp/CSharpIndexer.svg",
                        "resharper/PsiCSharp/CSharpIndexer.svg",
                        -1081056323,
                        2);
        @NotNull
        public static final Icon LocalFunction =
                load(
                        "resharper/expui/PsiCSharp/LocalFunction.svg",
                        "resharper/PsiCSharp/LocalFunction.svg",
                        416546694,
                        2);
    }
}
