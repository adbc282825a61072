/*
 * Provides a large set of icon constants, each a public static final javax.swing.Icon, grouped
 * into static nested classes and built once from a class-path resource. Each constant's
 * initializer calls one of two private load overloads. The one-path overload passes a resource
 * path to IconManager.loadRasterizedIcon; the two-path overload also passes an expui path. Both
 * pass this class's class loader plus a cacheKey and a flags value. The JVM runs a nested class's
 * initializers in source order the first time that class is used, and other groups are not
 * touched. A null argument or a null result goes to $$$reportNull$$$0, which throws and leaves
 * that group's class unusable.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Final and made only of static members, so it acts as a namespace. The outer class holds no
 * static fields, so initializing it does nothing beyond making load callable. Each nested class
 * below carries its own static initializer and is initialized on its own, the first time one of
 * its constants is read.
 */
public final class ReSharperIcons {

  private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
    // Every call in this file passes a string literal, so this branch fires only if a future call
    // passes null. Code 0 makes $$$reportNull$$$0 throw IllegalArgumentException naming parameter
    // 'path', so execution never reaches the loader with a null path.
    if (path == null) {
      ReSharperIcons.$$$reportNull$$$0(0);
    }
    // Calls IconManager.getInstance() afresh for each constant, and this class keeps no reference
    // to the manager. The class object's loader decides where the relative path is looked up.
    // Moving this file to a module with a different loader therefore changes where every
    // constant's resource is searched, even though none of the path strings change.
    Icon icon = IconManager.getInstance().loadRasterizedIcon(path, ReSharperIcons.class.getClassLoader(), cacheKey, flags);
    // A null result is turned into IllegalStateException (code 1) instead of being stored, so no
    // constant can end up null. Because this runs inside a nested class's static initializer, the
    // first reader of that class sees the failure wrapped in ExceptionInInitializerError.
    if (icon == null) {
      ReSharperIcons.$$$reportNull$$$0(1);
    }
    return icon;
  }

  // Loads an icon that has a separate variant for the new UI.
  private static @NotNull Icon load(@NotNull String expUIPath, @NotNull String path, int cacheKey, int flags) {
    // Each path gets its own code so the message names the right parameter. Code 2 produces
    // 'expUIPath'. Code 3 falls to the default arm in $$$reportNull$$$0 and produces 'path', the
    // same text a null path gives in the one-path overload.
    if (expUIPath == null) {
      ReSharperIcons.$$$reportNull$$$0(2);
    }
    if (path == null) {
      ReSharperIcons.$$$reportNull$$$0(3);
    }
    // Same class loader, cacheKey and flags handling as the one-path overload. The only difference
    // is the extra expui path, placed second in the manager call.
    Icon icon =
      IconManager.getInstance().loadRasterizedIcon(path, expUIPath, ReSharperIcons.class.getClassLoader(), cacheKey, flags);
    // Code 4 yields the same IllegalStateException text as code 1, so the exception message alone
    // does not tell which overload produced the null result; the stack trace does.
    if (icon == null) {
      ReSharperIcons.$$$reportNull$$$0(4);
    }
    return icon;
  }

  /**
   * Initialized the first time any of these constants is read. Every initializer below then runs
   * top to bottom, so the first read costs one loadRasterizedIcon call per field in this group.
   * Every call here uses the one-path overload with flags 2, so no expui resource is named for any
   * of them. Trailing numbers in names such as Icons12, Input24 or AIFS32 are part of the name and
   * the path only; nothing in this file reads them.
   */
  public static final class AIChat {
    public static final @NotNull Icon AddHeaderDropdown16 = load("resharper/AIChat/AddHeaderDropdown16.svg", 730054509, 2);
    public static final @NotNull Icon AIColorHoverIcons12 = load("resharper/AIChat/AIColorHoverIcons12.svg", 1676614897, 2);
    public static final @NotNull Icon AIColorPressedIcons12 = load("resharper/AIChat/AIColorPressedIcons12.svg", 1423117946, 2);
    public static final @NotNull Icon AIColorPressedIcons16 = load("resharper/AIChat/AIColorPressedIcons16.svg", 1981121751, 2);
    public static final @NotNull Icon AIColorRestIcons12 = load("resharper/AIChat/AIColorRestIcons12.svg", 1352975472, 2);
    public static final @NotNull Icon AIFS32 = load("resharper/AIChat/AIFS32.svg", 1590713864, 2);
    public static final @NotNull Icon AIMessagesDisliked16 = load("resharper/AIChat/AIMessagesDisliked16.svg", 109375719, 2);
    public static final @NotNull Icon AIMessagesLiked16 = load("resharper/AIChat/AIMessagesLiked16.svg", 935043466, 2);
    public static final @NotNull Icon AskAIChevronLeftDisabled = load("resharper/AIChat/AskAIChevronLeftDisabled.svg",
                                                                      -2103369155, 2);
    public static final @NotNull Icon AskAIChevronLeftEnabled = load("resharper/AIChat/AskAIChevronLeftEnabled.svg",
                                                                     254731502, 2);
    public static final @NotNull Icon AskAIChevronRightDisabled = load("resharper/AIChat/AskAIChevronRightDisabled.svg",
                                                                       209743252, 2);
    public static final @NotNull Icon AskAIChevronRightEnabled = load("resharper/AIChat/AskAIChevronRightEnabled.svg",
                                                                      1259689599, 2);
    public static final @NotNull Icon AskAIClose = load("resharper/AIChat/AskAIClose.svg", 1523541890, 2);
    public static final @NotNull Icon AskAILoader = load("resharper/AIChat/AskAILoader.svg", -1257315453, 2);
    public static final @NotNull Icon AskAIRegenerateDisabled = load("resharper/AIChat/AskAIRegenerateDisabled.svg",
                                                                     622922887, 2);
    public static final @NotNull Icon AskAIRegenerateEnabled = load("resharper/AIChat/AskAIRegenerateEnabled.svg",
                                                                    -730642288, 2);
    public static final @NotNull Icon AttachUserMessages16 = load("resharper/AIChat/AttachUserMessages16.svg", 389203597, 2);
    public static final @NotNull Icon BottomInput24 = load("resharper/AIChat/BottomInput24.svg", 2112401195, 2);
    public static final @NotNull Icon CancelFull16 = load("resharper/AIChat/CancelFull16.svg", -1580296737, 2);
    public static final @NotNull Icon CancelHeaderSearch20 = load("resharper/AIChat/CancelHeaderSearch20.svg", 1564770947, 2);
    public static final @NotNull Icon CheckmarkHoverIcons12 = load("resharper/AIChat/CheckmarkHoverIcons12.svg", 886964861, 2);
    public static final @NotNull Icon CheckmarkPressedIcons12 = load("resharper/AIChat/CheckmarkPressedIcons12.svg", -324482207, 2);
    public static final @NotNull Icon CheckmarkRestIcons12 = load("resharper/AIChat/CheckmarkRestIcons12.svg", -1204584932, 2);
    public static final @NotNull Icon ChevronDownHeaderSearch20 = load("resharper/AIChat/ChevronDownHeaderSearch20.svg",
                                                                       1542276711, 2);
    public static final @NotNull Icon ChevroneDownPrompts12 = load("resharper/AIChat/ChevroneDownPrompts12.svg",
                                                                   -2016757998, 2);
    public static final @NotNull Icon ChevroneUpPrompts12 = load("resharper/AIChat/ChevroneUpPrompts12.svg",
                                                                 1662504258, 2);
    public static final @NotNull Icon ChevronUpHeaderSearch20 = load("resharper/AIChat/ChevronUpHeaderSearch20.svg",
                                                                     947574643, 2);
    public static final @NotNull Icon CodeInput24 = load("resharper/AIChat/CodeInput24.svg", 1272602401, 2);
    public static final @NotNull Icon CopyAIMessages16 = load("resharper/AIChat/CopyAIMessages16.svg", 601900966, 2);
    public static final @NotNull Icon CopyDropdownMenu16 = load("resharper/AIChat/CopyDropdownMenu16.svg", -157999820, 2);
    public static final @NotNull Icon CopyHeaderDropdown16 = load("resharper/AIChat/CopyHeaderDropdown16.svg", -1800312, 2);
    public static final @NotNull Icon CopySnippet12 = load("resharper/AIChat/CopySnippet12.svg", 38449016, 2);
    public static final @NotNull Icon CopyUserMessages16 = load("resharper/AIChat/CopyUserMessages16.svg", -1778809024, 2);
    public static final @NotNull Icon DeleteAIMessages16 = load("resharper/AIChat/DeleteAIMessages16.svg", -2769894, 2);
    public static final @NotNull Icon DeleteDropdownMenu16 = load("resharper/AIChat/DeleteDropdownMenu16.svg", -143328573, 2);
    public static final @NotNull Icon DeleteUserMessages16 = load("resharper/AIChat/DeleteUserMessages16.svg", -1631334151, 2);
    public static final @NotNull Icon DislikeAIMessages16 = load("resharper/AIChat/DislikeAIMessages16.svg", -634338083, 2);
    public static final @NotNull Icon DismissDisabledIcons12 = load("resharper/AIChat/DismissDisabledIcons12.svg", 1148673810, 2);
    public static final @NotNull Icon DismissHoverIcons12 = load("resharper/AIChat/DismissHoverIcons12.svg", 202406059, 2);
    public static final @NotNull Icon DismissPressedIcons12 = load("resharper/AIChat/DismissPressedIcons12.svg", -1055155423, 2);
    public static final @NotNull Icon DismissRestIcons12 = load("resharper/AIChat/DismissRestIcons12.svg", 794692284, 2);
    public static final @NotNull Icon EditAIInputMessages20 = load("resharper/AIChat/EditAIInputMessages20.svg", 316544448, 2);
    public static final @NotNull Icon EditAIMessages16 = load("resharper/AIChat/EditAIMessages16.svg", -458903244, 2);
    public static final @NotNull Icon EditDropdownMenu16 = load("resharper/AIChat/EditDropdownMenu16.svg", 1192402105, 2);
    public static final @NotNull Icon EditFull16 = load("resharper/AIChat/EditFull16.svg", 1539256138, 2);
    public static final @NotNull Icon ExportPrompts20 = load("resharper/AIChat/ExportPrompts20.svg", 1691073000, 2);
    public static final @NotNull Icon FeedbackDropdownMenu16 = load("resharper/AIChat/FeedbackDropdownMenu16.svg",
                                                                    -1772927921, 2);
    public static final @NotNull Icon FileUserMessages16 = load("resharper/AIChat/FileUserMessages16.svg", -624006333, 2);
    public static final @NotNull Icon FullSnippet12 = load("resharper/AIChat/FullSnippet12.svg", -769666139, 2);
    public static final @NotNull Icon GitIcons16 = load("resharper/AIChat/GitIcons16.svg", 1604738833, 2);
    public static final @NotNull Icon IconPrompts24 = load("resharper/AIChat/IconPrompts24.svg", -342198236, 2);
    public static final @NotNull Icon InsertSnippet12 = load("resharper/AIChat/InsertSnippet12.svg", -1939951662, 2);
    public static final @NotNull Icon JBLogo16 = load("resharper/AIChat/JBLogo16.svg", -1809452012, 2);
    public static final @NotNull Icon LikeAIMessages16 = load("resharper/AIChat/LikeAIMessages16.svg", 1183535129, 2);
    public static final @NotNull Icon ListHeader20 = load("resharper/AIChat/ListHeader20.svg", 1758313916, 2);
    /**
     * Passes cacheKey 870714679, the number DesignSystem.LoaderProcessing16 also passes for its
     * file in another folder. Both reach loadRasterizedIcon unchanged, so keep the pair in mind
     * when editing either key.
     */
    public static final @NotNull Icon LoaderProcessing16 = load("resharper/AIChat/LoaderProcessing16.svg", 870714679, 2);
    public static final @NotNull Icon LockHeaderDropdown16 = load("resharper/AIChat/LockHeaderDropdown16.svg", -1536031749, 2);
    public static final @NotNull Icon MicInput24 = load("resharper/AIChat/MicInput24.svg", -532724819, 2);
    public static final @NotNull Icon MoreHeader20 = load("resharper/AIChat/MoreHeader20.svg", 2123002114, 2);
    /**
     * Passes cacheKey -1885017659, the number DesignSystem.MoreMenu16 also passes, while naming a
     * file in this group's folder.
     */
    public static final @NotNull Icon MoreMenu16 = load("resharper/AIChat/MoreMenu16.svg", -1885017659, 2);
    public static final @NotNull Icon NewChatMenu20 = load("resharper/AIChat/NewChatMenu20.svg", -709333228, 2);
    public static final @NotNull Icon RegenerateDisabledIcons12 = load("resharper/AIChat/RegenerateDisabledIcons12.svg",
                                                                       -1993825540, 2);
    public static final @NotNull Icon RegenerateHoverIcons12 = load("resharper/AIChat/RegenerateHoverIcons12.svg",
                                                                    -1150315244, 2);
    public static final @NotNull Icon RegeneratePressedIcons12 = load("resharper/AIChat/RegeneratePressedIcons12.svg",
                                                                     1764594073, 2);
    public static final @NotNull Icon RegenerateRestIcons12 = load("resharper/AIChat/RegenerateRestIcons12.svg", -28555552, 2);
    public static final @NotNull Icon RenameAIAccentCode = load("resharper/AIChat/RenameAIAccentCode.svg", -454839400, 2);
    public static final @NotNull Icon RenameAIAccentModal = load("resharper/AIChat/RenameAIAccentModal.svg", 1995980009, 2);
    public static final @NotNull Icon RenameAIRestCode = load("resharper/AIChat/RenameAIRestCode.svg", 2055089110, 2);
    public static final @NotNull Icon RenameAIRestModal = load("resharper/AIChat/RenameAIRestModal.svg", -1970765394, 2);
    public static final @NotNull Icon RepromptInput20 = load("resharper/AIChat/RepromptInput20.svg", 1099358828, 2);
    public static final @NotNull Icon RepromptUserInputMessages20 = load("resharper/AIChat/RepromptUserInputMessages20.svg",
                                                                         -1213318171, 2);
    public static final @NotNull Icon RepromptUserMessages16 = load("resharper/AIChat/RepromptUserMessages16.svg", 1393389622, 2);
    public static final @NotNull Icon ResetActivePrompts20 = load("resharper/AIChat/ResetActivePrompts20.svg", 2136706504, 2);
    public static final @NotNull Icon ResetDisabledPrompts20 = load("resharper/AIChat/ResetDisabledPrompts20.svg",
                                                                    -469978747, 2);
    public static final @NotNull Icon ResetMenuPrompts16 = load("resharper/AIChat/ResetMenuPrompts16.svg", -1594767791, 2);
    public static final @NotNull Icon ResetRestPrompts20 = load("resharper/AIChat/ResetRestPrompts20.svg", 1049676191, 2);
    public static final @NotNull Icon ReSharper16x16 = load("resharper/AIChat/ReSharper16x16.svg", 1304732881, 2);
    public static final @NotNull Icon SaveInput24 = load("resharper/AIChat/SaveInput24.svg", 947131709, 2);
    public static final @NotNull Icon SaveRestPrompts20 = load("resharper/AIChat/SaveRestPrompts20.svg", 1122144300, 2);
    public static final @NotNull Icon SearchHeaderDropdown16 = load("resharper/AIChat/SearchHeaderDropdown16.svg", -449445260, 2);
    public static final @NotNull Icon SendInput24 = load("resharper/AIChat/SendInput24.svg", 650948629, 2);
    public static final @NotNull Icon SettingsMenu20 = load("resharper/AIChat/SettingsMenu20.svg", 758449074, 2);
    public static final @NotNull Icon UndoPrompts16 = load("resharper/AIChat/UndoPrompts16.svg", -626493926, 2);
    public static final @NotNull Icon UpSnippet12 = load("resharper/AIChat/UpSnippet12.svg", -1468540892, 2);
    /**
     * Passes cacheKey 1081072235, as DesignSystem.WarningIcons16 does, with a path under this
     * group's own folder.
     */
    public static final @NotNull Icon WarningIcons16 = load("resharper/AIChat/WarningIcons16.svg", 1081072235, 2);

  }

  /**
   * Mixes the two overloads. CodeCleanupOptionPage names an expui file and a classic file; the
   * other constants name a classic file only. Every call passes flags 2. Which overload a constant
   * uses is set by its initializer alone and is not derived from its name.
   */
  public static final class AlteringFeatu {
    /**
     * Argument order is expui path, classic path, cacheKey, flags. load passes the classic path to
     * the manager first, so the strings must stay in this order.
     */
    public static final @NotNull Icon CodeCleanupOptionPage = load("resharper/expui/AlteringFeatu/CodeCleanupOptionPage.svg",
                                                                  "resharper/AlteringFeatu/CodeCleanupOptionPage.svg", 1868748241, 2);
    public static final @NotNull Icon DisplayAlphabetic = load("resharper/AlteringFeatu/DisplayAlphabetic.svg", -367796538, 2);
    public static final @NotNull Icon DisplayByType = load("resharper/AlteringFeatu/DisplayByType.svg", 62833789, 2);
    public static final @NotNull Icon FileHeaderText = load("resharper/AlteringFeatu/FileHeaderText.svg", -1859600377, 2);
    public static final @NotNull Icon Gear = load("resharper/AlteringFeatu/Gear.svg", 282998300, 2);
    public static final @NotNull Icon GeneratedMembers = load("resharper/AlteringFeatu/GeneratedMembers.svg", 1723604266, 2);
    public static final @NotNull Icon IconTriangle = load("resharper/AlteringFeatu/IconTriangle.svg", -1962605703, 2);

  }

  /**
   * One-path and two-path constants are interleaved, even within one family of names. Every call
   * passes flags 2. All initializers run as one static initializer in source order, so a throw
   * partway down leaves every later constant here unassigned and the class unusable.
   */
  public static final class AssemblyExplorer {
    public static final @NotNull Icon AddFromNugetCache = load("resharper/AssemblyExplorer/AddFromNugetCache.svg",-285211302, 2);
    public static final @NotNull Icon AddNugetPackage = load("resharper/AssemblyExplorer/AddNugetPackage.svg",1580545979, 2);
    public static final @NotNull Icon AddProcess = load("resharper/AssemblyExplorer/AddProcess.svg",1639770537, 2);
    public static final @NotNull Icon AssembliesDiff = load("resharper/expui/AssemblyExplorer/AssembliesDiff.svg","resharper/AssemblyExplorer/AssembliesDiff.svg",-1849806314, 2);
    public static final @NotNull Icon AssemblyAdd = load("resharper/expui/AssemblyExplorer/AssemblyAdd.svg","resharper/AssemblyExplorer/AssemblyAdd.svg",-219800954, 2);
    public static final @NotNull Icon AssemblyBroken = load("resharper/AssemblyExplorer/AssemblyBroken.svg",1921483636, 2);
    /**
     * A separate constant from AssembliesDiff three lines up, with its own pair of files and its
     * own key, even though the two names differ by only a few letters.
     */
    public static final @NotNull Icon AssemblyDiff = load("resharper/expui/AssemblyExplorer/AssemblyDiff.svg","resharper/AssemblyExplorer/AssemblyDiff.svg",1615822941, 2);
    public static final @NotNull Icon AssemblyExplorerOpenFromGac = load("resharper/expui/AssemblyExplorer/AssemblyExplorerOpenFromGac.svg","resharper/AssemblyExplorer/AssemblyExplorerOpenFromGac.svg",1899326409, 2);
    public static final @NotNull Icon AssemblyExplorerToolWindow = load("resharper/expui/AssemblyExplorer/AssemblyExplorerToolWindow.svg","resharper/AssemblyExplorer/AssemblyExplorerToolWindow.svg",474510932, 2);
    public static final @NotNull Icon AssemblyReferenceBroken = load("resharper/AssemblyExplorer/AssemblyReferenceBroken.svg",843124562, 2);
    public static final @NotNull Icon DiffAdded = load("resharper/expui/AssemblyExplorer/DiffAdded.svg","resharper/AssemblyExplorer/DiffAdded.svg",-984581765, 2);
    public static final @NotNull Icon DiffChanged = load("resharper/expui/AssemblyExplorer/DiffChanged.svg","resharper/AssemblyExplorer/DiffChanged.svg",671881625, 2);
    public static final @NotNull Icon DiffRemoved = load("resharper/expui/AssemblyExplorer/DiffRemoved.svg","resharper/AssemblyExplorer/DiffRemoved.svg",-1734010147, 2);
    public static final @NotNull Icon DiffSame = load("resharper/expui/AssemblyExplorer/DiffSame.svg","resharper/AssemblyExplorer/DiffSame.svg",237633478, 2);
    public static final @NotNull Icon DocumentBitmap = load("resharper/AssemblyExplorer/DocumentBitmap.svg",-1560213161, 2);
    public static final @NotNull Icon DocumentContainer = load("resharper/AssemblyExplorer/DocumentContainer.svg",863134746, 2);
    public static final @NotNull Icon FolderDiff = load("resharper/expui/AssemblyExplorer/FolderDiff.svg","resharper/AssemblyExplorer/FolderDiff.svg",-1919983659, 2);
    public static final @NotNull Icon FolderOpened = load("resharper/expui/AssemblyExplorer/FolderOpened.svg","resharper/AssemblyExplorer/FolderOpened.svg",-532412958, 2);
    public static final @NotNull Icon FolderReferencesClosed = load("resharper/AssemblyExplorer/FolderReferencesClosed.svg",2093214379, 2);
    public static final @NotNull Icon FolderReferencesOpened = load("resharper/AssemblyExplorer/FolderReferencesOpened.svg",-166572058, 2);
    public static final @NotNull Icon FolderResourcesClosed = load("resharper/AssemblyExplorer/FolderResourcesClosed.svg",776948196, 2);
    public static final @NotNull Icon FolderResourcesOpened = load("resharper/AssemblyExplorer/FolderResourcesOpened.svg",1135116535, 2);
    public static final @NotNull Icon FolderUnloaded = load("resharper/AssemblyExplorer/FolderUnloaded.svg",-800879698, 2);
    public static final @NotNull Icon LibraryAdd = load("resharper/AssemblyExplorer/LibraryAdd.svg",1148924325, 2);
    public static final @NotNull Icon NugetFolderClosed = load("resharper/expui/AssemblyExplorer/NugetFolderClosed.svg","resharper/AssemblyExplorer/NugetFolderClosed.svg",-817291778, 2);
    public static final @NotNull Icon NugetFolderDiff = load("resharper/expui/AssemblyExplorer/NugetFolderDiff.svg","resharper/AssemblyExplorer/NugetFolderDiff.svg",-787392551, 2);
    public static final @NotNull Icon NugetFolderOpened = load("resharper/expui/AssemblyExplorer/NugetFolderOpened.svg","resharper/AssemblyExplorer/NugetFolderOpened.svg",1681019442, 2);
    public static final @NotNull Icon NugetFolderUnloaded = load("resharper/expui/AssemblyExplorer/NugetFolderUnloaded.svg","resharper/AssemblyExplorer/NugetFolderUnloaded.svg",-774978106, 2);
    public static final @NotNull Icon Produce = load("resharper/AssemblyExplorer/Produce.svg",-80733404, 2);
    public static final @NotNull Icon ProjectGeneration = load("resharper/AssemblyExplorer/ProjectGeneration.svg",1576400774, 2);
    public static final @NotNull Icon WorkspaceClear = load("resharper/expui/AssemblyExplorer/WorkspaceClear.svg","resharper/AssemblyExplorer/WorkspaceClear.svg",1836954541, 2);
    public static final @NotNull Icon WorkspaceLoad = load("resharper/expui/AssemblyExplorer/WorkspaceLoad.svg","resharper/AssemblyExplorer/WorkspaceLoad.svg",917278063, 2);
    public static final @NotNull Icon WorkspaceSave = load("resharper/expui/AssemblyExplorer/WorkspaceSave.svg","resharper/AssemblyExplorer/WorkspaceSave.svg",1723817028, 2);
    public static final @NotNull Icon ZipFolderClosed = load("resharper/AssemblyExplorer/ZipFolderClosed.svg",-500371540, 2);
    /**
     * The only ZipFolder constant that names an expui file. Its Closed, Opened and Unloaded
     * siblings use the one-path overload.
     */
    public static final @NotNull Icon ZipFolderDiff = load("resharper/expui/AssemblyExplorer/ZipFolderDiff.svg","resharper/AssemblyExplorer/ZipFolderDiff.svg",353954927, 2);
    public static final @NotNull Icon ZipFolderOpened = load("resharper/AssemblyExplorer/ZipFolderOpened.svg",332570827, 2);
    public static final @NotNull Icon ZipFolderUnloaded = load("resharper/AssemblyExplorer/ZipFolderUnloaded.svg",-1578932734, 2);
  }

  /**
   * Each constant uses the one-path overload with flags 2 and its own cacheKey. Reading any one of
   * them initializes the class and so loads every other constant in it too, because Java runs a
   * class's whole static initializer at once rather than field by field.
   */
  public static final class Browsers {
    public static final @NotNull Icon BrowserChrome = load("resharper/Browsers/BrowserChrome.svg",832229665, 2);
    public static final @NotNull Icon BrowserChromeCanary = load("resharper/Browsers/BrowserChromeCanary.svg",-1132186781, 2);
    public static final @NotNull Icon BrowserEdge = load("resharper/Browsers/BrowserEdge.svg",586097911, 2);
    public static final @NotNull Icon BrowserFirefox = load("resharper/Browsers/BrowserFirefox.svg",1031954272, 2);
    public static final @NotNull Icon BrowserFirefoxNightly = load("resharper/Browsers/BrowserFirefoxNightly.svg",950576529, 2);
    public static final @NotNull Icon BrowserIExplorer = load("resharper/Browsers/BrowserIExplorer.svg",-732833138, 2);
    public static final @NotNull Icon BrowserOpera = load("resharper/Browsers/BrowserOpera.svg",485822382, 2);
    public static final @NotNull Icon BrowserSafari = load("resharper/Browsers/BrowserSafari.svg",1326569646, 2);
    public static final @NotNull Icon BrowserSystemDefault = load("resharper/Browsers/BrowserSystemDefault.svg",4777285, 2);
  }

  /**
   * BulbFrame and OptionsVS name one resource each; every other constant here also names an expui
   * file. For two-path constants the expui string must stay first, matching load(expUIPath, path,
   * cacheKey, flags). Every call passes flags 2.
   */
  public static final class Bulb {
    public static final @NotNull Icon BulbFrame = load("resharper/Bulb/BulbFrame.svg",-1027238698, 2);
    public static final @NotNull Icon ContextAction = load("resharper/expui/Bulb/ContextAction.svg","resharper/Bulb/ContextAction.svg",-846686544, 2);
    public static final @NotNull Icon ContextActionVS = load("resharper/expui/Bulb/ContextActionVS.svg","resharper/Bulb/ContextActionVS.svg",639450027, 2);
    public static final @NotNull Icon DisableBulb = load("resharper/expui/Bulb/DisableBulb.svg","resharper/Bulb/DisableBulb.svg",-1679382957, 2);
    public static final @NotNull Icon GhostBulb = load("resharper/expui/Bulb/GhostBulb.svg","resharper/Bulb/GhostBulb.svg",-720132965, 2);
    /**
     * One of the two constants in this group without an expui path, the other being BulbFrame at
     * the top. Its neighbours on either side are two-path loads.
     */
    public static final @NotNull Icon OptionsVS = load("resharper/Bulb/OptionsVS.svg",-1743189983, 2);
    public static final @NotNull Icon RedBulb = load("resharper/expui/Bulb/RedBulb.svg","resharper/Bulb/RedBulb.svg",924176822, 2);
    public static final @NotNull Icon RedBulbVS = load("resharper/expui/Bulb/RedBulbVS.svg","resharper/Bulb/RedBulbVS.svg",572960276, 2);
    public static final @NotNull Icon YellowBulb = load("resharper/expui/Bulb/YellowBulb.svg","resharper/Bulb/YellowBulb.svg",1697486033, 2);
    public static final @NotNull Icon YellowBulbVS = load("resharper/expui/Bulb/YellowBulbVS.svg","resharper/Bulb/YellowBulbVS.svg",1880894841, 2);
  }

  /**
   * CalledArrow, CalledByArrow, Read, ReadWrite and Write use the two-path overload; the other
   * constants name a classic file only. Every call passes flags 2. Like every nested class here,
   * this one reaches the enclosing class's private load directly, which Java allows between a
   * nested class and its enclosing class.
   */
  public static final class CallHierarchy {
    public static final @NotNull Icon Add = load("resharper/CallHierarchy/Add.svg",421883892, 2);
    public static final @NotNull Icon CalledArrow = load("resharper/expui/CallHierarchy/CalledArrow.svg","resharper/CallHierarchy/CalledArrow.svg",-1195057344, 2);
    public static final @NotNull Icon CalledByArrow = load("resharper/expui/CallHierarchy/CalledByArrow.svg","resharper/CallHierarchy/CalledByArrow.svg",2040890883, 2);
    /**
     * Unlike CalledArrow and CalledByArrow just above, this arrow names only a classic file.
     */
    public static final @NotNull Icon CalledVirtualArrow = load("resharper/CallHierarchy/CalledVirtualArrow.svg",-2047835447, 2);
    public static final @NotNull Icon CallHierarchyRemove = load("resharper/CallHierarchy/CallHierarchyRemove.svg",166891147, 2);
    public static final @NotNull Icon Closure = load("resharper/CallHierarchy/Closure.svg",-1601346937, 2);
    public static final @NotNull Icon Initializer = load("resharper/CallHierarchy/Initializer.svg",514008357, 2);
    public static final @NotNull Icon Linq = load("resharper/CallHierarchy/Linq.svg",-808928987, 2);
    public static final @NotNull Icon Raise = load("resharper/CallHierarchy/Raise.svg",1422084196, 2);
    public static final @NotNull Icon Read = load("resharper/expui/CallHierarchy/Read.svg","resharper/CallHierarchy/Read.svg",2082601777, 2);
    public static final @NotNull Icon ReadWrite = load("resharper/expui/CallHierarchy/ReadWrite.svg","resharper/CallHierarchy/ReadWrite.svg",-1069625796, 2);
    public static final @NotNull Icon Write = load("resharper/expui/CallHierarchy/Write.svg","resharper/CallHierarchy/Write.svg",-737122151, 2);
  }

  /**
   * Holds one constant, so initializing the class costs a single one-path load with flags 2. A
   * null result there throws IllegalStateException out of load, and the class is then unusable for
   * the rest of the run.
   */
  public static final class CodeCompletion {
    public static final @NotNull Icon Abbreviation = load("resharper/CodeCompletion/Abbreviation.svg",-196722190, 2);
  }

  /**
   * Every constant here passes flags 0 instead of the 2 used by most groups. This file gives
   * neither value a meaning of its own: the number reaches loadRasterizedIcon unchanged, so any
   * difference in handling is decided there. Every constant uses the one-path overload.
   */
  public static final class CodeInsights {
    public static final @NotNull Icon InsightApi = load("resharper/CodeInsights/InsightApi.svg",1255212820, 0);
    public static final @NotNull Icon InsightExtension = load("resharper/CodeInsights/InsightExtension.svg",89657863, 0);
    public static final @NotNull Icon InsightIL = load("resharper/CodeInsights/InsightIL.svg",-147037995, 0);
    public static final @NotNull Icon InsightImplementation = load("resharper/CodeInsights/InsightImplementation.svg",-1471385594, 0);
    public static final @NotNull Icon InsightInferredType = load("resharper/CodeInsights/InsightInferredType.svg",-2124652042, 0);
    public static final @NotNull Icon InsightInstances = load("resharper/CodeInsights/InsightInstances.svg",1303325329, 0);
    public static final @NotNull Icon InsightIssue = load("resharper/CodeInsights/InsightIssue.svg",-927221220, 0);
    public static final @NotNull Icon InsightNavigate = load("resharper/CodeInsights/InsightNavigate.svg",-1088572663, 0);
    public static final @NotNull Icon InsightReference = load("resharper/CodeInsights/InsightReference.svg",382779625, 0);
    public static final @NotNull Icon InsightSize = load("resharper/CodeInsights/InsightSize.svg",-1444570906, 0);
    public static final @NotNull Icon InsightUser = load("resharper/CodeInsights/InsightUser.svg",-1211211714, 0);
    public static final @NotNull Icon InsightWait = load("resharper/CodeInsights/InsightWait.svg",-1932594268, 0);
  }

  /**
   * Two one-path constants, both with flags 0. Initializing the class performs exactly these two
   * loads, opaque first, then transparent, in source order.
   */
  public static final class ColorIconIdOwner {
    public static final @NotNull Icon ColorIconSwatchOpaque = load("resharper/ColorIconIdOwner/ColorIconSwatchOpaque.svg",1129126078, 0);
    public static final @NotNull Icon ColorIconSwatchTransparent = load("resharper/ColorIconIdOwner/ColorIconSwatchTransparent.svg",-2096889096, 0);
  }

  public static final class CommonFeaturesOptions {
    @NotNull public static final Icon BuildScripts = load("resharper/CommonFeaturesOptions/BuildScripts.svg",433938622, 2);
    @NotNull public static final Icon CodeStyleSharing = load("resharper/CommonFeaturesOptions/CodeStyleSharing.svg",404942370, 2);
    @NotNull public static final Icon CsharpOptionPage = load("resharper/CommonFeaturesOptions/CsharpOptionPage.svg",1702791523, 2);
    @NotNull public static final Icon Inc = load("resharper/CommonFeaturesOptions/Inc.svg",1135181715, 2);
    @NotNull public static final Icon LanguagesCommon = load("resharper/CommonFeaturesOptions/LanguagesCommon.svg",-956880049, 2);
    @NotNull public static final Icon Master = load("resharper/CommonFeaturesOptions/Master.svg",-1780216805, 2);
    @NotNull public static final Icon Vbnet = load("resharper/CommonFeaturesOptions/Vbnet.svg",514463949, 2);
    /**
     * The only two-path load in this group. Its expui string leads the argument list, as the
     * two-path overload's parameter order requires.
     */
    @NotNull public static final Icon Xaml = load("resharper/expui/CommonFeaturesOptions/Xaml.svg","resharper/CommonFeaturesOptions/Xaml.svg", -1073731336, 2);
  }

  /**
   * Initializing this group runs every initializer below, one loader call each, whether a caller
   * wants one constant or many. Two-path and one-path constants are interleaved in source order,
   * and every call passes flags 2. Size-like suffixes such as 72, 12 or 16x16 in names like
   * AIInstaller72 or Copy16x16 are plain parts of names and paths; nothing here parses them.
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
    /**
     * A separate file from Edit above, with its own key and a single path. The trailing 0 is part
     * of the name and the file name only.
     */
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
     * The field is spelled UP while both resource names end in Up.svg. Only the path strings reach
     * the loader, and resource lookups inside a JAR compare names exactly, so the strings must
     * keep the casing of the stored files whatever the field is called.
     */
    @NotNull public static final Icon UP = load("resharper/expui/Common/Up.svg","resharper/Common/Up.svg", 2052855969, 2);
    @NotNull public static final Icon View = load("resharper/expui/Common/View.svg","resharper/Common/View.svg", 1598979612, 2);
    @NotNull public static final Icon VisualStudio = load("resharper/Common/VisualStudio.svg",-1432502860, 2);
    @NotNull public static final Icon Warning = load("resharper/expui/Common/Warning.svg","resharper/Common/Warning.svg", -495292500, 2);
    /**
     * A separate one-path constant from Warning just above, which names an expui file as well; the
     * two have different keys and files.
     */
    @NotNull public static final Icon Warning5 = load("resharper/Common/Warning5.svg",1132749169, 2);
    @NotNull public static final Icon XPS = load("resharper/Common/XPS.svg",524803489, 2);
  }

  /**
   * Six one-path constants, each naming one file in this group's folder and passing flags 2. None
   * names an expui variant.
   */
  public static final class Cpp {
    @NotNull public static final Icon ClangTidy = load("resharper/Cpp/ClangTidy.svg",2014649200, 2);
    @NotNull public static final Icon CppFile = load("resharper/Cpp/CppFile.svg",-1475218421, 2);
    @NotNull public static final Icon CppHeaderFile = load("resharper/Cpp/CppHeaderFile.svg",1158581066, 2);
    @NotNull public static final Icon CppModule = load("resharper/Cpp/CppModule.svg",1288815168, 2);
    @NotNull public static final Icon Performance = load("resharper/Cpp/Performance.svg",1803685810, 2);
    @NotNull public static final Icon Unreal = load("resharper/Cpp/Unreal.svg",-1508359262, 2);
  }

  /**
   * Three two-path constants with flags 2. Each declaration is split over lines with the
   * annotation on its own line; that layout does not change the meaning. The expui and classic
   * files of each constant share a base name, so renaming a file means editing both strings.
   */
  public static final class Daemon {
    @NotNull
    public static final Icon Recursion =
        load("resharper/expui/Daemon/Recursion.svg", "resharper/Daemon/Recursion.svg", -735960408, 2);
    @NotNull
    public static final Icon RecursionInPartialCall =
        load("resharper/expui/Daemon/RecursionInPartialCall.svg", "resharper/Daemon/RecursionInPartialCall.svg", 2079433750, 2);
    @NotNull
    public static final Icon RecursionProblematic =
        load("resharper/expui/Daemon/RecursionProblematic.svg", "resharper/Daemon/RecursionProblematic.svg", -1527903417, 2);
  }

  /**
   * Every constant except SqlSupportLogo names an expui file and a classic file; SqlSupportLogo
   * names a classic file only. Every call passes flags 2.
   */
  public static final class Databases {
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
     * The one constant in this group loaded through the one-path overload.
     */
    @NotNull
    public static final Icon SqlSupportLogo = load("resharper/Databases/SqlSupportLogo.svg", -1621120051, 2);
    @NotNull
    public static final Icon SqlTable = load("resharper/expui/Databases/SqlTable.svg", "resharper/Databases/SqlTable.svg", -1811784019, 2);
    @NotNull
    public static final Icon SqlView = load("resharper/expui/Databases/SqlView.svg", "resharper/Databases/SqlView.svg", 1799290663, 2);
  }

  /**
   * Only PredictiveDebugger and SetNextStatement name an expui file; the stepping and cursor
   * constants name a classic file only. Every call passes flags 2. Initialization follows
   * declaration order, so a throw at, for example, RunToCursor leaves the constants after it
   * unassigned and the class unusable.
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
   * One-path constants with flags 2. LoaderProcessing16, MoreMenu16 and WarningIcons16 pass
   * exactly the cacheKeys that the AIChat constants of the same names pass, while pointing at
   * files in this group's folder. Info here is not Common.Info or any other Info field: each
   * nested class has its own namespace, so one simple name can appear in several groups without
   * clashing.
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

  /**
   * DfaFrom and DfaTo use the two-path overload; DfaCollection and DfaLambda name a classic file
   * only. All four pass flags 2.
   */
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

  /**
   * DiagramProjectDependency, DiagramTypeDependency, MetricDisplay and TransitiveEdges name expui
   * files. The scroll, zoom, graph and path constants name a classic file only. Every call passes
   * flags 2.
   */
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
   * All nine constants pass flags 0 through the one-path overload. The field names match the file
   * names letter for letter, including DocingRightHalf and DocingToBottom. Lookups match resource
   * names exactly, so renaming a field leaves loading unchanged, but changing a path string needs
   * a stored file of exactly that name.
   */
  public static final class DockPlacement {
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

  /**
   * Most constants here pass flags 2, but CodeInsightsNeutral passes 0, and that number goes to
   * loadRasterizedIcon as written. Two-path and one-path constants are interleaved:
   * CoverageTreeNodeAssembly names an expui file while CoverageTreeNodeClass does not. The
   * overload therefore has to be read from each initializer, not inferred from neighbouring names.
   */
  public static final class DotCover {
    /**
     * The only constant in this group with flags 0; every other initializer here passes 2.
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

  /**
   * Holds only two one-path constants with flags 2, so initializing the class issues exactly two
   * loader calls.
   */
  public static final class DotCoverProduct {
    public static final @NotNull Icon DotCover = load("resharper/DotCoverProduct/DotCover.svg", 582385635, 2);
    public static final @NotNull Icon DotCoverLicense = load("resharper/DotCoverProduct/DotCoverLicense.svg", 1689967579, 2);
  }

  /**
   * One-path constants with flags 2. DotMemory and DotMemory32 differ only in their file and
   * cacheKey; the trailing 32 is part of the name and the path and is not interpreted here.
   */
  public static final class DotMemoryPublic {
    public static final @NotNull Icon DotMemory = load("resharper/DotMemoryPublic/DotMemory.svg", -1893301035, 2);
    public static final @NotNull Icon DotMemory32 = load("resharper/DotMemoryPublic/DotMemory32.svg", -1483370382, 2);
    public static final @NotNull Icon Feedback = load("resharper/DotMemoryPublic/Feedback.svg", 942217725, 2);
    public static final @NotNull Icon OnlineHelp = load("resharper/DotMemoryPublic/OnlineHelp.svg", 256544007, 2);
    public static final @NotNull Icon ProfileApplication = load("resharper/DotMemoryPublic/ProfileApplication.svg", 1051753428, 2);
  }

  /**
   * Both constants name an expui file alongside the classic one and pass flags 2.
   */
  public static final class DotMemoryUnitPrivate {
    public static final @NotNull Icon DotMemoryUnitRun = load("resharper/expui/DotMemoryUnitPrivate/DotMemoryUnitRun.svg", "resharper/DotMemoryUnitPrivate/DotMemoryUnitRun.svg", -144614471, 2);
    public static final @NotNull Icon DotMemoryUnitRunAll = load("resharper/expui/DotMemoryUnitPrivate/DotMemoryUnitRunAll.svg", "resharper/DotMemoryUnitPrivate/DotMemoryUnitRunAll.svg", 416992825, 2);
  }

  /**
   * Mixes flags values. Most one-path constants pass 0, but DotMemoryProfiling, Folder,
   * InactiveProcess, Profile and ProfileAll pass 2, and every two-path constant here passes 2. The
   * value is chosen per line and forwarded untouched, so copying a neighbouring line as a template
   * also copies its flags. CloseNotification passes cacheKey 691386269 and flags 0, the same pair
   * as MessageBox.CloseNotification.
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
     * A one-path constant that passes flags 2 while most one-path neighbours pass 0.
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
   * Every one-path constant here passes flags 0, while the two that also name an expui file,
   * CoreclrMin and MonoAppMin, pass 2. Many kinds come as a pair of a base name and a Min name,
   * and remote kinds repeat this under a Remote prefix. These are all independent constants, and
   * nothing in this file maps one to another.
   */
  public static final class DotProfilerAppKind {
    public static final @NotNull Icon AnyDotNet = load("resharper/DotProfilerAppKind/AnyDotNet.svg", -1061941881, 0);
    public static final @NotNull Icon AnyDotNetMin = load("resharper/DotProfilerAppKind/AnyDotNetMin.svg", -596281361, 0);
    public static final @NotNull Icon Azure = load("resharper/DotProfilerAppKind/Azure.svg", 1452426776, 0);
    public static final @NotNull Icon Coreclr = load("resharper/DotProfilerAppKind/Coreclr.svg", 276728796, 0);
    /**
     * One of only two constants in this group that name an expui file, and accordingly one of the
     * two passing flags 2.
     */
    public static final @NotNull Icon CoreclrMin = load("resharper/expui/DotProfilerAppKind/CoreclrMin.svg", "resharper/DotProfilerAppKind/CoreclrMin.svg", 397251939, 2);
    public static final @NotNull Icon Iis = load("resharper/DotProfilerAppKind/Iis.svg", 201989054, 0);
    public static final @NotNull Icon IisExpress = load("resharper/DotProfilerAppKind/IisExpress.svg", -1289845672, 0);
    public static final @NotNull Icon IisExpressMin = load("resharper/DotProfilerAppKind/IisExpressMin.svg", -60642504, 0);
    public static final @NotNull Icon IisMin = load("resharper/DotProfilerAppKind/IisMin.svg", 1425067362, 0);
    public static final @NotNull Icon Maui = load("resharper/DotProfilerAppKind/Maui.svg", 223126222, 0);
    public static final @NotNull Icon MauiMin = load("resharper/DotProfilerAppKind/MauiMin.svg", 1490366385, 0);
    public static final @NotNull Icon MetroApp = load("resharper/DotProfilerAppKind/MetroApp.svg", -1639470139, 0);
    public static final @NotNull Icon MetroMin = load("resharper/DotProfilerAppKind/MetroMin.svg", 566545569, 0);
    public static final @NotNull Icon MonoApp = load("resharper/DotProfilerAppKind/MonoApp.svg", -1626102685, 0);
    /**
     * The second two-path, flags-2 constant in this group. Every other constant here is a one-path
     * load with flags 0.
     */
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
    public static final @NotNull Icon UnrealEngine2 = load("resharper/DotProfilerAppKind/UnrealEngine2.svg", -2024039129, 0);
    public static final @NotNull Icon UnrealEngineMin = load("resharper/DotProfilerAppKind/UnrealEngineMin.svg", -819486813, 0);
    public static final @NotNull Icon WcfMin = load("resharper/DotProfilerAppKind/WcfMin.svg", 2056963693, 0);
    public static final @NotNull Icon WcfServiceApp = load("resharper/DotProfilerAppKind/WcfServiceApp.svg", 109829837, 0);
    public static final @NotNull Icon WebDev = load("resharper/DotProfilerAppKind/WebDev.svg", 1638276301, 0);
    public static final @NotNull Icon WebDevMin = load("resharper/DotProfilerAppKind/WebDevMin.svg", -1021426070, 0);
    public static final @NotNull Icon WindowsService = load("resharper/DotProfilerAppKind/WindowsService.svg", 435478521, 0);
    public static final @NotNull Icon WindowsServiceMin = load("resharper/DotProfilerAppKind/WindowsServiceMin.svg", 474744629, 0);
  }

  /**
   * Declarations here are not in alphabetical order (DotTrace16 comes before DotInstantProcess),
   * and initialization follows this written order. SnapshotOverview is the only constant in the
   * group that passes flags 0; every other constant passes 2.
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
       * Passes flags 0, unlike every other constant in this group.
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
      /**
       * Names only a classic file, while DotTraceBack two lines up names an expui file too. The
       * same split holds for DotTraceForward and DotTraceForwardDisable.
       */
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
   * One-path constants throughout. Most pass flags 0, but HotSpot, Method and EventWaiting pass 2.
   * The value is set on each line, not derived from the file or the name, so a new constant needs
   * it chosen explicitly.
   */
  public static final class DotTraceLegacy {
      public static final @NotNull Icon CompareSnapshots = load("resharper/DotTraceLegacy/CompareSnapshots.svg", 348745727, 0);
      public static final @NotNull Icon HotSpots = load("resharper/DotTraceLegacy/HotSpots.svg", -490698484, 0);
      public static final @NotNull Icon PlainList = load("resharper/DotTraceLegacy/PlainList.svg", -277848145, 0);
      public static final @NotNull Icon BackTrace = load("resharper/DotTraceLegacy/BackTrace.svg", -1413443719, 0);
      /**
       * Passes flags 2 amid flags-0 neighbours, one of the three exceptions in this group.
       */
      public static final @NotNull Icon HotSpot = load("resharper/DotTraceLegacy/HotSpot.svg", 2083487094, 2);
      public static final @NotNull Icon Method = load("resharper/DotTraceLegacy/Method.svg", 131570767, 2);
      public static final @NotNull Icon ClassId = load("resharper/DotTraceLegacy/ClassId.svg", -1941421825, 0);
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

  public static final class DpaCore {
    public static final @NotNull Icon Asp = load("resharper/expui/DpaCore/Asp.svg", "resharper/DpaCore/Asp.svg", -482559293, 2);
    public static final @NotNull Icon AspControllerActionDuration = load("resharper/expui/DpaCore/AspControllerActionDuration.svg", "resharper/DpaCore/AspControllerActionDuration.svg", -1994863381, 2);
    public static final @NotNull Icon AspHandlerDuration = load("resharper/expui/DpaCore/AspHandlerDuration.svg", "resharper/DpaCore/AspHandlerDuration.svg", -910826528, 2);
    public static final @NotNull Icon AspViewComponentDuration = load("resharper/expui/DpaCore/AspViewComponentDuration.svg", "resharper/DpaCore/AspViewComponentDuration.svg", -681248180, 2);
    public static final @NotNull Icon Closure = load("resharper/expui/DpaCore/Closure.svg", "resharper/DpaCore/Closure.svg", 255016070, 2);
    public static final @NotNull Icon DpaFails = load("resharper/expui/DpaCore/DpaFails.svg", "resharper/DpaCore/DpaFails.svg", -591540583, 2);
    /**
     * One of three constants in this group loaded without an expui path.
     */
    public static final @NotNull Icon DPALogo = load("resharper/DpaCore/DPALogo.svg", 1610591394, 2);
    public static final @NotNull Icon DpaOff = load("resharper/expui/DpaCore/DpaOff.svg", "resharper/DpaCore/DpaOff.svg", -1181944625, 2);
    public static final @NotNull Icon DpaProgress1 = load("resharper/expui/DpaCore/DpaProgress1.svg", "resharper/DpaCore/DpaProgress1.svg", -1859153169, 2);
    public static final @NotNull Icon DpaProgress2 = load("resharper/expui/DpaCore/DpaProgress2.svg", "resharper/DpaCore/DpaProgress2.svg", 2010271141, 2);
    public static final @NotNull Icon DpaProgress3 = load("resharper/expui/DpaCore/DpaProgress3.svg", "resharper/DpaCore/DpaProgress3.svg", 1210006439, 2);
    public static final @NotNull Icon DpaProgress4 = load("resharper/expui/DpaCore/DpaProgress4.svg", "resharper/DpaCore/DpaProgress4.svg", -1101727681, 2);
    public static final @NotNull Icon DpaProgress5 = load("resharper/expui/DpaCore/DpaProgress5.svg", "resharper/DpaCore/DpaProgress5.svg", 435370892, 2);
    public static final @NotNull Icon DpaProgress6 = load("resharper/expui/DpaCore/DpaProgress6.svg", "resharper/DpaCore/DpaProgress6.svg", 184148539, 2);
    public static final @NotNull Icon DpaSuccess = load("resharper/expui/DpaCore/DpaSuccess.svg", "resharper/DpaCore/DpaSuccess.svg", 1153139211, 2);
    public static final @NotNull Icon DpaWarning = load("resharper/expui/DpaCore/DpaWarning.svg", "resharper/DpaCore/DpaWarning.svg", -1022767312, 2);
    public static final @NotNull Icon Flame = load("resharper/expui/DpaCore/Flame.svg", "resharper/DpaCore/Flame.svg", -1560059885, 2);
    /**
     * Passes cacheKey -793271904, the same number FeaturesEnvironmentOptions.Highlighting passes
     * for its own pair of files.
     */
    public static final @NotNull Icon Highlighting = load("resharper/expui/DpaCore/Highlighting.svg", "resharper/DpaCore/Highlighting.svg", -793271904, 2);
    public static final @NotNull Icon Loh = load("resharper/expui/DpaCore/Loh.svg", "resharper/DpaCore/Loh.svg", -52773749, 2);
    public static final @NotNull Icon MemoryAllocation = load("resharper/expui/DpaCore/MemoryAllocation.svg", "resharper/DpaCore/MemoryAllocation.svg", -563619293, 2);
    public static final @NotNull Icon Monitoring = load("resharper/expui/DpaCore/Monitoring.svg", "resharper/DpaCore/Monitoring.svg", -911938451, 2);
    /**
     * A Java identifier cannot contain @, so the field uses an underscore where the file name has
     * @. The path must keep the @ so it matches the stored file.
     */
    public static final @NotNull Icon Monitoring_20x20 = load("resharper/DpaCore/Monitoring@20x20.svg", 2087998615, 2);
    public static final @NotNull Icon Power = load("resharper/expui/DpaCore/Power.svg", "resharper/DpaCore/Power.svg", 1376530513, 2);
    public static final @NotNull Icon Process = load("resharper/expui/DpaCore/Process.svg", "resharper/DpaCore/Process.svg", 139972136, 2);
    public static final @NotNull Icon Refresh = load("resharper/expui/DpaCore/Refresh.svg", "resharper/DpaCore/Refresh.svg", 785327576, 2);
    public static final @NotNull Icon ScrollDown = load("resharper/expui/DpaCore/ScrollDown.svg", "resharper/DpaCore/ScrollDown.svg", -758178857, 2);
    public static final @NotNull Icon ScrollMiddle = load("resharper/expui/DpaCore/ScrollMiddle.svg", "resharper/DpaCore/ScrollMiddle.svg", 855146677, 2);
    public static final @NotNull Icon ScrollUp = load("resharper/expui/DpaCore/ScrollUp.svg", "resharper/DpaCore/ScrollUp.svg", 1390577032, 2);
    public static final @NotNull Icon Soh = load("resharper/expui/DpaCore/Soh.svg", "resharper/DpaCore/Soh.svg", -1728291955, 2);
    public static final @NotNull Icon Sql = load("resharper/expui/DpaCore/Sql.svg", "resharper/DpaCore/Sql.svg", 1536973056, 2);
    public static final @NotNull Icon SqlCommandCount = load("resharper/expui/DpaCore/SqlCommandCount.svg", "resharper/DpaCore/SqlCommandCount.svg", -58718023, 2);
    public static final @NotNull Icon SqlCommandDuration = load("resharper/expui/DpaCore/SqlCommandDuration.svg", "resharper/DpaCore/SqlCommandDuration.svg", 2064222899, 2);
    public static final @NotNull Icon SqlConnectionCount = load("resharper/expui/DpaCore/SqlConnectionCount.svg", "resharper/DpaCore/SqlConnectionCount.svg", -1746302594, 2);
    public static final @NotNull Icon SqlRecordCount = load("resharper/expui/DpaCore/SqlRecordCount.svg", "resharper/DpaCore/SqlRecordCount.svg", 1054790646, 2);
    public static final @NotNull Icon Thresholds = load("resharper/expui/DpaCore/Thresholds.svg", "resharper/DpaCore/Thresholds.svg", 1199499568, 2);
    public static final @NotNull Icon ToolWindowIcon = load("resharper/expui/DpaCore/ToolWindowIcon.svg", "resharper/DpaCore/ToolWindowIcon.svg", 1064404069, 2);
    public static final @NotNull Icon ToolWindowIcon_20x20 = load("resharper/DpaCore/ToolWindowIcon@20x20.svg", -1734818424, 2);
  }

  /**
   * Holds one two-path constant whose name equals the class name. Java allows this, but inside the
   * class an expression that uses the simple name EntityFramework refers to the field, because a
   * variable obscures a type of the same name.
   */
  public static final class EntityFramework {
    public static final @NotNull Icon EntityFramework = load("resharper/expui/EntityFramework/EntityFramework.svg", "resharper/EntityFramework/EntityFramework.svg", 548950520, 2);
  }

  /**
   * One-path constants with flags 2. The paths for ErrorStripeErrorPartial, ErrorStripeOKPartial
   * and ErrorStripeWarningPartial start the file name with a lowercase e, although the field names
   * start with E. Only the path reaches the loader, and JAR lookups compare names exactly, so
   * these strings must keep the casing of the stored files.
   */
  public static final class ErrorStripe {
    public static final @NotNull Icon ErrorStripeError = load("resharper/ErrorStripe/ErrorStripeError.svg", -1989656615, 2);
    /**
     * Lowercase file name under a capitalized field; the string, not the field name, must match
     * the stored resource.
     */
    public static final @NotNull Icon ErrorStripeErrorPartial = load("resharper/ErrorStripe/errorStripeErrorPartial.svg", 196311355, 2);
    public static final @NotNull Icon ErrorStripeFindNext = load("resharper/ErrorStripe/ErrorStripeFindNext.svg", 157942970, 2);
    public static final @NotNull Icon ErrorStripeInvalid = load("resharper/ErrorStripe/ErrorStripeInvalid.svg", 1338190714, 2);
    public static final @NotNull Icon ErrorStripeOff = load("resharper/ErrorStripe/ErrorStripeOff.svg", 254609505, 2);
    public static final @NotNull Icon ErrorStripeOK = load("resharper/ErrorStripe/ErrorStripeOK.svg", -1976320583, 2);
    public static final @NotNull Icon ErrorStripeOKPartial = load("resharper/ErrorStripe/errorStripeOKPartial.svg", 782343977, 2);
    public static final @NotNull Icon ErrorStripeRunning = load("resharper/ErrorStripe/ErrorStripeRunning.svg", 1405269838, 2);
    public static final @NotNull Icon ErrorStripeWarning = load("resharper/ErrorStripe/ErrorStripeWarning.svg", -1994816056, 2);
    public static final @NotNull Icon ErrorStripeWarningPartial = load("resharper/ErrorStripe/errorStripeWarningPartial.svg", 487649683, 2);
    public static final @NotNull Icon PushToHintOff = load("resharper/ErrorStripe/PushToHintOff.svg", -1620069164, 2);
    public static final @NotNull Icon PushToHintOn = load("resharper/ErrorStripe/PushToHintOn.svg", -1882930839, 2);
  }

  /**
   * Seven one-path constants with flags 2. ExtensionDownlodCounter is spelled the same in the
   * field and in the path. It is the path spelling that must match the stored file for the lookup
   * to succeed.
   */
  public static final class ExtensionManager {
    public static final @NotNull Icon ExtensionBlank = load("resharper/ExtensionManager/ExtensionBlank.svg", -462624895, 2);
    public static final @NotNull Icon ExtensionDownlodCounter = load("resharper/ExtensionManager/ExtensionDownlodCounter.svg", 134114739, 2);
    public static final @NotNull Icon ExtensionInstall = load("resharper/ExtensionManager/ExtensionInstall.svg", 1644714070, 2);
    public static final @NotNull Icon ExtensionLastPublished = load("resharper/ExtensionManager/ExtensionLastPublished.svg", 1260446609, 2);
    public static final @NotNull Icon ExtensionLink = load("resharper/ExtensionManager/ExtensionLink.svg", 102729682, 2);
    public static final @NotNull Icon ExtensionTags = load("resharper/ExtensionManager/ExtensionTags.svg", 992365591, 2);
    public static final @NotNull Icon ExtensionViewInformation = load("resharper/ExtensionManager/ExtensionViewInformation.svg", 1565962239, 2);
  }

  /**
   * GenerationLog is the only two-path constant; the rest name a classic file with flags 2.
   * Several fields reuse type names: Integer, String, and ExternalSources itself. Inside this
   * class an expression starting with one of those names, such as String.valueOf(x), would resolve
   * to the Icon field, because a variable obscures a type of the same name. Type positions still
   * mean the type, and code outside this class is unaffected.
   */
  public static final class ExternalSources {
    public static final @NotNull Icon Attrib = load("resharper/ExternalSources/Attrib.svg", 491134583, 2);
    public static final @NotNull Icon AttribSecurity = load("resharper/ExternalSources/AttribSecurity.svg", -959391717, 2);
    public static final @NotNull Icon Blob = load("resharper/ExternalSources/Blob.svg", 621661557, 2);
    public static final @NotNull Icon ClassInfo = load("resharper/ExternalSources/ClassInfo.svg", -1492273687, 2);
    public static final @NotNull Icon ClassNested = load("resharper/ExternalSources/ClassNested.svg", -747458821, 2);
    public static final @NotNull Icon ClassReference = load("resharper/ExternalSources/ClassReference.svg", 557830319, 2);
    public static final @NotNull Icon DecompiledSources = load("resharper/ExternalSources/DecompiledSources.svg", 99090666, 2);
    public static final @NotNull Icon EventMap = load("resharper/ExternalSources/EventMap.svg", 1400323409, 2);
    /**
     * Shares the class's simple name, so within this class that name in an expression refers to
     * this field rather than the type.
     */
    public static final @NotNull Icon ExternalSources = load("resharper/ExternalSources/ExternalSources.svg", -326138324, 2);
    public static final @NotNull Icon FieldInfo = load("resharper/ExternalSources/FieldInfo.svg", -1575609918, 2);
    public static final @NotNull Icon FieldValue = load("resharper/ExternalSources/FieldValue.svg", -1575593844, 2);
    public static final @NotNull Icon File = load("resharper/ExternalSources/File.svg", -968693339, 2);
    public static final @NotNull Icon FlagChecked = load("resharper/ExternalSources/FlagChecked.svg", -452932207, 2);
    public static final @NotNull Icon Flags = load("resharper/ExternalSources/Flags.svg", 1217726607, 2);
    public static final @NotNull Icon FlagUnchecked = load("resharper/ExternalSources/FlagUnchecked.svg", -1729798338, 2);
    public static final @NotNull Icon GenerationLog = load("resharper/expui/ExternalSources/GenerationLog.svg", "resharper/ExternalSources/GenerationLog.svg", -1173807470, 2);
    public static final @NotNull Icon Generic = load("resharper/ExternalSources/Generic.svg", -522005379, 2);
    public static final @NotNull Icon GenericConstraint = load("resharper/ExternalSources/GenericConstraint.svg", -1808244601, 2);
    public static final @NotNull Icon GenericMethod = load("resharper/ExternalSources/GenericMethod.svg", -2092405934, 2);
    public static final @NotNull Icon Guid = load("resharper/ExternalSources/Guid.svg", 1962047448, 2);
    public static final @NotNull Icon Header = load("resharper/ExternalSources/Header.svg", 787611910, 2);
    public static final @NotNull Icon HeaderField = load("resharper/ExternalSources/HeaderField.svg", 391989206, 2);
    public static final @NotNull Icon HeadersRoot = load("resharper/ExternalSources/HeadersRoot.svg", 1692945470, 2);
    /**
     * Named like java.lang.Integer. Inside this class, Integer.parseInt(...) would be read as a
     * member access on this Icon and fail to compile.
     */
    public static final @NotNull Icon Integer = load("resharper/ExternalSources/Integer.svg", 1237027155, 2);
    public static final @NotNull Icon Marshalling = load("resharper/ExternalSources/Marshalling.svg", 611438035, 2);
    public static final @NotNull Icon Mask = load("resharper/ExternalSources/Mask.svg", -898543637, 2);
    public static final @NotNull Icon MetadataTree = load("resharper/ExternalSources/MetadataTree.svg", 1665542712, 2);
    public static final @NotNull Icon MetadataView = load("resharper/ExternalSources/MetadataView.svg", 292689982, 2);
    public static final @NotNull Icon MethodImpl = load("resharper/ExternalSources/MethodImpl.svg", -723343003, 2);
    public static final @NotNull Icon MethodInfo = load("resharper/ExternalSources/MethodInfo.svg", -485785254, 2);
    public static final @NotNull Icon MethodNative = load("resharper/ExternalSources/MethodNative.svg", -1735219539, 2);
    public static final @NotNull Icon MethodReference = load("resharper/ExternalSources/MethodReference.svg", 591037267, 2);
    public static final @NotNull Icon MethodSpecial = load("resharper/ExternalSources/MethodSpecial.svg", -1354620414, 2);
    public static final @NotNull Icon NativeModuleReference = load("resharper/ExternalSources/NativeModuleReference.svg", 472916499, 2);
    public static final @NotNull Icon OptionSelected = load("resharper/ExternalSources/OptionSelected.svg", -301671859, 2);
    public static final @NotNull Icon OptionUnselected = load("resharper/ExternalSources/OptionUnselected.svg", -1739544042, 2);
    public static final @NotNull Icon PropertyMap = load("resharper/ExternalSources/PropertyMap.svg", 20624464, 2);
    public static final @NotNull Icon Resource = load("resharper/ExternalSources/Resource.svg", -1765656880, 2);
    public static final @NotNull Icon SourcesFromSymbolFiles = load("resharper/ExternalSources/SourcesFromSymbolFiles.svg", 1588384762, 2);
    public static final @NotNull Icon StreamRoot = load("resharper/ExternalSources/StreamRoot.svg", 624221885, 2);
    /**
     * Named like java.lang.String. Declarations such as String s still mean the library type, but
     * String.format(...) written inside this class would refer to this field.
     */
    public static final @NotNull Icon String = load("resharper/ExternalSources/String.svg", -1565360416, 2);
    public static final @NotNull Icon Usages = load("resharper/ExternalSources/Usages.svg", 1269622887, 2);
  }

  /**
   * Two one-path constants with flags 2. This group is separate from AlteringFeatu above; each has
   * its own folder in its paths and its own initializer.
   */
  public static final class FeatureAltering {
    public static final @NotNull Icon NullChecking = load("resharper/FeatureAltering/NullChecking.svg", 1987797384, 2);
    public static final @NotNull Icon ReSharperModalWindow = load("resharper/FeatureAltering/ReSharperModalWindow.svg", -1869069132, 2);
  }

  /**
   * One constant, loaded through the one-path overload with flags 0.
   */
  public static final class FeaturedProducts {
    public static final @NotNull Icon MeetRider = load("resharper/FeaturedProducts/MeetRider.svg", 1747560605, 0);
  }

  /**
   * Three one-path constants with flags 2. The group's folder name also appears inside one
   * constant's name and file name; the loader sees it only as part of the path string.
   */
  public static final class FeaturesCommon {
    public static final @NotNull Icon MergeOccurrencesInFeaturesCommon = load("resharper/FeaturesCommon/MergeOccurrencesInFeaturesCommon.svg", 429435581, 2);
    public static final @NotNull Icon UsageHandles = load("resharper/FeaturesCommon/UsageHandles.svg", 515201550, 2);
    public static final @NotNull Icon UserTemplates = load("resharper/FeaturesCommon/UserTemplates.svg", -808210756, 2);
  }

  /**
   * Three one-path constants with flags 2. They are indented further than most groups, which has
   * no effect in Java.
   */
  public static final class FSharp {
      @NotNull public static final Icon ExtensionOverlay = load("resharper/FSharp/ExtensionOverlay.svg", 276497211, 2);
      @NotNull public static final Icon FSharpModule = load("resharper/FSharp/FSharpModule.svg", 2116066477, 2);
      @NotNull public static final Icon UsagePartialApplication = load("resharper/FSharp/UsagePartialApplication.svg", -1510976875, 2);
  }

  /**
   * AddFile, TypeLayoutAlt and the three Vulnerability constants use the two-path overload.
   * CacheNotifierGlyph, MoveLiveTemplate, NAEnvironment and Tip name a classic file only. Every
   * call passes flags 2.
   */
  public static final class FeaturesEnvironment {
      @NotNull public static final Icon AddFile = load("resharper/expui/FeaturesEnvironment/AddFile.svg", "resharper/FeaturesEnvironment/AddFile.svg", 1599753178, 2);
      @NotNull public static final Icon CacheNotifierGlyph = load("resharper/FeaturesEnvironment/CacheNotifierGlyph.svg", 1166661794, 2);
      @NotNull public static final Icon MoveLiveTemplate = load("resharper/FeaturesEnvironment/MoveLiveTemplate.svg", 478370297, 2);
      @NotNull public static final Icon NAEnvironment = load("resharper/FeaturesEnvironment/NAEnvironment.svg", 858046580, 2);
      @NotNull public static final Icon Tip = load("resharper/FeaturesEnvironment/Tip.svg", 275334142, 2);
      @NotNull public static final Icon TypeLayoutAlt = load("resharper/expui/FeaturesEnvironment/TypeLayoutAlt.svg", "resharper/FeaturesEnvironment/TypeLayoutAlt.svg", 10188234, 2);
      @NotNull public static final Icon VulnerabilityCritical = load("resharper/expui/FeaturesEnvironment/VulnerabilityCritical.svg", "resharper/FeaturesEnvironment/VulnerabilityCritical.svg", 797484618, 2);
      @NotNull public static final Icon VulnerabilityLow = load("resharper/expui/FeaturesEnvironment/VulnerabilityLow.svg", "resharper/FeaturesEnvironment/VulnerabilityLow.svg", 1391655681, 2);
      @NotNull public static final Icon VulnerabilityMedium = load("resharper/expui/FeaturesEnvironment/VulnerabilityMedium.svg", "resharper/FeaturesEnvironment/VulnerabilityMedium.svg", -1045495115, 2);
  }

  /**
   * Highlighting is the only two-path constant here. It passes cacheKey -793271904, the same
   * number DpaCore.Highlighting passes for its own files. The other constants name a classic file;
   * every call passes flags 2.
   */
  public static final class FeaturesEnvironmentOptions {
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

  /**
   * FindNullableWarningSuppressions also names an expui file; the two options-page constants do
   * not. Every call passes flags 2.
   */
  public static final class FeaturesFinding {
      @NotNull public static final Icon FindNullableWarningSuppressions = load("resharper/expui/FeaturesFinding/FindNullableWarningSuppressions.svg", "resharper/FeaturesFinding/FindNullableWarningSuppressions.svg", -297234829, 2);
      @NotNull public static final Icon SearchOptionsPage = load("resharper/FeaturesFinding/SearchOptionsPage.svg", -830591281, 2);
      @NotNull public static final Icon SourceBrowserOptionsPage = load("resharper/FeaturesFinding/SourceBrowserOptionsPage.svg", 716547769, 2);
  }

  /**
   * One-path constants with flags 2. Bookmark0 to Bookmark9 are ten independent fields with their
   * own files and keys. Nothing here gathers them, so code choosing a bookmark by number must map
   * the number to a field itself, for example 3 to Bookmark3.
   */
  public static final class FeaturesInspections {
      @NotNull public static final Icon AllMembers = load("resharper/FeaturesInspections/AllMembers.svg", 644009981, 2);
      @NotNull public static final Icon AnonymousBookmark = load("resharper/FeaturesInspections/AnonymousBookmark.svg", -1987652194, 2);
      @NotNull public static final Icon AnonymousBookmarkNew = load("resharper/FeaturesInspections/AnonymousBookmarkNew.svg", -1589241273, 2);
      @NotNull public static final Icon AnonymousBookmarkNewGray = load("resharper/FeaturesInspections/AnonymousBookmarkNewGray.svg", 813146263, 2);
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

  /**
   * Nine one-path constants with flags 2; none names an expui variant. Initializing the class
   * loads all nine in source order.
   */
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

  /**
   * Three one-path constants with flags 2, each ending in ToolWindow in both the field name and
   * the file name.
   */
  public static final class FeaturesInternal {
      @NotNull public static final Icon CodeBehindToolWindow = load("resharper/FeaturesInternal/CodeBehindToolWindow.svg", 2140518810, 2);
      @NotNull public static final Icon QuickStartToolWindow = load("resharper/FeaturesInternal/QuickStartToolWindow.svg", -1968102259, 2);
      @NotNull public static final Icon TypeBrowserToolWindow = load("resharper/FeaturesInternal/TypeBrowserToolWindow.svg", 2037403401, 2);
  }

  /**
   * CssOptionPage is the only constant here with a single path; every other option page also names
   * an expui file. Every call passes flags 2.
   */
  public static final class FeaturesWebOptions {
      @NotNull public static final Icon AspNetOptionPage = load("resharper/expui/FeaturesWebOptions/AspNetOptionPage.svg", "resharper/FeaturesWebOptions/AspNetOptionPage.svg", -2078490850, 2);
      @NotNull public static final Icon CssOptionPage = load("resharper/FeaturesWebOptions/CssOptionPage.svg", -614050761, 2);
      @NotNull public static final Icon Js2OptionPage = load("resharper/expui/FeaturesWebOptions/Js2OptionPage.svg", "resharper/FeaturesWebOptions/Js2OptionPage.svg", -2062606587, 2);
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
      /**
       * Same cacheKey as StructuralSearch.Type, with a path under this group's folder.
       */
      @NotNull public static final Icon Type = load("resharper/FileLayout/Type.svg", -843255207, 2);
      @NotNull public static final Icon TypeTemplate = load("resharper/FileLayout/TypeTemplate.svg", 2073087392, 2);
  }

  /**
   * Four one-path constants with flags 2. ReSpellerIcon here and ReSpeller.ReSpellerIcon share a
   * simple name but name different folders and pass different cacheKeys, so they are separate
   * loads.
   */
  public static final class GrammarAndSpelling {
      @NotNull public static final Icon Grammar = load("resharper/GrammarAndSpelling/Grammar.svg", 1212712309, 2);
      @NotNull public static final Icon ReSpellerIcon = load("resharper/GrammarAndSpelling/ReSpellerIcon.svg", -277546266, 2);
      @NotNull public static final Icon Spelling = load("resharper/GrammarAndSpelling/Spelling.svg", 921613626, 2);
      @NotNull public static final Icon SpellingGeneral = load("resharper/GrammarAndSpelling/SpellingGeneral.svg", -1976752909, 2);
  }

  public static final class Ide {
    @NotNull
    public static final Icon AutogeneratedProperty = load("resharper/Ide/AutogeneratedProperty.svg", 894860884, 2);
    @NotNull
    public static final Icon ExportHtml = load("resharper/expui/Ide/ExportHtml.svg", "resharper/Ide/ExportHtml.svg", -1548706083, 2);
    @NotNull
    public static final Icon ExportText = load("resharper/Ide/ExportText.svg", 1932258881, 2);
    @NotNull
    public static final Icon ExportXml = load("resharper/expui/Ide/ExportXml.svg", "resharper/Ide/ExportXml.svg", -2033668896, 2);
    @NotNull
    public static final Icon FolderOpened = load("resharper/expui/Ide/FolderOpened.svg", "resharper/Ide/FolderOpened.svg", 1713654228, 2);
    @NotNull
    public static final Icon Html = load("resharper/expui/Ide/Html.svg", "resharper/Ide/Html.svg", 871546846, 2);
    @NotNull
    public static final Icon HtmlDocument = load("resharper/expui/Ide/HtmlDocument.svg", "resharper/Ide/HtmlDocument.svg", 1125984199, 2);
    @NotNull
    public static final Icon InternalPage = load("resharper/Ide/InternalPage.svg", -1647219913, 2);
    @NotNull
    public static final Icon PreviewToggle = load("resharper/Ide/PreviewToggle.svg", -511040791, 2);
    @NotNull
    public static final Icon SearchResults = load("resharper/Ide/SearchResults.svg", 1063820763, 2);
    @NotNull
    public static final Icon SearchResultsWindow = load("resharper/Ide/SearchResultsWindow.svg", 909760433, 2);
    @NotNull
    public static final Icon TextDocument = load("resharper/expui/Ide/TextDocument.svg", "resharper/Ide/TextDocument.svg", 1863993151, 2);
    @NotNull
    public static final Icon Tools = load("resharper/Ide/Tools.svg", -780799162, 2);
    @NotNull
    public static final Icon UsageAll = load("resharper/Ide/UsageAll.svg", 100101697, 2);
    @NotNull
    public static final Icon XmlDocument = load("resharper/expui/Ide/XmlDocument.svg", "resharper/Ide/XmlDocument.svg", -2037390018, 2);
  }

  /**
   * A single one-path constant with flags 2.
   */
  public static final class IntentionsAsp {
    @NotNull
    public static final Icon MasterPage = load("resharper/IntentionsAsp/MasterPage.svg", -2092941533, 2);
  }

  /**
   * Five one-path constants with flags 2. Jasmine and Qunit here are distinct from the same-named
   * constants in UnitTestingJavaScript, which name other files and keys.
   */
  public static final class JavaScript {
    @NotNull
    public static final Icon Jasmine = load("resharper/JavaScript/Jasmine.svg", 469479328, 2);
    @NotNull
    public static final Icon Mocha = load("resharper/JavaScript/Mocha.svg", -516117565, 2);
    @NotNull
    public static final Icon NodeJS = load("resharper/JavaScript/NodeJS.svg", -781571095, 2);
    @NotNull
    public static final Icon PhantomJS = load("resharper/JavaScript/PhantomJS.svg", 798259405, 2);
    @NotNull
    public static final Icon Qunit = load("resharper/JavaScript/Qunit.svg", -1747466202, 2);
  }

  /**
   * AddLiveTemplate, DeleteLiveTemplate, ScopeCpp and ScopeVB name expui files; the other
   * constants here name one file. Every call passes flags 2. CopyLiveTemplete keeps the same
   * spelling in the field and the path, and it is the path spelling that must match the stored
   * file.
   */
  public static final class LiveTemplates {
    @NotNull
    public static final Icon AddFileStorage = load("resharper/LiveTemplates/AddFileStorage.svg", 844605981, 2);
    @NotNull
    public static final Icon AddFileTemplate = load("resharper/LiveTemplates/AddFileTemplate.svg", -1254979440, 2);
    @NotNull
    public static final Icon AddLiveTemplate = load("resharper/expui/LiveTemplates/AddLiveTemplate.svg", "resharper/LiveTemplates/AddLiveTemplate.svg", 1014092707, 2);
    @NotNull
    public static final Icon AddSurroundTemplate = load("resharper/LiveTemplates/AddSurroundTemplate.svg", 1492200628, 2);
    @NotNull
    public static final Icon CopyLiveTemplete = load("resharper/LiveTemplates/CopyLiveTemplete.svg", -2092055791, 2);
    @NotNull
    public static final Icon DeleteLiveTemplate = load("resharper/expui/LiveTemplates/DeleteLiveTemplate.svg", "resharper/LiveTemplates/DeleteLiveTemplate.svg", -1237270771, 2);
    @NotNull
    public static final Icon EditTemplate = load("resharper/LiveTemplates/EditTemplate.svg", -144157402, 2);
    @NotNull
    public static final Icon ExportLiveTemplate = load("resharper/LiveTemplates/ExportLiveTemplate.svg", -1971148922, 2);
    @NotNull
    public static final Icon FilterLiveTemplate = load("resharper/LiveTemplates/FilterLiveTemplate.svg", 1315192035, 2);
    @NotNull
    public static final Icon ImportLiveTemplate = load("resharper/LiveTemplates/ImportLiveTemplate.svg", 1764921957, 2);
    @NotNull
    public static final Icon LiveTemplatesToolWindow = load("resharper/LiveTemplates/LiveTemplatesToolWindow.svg", -1953947767, 2);
    @NotNull
    public static final Icon ManageLayers = load("resharper/LiveTemplates/ManageLayers.svg", -709779364, 2);
    @NotNull
    public static final Icon NewFolderLiveTemplate = load("resharper/LiveTemplates/NewFolderLiveTemplate.svg", 2083981046, 2);
    @NotNull
    public static final Icon ScopeCpp = load("resharper/expui/LiveTemplates/ScopeCpp.svg", "resharper/LiveTemplates/ScopeCpp.svg", -52680793, 2);
    @NotNull
    public static final Icon ScopeVB = load("resharper/expui/LiveTemplates/ScopeVB.svg", "resharper/LiveTemplates/ScopeVB.svg", 730427633, 2);
    @NotNull
    public static final Icon ShowPredefinedTemplates = load("resharper/LiveTemplates/ShowPredefinedTemplates.svg", -1609865820, 2);
  }

  /**
   * One two-path constant with flags 2.
   */
  public static final class LiveTemplatesCSharp {
    @NotNull
    public static final Icon ScopeCS = load("resharper/expui/LiveTemplatesCSharp/ScopeCS.svg", "resharper/LiveTemplatesCSharp/ScopeCS.svg", -290162133, 2);
  }

  /**
   * One one-path constant with flags 2. Unlike the scope constants in the neighbouring template
   * groups, ScopeCss names no expui file.
   */
  public static final class LiveTemplatesCss {
    @NotNull
    public static final Icon ScopeCss = load("resharper/LiveTemplatesCss/ScopeCss.svg", -1317171915, 2);
  }

  /**
   * Both scope constants name an expui file and a classic file, with flags 2.
   */
  public static final class LiveTemplatesHtml {
    @NotNull
    public static final Icon ScopeHtml = load("resharper/expui/LiveTemplatesHtml/ScopeHtml.svg", "resharper/LiveTemplatesHtml/ScopeHtml.svg", -538178324, 2);
    @NotNull
    public static final Icon ScopeHtmlLike = load("resharper/expui/LiveTemplatesHtml/ScopeHtmlLike.svg", "resharper/LiveTemplatesHtml/ScopeHtmlLike.svg", 566525746, 2);
  }

  /**
   * Both constants use the two-path overload with flags 2.
   */
  public static final class LiveTemplatesJavaScripts {
    @NotNull
    public static final Icon ScopeJS = load("resharper/expui/LiveTemplatesJavaScripts/ScopeJS.svg", "resharper/LiveTemplatesJavaScripts/ScopeJS.svg", -929807996, 2);
    @NotNull
    public static final Icon ScopeTypeScript = load("resharper/expui/LiveTemplatesJavaScripts/ScopeTypeScript.svg", "resharper/LiveTemplatesJavaScripts/ScopeTypeScript.svg", 1376015484, 2);
  }

  /**
   * Resx names an expui file; ScopeResx does not. Both pass flags 2.
   */
  public static final class LiveTemplatesResx {
    @NotNull
    public static final Icon Resx = load("resharper/expui/LiveTemplatesResx/Resx.svg", "resharper/LiveTemplatesResx/Resx.svg", -1329046049, 2);
    @NotNull
    public static final Icon ScopeResx = load("resharper/LiveTemplatesResx/ScopeResx.svg", 1853606827, 2);
  }

  /**
   * One two-path constant with flags 2.
   */
  public static final class LiveTemplatesXml {
    @NotNull
    public static final Icon ScopeXml = load("resharper/expui/LiveTemplatesXml/ScopeXml.svg", "resharper/LiveTemplatesXml/ScopeXml.svg", 305408520, 2);
  }

  /**
   * Diff and DiffVS are two one-path constants with flags 2, each naming its own file and key.
   */
  public static final class LocalHistory {
    @NotNull
    public static final Icon Diff = load("resharper/LocalHistory/Diff.svg", -780656352, 2);
    @NotNull
    public static final Icon DiffVS = load("resharper/LocalHistory/DiffVS.svg", -1958180708, 2);
  }

  /**
   * One two-path constant with flags 2.
   */
  public static final class Logo {
    @NotNull
    public static final Icon Unity = load("resharper/expui/Logo/Unity.svg", "resharper/Logo/Unity.svg", -543682133, 2);
  }

  /**
   * The only group whose resources end in .png rather than .svg, and whose calls pass 0 for both
   * cacheKey and flags. load forwards these numbers and the .png name to loadRasterizedIcon
   * without inspecting them, so how such a file is handled is decided by the manager.
   */
  public static final class MemoryControllerPrivate {
    @NotNull
    public static final Icon DisableAllocations = load("resharper/MemoryControllerPrivate/DisableAllocations.png", 0, 0);
    @NotNull
    public static final Icon DisableTraffic = load("resharper/MemoryControllerPrivate/DisableTraffic.png", 0, 0);
    @NotNull
    public static final Icon Dump = load("resharper/MemoryControllerPrivate/Dump.png", 0, 0);
    @NotNull
    public static final Icon EnableAllocations = load("resharper/MemoryControllerPrivate/EnableAllocations.png", 0, 0);
    @NotNull
    public static final Icon EnableTraffic = load("resharper/MemoryControllerPrivate/EnableTraffic.png", 0, 0);
    @NotNull
    public static final Icon ForceGC = load("resharper/MemoryControllerPrivate/ForceGC.png", 0, 0);
  }

  /**
   * Two two-path constants with flags 2. The first shares the class's simple name, so inside this
   * class the expression MemoryView denotes that field, not the type.
   */
  public static final class MemoryView {
    @NotNull
    public static final Icon MemoryView = load("resharper/expui/MemoryView/MemoryView.svg", "resharper/MemoryView/MemoryView.svg", -2064862614, 2);
    @NotNull
    public static final Icon ToolwindowMemoryView = load("resharper/expui/MemoryView/ToolwindowMemoryView.svg", "resharper/MemoryView/ToolwindowMemoryView.svg", -1805790221, 2);
  }

  /**
   * Five one-path constants with flags 0. CloseNotification passes cacheKey 691386269 and flags 0,
   * exactly as the profiler group's CloseNotification does, while naming this group's folder.
   */
  public static final class MessageBox {
    @NotNull
    public static final Icon CloseNotification = load("resharper/MessageBox/CloseNotification.svg", 691386269, 0);
    @NotNull
    public static final Icon ErrorDialog = load("resharper/MessageBox/ErrorDialog.svg", -1382112725, 0);
    @NotNull
    public static final Icon InformationDialog = load("resharper/MessageBox/InformationDialog.svg", -764627811, 0);
    @NotNull
    public static final Icon QuestionDialog = load("resharper/MessageBox/QuestionDialog.svg", -1918534880, 0);
    @NotNull
    public static final Icon WarningDialog = load("resharper/MessageBox/WarningDialog.svg", -972029778, 0);
  }

  /**
   * ConnectionSettings, EditLayer, ExportLayer, ImportLayer and Options name expui files. Numbered
   * and Large variants such as EditLayer1 and ExportLayerLarge name only a classic file. Every
   * call passes flags 2.
   */
  public static final class Options {
    @NotNull
    public static final Icon ConnectionSettings = load("resharper/expui/Options/ConnectionSettings.svg", "resharper/Options/ConnectionSettings.svg", 385054515, 2);
    @NotNull
    public static final Icon CopyBetweenLayers = load("resharper/Options/CopyBetweenLayers.svg", -552121889, 2);
    @NotNull
    public static final Icon CopySettings = load("resharper/Options/CopySettings.svg", 151780897, 2);
    @NotNull
    public static final Icon CopySettingsLarge = load("resharper/Options/CopySettingsLarge.svg", 1467404327, 2);
    @NotNull
    public static final Icon DotCoverIntegration = load("resharper/Options/DotCoverIntegration.svg", -286345300, 2);
    @NotNull
    public static final Icon EditLayer = load("resharper/expui/Options/EditLayer.svg", "resharper/Options/EditLayer.svg", -278292105, 2);
    @NotNull
    public static final Icon EditLayer1 = load("resharper/Options/EditLayer1.svg", -918555038, 2);
    @NotNull
    public static final Icon EnvironmentGeneral = load("resharper/Options/EnvironmentGeneral.svg", -1506650733, 2);
    @NotNull
    public static final Icon ExportLayer = load("resharper/expui/Options/ExportLayer.svg", "resharper/Options/ExportLayer.svg", 50081422, 2);
    @NotNull
    public static final Icon ExportLayer2 = load("resharper/Options/ExportLayer2.svg", 449759487, 2);
    @NotNull
    public static final Icon ExportLayerLarge = load("resharper/Options/ExportLayerLarge.svg", 1760611523, 2);
    @NotNull
    public static final Icon ExtensionManager = load("resharper/Options/ExtensionManager.svg", 550734120, 2);
    @NotNull
    public static final Icon ImportExportLayer = load("resharper/Options/ImportExportLayer.svg", 1546203964, 2);
    @NotNull
    public static final Icon ImportExportLayer3 = load("resharper/Options/ImportExportLayer3.svg", -1640995137, 2);
    @NotNull
    public static final Icon ImportLayer = load("resharper/expui/Options/ImportLayer.svg", "resharper/Options/ImportLayer.svg", -1064558290, 2);
    @NotNull
    public static final Icon ImportLayer4 = load("resharper/Options/ImportLayer4.svg", -512226766, 2);
    @NotNull
    public static final Icon ImportLayerLarge = load("resharper/Options/ImportLayerLarge.svg", -160463362, 2);
    @NotNull
    public static final Icon LayerThisComputer = load("resharper/Options/LayerThisComputer.svg", 409260144, 2);
    @NotNull
    public static final Icon Library = load("resharper/Options/Library.svg", -359291255, 2);
    @NotNull
    public static final Icon MountLayer = load("resharper/Options/MountLayer.svg", 1500132626, 2);
    /**
     * Repeats the class name, so within this class the simple name Options in an expression means
     * this field.
     */
    @NotNull
    public static final Icon Options = load("resharper/expui/Options/Options.svg", "resharper/Options/Options.svg", -327202719, 2);
    @NotNull
    public static final Icon Plugins = load("resharper/Options/Plugins.svg", -1626423934, 2);
    @NotNull
    public static final Icon ResetLayer = load("resharper/Options/ResetLayer.svg", 1825707975, 2);
    @NotNull
    public static final Icon ResetLayerLarge = load("resharper/Options/ResetLayerLarge.svg", 1573182543, 2);
    @NotNull
    public static final Icon SettingsLayersLarge = load("resharper/Options/SettingsLayersLarge.svg", 1915815083, 2);
    @NotNull
    public static final Icon Snail = load("resharper/Options/Snail.svg", -527072420, 2);
    @NotNull
    public static final Icon Updates = load("resharper/Options/Updates.svg", -1160363758, 2);
  }

  /**
   * Three one-path constants with flags 0.
   */
  public static final class ProfilerHistory {
    @NotNull
    public static final Icon ButtonDemo = load("resharper/ProfilerHistory/ButtonDemo.svg", -274142388, 0);
    @NotNull
    public static final Icon ButtonProfile = load("resharper/ProfilerHistory/ButtonProfile.svg", 906242627, 0);
    @NotNull
    public static final Icon ButtonSnapshot = load("resharper/ProfilerHistory/ButtonSnapshot.svg", -1046343734, 0);
  }

  /**
   * Four one-path constants with flags 0. Size digits at the end of names such as GeneralGrey32
   * live only in the names and paths.
   */
  public static final class HomeMode {
    @NotNull
    public static final Icon GeneralGrey32 = load("resharper/HomeMode/GeneralGrey32.svg", -935152213, 0);
    @NotNull
    public static final Icon UnityGrey32 = load("resharper/HomeMode/UnityGrey32.svg", -1138682618, 0);
    @NotNull
    public static final Icon UnityWhite40 = load("resharper/HomeMode/UnityWhite40.svg", -128536183, 0);
    @NotNull
    public static final Icon UnrealEngineWhite40 = load("resharper/HomeMode/UnrealEngineWhite40.svg", -1961958554, 0);
  }

  /**
   * InsightHot passes flags 0 through the one-path overload. InsightOdin and the field sharing the
   * class's name name expui files and pass flags 2.
   */
  public static final class InsightUnity {
    @NotNull
    public static final Icon InsightHot = load("resharper/InsightUnity/InsightHot.svg", 94445171, 0);
    @NotNull
    public static final Icon InsightOdin = load("resharper/expui/InsightUnity/InsightOdin.svg", "resharper/InsightUnity/InsightOdin.svg", -981383290, 2);
    /**
     * Same simple name as the class; inside this class an expression using that name refers to
     * this field.
     */
    @NotNull
    public static final Icon InsightUnity = load("resharper/expui/InsightUnity/InsightUnity.svg", "resharper/InsightUnity/InsightUnity.svg", 1543580825, 2);
  }

  /**
   * Each constant here is spread over several lines, one argument per line, which changes only
   * layout. Every constant except LayerSolutionPersonal and LayerSolutionShared uses the two-path
   * overload, and every call passes flags 2. In each two-path load the first string is the expui
   * path and the second the classic one, matching load(expUIPath, path, cacheKey, flags).
   */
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
      /**
       * Not the same constant as DotProfiler.Folder: different files and keys, and this one also
       * names an expui file.
       */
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
      /**
       * One of the two constants in this group loaded without an expui path, which is why it fits
       * on two lines.
       */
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
      /**
       * Independent of DotCover.Unknown, which names another folder, passes another key and has no
       * expui file.
       */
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
   * Six two-path constants with flags 2, written in the multi-line style of the group above.
   * AspMasterPage here is a different constant from IntentionsAsp.MasterPage.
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
   * One two-path constant with flags 2.
   */
  public static final class PsiAsxx {
      @NotNull
      public static final Icon Asxx =
              load("resharper/expui/PsiAsxx/Asxx.svg", "resharper/PsiAsxx/Asxx.svg", -710824209, 2);
  }

  /**
   * Thirteen one-path constants with flags 2. Settings here and Common.Settings share a simple
   * name but read different files with different keys.
   */
  public static final class PsiBuildScripts {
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
   * Five two-path constants with flags 2, each laid out one argument per line.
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

  /**
   * One two-path constant with flags 2. It is named IL while both paths end in Il.svg; only the
   * paths reach the loader, and because JAR lookups compare names exactly, the lowercase l must
   * stay as the stored files have it.
   */
  public static final class PsiIL {

    public static final @NotNull Icon IL = load("resharper/expui/PsiIL/Il.svg", "resharper/PsiIL/Il.svg", -626239498, 2);
  }

  /**
   * Every constant here uses the two-path overload with flags 2. Long calls wrap onto a second or
   * third line; wherever they wrap, the expui path still comes first and the classic path second.
   */
  public static final class PsiFeaturesUnsorted {

    public static final @NotNull Icon AddFolder =
      load("resharper/expui/PsiFeaturesUnsorted/AddFolder.svg", "resharper/PsiFeaturesUnsorted/AddFolder.svg", 1238226556, 2);
    public static final @NotNull Icon Analyze =
      load("resharper/expui/PsiFeaturesUnsorted/Analyze.svg", "resharper/PsiFeaturesUnsorted/Analyze.svg", -899113120, 2);
    public static final @NotNull Icon AnalyzeReferences =
      load("resharper/expui/PsiFeaturesUnsorted/AnalyzeReferences.svg", "resharper/PsiFeaturesUnsorted/AnalyzeReferences.svg", -720876751,
           2);
    public static final @NotNull Icon AutoScrollToSource =
      load("resharper/expui/PsiFeaturesUnsorted/AutoScrollToSource.svg", "resharper/PsiFeaturesUnsorted/AutoScrollToSource.svg", -321987711,
           2);
    public static final @NotNull Icon ExpandHaircomb =
      load("resharper/expui/PsiFeaturesUnsorted/ExpandHaircomb.svg", "resharper/PsiFeaturesUnsorted/ExpandHaircomb.svg", 1004134025, 2);
    public static final @NotNull Icon FindDependentCode =
      load("resharper/expui/PsiFeaturesUnsorted/FindDependentCode.svg", "resharper/PsiFeaturesUnsorted/FindDependentCode.svg", 1367075956,
           2);
    public static final @NotNull Icon FindSymbolsExternalToScope =
      load("resharper/expui/PsiFeaturesUnsorted/FindSymbolsExternalToScope.svg",
           "resharper/PsiFeaturesUnsorted/FindSymbolsExternalToScope.svg", -451371878, 2);
    public static final @NotNull Icon FuncZoneAnalyze =
      load("resharper/expui/PsiFeaturesUnsorted/FuncZoneAnalyze.svg", "resharper/PsiFeaturesUnsorted/FuncZoneAnalyze.svg", 70795838, 2);
    public static final @NotNull Icon FuncZoneGenerate =
      load("resharper/expui/PsiFeaturesUnsorted/FuncZoneGenerate.svg", "resharper/PsiFeaturesUnsorted/FuncZoneGenerate.svg", -395867106, 2);
    public static final @NotNull Icon FuncZoneGenerateQuickFix =
      load("resharper/expui/PsiFeaturesUnsorted/FuncZoneGenerateQuickFix.svg",
           "resharper/PsiFeaturesUnsorted/FuncZoneGenerateQuickFix.svg", 2134422994, 2);
    public static final @NotNull Icon FuncZoneNavigate =
      load("resharper/expui/PsiFeaturesUnsorted/FuncZoneNavigate.svg", "resharper/PsiFeaturesUnsorted/FuncZoneNavigate.svg", 1126585627, 2);
    public static final @NotNull Icon FuncZoneRefactoring =
      load("resharper/expui/PsiFeaturesUnsorted/FuncZoneRefactoring.svg", "resharper/PsiFeaturesUnsorted/FuncZoneRefactoring.svg",
           1809836742, 2);
    public static final @NotNull Icon FuncZoneRefactoringQuickFix =
      load("resharper/expui/PsiFeaturesUnsorted/FuncZoneRefactoringQuickFix.svg",
           "resharper/PsiFeaturesUnsorted/FuncZoneRefactoringQuickFix.svg", 66148074, 2);
    public static final @NotNull Icon Generate =
      load("resharper/expui/PsiFeaturesUnsorted/Generate.svg", "resharper/PsiFeaturesUnsorted/Generate.svg", -1998188862, 2);
    public static final @NotNull Icon GenerateQuickFix =
      load("resharper/expui/PsiFeaturesUnsorted/GenerateQuickFix.svg", "resharper/PsiFeaturesUnsorted/GenerateQuickFix.svg", 1591528290,
           2);
    public static final @NotNull Icon LangInjection =
      load("resharper/expui/PsiFeaturesUnsorted/LangInjection.svg", "resharper/PsiFeaturesUnsorted/LangInjection.svg", -58122273, 2);
    public static final @NotNull Icon LangInjectionOff =
      load("resharper/expui/PsiFeaturesUnsorted/LangInjectionOff.svg", "resharper/PsiFeaturesUnsorted/LangInjectionOff.svg", 105759132,
           2);
    public static final @NotNull Icon Navigate =
      load("resharper/expui/PsiFeaturesUnsorted/Navigate.svg", "resharper/PsiFeaturesUnsorted/Navigate.svg", -1380743757, 2);
    public static final @NotNull Icon NavigateToSource =
      load("resharper/expui/PsiFeaturesUnsorted/NavigateToSource.svg", "resharper/PsiFeaturesUnsorted/NavigateToSource.svg", 161899562,
           2);
    public static final @NotNull Icon OverrideOptions =
      load("resharper/expui/PsiFeaturesUnsorted/OverrideOptions.svg", "resharper/PsiFeaturesUnsorted/OverrideOptions.svg", 2046792809,
           2);
    public static final @NotNull Icon OverrideOptionsBack =
      load("resharper/expui/PsiFeaturesUnsorted/OverrideOptionsBack.svg", "resharper/PsiFeaturesUnsorted/OverrideOptionsBack.svg",
           1322061802, 2);
    public static final @NotNull Icon Refactor =
      load("resharper/expui/PsiFeaturesUnsorted/Refactor.svg", "resharper/PsiFeaturesUnsorted/Refactor.svg", -1219600055, 2);
    public static final @NotNull Icon RefactorQuickFix =
      load("resharper/expui/PsiFeaturesUnsorted/RefactorQuickFix.svg", "resharper/PsiFeaturesUnsorted/RefactorQuickFix.svg", 152786932, 2);
    public static final @NotNull Icon RemoveOverlayIcon =
      load("resharper/expui/PsiFeaturesUnsorted/RemoveOverlayIcon.svg", "resharper/PsiFeaturesUnsorted/RemoveOverlayIcon.svg", -598175377,
           2);
    public static final @NotNull Icon RemoveUnusedRefactoring =
      load("resharper/expui/PsiFeaturesUnsorted/RemoveUnusedRefactoring.svg", "resharper/PsiFeaturesUnsorted/RemoveUnusedRefactoring.svg",
           82894404, 2);
  }

  /**
   * Six one-path constants with flags 2, each split so the load call sits on its own line.
   */
  public static final class PsiFeaturesUnsortedOptions {

    public static final @NotNull Icon BlankLines =
      load("resharper/PsiFeaturesUnsortedOptions/BlankLines.svg", 2087426883, 2);
    public static final @NotNull Icon Indent =
      load("resharper/PsiFeaturesUnsortedOptions/Indent.svg", 640695363, 2);
    public static final @NotNull Icon LineBreaks =
      load("resharper/PsiFeaturesUnsortedOptions/LineBreaks.svg", 1014238432, 2);
    public static final @NotNull Icon MvcOptionsPage =
      load("resharper/PsiFeaturesUnsortedOptions/MvcOptionsPage.svg", -1706605854, 2);
    public static final @NotNull Icon Others =
      load("resharper/PsiFeaturesUnsortedOptions/Others.svg", 952358768, 2);
    public static final @NotNull Icon Spaces =
      load("resharper/PsiFeaturesUnsortedOptions/Spaces.svg", -704015864, 2);
  }

  /**
   * Holds a single one-path constant with flags 2.
   */
  public static final class PsiFeaturesVisualStudioBackend {

    public static final @NotNull Icon NewFolder =
      load("resharper/PsiFeaturesVisualStudioBackend/NewFolder.svg", -1617451592, 2);
  }

  /**
   * Collapse, Empty, Switch and TypeConversionHint name one file. The remaining constants, from
   * HasImplementations to QuasiImplements, also name an expui file. Every call passes flags 2.
   */
  public static final class PsiServices {

    public static final @NotNull Icon Collapse =
      load("resharper/PsiServices/Collapse.svg", -954185958, 2);
    public static final @NotNull Icon Empty =
      load("resharper/PsiServices/Empty.svg", 2069677875, 2);
    public static final @NotNull Icon HasImplementations =
      load("resharper/expui/PsiServices/HasImplementations.svg", "resharper/PsiServices/HasImplementations.svg", 1243554390, 2);
    public static final @NotNull Icon HasOverrides =
      load("resharper/expui/PsiServices/HasOverrides.svg", "resharper/PsiServices/HasOverrides.svg", -168556698, 2);
    public static final @NotNull Icon Hides =
      load("resharper/expui/PsiServices/Hides.svg", "resharper/PsiServices/Hides.svg", -628735725, 2);
    public static final @NotNull Icon HidesAndImplements =
      load("resharper/expui/PsiServices/HidesAndImplements.svg", "resharper/PsiServices/HidesAndImplements.svg", -1266590256, 2);
    public static final @NotNull Icon Implements =
      load("resharper/expui/PsiServices/Implements.svg", "resharper/PsiServices/Implements.svg", -825040646, 2);
    public static final @NotNull Icon ImplementsOverDefault =
      load("resharper/expui/PsiServices/ImplementsOverDefault.svg", "resharper/PsiServices/ImplementsOverDefault.svg", 1581942107, 2);
    public static final @NotNull Icon ImplementsWithDefault =
      load("resharper/expui/PsiServices/ImplementsWithDefault.svg", "resharper/PsiServices/ImplementsWithDefault.svg", -668526008, 2);
    public static final @NotNull Icon Overrides =
      load("resharper/expui/PsiServices/Overrides.svg", "resharper/PsiServices/Overrides.svg", 1139345660, 2);
    public static final @NotNull Icon OverridesAndImplements =
      load("resharper/expui/PsiServices/OverridesAndImplements.svg", "resharper/PsiServices/OverridesAndImplements.svg", 170070461, 2);
    public static final @NotNull Icon QuasiImplements =
      load("resharper/expui/PsiServices/QuasiImplements.svg", "resharper/PsiServices/QuasiImplements.svg", -1736655289, 2);
    public static final @NotNull Icon Switch =
      load("resharper/PsiServices/Switch.svg", 143840144, 2);
    public static final @NotNull Icon TypeConversionHint =
      load("resharper/PsiServices/TypeConversionHint.svg", 1731475049, 2);
  }

  /**
   * JS and Json are the two-path constants; the others name one file. Every call passes flags 2.
   * The field JS points at files named Js.svg; the path casing, not the field name, must match the
   * stored resource.
   */
  public static final class PsiJavaScript {

    public static final @NotNull Icon Array =
      load("resharper/PsiJavaScript/Array.svg", -305389163, 2);
    public static final @NotNull Icon EcmaScript =
      load("resharper/PsiJavaScript/EcmaScript.svg", -810178683, 2);
    public static final @NotNull Icon JS =
      load("resharper/expui/PsiJavaScript/Js.svg", "resharper/PsiJavaScript/Js.svg", 778215902, 2);
    public static final @NotNull Icon JsFunction =
      load("resharper/PsiJavaScript/JsFunction.svg", -1198662894, 2);
    public static final @NotNull Icon JsLabel =
      load("resharper/PsiJavaScript/JsLabel.svg", 294043142, 2);
    public static final @NotNull Icon JsMsAjaxNs =
      load("resharper/PsiJavaScript/JsMsAjaxNs.svg", 443843244, 2);
    public static final @NotNull Icon Json =
      load("resharper/expui/PsiJavaScript/Json.svg", "resharper/PsiJavaScript/Json.svg", 536535946, 2);
    public static final @NotNull Icon JsParameter =
      load("resharper/PsiJavaScript/JsParameter.svg", 1024749046, 2);
    public static final @NotNull Icon JsProperty =
      load("resharper/PsiJavaScript/JsProperty.svg", -139365560, 2);
    public static final @NotNull Icon JsVariable =
      load("resharper/PsiJavaScript/JsVariable.svg", -157082995, 2);
    public static final @NotNull Icon NPMpackage =
      load("resharper/PsiJavaScript/NPMpackage.svg", 392447545, 2);
    public static final @NotNull Icon TsIndexer =
      load("resharper/PsiJavaScript/TsIndexer.svg", 742364761, 2);
    public static final @NotNull Icon TypeScript =
      load("resharper/PsiJavaScript/TypeScript.svg", 2122680204, 2);
  }

  /**
   * Five one-path constants with flags 2, each naming one file in this group's folder.
   */
  public static final class PsiHtml {

    public static final @NotNull Icon Html =
      load("resharper/PsiHtml/Html.svg", -1458950652, 2);
    public static final @NotNull Icon HtmlTag =
      load("resharper/PsiHtml/HtmlTag.svg", 1482860281, 2);
    public static final @NotNull Icon HtmlTagAttribute =
      load("resharper/PsiHtml/HtmlTagAttribute.svg", 1182526899, 2);
    public static final @NotNull Icon HtmlTagAttributeValue =
      load("resharper/PsiHtml/HtmlTagAttributeValue.svg", 815218267, 2);
    public static final @NotNull Icon HtmlTagId =
      load("resharper/PsiHtml/HtmlTagId.svg", 257613593, 2);
  }

  /**
   * Razor names an expui file; the helper-method and section constants do not. Every call passes
   * flags 2.
   */
  public static final class PsiRazor {

    public static final @NotNull Icon Razor =
      load("resharper/expui/PsiRazor/Razor.svg", "resharper/PsiRazor/Razor.svg", 1925553063, 2);
    public static final @NotNull Icon RazorHelperMethod =
      load("resharper/PsiRazor/RazorHelperMethod.svg", -533648696, 2);
    public static final @NotNull Icon RazorHelperMethodVs =
      load("resharper/PsiRazor/RazorHelperMethodVs.svg", 98036165, 2);
    public static final @NotNull Icon RazorSection =
      load("resharper/PsiRazor/RazorSection.svg", 359786428, 2);
  }

  /**
   * One two-path constant with flags 2.
   */
  public static final class PsiRazorCSharp {

    public static final @NotNull Icon RazorCS =
      load("resharper/expui/PsiRazorCSharp/RazorCS.svg", "resharper/PsiRazorCSharp/RazorCS.svg", 1535058050, 2);
  }

  /**
   * Four two-path constants with flags 2. The RouteParameterConstraint call wraps its cacheKey and
   * flags onto a second line without changing the argument order.
   */
  public static final class PsiMicroservices {

    public static final @NotNull Icon Endpoint =
      load("resharper/expui/PsiMicroservices/Endpoint.svg", "resharper/PsiMicroservices/Endpoint.svg", -890794047, 2);
    public static final @NotNull Icon EndpointAspnet =
      load("resharper/expui/PsiMicroservices/EndpointAspnet.svg", "resharper/PsiMicroservices/EndpointAspnet.svg", 1474926618, 2);
    public static final @NotNull Icon RouteParameterConstraint =
      load("resharper/expui/PsiMicroservices/RouteParameterConstraint.svg", "resharper/PsiMicroservices/RouteParameterConstraint.svg",
           -12290101, 2);
    public static final @NotNull Icon RouteToken =
      load("resharper/expui/PsiMicroservices/RouteToken.svg", "resharper/PsiMicroservices/RouteToken.svg", -2140154269, 2);
  }

  /**
   * One-path constants with flags 2. CssRuleset and CssRuleset2 are separate files with separate
   * keys; the trailing 2 is only part of the name.
   */
  public static final class PsiCss {

    public static final @NotNull Icon Css =
      load("resharper/PsiCss/Css.svg", 1810348384, 2);
    public static final @NotNull Icon CssAtRule =
      load("resharper/PsiCss/CssAtRule.svg", 305823782, 2);
    public static final @NotNull Icon CssClass =
      load("resharper/PsiCss/CssClass.svg", -690669459, 2);
    public static final @NotNull Icon CssFunction =
      load("resharper/PsiCss/CssFunction.svg", -486264700, 2);
    public static final @NotNull Icon CssId =
      load("resharper/PsiCss/CssId.svg", -1491051061, 2);
    public static final @NotNull Icon CssProperty =
      load("resharper/PsiCss/CssProperty.svg", 1765617792, 2);
    public static final @NotNull Icon CssPropertyValue =
      load("resharper/PsiCss/CssPropertyValue.svg", -690216319, 2);
    public static final @NotNull Icon CssPseudoElement =
      load("resharper/PsiCss/CssPseudoElement.svg", 130466692, 2);
    public static final @NotNull Icon CssRuleset =
      load("resharper/PsiCss/CssRuleset.svg", -1557721331, 2);
    public static final @NotNull Icon CssRuleset2 =
      load("resharper/PsiCss/CssRuleset2.svg", -681426924, 2);
  }

  /**
   * One two-path constant with flags 2.
   */
  public static final class PsiProtobuf {

    public static final @NotNull Icon ProtobufOptionPage =
      load("resharper/expui/PsiProtobuf/ProtobufOptionPage.svg", "resharper/PsiProtobuf/ProtobufOptionPage.svg", 639640108, 2);
  }

  /**
   * ResxDataComment, ResxFile and ResxStringValue name expui files; the other constants here name
   * only a classic file. Every call passes flags 2.
   */
  public static final class PsiResx {

    public static final @NotNull Icon ResxAssembly =
      load("resharper/PsiResx/ResxAssembly.svg", -1755832315, 2);
    public static final @NotNull Icon ResxBlobValue =
      load("resharper/PsiResx/ResxBlobValue.svg", 930379529, 2);
    public static final @NotNull Icon ResxData =
      load("resharper/PsiResx/ResxData.svg", 1034622227, 2);
    public static final @NotNull Icon ResxDataComment =
      load("resharper/expui/PsiResx/ResxDataComment.svg", "resharper/PsiResx/ResxDataComment.svg", -374537284, 2);
    public static final @NotNull Icon ResxFile =
      load("resharper/expui/PsiResx/ResxFile.svg", "resharper/PsiResx/ResxFile.svg", -254510740, 2);
    public static final @NotNull Icon ResxFileRefValue =
      load("resharper/PsiResx/ResxFileRefValue.svg", 150606926, 2);
    public static final @NotNull Icon ResxHeader =
      load("resharper/PsiResx/ResxHeader.svg", -1640182369, 2);
    public static final @NotNull Icon ResxMetadata =
      load("resharper/PsiResx/ResxMetadata.svg", -724584978, 2);
    public static final @NotNull Icon ResxRoot =
      load("resharper/PsiResx/ResxRoot.svg", -102413023, 2);
    public static final @NotNull Icon ResxStringFormatValue =
      load("resharper/PsiResx/ResxStringFormatValue.svg", 1942628139, 2);
    public static final @NotNull Icon ResxStringValue =
      load("resharper/expui/PsiResx/ResxStringValue.svg", "resharper/PsiResx/ResxStringValue.svg", -1970411477, 2);
  }

  /**
   * One one-path constant with flags 2. Its field name is also the simple name of the RegExp group
   * further down, but the two live in different scopes and do not interfere.
   */
  public static final class PsiRegExp {

    public static final @NotNull Icon RegExp =
      load("resharper/PsiRegExp/RegExp.svg", 904778988, 2);
  }

  /**
   * Every constant here uses the two-path overload with flags 2, one declaration per line. The
   * Modifiers constants and the plain access names such as Private and Public are separate files
   * with separate keys; this file only loads them and combines none of them.
   */
  public static final class PsiSymbols {
    @NotNull public static final Icon AnonymousMethod = load("resharper/expui/PsiSymbols/AnonymousMethod.svg", "resharper/PsiSymbols/AnonymousMethod.svg", 661172245, 2);
    @NotNull public static final Icon AnonymousTypeProperty = load("resharper/expui/PsiSymbols/AnonymousTypeProperty.svg", "resharper/PsiSymbols/AnonymousTypeProperty.svg", -2085690365, 2);
    @NotNull public static final Icon BaseClass = load("resharper/expui/PsiSymbols/BaseClass.svg", "resharper/PsiSymbols/BaseClass.svg", -1528006183, 2);
    @NotNull public static final Icon Class = load("resharper/expui/PsiSymbols/Class.svg", "resharper/PsiSymbols/Class.svg", 526754783, 2);
    @NotNull public static final Icon Const = load("resharper/expui/PsiSymbols/Const.svg", "resharper/PsiSymbols/Const.svg", 1104547097, 2);
    @NotNull public static final Icon Constructor = load("resharper/expui/PsiSymbols/Constructor.svg", "resharper/PsiSymbols/Constructor.svg", -804899166, 2);
    @NotNull public static final Icon CppHeader = load("resharper/expui/PsiSymbols/CppHeader.svg", "resharper/PsiSymbols/CppHeader.svg", 1741073320, 2);
    @NotNull public static final Icon CppSource = load("resharper/expui/PsiSymbols/CppSource.svg", "resharper/PsiSymbols/CppSource.svg", -1317359560, 2);
    @NotNull public static final Icon Delegate = load("resharper/expui/PsiSymbols/Delegate.svg", "resharper/PsiSymbols/Delegate.svg", 150616661, 2);
    @NotNull public static final Icon DynamicMethod = load("resharper/expui/PsiSymbols/DynamicMethod.svg", "resharper/PsiSymbols/DynamicMethod.svg", -378611589, 2);
    @NotNull public static final Icon DynamicProperty = load("resharper/expui/PsiSymbols/DynamicProperty.svg", "resharper/PsiSymbols/DynamicProperty.svg", 324482564, 2);
    @NotNull public static final Icon Enum = load("resharper/expui/PsiSymbols/Enum.svg", "resharper/PsiSymbols/Enum.svg", 1219076477, 2);
    @NotNull public static final Icon EnumMember = load("resharper/expui/PsiSymbols/EnumMember.svg", "resharper/PsiSymbols/EnumMember.svg", -1565734693, 2);
    @NotNull public static final Icon Event = load("resharper/expui/PsiSymbols/Event.svg", "resharper/PsiSymbols/Event.svg", -137148642, 2);
    @NotNull public static final Icon ExtensionMethod = load("resharper/expui/PsiSymbols/ExtensionMethod.svg", "resharper/PsiSymbols/ExtensionMethod.svg", -1311324981, 2);
    @NotNull public static final Icon Field = load("resharper/expui/PsiSymbols/Field.svg", "resharper/PsiSymbols/Field.svg", 75668211, 2);
    @NotNull public static final Icon FileShader = load("resharper/expui/PsiSymbols/FileShader.svg", "resharper/PsiSymbols/FileShader.svg", -32936460, 2);
    @NotNull public static final Icon GlobalFunction = load("resharper/expui/PsiSymbols/GlobalFunction.svg", "resharper/PsiSymbols/GlobalFunction.svg", 1562941251, 2);
    @NotNull public static final Icon GlobalVariable = load("resharper/expui/PsiSymbols/GlobalVariable.svg", "resharper/PsiSymbols/GlobalVariable.svg", -1908446018, 2);
    @NotNull public static final Icon Glsl = load("resharper/expui/PsiSymbols/Glsl.svg", "resharper/PsiSymbols/Glsl.svg", -987971423, 2);
    @NotNull public static final Icon Hlsl = load("resharper/expui/PsiSymbols/Hlsl.svg", "resharper/PsiSymbols/Hlsl.svg", -438221719, 2);
    @NotNull public static final Icon InterceptedCall = load("resharper/expui/PsiSymbols/InterceptedCall.svg", "resharper/PsiSymbols/InterceptedCall.svg", -989883351, 2);
    @NotNull public static final Icon Interface = load("resharper/expui/PsiSymbols/Interface.svg", "resharper/PsiSymbols/Interface.svg", -1208788028, 2);
    @NotNull public static final Icon Internal = load("resharper/expui/PsiSymbols/Internal.svg", "resharper/PsiSymbols/Internal.svg", -1859487707, 2);
    @NotNull public static final Icon Keyword = load("resharper/expui/PsiSymbols/Keyword.svg", "resharper/PsiSymbols/Keyword.svg", -160578058, 2);
    @NotNull public static final Icon LocalConst = load("resharper/expui/PsiSymbols/LocalConst.svg", "resharper/PsiSymbols/LocalConst.svg", 709720844, 2);
    @NotNull public static final Icon Macro = load("resharper/expui/PsiSymbols/Macro.svg", "resharper/PsiSymbols/Macro.svg", 211251735, 2);
    @NotNull public static final Icon Method = load("resharper/expui/PsiSymbols/Method.svg", "resharper/PsiSymbols/Method.svg", 1464945985, 2);
    @NotNull public static final Icon ModifiersAbstract = load("resharper/expui/PsiSymbols/ModifiersAbstract.svg", "resharper/PsiSymbols/ModifiersAbstract.svg", 419756065, 2);
    @NotNull public static final Icon ModifiersInternal = load("resharper/expui/PsiSymbols/ModifiersInternal.svg", "resharper/PsiSymbols/ModifiersInternal.svg", -1483221006, 2);
    @NotNull public static final Icon ModifiersLambda = load("resharper/expui/PsiSymbols/ModifiersLambda.svg", "resharper/PsiSymbols/ModifiersLambda.svg", -1672147476, 2);
    @NotNull public static final Icon ModifiersPrivate = load("resharper/expui/PsiSymbols/ModifiersPrivate.svg", "resharper/PsiSymbols/ModifiersPrivate.svg", -1548362479, 2);
    @NotNull public static final Icon ModifiersProtected = load("resharper/expui/PsiSymbols/ModifiersProtected.svg", "resharper/PsiSymbols/ModifiersProtected.svg", 1058804695, 2);
    @NotNull public static final Icon ModifiersProtectedInternal = load("resharper/expui/PsiSymbols/ModifiersProtectedInternal.svg", "resharper/PsiSymbols/ModifiersProtectedInternal.svg", -2087836401, 2);
    @NotNull public static final Icon ModifiersPublic = load("resharper/expui/PsiSymbols/ModifiersPublic.svg", "resharper/PsiSymbols/ModifiersPublic.svg", 1105214009, 2);
    @NotNull public static final Icon ModifiersRead = load("resharper/expui/PsiSymbols/ModifiersRead.svg", "resharper/PsiSymbols/ModifiersRead.svg", -655867834, 2);
    @NotNull public static final Icon ModifiersReadWrite = load("resharper/expui/PsiSymbols/ModifiersReadWrite.svg", "resharper/PsiSymbols/ModifiersReadWrite.svg", -1171417795, 2);
    @NotNull public static final Icon ModifiersStatic = load("resharper/expui/PsiSymbols/ModifiersStatic.svg", "resharper/PsiSymbols/ModifiersStatic.svg", -279522985, 2);
    @NotNull public static final Icon ModifiersVirtual = load("resharper/expui/PsiSymbols/ModifiersVirtual.svg", "resharper/PsiSymbols/ModifiersVirtual.svg", 1317972759, 2);
    @NotNull public static final Icon ModifiersWrite = load("resharper/expui/PsiSymbols/ModifiersWrite.svg", "resharper/PsiSymbols/ModifiersWrite.svg", 114927054, 2);
    @NotNull public static final Icon Namespace = load("resharper/expui/PsiSymbols/Namespace.svg", "resharper/PsiSymbols/Namespace.svg", 494444164, 2);
    @NotNull public static final Icon Operator = load("resharper/expui/PsiSymbols/Operator.svg", "resharper/PsiSymbols/Operator.svg", -1769103802, 2);
    @NotNull public static final Icon Other = load("resharper/expui/PsiSymbols/Other.svg", "resharper/PsiSymbols/Other.svg", -1384587398, 2);
    @NotNull public static final Icon Parameter = load("resharper/expui/PsiSymbols/Parameter.svg", "resharper/PsiSymbols/Parameter.svg", 926588605, 2);
    @NotNull public static final Icon Pipeline = load("resharper/expui/PsiSymbols/Pipeline.svg", "resharper/PsiSymbols/Pipeline.svg", 704856091, 2);
    @NotNull public static final Icon Private = load("resharper/expui/PsiSymbols/Private.svg", "resharper/PsiSymbols/Private.svg", 1657375914, 2);
    @NotNull public static final Icon Property = load("resharper/expui/PsiSymbols/Property.svg", "resharper/PsiSymbols/Property.svg", 1642892710, 2);
    @NotNull public static final Icon PropertyWrite = load("resharper/expui/PsiSymbols/PropertyWrite.svg", "resharper/PsiSymbols/PropertyWrite.svg", -1747416659, 2);
    @NotNull public static final Icon Protected = load("resharper/expui/PsiSymbols/Protected.svg", "resharper/PsiSymbols/Protected.svg", -572852112, 2);
    @NotNull public static final Icon PsiSymbolTypicalSizePlaceholder = load("resharper/expui/PsiSymbols/PsiSymbolTypicalSizePlaceholder.svg", "resharper/PsiSymbols/PsiSymbolTypicalSizePlaceholder.svg", -1934195949, 2);
    @NotNull public static final Icon Public = load("resharper/expui/PsiSymbols/Public.svg", "resharper/PsiSymbols/Public.svg", -2110911895, 2);
    @NotNull public static final Icon Reference = load("resharper/expui/PsiSymbols/Reference.svg", "resharper/PsiSymbols/Reference.svg", 276410045, 2);
    @NotNull public static final Icon ShaderGlsl = load("resharper/expui/PsiSymbols/ShaderGlsl.svg", "resharper/PsiSymbols/ShaderGlsl.svg", 1233895100, 2);
    @NotNull public static final Icon ShaderHlsl = load("resharper/expui/PsiSymbols/ShaderHlsl.svg", "resharper/PsiSymbols/ShaderHlsl.svg", -960492712, 2);
    @NotNull public static final Icon ShaderPass = load("resharper/expui/PsiSymbols/ShaderPass.svg", "resharper/PsiSymbols/ShaderPass.svg", -796471462, 2);
    @NotNull public static final Icon Struct = load("resharper/expui/PsiSymbols/Struct.svg", "resharper/PsiSymbols/Struct.svg", 723856239, 2);
    @NotNull public static final Icon SubShader = load("resharper/expui/PsiSymbols/SubShader.svg", "resharper/PsiSymbols/SubShader.svg", 1595722870, 2);
    @NotNull public static final Icon SymbolUnitTest = load("resharper/expui/PsiSymbols/SymbolUnitTest.svg", "resharper/PsiSymbols/SymbolUnitTest.svg", 1413790520, 2);
    @NotNull public static final Icon SymbolUnitTestSet = load("resharper/expui/PsiSymbols/SymbolUnitTestSet.svg", "resharper/PsiSymbols/SymbolUnitTestSet.svg", -1832561947, 2);
    @NotNull public static final Icon SyntheticsGroup = load("resharper/expui/PsiSymbols/SyntheticsGroup.svg", "resharper/PsiSymbols/SyntheticsGroup.svg", 1468548544, 2);
    @NotNull public static final Icon SyntheticVariable = load("resharper/expui/PsiSymbols/SyntheticVariable.svg", "resharper/PsiSymbols/SyntheticVariable.svg", -1634836835, 2);
    @NotNull public static final Icon TypeDef = load("resharper/expui/PsiSymbols/TypeDef.svg", "resharper/PsiSymbols/TypeDef.svg", -1481780900, 2);
    @NotNull public static final Icon Typeparameter = load("resharper/expui/PsiSymbols/Typeparameter.svg", "resharper/PsiSymbols/Typeparameter.svg", 1599353275, 2);
    @NotNull public static final Icon Union = load("resharper/expui/PsiSymbols/Union.svg", "resharper/PsiSymbols/Union.svg", 942626832, 2);
    @NotNull public static final Icon UnityHint = load("resharper/expui/PsiSymbols/UnityHint.svg", "resharper/PsiSymbols/UnityHint.svg", 1408686015, 2);
    @NotNull public static final Icon UnresolvedField = load("resharper/expui/PsiSymbols/UnresolvedField.svg", "resharper/PsiSymbols/UnresolvedField.svg", 1370596420, 2);
    @NotNull public static final Icon UnresolvedMethod = load("resharper/expui/PsiSymbols/UnresolvedMethod.svg", "resharper/PsiSymbols/UnresolvedMethod.svg", 732433608, 2);
    @NotNull public static final Icon Variable = load("resharper/expui/PsiSymbols/Variable.svg", "resharper/PsiSymbols/Variable.svg", 1747569319, 2);
  }

  /**
   * Ten two-path constants with flags 2.
   */
  public static final class PsiVB {
    @NotNull public static final Icon VbAnonymousMethod = load("resharper/expui/PsiVB/VbAnonymousMethod.svg", "resharper/PsiVB/VbAnonymousMethod.svg", -91210383, 2);
    @NotNull public static final Icon Vbasic = load("resharper/expui/PsiVB/Vbasic.svg", "resharper/PsiVB/Vbasic.svg", -2046913863, 2);
    @NotNull public static final Icon VbDelegateFunction = load("resharper/expui/PsiVB/VbDelegateFunction.svg", "resharper/PsiVB/VbDelegateFunction.svg", 1602876475, 2);
    @NotNull public static final Icon VbDelegateSub = load("resharper/expui/PsiVB/VbDelegateSub.svg", "resharper/PsiVB/VbDelegateSub.svg", -1881661703, 2);
    @NotNull public static final Icon VbExtensionFunction = load("resharper/expui/PsiVB/VbExtensionFunction.svg", "resharper/PsiVB/VbExtensionFunction.svg", -113514782, 2);
    @NotNull public static final Icon VbExtensionSub = load("resharper/expui/PsiVB/VbExtensionSub.svg", "resharper/PsiVB/VbExtensionSub.svg", 915693119, 2);
    @NotNull public static final Icon VbFunction = load("resharper/expui/PsiVB/VbFunction.svg", "resharper/PsiVB/VbFunction.svg", -2024360469, 2);
    @NotNull public static final Icon VbModule = load("resharper/expui/PsiVB/VbModule.svg", "resharper/PsiVB/VbModule.svg", 878611245, 2);
    @NotNull public static final Icon VbPropertyWithParams = load("resharper/expui/PsiVB/VbPropertyWithParams.svg", "resharper/PsiVB/VbPropertyWithParams.svg", 335630401, 2);
    @NotNull public static final Icon VbSub = load("resharper/expui/PsiVB/VbSub.svg", "resharper/PsiVB/VbSub.svg", -576166721, 2);
  }

  /**
   * Three one-path constants with flags 2.
   */
  public static final class PsiWeb {
    @NotNull public static final Icon AspDirective = load("resharper/PsiWeb/AspDirective.svg", 73497841, 2);
    @NotNull public static final Icon AspDirectiveAttribute = load("resharper/PsiWeb/AspDirectiveAttribute.svg", -197035330, 2);
    @NotNull public static final Icon AspHtmlTagAttributeValue = load("resharper/PsiWeb/AspHtmlTagAttributeValue.svg", -164038672, 2);
  }

  /**
   * Every constant here is a two-path load with flags 2.
   */
  public static final class PsiXaml {
    @NotNull public static final Icon PseudoClass = load("resharper/expui/PsiXaml/PseudoClass.svg", "resharper/PsiXaml/PseudoClass.svg", 1254594255, 2);
    @NotNull public static final Icon StyleClass = load("resharper/expui/PsiXaml/StyleClass.svg", "resharper/PsiXaml/StyleClass.svg", 27421233, 2);
    @NotNull public static final Icon XamlAttachedEvent = load("resharper/expui/PsiXaml/XamlAttachedEvent.svg", "resharper/PsiXaml/XamlAttachedEvent.svg", 1309646372, 2);
    @NotNull public static final Icon XamlAttachedProperty = load("resharper/expui/PsiXaml/XamlAttachedProperty.svg", "resharper/PsiXaml/XamlAttachedProperty.svg", 1321939768, 2);
    @NotNull public static final Icon XamlFile = load("resharper/expui/PsiXaml/XamlFile.svg", "resharper/PsiXaml/XamlFile.svg", -779004033, 2);
    @NotNull public static final Icon XamlMarkupExtension = load("resharper/expui/PsiXaml/XamlMarkupExtension.svg", "resharper/PsiXaml/XamlMarkupExtension.svg", -1791958466, 2);
    @NotNull public static final Icon XamlNamespaceAlias = load("resharper/expui/PsiXaml/XamlNamespaceAlias.svg", "resharper/PsiXaml/XamlNamespaceAlias.svg", 2045467343, 2);
    @NotNull public static final Icon XamlPredefinedAttributeElement = load("resharper/expui/PsiXaml/XamlPredefinedAttributeElement.svg", "resharper/PsiXaml/XamlPredefinedAttributeElement.svg", 991763231, 2);
    @NotNull public static final Icon XamlPredefinedObjectElement = load("resharper/expui/PsiXaml/XamlPredefinedObjectElement.svg", "resharper/PsiXaml/XamlPredefinedObjectElement.svg", 271163988, 2);
    @NotNull public static final Icon XamlResource = load("resharper/expui/PsiXaml/XamlResource.svg", "resharper/PsiXaml/XamlResource.svg", 1072073068, 2);
    @NotNull public static final Icon XamlTemplateField = load("resharper/expui/PsiXaml/XamlTemplateField.svg", "resharper/PsiXaml/XamlTemplateField.svg", 2074371528, 2);
  }

  /**
   * Two two-path constants with flags 2.
   */
  public static final class PsiXml {
    @NotNull
    public static final Icon XmlFile = load("resharper/expui/PsiXml/XmlFile.svg", "resharper/PsiXml/XmlFile.svg", -1409322769, 2);
    @NotNull
    public static final Icon XmlNode = load("resharper/expui/PsiXml/XmlNode.svg", "resharper/PsiXml/XmlNode.svg", 2130649038, 2);
  }

  /**
   * One one-path constant with flags 2. QuickFixeInfo is spelled the same in field and file, and
   * the file spelling is what the lookup needs.
   */
  public static final class QuickFixesCss {
    @NotNull
    public static final Icon QuickFixeInfo = load("resharper/QuickFixesCss/QuickFixeInfo.svg", -1703740139, 2);
  }

  /**
   * Three one-path constants with flags 0.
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
   * RefactorThis names an expui file; Subexpression does not. Both pass flags 2.
   */
  public static final class Refactorings {
    @NotNull
    public static final Icon RefactorThis = load("resharper/expui/Refactorings/RefactorThis.svg", "resharper/Refactorings/RefactorThis.svg", 222396273, 2);
    @NotNull
    public static final Icon Subexpression = load("resharper/Refactorings/Subexpression.svg", -1705671337, 2);
  }

  /**
   * Two one-path constants with flags 2.
   */
  public static final class RefactoringsInplace {
    @NotNull
    public static final Icon AddedParameter = load("resharper/RefactoringsInplace/AddedParameter.svg", 1859961722, 2);
    @NotNull
    public static final Icon RemovedParameter = load("resharper/RefactoringsInplace/RemovedParameter.svg", -2130700504, 2);
  }

  /**
   * Multiline is the only constant that names an expui file; the other option constants name one
   * file. Every call passes flags 2.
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

  /**
   * One one-path constant with flags 2.
   */
  public static final class ReSharperAiui {
    @NotNull
    public static final Icon ReSharperAI16 = load("resharper/ReSharperAiui/ReSharperAI16.svg", 641061867, 2);
  }

  /**
   * One one-path constant with flags 2. It is a separate load from
   * GrammarAndSpelling.ReSpellerIcon, with another folder and key.
   */
  public static final class ReSpeller {
    @NotNull
    public static final Icon ReSpellerIcon = load("resharper/ReSpeller/ReSpellerIcon.svg", 1925397377, 2);
  }

  /**
   * Every constant here is a one-path load with flags 0. Variants with suffixes such as Dark and
   * Light are separate constants with separate files and keys, not one constant per image. This
   * file never chooses among them; a caller reads the variant it wants by name. All of them load
   * when the class is first used.
   */
  public static final class RiderDotMemorySvg {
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
    @NotNull
    public static final Icon ClassDark = load("resharper/RiderDotMemorySvg/ClassDark.svg", -1650150708, 0);
    @NotNull
    public static final Icon ClassLight = load("resharper/RiderDotMemorySvg/ClassLight.svg", 612876656, 0);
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

  /**
   * Three two-path constants with flags 2. Blank lines between the declarations have no effect on
   * initialization order.
   */
  public static final class RunMarkers {
    @NotNull
    public static final Icon DebugThis =
      load("resharper/expui/RunMarkers/DebugThis.svg", "resharper/RunMarkers/DebugThis.svg", -180219557, 2);

    @NotNull
    public static final Icon RunActions =
      load("resharper/expui/RunMarkers/RunActions.svg", "resharper/RunMarkers/RunActions.svg", -1706749146, 2);

    @NotNull
    public static final Icon RunThis =
      load("resharper/expui/RunMarkers/RunThis.svg", "resharper/RunMarkers/RunThis.svg", 36260491, 2);
  }

  /**
   * Recursion2, SurroundTemplate and TypeHierarchyToolWindow name expui files; the rest of this
   * group names one file. Every call passes flags 2.
   */
  public static final class Services {
    @NotNull
    public static final Icon AnalyzeThis =
      load("resharper/Services/AnalyzeThis.svg", -651095623, 2);

    @NotNull
    public static final Icon Base =
      load("resharper/Services/Base.svg", 1668694435, 2);

    @NotNull
    public static final Icon FileStorage =
      load("resharper/Services/FileStorage.svg", -1620635370, 2);

    @NotNull
    public static final Icon FileTemplate =
      load("resharper/Services/FileTemplate.svg", 1688485502, 2);

    @NotNull
    public static final Icon FindResultsToolWindow =
      load("resharper/Services/FindResultsToolWindow.svg", -447795240, 2);

    @NotNull
    public static final Icon Hierarchy =
      load("resharper/Services/Hierarchy.svg", 1614932955, 2);

    @NotNull
    public static final Icon InspectionToolWindow =
      load("resharper/Services/InspectionToolWindow.svg", 399307340, 2);

    @NotNull
    public static final Icon LiveTemplate =
      load("resharper/Services/LiveTemplate.svg", -933843302, 2);

    @NotNull
    public static final Icon PersonalSolutionTemplates =
      load("resharper/Services/PersonalSolutionTemplates.svg", 1114249942, 2);

    @NotNull
    public static final Icon PointForExceptionsFromTracker =
      load("resharper/Services/PointForExceptionsFromTracker.svg", -955476218, 2);

    @NotNull
    public static final Icon PredefinedTemplates =
      load("resharper/Services/PredefinedTemplates.svg", 1725300628, 2);

    @NotNull
    public static final Icon Recursion2 =
      load("resharper/expui/Services/Recursion2.svg", "resharper/Services/Recursion2.svg", 1377404434, 2);

    @NotNull
    public static final Icon RecursionInFeatures =
      load("resharper/Services/RecursionInFeatures.svg", -1000980144, 2);

    @NotNull
    public static final Icon ReSharperServices16x16 =
      load("resharper/Services/ReSharperServices16x16.svg", 1495971724, 2);

    @NotNull
    public static final Icon ScopeGlobal =
      load("resharper/Services/ScopeGlobal.svg", 604367539, 2);

    @NotNull
    public static final Icon ScrollDown =
      load("resharper/Services/ScrollDown.svg", -284636504, 2);

    @NotNull
    public static final Icon ScrollUp =
      load("resharper/Services/ScrollUp.svg", -52068352, 2);

    @NotNull
    public static final Icon SharedSolutionTemplates =
      load("resharper/Services/SharedSolutionTemplates.svg", 2134289026, 2);

    @NotNull
    public static final Icon StackTraceExplorerToolWindow =
      load("resharper/Services/StackTraceExplorerToolWindow.svg", -733984660, 2);

    @NotNull
    public static final Icon Subtypes =
      load("resharper/Services/Subtypes.svg", 847913344, 2);

    @NotNull
    public static final Icon Supertypes =
      load("resharper/Services/Supertypes.svg", 639238787, 2);

    @NotNull
    public static final Icon SurroundTemplate =
      load("resharper/expui/Services/SurroundTemplate.svg", "resharper/Services/SurroundTemplate.svg", -607383640, 2);

    @NotNull
    public static final Icon SyncCaretToView =
      load("resharper/Services/SyncCaretToView.svg", 1749538728, 2);

    @NotNull
    public static final Icon SyncViewToCaret =
      load("resharper/Services/SyncViewToCaret.svg", -1348488110, 2);

    @NotNull
    public static final Icon TypeHierarchyToolWindow =
      load("resharper/expui/Services/TypeHierarchyToolWindow.svg", "resharper/Services/TypeHierarchyToolWindow.svg", -1691437099, 2);
  }

  /**
   * Five two-path constants with flags 2. The folder segment in each path repeats the class name
   * exactly, but the loader resolves only the path.
   */
  public static final class Services118n {
    @NotNull
    public static final Icon BaseCulture =
      load("resharper/expui/Services118n/BaseCulture.svg", "resharper/Services118n/BaseCulture.svg", 1623154525, 2);

    @NotNull
    public static final Icon CultureInvariant =
      load("resharper/expui/Services118n/CultureInvariant.svg", "resharper/Services118n/CultureInvariant.svg", 148714001, 2);

    @NotNull
    public static final Icon Localization =
      load("resharper/expui/Services118n/Localization.svg", "resharper/Services118n/Localization.svg", 639079446, 2);

    @NotNull
    public static final Icon SpecificAndBaseCulture =
      load("resharper/expui/Services118n/SpecificAndBaseCulture.svg", "resharper/Services118n/SpecificAndBaseCulture.svg", -1598121102, 2);

    @NotNull
    public static final Icon SpecificCulture =
      load("resharper/expui/Services118n/SpecificCulture.svg", "resharper/Services118n/SpecificCulture.svg", -487857066, 2);
  }

  /**
   * ScopeAsp names an expui file; the AspCode constants name one file. Every call passes flags 2.
   */
  public static final class ServicesAsp {
    @NotNull
    public static final Icon AspCode =
      load("resharper/ServicesAsp/AspCode.svg", 1097716332, 2);

    @NotNull
    public static final Icon AspCodeDataBinding =
      load("resharper/ServicesAsp/AspCodeDataBinding.svg", -504430363, 2);

    @NotNull
    public static final Icon AspCodeExpression =
      load("resharper/ServicesAsp/AspCodeExpression.svg", -143239108, 2);

    @NotNull
    public static final Icon AspCodeHtmlEncodedDataBinding =
      load("resharper/ServicesAsp/AspCodeHtmlEncodedDataBinding.svg", -328496600, 2);

    @NotNull
    public static final Icon AspCodeHtmlEncoding =
      load("resharper/ServicesAsp/AspCodeHtmlEncoding.svg", -265725910, 2);

    @NotNull
    public static final Icon AspCodeRegular =
      load("resharper/ServicesAsp/AspCodeRegular.svg", 43544384, 2);

    @NotNull
    public static final Icon ScopeAsp =
      load("resharper/expui/ServicesAsp/ScopeAsp.svg", "resharper/ServicesAsp/ScopeAsp.svg", -1425923130, 2);
  }

  /**
   * One two-path constant with flags 2.
   */
  public static final class ServicesAspCSharp {
    @NotNull
    public static final Icon ScopeAspcs =
      load("resharper/expui/ServicesAspCSharp/ScopeAspcs.svg", "resharper/ServicesAspCSharp/ScopeAspcs.svg", 68990697, 2);
  }

  /**
   * One two-path constant with flags 2.
   */
  public static final class ServicesAspVB {
    @NotNull
    public static final Icon ScopeAspvb =
      load("resharper/expui/ServicesAspVB/ScopeAspvb.svg", "resharper/ServicesAspVB/ScopeAspvb.svg", -2130393276, 2);
  }

  /**
   * Three one-path constants with flags 2, each ending in Icon in both field and file name.
   */
  public static final class ServicesHtml {
    @NotNull
    public static final Icon HtmlTagAttributeIcon =
      load("resharper/ServicesHtml/HtmlTagAttributeIcon.svg", 1430785845, 2);

    @NotNull
    public static final Icon HtmlTagAttributeValueIcon =
      load("resharper/ServicesHtml/HtmlTagAttributeValueIcon.svg", 647357122, 2);

    @NotNull
    public static final Icon HtmlTagIcon =
      load("resharper/ServicesHtml/HtmlTagIcon.svg", -2032138055, 2);
  }

  /**
   * Every constant here uses the two-path overload with flags 2. The Usage constants are
   * independent fields, and no mapping from a usage kind to one of them is made in this class.
   */
  public static final class ServicesNavigation {
    @NotNull
    public static final Icon Kind =
      load("resharper/expui/ServicesNavigation/Kind.svg", "resharper/ServicesNavigation/Kind.svg", -531447735, 2);

    @NotNull
    public static final Icon UsageArrayCreation =
      load("resharper/expui/ServicesNavigation/UsageArrayCreation.svg", "resharper/ServicesNavigation/UsageArrayCreation.svg", 944280755, 2);

    @NotNull
    public static final Icon UsageAttribute =
      load("resharper/expui/ServicesNavigation/UsageAttribute.svg", "resharper/ServicesNavigation/UsageAttribute.svg", -1976622705, 2);

    @NotNull
    public static final Icon UsageBase =
      load("resharper/expui/ServicesNavigation/UsageBase.svg", "resharper/ServicesNavigation/UsageBase.svg", 8418284, 2);

    @NotNull
    public static final Icon UsageCatchClause =
      load("resharper/expui/ServicesNavigation/UsageCatchClause.svg", "resharper/ServicesNavigation/UsageCatchClause.svg", -361629067, 2);

    @NotNull
    public static final Icon UsageCompilerRelated =
      load("resharper/expui/ServicesNavigation/UsageCompilerRelated.svg", "resharper/ServicesNavigation/UsageCompilerRelated.svg", -49646010, 2);

    @NotNull
    public static final Icon UsageConstantDeclaration =
      load("resharper/expui/ServicesNavigation/UsageConstantDeclaration.svg", "resharper/ServicesNavigation/UsageConstantDeclaration.svg", -1262711710, 2);

    @NotNull
    public static final Icon UsageConstraint =
      load("resharper/expui/ServicesNavigation/UsageConstraint.svg", "resharper/ServicesNavigation/UsageConstraint.svg", -1653174295, 2);

    @NotNull
    public static final Icon UsageConversionType =
      load("resharper/expui/ServicesNavigation/UsageConversionType.svg", "resharper/ServicesNavigation/UsageConversionType.svg", -2074270940, 2);

    @NotNull
    public static final Icon UsageDefault =
      load("resharper/expui/ServicesNavigation/UsageDefault.svg", "resharper/ServicesNavigation/UsageDefault.svg", 474536773, 2);

    @NotNull
    public static final Icon UsageDocumentation =
      load("resharper/expui/ServicesNavigation/UsageDocumentation.svg", "resharper/ServicesNavigation/UsageDocumentation.svg", 506690570, 2);

    @NotNull
    public static final Icon UsageEventDeclaration =
      load("resharper/expui/ServicesNavigation/UsageEventDeclaration.svg", "resharper/ServicesNavigation/UsageEventDeclaration.svg", -1577501940, 2);

    @NotNull
    public static final Icon UsageExtendedType =
      load("resharper/expui/ServicesNavigation/UsageExtendedType.svg", "resharper/ServicesNavigation/UsageExtendedType.svg", 1296510699, 2);

    @NotNull
    public static final Icon UsageExtensionMethod =
      load("resharper/expui/ServicesNavigation/UsageExtensionMethod.svg", "resharper/ServicesNavigation/UsageExtensionMethod.svg", -2048582127, 2);

    @NotNull
    public static final Icon UsageFieldTypeDeclaration =
      load("resharper/expui/ServicesNavigation/UsageFieldTypeDeclaration.svg", "resharper/ServicesNavigation/UsageFieldTypeDeclaration.svg", -1759410094, 2);

    @NotNull
    public static final Icon UsageIniFile =
      load("resharper/expui/ServicesNavigation/UsageIniFile.svg", "resharper/ServicesNavigation/UsageIniFile.svg", 873085311, 2);

    @NotNull
    public static final Icon UsageInstanceCreation =
      load("resharper/expui/ServicesNavigation/UsageInstanceCreation.svg", "resharper/ServicesNavigation/UsageInstanceCreation.svg", 415072295, 2);

    @NotNull
    public static final Icon UsageInterface =
      load("resharper/expui/ServicesNavigation/UsageInterface.svg", "resharper/ServicesNavigation/UsageInterface.svg", 1463520044, 2);

    @NotNull
    public static final Icon UsageInUsings =
      load("resharper/expui/ServicesNavigation/UsageInUsings.svg", "resharper/ServicesNavigation/UsageInUsings.svg", 2068550285, 2);

    @NotNull
    public static final Icon UsageInvocation =
      load("resharper/expui/ServicesNavigation/UsageInvocation.svg", "resharper/ServicesNavigation/UsageInvocation.svg", 231462179, 2);

    @NotNull
    public static final Icon UsageLocalVariableDeclaration =
      load("resharper/expui/ServicesNavigation/UsageLocalVariableDeclaration.svg", "resharper/ServicesNavigation/UsageLocalVariableDeclaration.svg", 1515554172, 2);

    @NotNull
    public static final Icon UsageMethod =
      load("resharper/expui/ServicesNavigation/UsageMethod.svg", "resharper/ServicesNavigation/UsageMethod.svg", -1515108251, 2);

    @NotNull
    public static final Icon UsageMethodParameterDeclaration =
      load("resharper/expui/ServicesNavigation/UsageMethodParameterDeclaration.svg", "resharper/ServicesNavigation/UsageMethodParameterDeclaration.svg", 1728110133, 2);

    @NotNull
    public static final Icon UsageNestedClassAccess =
      load("resharper/expui/ServicesNavigation/UsageNestedClassAccess.svg", "resharper/ServicesNavigation/UsageNestedClassAccess.svg", 2071566592, 2);

    @NotNull
    public static final Icon UsageOther =
      load("resharper/expui/ServicesNavigation/UsageOther.svg", "resharper/ServicesNavigation/UsageOther.svg", 18701586, 2);

    @NotNull
    public static final Icon UsagePatternChecking =
      load("resharper/expui/ServicesNavigation/UsagePatternChecking.svg", "resharper/ServicesNavigation/UsagePatternChecking.svg", -1872658665, 2);

    @NotNull
    public static final Icon UsagePropertyTypeDeclaration =
      load("resharper/expui/ServicesNavigation/UsagePropertyTypeDeclaration.svg", "resharper/ServicesNavigation/UsagePropertyTypeDeclaration.svg", -1763413573, 2);

    @NotNull
    public static final Icon UsageRead =
      load("resharper/expui/ServicesNavigation/UsageRead.svg", "resharper/ServicesNavigation/UsageRead.svg", 754230298, 2);

    @NotNull
    public static final Icon UsageReadWrite =
      load("resharper/expui/ServicesNavigation/UsageReadWrite.svg", "resharper/ServicesNavigation/UsageReadWrite.svg", 1598776368, 2);

    @NotNull
    public static final Icon UsageRecursion =
      load("resharper/expui/ServicesNavigation/UsageRecursion.svg", "resharper/ServicesNavigation/UsageRecursion.svg", 160825782, 2);

    @NotNull
    public static final Icon UsageRecursionPartialCall =
      load("resharper/expui/ServicesNavigation/UsageRecursionPartialCall.svg", "resharper/ServicesNavigation/UsageRecursionPartialCall.svg", 1139360871, 2);

    @NotNull
    public static final Icon UsageRecursionProblematic =
      load("resharper/expui/ServicesNavigation/UsageRecursionProblematic.svg", "resharper/ServicesNavigation/UsageRecursionProblematic.svg", 1168403586, 2);

    @NotNull
    public static final Icon UsageReturnType =
      load("resharper/expui/ServicesNavigation/UsageReturnType.svg", "resharper/ServicesNavigation/UsageReturnType.svg", 244320693, 2);

    @NotNull
    public static final Icon UsageStaticClassMemberAccess =
      load("resharper/expui/ServicesNavigation/UsageStaticClassMemberAccess.svg", "resharper/ServicesNavigation/UsageStaticClassMemberAccess.svg", 1876224475, 2);

    @NotNull
    public static final Icon UsageString =
      load("resharper/expui/ServicesNavigation/UsageString.svg", "resharper/ServicesNavigation/UsageString.svg", 1490249095, 2);

    @NotNull
    public static final Icon UsageTest =
      load("resharper/expui/ServicesNavigation/UsageTest.svg", "resharper/ServicesNavigation/UsageTest.svg", 2108161312, 2);

    @NotNull
    public static final Icon UsageTupleComponent =
      load("resharper/expui/ServicesNavigation/UsageTupleComponent.svg", "resharper/ServicesNavigation/UsageTupleComponent.svg", 279580479, 2);

    @NotNull
    public static final Icon UsageTypeArgument =
      load("resharper/expui/ServicesNavigation/UsageTypeArgument.svg", "resharper/ServicesNavigation/UsageTypeArgument.svg", 893349229, 2);

    @NotNull
    public static final Icon UsageTypeConversions =
      load("resharper/expui/ServicesNavigation/UsageTypeConversions.svg", "resharper/ServicesNavigation/UsageTypeConversions.svg", 631256206, 2);

    @NotNull
    public static final Icon UsageTypeOf =
      load("resharper/expui/ServicesNavigation/UsageTypeOf.svg", "resharper/ServicesNavigation/UsageTypeOf.svg", -1288740893, 2);

    @NotNull
    public static final Icon UsageUnitTestOverlay =
      load("resharper/expui/ServicesNavigation/UsageUnitTestOverlay.svg", "resharper/ServicesNavigation/UsageUnitTestOverlay.svg", 1026544535, 2);

    @NotNull
    public static final Icon UsageVBHandles =
      load("resharper/expui/ServicesNavigation/UsageVBHandles.svg", "resharper/ServicesNavigation/UsageVBHandles.svg", -1924791432, 2);

    @NotNull
    public static final Icon UsageWrite =
      load("resharper/expui/ServicesNavigation/UsageWrite.svg", "resharper/ServicesNavigation/UsageWrite.svg", -2115914643, 2);
  }

  /**
   * ScopeRazor is the only constant that names an expui file; the other constants here name one
   * file. Every call passes flags 2.
   */
  public static final class ServicesRazor {
    @NotNull
    public static final Icon RazorBaseType =
      load("resharper/ServicesRazor/RazorBaseType.svg", -1909068632, 2);

    @NotNull
    public static final Icon RazorCodeBlock =
      load("resharper/ServicesRazor/RazorCodeBlock.svg", 309731177, 2);

    @NotNull
    public static final Icon RazorImplicitExpression =
      load("resharper/ServicesRazor/RazorImplicitExpression.svg", -1973242803, 2);

    @NotNull
    public static final Icon RazorLineMarkup =
      load("resharper/ServicesRazor/RazorLineMarkup.svg", 1225874916, 2);

    @NotNull
    public static final Icon RazorNamespaceImport =
      load("resharper/ServicesRazor/RazorNamespaceImport.svg", -1121450897, 2);

    @NotNull
    public static final Icon ScopeRazor =
      load("resharper/expui/ServicesRazor/ScopeRazor.svg", "resharper/ServicesRazor/ScopeRazor.svg", -13180250, 2);
  }

  /**
   * One two-path constant with flags 2.
   */
  public static final class ServicesRazorCSharp {
    @NotNull
    public static final Icon ScopeRazorCS =
      load("resharper/expui/ServicesRazorCSharp/ScopeRazorCS.svg", "resharper/ServicesRazorCSharp/ScopeRazorCS.svg", 1464676050, 2);
  }

  /**
   * One two-path constant with flags 2.
   */
  public static final class ServicesXaml {
      public static final @NotNull Icon ScopeXaml = load("resharper/expui/ServicesXaml/ScopeXaml.svg", "resharper/ServicesXaml/ScopeXaml.svg", 1470119656, 2);
  }

  /**
   * Three one-path constants with flags 2.
   */
  public static final class SkipItemsDialog {
      public static final @NotNull Icon SkipItemsAddMask = load("resharper/SkipItemsDialog/SkipItemsAddMask.svg", -1539145636, 2);
      public static final @NotNull Icon SkipItemsEditMask = load("resharper/SkipItemsDialog/SkipItemsEditMask.svg", -713991761, 2);
      public static final @NotNull Icon SkipItemsRemoveMask = load("resharper/SkipItemsDialog/SkipItemsRemoveMask.svg", -122834629, 2);
  }

  /**
   * One-path constants with flags 2. VsShortcutOptionsPage passes cacheKey 2109817114, as
   * VsOptionPages.VsShortcutOptionsPage does, though the paths name different folders.
   */
  public static final class SolBuilderDuo {
      public static final @NotNull Icon SolBuilderDuoBuild = load("resharper/SolBuilderDuo/SolBuilderDuoBuild.svg", 1230688241, 2);
      public static final @NotNull Icon SolBuilderDuoBuildPolicy = load("resharper/SolBuilderDuo/SolBuilderDuoBuildPolicy.svg", -106434621, 2);
      public static final @NotNull Icon SolBuilderDuoBuildSelection = load("resharper/SolBuilderDuo/SolBuilderDuoBuildSelection.svg", -1028113609, 2);
      public static final @NotNull Icon SolBuilderDuoBuildStatusUpToDate = load("resharper/SolBuilderDuo/SolBuilderDuoBuildStatusUpToDate.svg", -1884715608, 2);
      public static final @NotNull Icon SolBuilderDuoCancel = load("resharper/SolBuilderDuo/SolBuilderDuoCancel.svg", -1946838872, 2);
      public static final @NotNull Icon SolBuilderDuoClean = load("resharper/SolBuilderDuo/SolBuilderDuoClean.svg", 1721935221, 2);
      public static final @NotNull Icon SolBuilderDuoCleanSelection = load("resharper/SolBuilderDuo/SolBuilderDuoCleanSelection.svg", 820865733, 2);
      public static final @NotNull Icon SolBuilderDuoDebug = load("resharper/SolBuilderDuo/SolBuilderDuoDebug.svg", 160650270, 2);
      public static final @NotNull Icon SolBuilderDuoDebugDontBuild = load("resharper/SolBuilderDuo/SolBuilderDuoDebugDontBuild.svg", -301383537, 2);
      public static final @NotNull Icon SolBuilderDuoDebugSelection = load("resharper/SolBuilderDuo/SolBuilderDuoDebugSelection.svg", -1514252414, 2);
      public static final @NotNull Icon SolBuilderDuoEnableHeuristics = load("resharper/SolBuilderDuo/SolBuilderDuoEnableHeuristics.svg", 415898954, 2);
      public static final @NotNull Icon SolBuilderDuoEventsViewFilter = load("resharper/SolBuilderDuo/SolBuilderDuoEventsViewFilter.svg", -1820438900, 2);
      public static final @NotNull Icon SolBuilderDuoEventsViewFilterShowAll = load("resharper/SolBuilderDuo/SolBuilderDuoEventsViewFilterShowAll.svg", -1068588648, 2);
      public static final @NotNull Icon SolBuilderDuoEventsViewFilterShowConsole = load("resharper/SolBuilderDuo/SolBuilderDuoEventsViewFilterShowConsole.svg", -1586594622, 2);
      public static final @NotNull Icon SolBuilderDuoEventsViewFilterShowErrors = load("resharper/SolBuilderDuo/SolBuilderDuoEventsViewFilterShowErrors.svg", -1293124189, 2);
      public static final @NotNull Icon SolBuilderDuoEventsViewFilterShowErrorsOnly = load("resharper/SolBuilderDuo/SolBuilderDuoEventsViewFilterShowErrorsOnly.svg", -681660156, 2);
      public static final @NotNull Icon SolBuilderDuoEventsViewFilterShowOutput = load("resharper/SolBuilderDuo/SolBuilderDuoEventsViewFilterShowOutput.svg", 35247364, 2);
      public static final @NotNull Icon SolBuilderDuoEventsViewFilterShowService = load("resharper/SolBuilderDuo/SolBuilderDuoEventsViewFilterShowService.svg", -1442600558, 2);
      public static final @NotNull Icon SolBuilderDuoEventsViewFilterShowWarnings = load("resharper/SolBuilderDuo/SolBuilderDuoEventsViewFilterShowWarnings.svg", 1056377406, 2);
      public static final @NotNull Icon SolBuilderDuoEventsViewFilterShowWarningsAndErrors = load("resharper/SolBuilderDuo/SolBuilderDuoEventsViewFilterShowWarningsAndErrors.svg", -446323604, 2);
      public static final @NotNull Icon SolBuilderDuoRebuild = load("resharper/SolBuilderDuo/SolBuilderDuoRebuild.svg", -1740469235, 2);
      public static final @NotNull Icon SolBuilderDuoRebuildSelection = load("resharper/SolBuilderDuo/SolBuilderDuoRebuildSelection.svg", 907454103, 2);
      public static final @NotNull Icon SolBuilderDuoRepeat = load("resharper/SolBuilderDuo/SolBuilderDuoRepeat.svg", 1146744121, 2);
      public static final @NotNull Icon SolBuilderDuoRun = load("resharper/SolBuilderDuo/SolBuilderDuoRun.svg", -1776001924, 2);
      public static final @NotNull Icon SolBuilderDuoRunDontBuild = load("resharper/SolBuilderDuo/SolBuilderDuoRunDontBuild.svg", 1855163089, 2);
      public static final @NotNull Icon SolBuilderDuoRunningBuild = load("resharper/SolBuilderDuo/SolBuilderDuoRunningBuild.svg", -1641262978, 2);
      public static final @NotNull Icon SolBuilderDuoRunningBuildError = load("resharper/SolBuilderDuo/SolBuilderDuoRunningBuildError.svg", -1315879245, 2);
      public static final @NotNull Icon SolBuilderDuoRunningBuildWarning = load("resharper/SolBuilderDuo/SolBuilderDuoRunningBuildWarning.svg", 1025596773, 2);
      public static final @NotNull Icon SolBuilderDuoRunSelection = load("resharper/SolBuilderDuo/SolBuilderDuoRunSelection.svg", 1787712306, 2);
      /**
       * Same field name and cacheKey as VsOptionPages.VsShortcutOptionsPage, with a path under
       * this group's folder.
       */
      public static final @NotNull Icon VsShortcutOptionsPage = load("resharper/SolBuilderDuo/VsShortcutOptionsPage.svg", 2109817114, 2);
  }

  /**
   * Frame sequences such as AnalysingWarnings1 to 9, AnimationLoading1 to 8 and Loading1 to 9 are
   * separate fields, not arrays. All of them load as soon as this class initializes, even if only
   * one frame is ever read. Two-path and one-path constants are mixed, and every call passes flags
   * 2.
   */
  public static final class SolutionAnalysis {
      /**
       * Repeats the class name, so within this class the simple name SolutionAnalysis in an
       * expression denotes this field.
       */
      public static final @NotNull Icon SolutionAnalysis = load("resharper/expui/SolutionAnalysis/SolutionAnalysis.svg", "resharper/SolutionAnalysis/SolutionAnalysis.svg", -986315968, 2);
      public static final @NotNull Icon AnalysingWarnings1 = load("resharper/expui/SolutionAnalysis/AnalysingWarnings1.svg", "resharper/SolutionAnalysis/AnalysingWarnings1.svg", -1604602714, 2);
      public static final @NotNull Icon AnalysingWarnings2 = load("resharper/expui/SolutionAnalysis/AnalysingWarnings2.svg", "resharper/SolutionAnalysis/AnalysingWarnings2.svg", -968539426, 2);
      public static final @NotNull Icon AnalysingWarnings3 = load("resharper/expui/SolutionAnalysis/AnalysingWarnings3.svg", "resharper/SolutionAnalysis/AnalysingWarnings3.svg", 1299196684, 2);
      public static final @NotNull Icon AnalysingWarnings4 = load("resharper/expui/SolutionAnalysis/AnalysingWarnings4.svg", "resharper/SolutionAnalysis/AnalysingWarnings4.svg", -1258753056, 2);
      public static final @NotNull Icon AnalysingWarnings5 = load("resharper/expui/SolutionAnalysis/AnalysingWarnings5.svg", "resharper/SolutionAnalysis/AnalysingWarnings5.svg", 1017696331, 2);
      public static final @NotNull Icon AnalysingWarnings6 = load("resharper/expui/SolutionAnalysis/AnalysingWarnings6.svg", "resharper/SolutionAnalysis/AnalysingWarnings6.svg", -1635598525, 2);
      public static final @NotNull Icon AnalysingWarnings7 = load("resharper/expui/SolutionAnalysis/AnalysingWarnings7.svg", "resharper/SolutionAnalysis/AnalysingWarnings7.svg", 134262867, 2);
      public static final @NotNull Icon AnalysingWarnings8 = load("resharper/expui/SolutionAnalysis/AnalysingWarnings8.svg", "resharper/SolutionAnalysis/AnalysingWarnings8.svg", 40816314, 2);
      public static final @NotNull Icon AnalysingWarnings9 = load("resharper/expui/SolutionAnalysis/AnalysingWarnings9.svg", "resharper/SolutionAnalysis/AnalysingWarnings9.svg", 728604500, 2);
      public static final @NotNull Icon AnalysisOff = load("resharper/expui/SolutionAnalysis/AnalysisOff.svg", "resharper/SolutionAnalysis/AnalysisOff.svg", -810096109, 2);
      public static final @NotNull Icon AnalyzingErrors1 = load("resharper/expui/SolutionAnalysis/AnalyzingErrors1.svg", "resharper/SolutionAnalysis/AnalyzingErrors1.svg", -1285148725, 2);
      public static final @NotNull Icon AnalyzingErrors2 = load("resharper/expui/SolutionAnalysis/AnalyzingErrors2.svg", "resharper/SolutionAnalysis/AnalyzingErrors2.svg", 1821650482, 2);
      public static final @NotNull Icon AnalyzingErrors3 = load("resharper/expui/SolutionAnalysis/AnalyzingErrors3.svg", "resharper/SolutionAnalysis/AnalyzingErrors3.svg", 483570205, 2);
      public static final @NotNull Icon AnalyzingErrors4 = load("resharper/expui/SolutionAnalysis/AnalyzingErrors4.svg", "resharper/SolutionAnalysis/AnalyzingErrors4.svg", -998495235, 2);
      public static final @NotNull Icon AnalyzingErrors5 = load("resharper/expui/SolutionAnalysis/AnalyzingErrors5.svg", "resharper/SolutionAnalysis/AnalyzingErrors5.svg", 1443304069, 2);
      public static final @NotNull Icon AnalyzingErrors6 = load("resharper/expui/SolutionAnalysis/AnalyzingErrors6.svg", "resharper/SolutionAnalysis/AnalyzingErrors6.svg", 1142201549, 2);
      public static final @NotNull Icon AnalyzingErrors7 = load("resharper/expui/SolutionAnalysis/AnalyzingErrors7.svg", "resharper/SolutionAnalysis/AnalyzingErrors7.svg", 81488606, 2);
      public static final @NotNull Icon AnalyzingErrors8 = load("resharper/expui/SolutionAnalysis/AnalyzingErrors8.svg", "resharper/SolutionAnalysis/AnalyzingErrors8.svg", 727097806, 2);
      public static final @NotNull Icon AnalyzingErrors9 = load("resharper/expui/SolutionAnalysis/AnalyzingErrors9.svg", "resharper/SolutionAnalysis/AnalyzingErrors9.svg", 301207059, 2);
      public static final @NotNull Icon AnalyzingNoErrors1 = load("resharper/expui/SolutionAnalysis/AnalyzingNoErrors1.svg", "resharper/SolutionAnalysis/AnalyzingNoErrors1.svg", 1140658363, 2);
      public static final @NotNull Icon AnalyzingNoErrors2 = load("resharper/expui/SolutionAnalysis/AnalyzingNoErrors2.svg", "resharper/SolutionAnalysis/AnalyzingNoErrors2.svg", 1624693078, 2);
      public static final @NotNull Icon AnalyzingNoErrors3 = load("resharper/expui/SolutionAnalysis/AnalyzingNoErrors3.svg", "resharper/SolutionAnalysis/AnalyzingNoErrors3.svg", -1214535116, 2);
      public static final @NotNull Icon AnalyzingNoErrors4 = load("resharper/expui/SolutionAnalysis/AnalyzingNoErrors4.svg", "resharper/SolutionAnalysis/AnalyzingNoErrors4.svg", 1512930259, 2);
      public static final @NotNull Icon AnalyzingNoErrors5 = load("resharper/expui/SolutionAnalysis/AnalyzingNoErrors5.svg", "resharper/SolutionAnalysis/AnalyzingNoErrors5.svg", 452254320, 2);
      public static final @NotNull Icon AnalyzingNoErrors6 = load("resharper/expui/SolutionAnalysis/AnalyzingNoErrors6.svg", "resharper/SolutionAnalysis/AnalyzingNoErrors6.svg", 1208926363, 2);
      public static final @NotNull Icon AnalyzingNoErrors7 = load("resharper/expui/SolutionAnalysis/AnalyzingNoErrors7.svg", "resharper/SolutionAnalysis/AnalyzingNoErrors7.svg", 36112837, 2);
      public static final @NotNull Icon AnalyzingNoErrors8 = load("resharper/expui/SolutionAnalysis/AnalyzingNoErrors8.svg", "resharper/SolutionAnalysis/AnalyzingNoErrors8.svg", -738719682, 2);
      public static final @NotNull Icon AnalyzingNoErrors9 = load("resharper/expui/SolutionAnalysis/AnalyzingNoErrors9.svg", "resharper/SolutionAnalysis/AnalyzingNoErrors9.svg", -1894893750, 2);
      public static final @NotNull Icon AnimationErrors1 = load("resharper/expui/SolutionAnalysis/AnimationErrors1.svg", "resharper/SolutionAnalysis/AnimationErrors1.svg", -1838987447, 2);
      public static final @NotNull Icon AnimationErrors2 = load("resharper/expui/SolutionAnalysis/AnimationErrors2.svg", "resharper/SolutionAnalysis/AnimationErrors2.svg", 1878555798, 2);
      public static final @NotNull Icon AnimationErrors3 = load("resharper/expui/SolutionAnalysis/AnimationErrors3.svg", "resharper/SolutionAnalysis/AnimationErrors3.svg", 825535243, 2);
      public static final @NotNull Icon AnimationErrors4 = load("resharper/expui/SolutionAnalysis/AnimationErrors4.svg", "resharper/SolutionAnalysis/AnimationErrors4.svg", 516542520, 2);
      public static final @NotNull Icon AnimationErrors5 = load("resharper/expui/SolutionAnalysis/AnimationErrors5.svg", "resharper/SolutionAnalysis/AnimationErrors5.svg", -1452680203, 2);
      public static final @NotNull Icon AnimationErrors6 = load("resharper/expui/SolutionAnalysis/AnimationErrors6.svg", "resharper/SolutionAnalysis/AnimationErrors6.svg", -1235330190, 2);
      public static final @NotNull Icon AnimationErrors7 = load("resharper/expui/SolutionAnalysis/AnimationErrors7.svg", "resharper/SolutionAnalysis/AnimationErrors7.svg", 6716666, 2);
      public static final @NotNull Icon AnimationErrors8 = load("resharper/expui/SolutionAnalysis/AnimationErrors8.svg", "resharper/SolutionAnalysis/AnimationErrors8.svg", 2121688308, 2);
      public static final @NotNull Icon AnimationLoading1 = load("resharper/expui/SolutionAnalysis/AnimationLoading1.svg", "resharper/SolutionAnalysis/AnimationLoading1.svg", -1444086956, 2);
      public static final @NotNull Icon AnimationLoading2 = load("resharper/expui/SolutionAnalysis/AnimationLoading2.svg", "resharper/SolutionAnalysis/AnimationLoading2.svg", -1332906749, 2);
      public static final @NotNull Icon AnimationLoading3 = load("resharper/expui/SolutionAnalysis/AnimationLoading3.svg", "resharper/SolutionAnalysis/AnimationLoading3.svg", -217497437, 2);
      public static final @NotNull Icon AnimationLoading4 = load("resharper/expui/SolutionAnalysis/AnimationLoading4.svg", "resharper/SolutionAnalysis/AnimationLoading4.svg", 1196990368, 2);
      public static final @NotNull Icon AnimationLoading5 = load("resharper/expui/SolutionAnalysis/AnimationLoading5.svg", "resharper/SolutionAnalysis/AnimationLoading5.svg", 2081998374, 2);
      public static final @NotNull Icon AnimationLoading6 = load("resharper/expui/SolutionAnalysis/AnimationLoading6.svg", "resharper/SolutionAnalysis/AnimationLoading6.svg", -1604543469, 2);
      public static final @NotNull Icon AnimationLoading7 = load("resharper/expui/SolutionAnalysis/AnimationLoading7.svg", "resharper/SolutionAnalysis/AnimationLoading7.svg", 1187092961, 2);
      public static final @NotNull Icon AnimationLoading8 = load("resharper/expui/SolutionAnalysis/AnimationLoading8.svg", "resharper/SolutionAnalysis/AnimationLoading8.svg", -1433673205, 2);
      public static final @NotNull Icon AnimationNoErrors1 = load("resharper/expui/SolutionAnalysis/AnimationNoErrors1.svg", "resharper/SolutionAnalysis/AnimationNoErrors1.svg", -686497310, 2);
      public static final @NotNull Icon AnimationNoErrors2 = load("resharper/expui/SolutionAnalysis/AnimationNoErrors2.svg", "resharper/SolutionAnalysis/AnimationNoErrors2.svg", 121150873, 2);
      public static final @NotNull Icon AnimationNoErrors3 = load("resharper/expui/SolutionAnalysis/AnimationNoErrors3.svg", "resharper/SolutionAnalysis/AnimationNoErrors3.svg", 304196634, 2);
      public static final @NotNull Icon AnimationNoErrors4 = load("resharper/expui/SolutionAnalysis/AnimationNoErrors4.svg", "resharper/SolutionAnalysis/AnimationNoErrors4.svg", -835648040, 2);
      public static final @NotNull Icon AnimationNoErrors5 = load("resharper/expui/SolutionAnalysis/AnimationNoErrors5.svg", "resharper/SolutionAnalysis/AnimationNoErrors5.svg", -775899861, 2);
  /**
   * From here the declarations are indented at the outer class's level, but they still lie inside
   * this nested class until the closing brace after UnignoreErrors. They initialize with the rest
   * of the group and are reached as members of this class.
   */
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

  /**
   * Two one-path constants with flags 2.
   */
  public static final class Special {
    public static final @NotNull Icon InvalidIcon = load("resharper/Special/InvalidIcon.svg", 715769695, 2);

    public static final @NotNull Icon Placeholder = load("resharper/Special/Placeholder.svg", 1698567631, 2);

  }

  /**
   * One-path constants with flags 2. Type passes cacheKey -843255207, the same number as
   * FileLayout.Type, with a path in this group's folder.
   */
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

    /**
     * Same key as FileLayout.Type; the path differs only in its folder.
     */
    public static final @NotNull Icon Type = load("resharper/StructuralSearch/Type.svg", -843255207, 2);

  }

  /**
   * One one-path constant with flags 2.
   */
  public static final class StructuralSearchServices {
    public static final @NotNull Icon EditPattern = load("resharper/StructuralSearchServices/EditPattern.svg", -391035097, 2);

  }

  /**
   * Two one-path constants with flags 2.
   */
  public static final class SubsystemsManagementCore {
    public static final @NotNull Icon Subsystems = load("resharper/SubsystemsManagementCore/Subsystems.svg", 1233447473, 2);

    public static final @NotNull Icon SubsystemSettings = load("resharper/SubsystemsManagementCore/SubsystemSettings.svg", 1283730368, 2);

  }

  /**
   * One one-path constant with flags 2, whose field repeats the class name; inside this class that
   * simple name in an expression means the field.
   */
  public static final class SystemModuleFolding {
    public static final @NotNull Icon SystemModuleFolding = load("resharper/SystemModuleFolding/SystemModuleFolding.svg", 473640914, 2);

  }

  /**
   * Four one-path constants with flags 0.
   */
  public static final class Templates {
    public static final @NotNull Icon FindNavigatorNext = load("resharper/Templates/FindNavigatorNext.svg", -334923342, 0);

    public static final @NotNull Icon FindNavigatorNextnext = load("resharper/Templates/FindNavigatorNextnext.svg", -887484899, 0);

    public static final @NotNull Icon FindNavigatorPrevious = load("resharper/Templates/FindNavigatorPrevious.svg", 513599744, 0);

    public static final @NotNull Icon FindNavigatorSearch = load("resharper/Templates/FindNavigatorSearch.svg", -1756382633, 0);

  }

  /**
   * Eight one-path constants with flags 2.
   */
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

  /**
   * Twelve one-path constants with flags 0, in triples for each button: a base image, a Hover
   * image and an Unfocused image. The triples are separate constants, and picking one by state is
   * left to the code that reads them.
   */
  public static final class ToolWindowButtons {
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

  /**
   * Two one-path constants with flags 0, a base image and its Unfocused counterpart.
   */
  public static final class ToolWindowPattern {
    @NotNull
    public static final Icon Pattern = load("resharper/ToolWindowPattern/Pattern.svg", 2070482842, 0);
    @NotNull
    public static final Icon PatternUnfocused = load("resharper/ToolWindowPattern/PatternUnfocused.svg", -1696176194, 0);
  }

  /**
   * Six one-path constants with flags 0: Maximize and Minimize, each with Hover and Unfocused
   * versions. The blank lines at the top have no effect.
   */
  public static final class ToolWindowSizeButton {



    @NotNull
    public static final Icon Maximize = load("resharper/ToolWindowSizeButton/Maximize.svg", 1203054032, 0);
    @NotNull
    public static final Icon MaximizeHover = load("resharper/ToolWindowSizeButton/MaximizeHover.svg", -1110073647, 0);
    @NotNull
    public static final Icon MaximizeUnfocused = load("resharper/ToolWindowSizeButton/MaximizeUnfocused.svg", -945929626, 0);
    @NotNull
    public static final Icon Minimize = load("resharper/ToolWindowSizeButton/Minimize.svg", -830541327, 0);
    @NotNull
    public static final Icon MinimizeHover = load("resharper/ToolWindowSizeButton/MinimizeHover.svg", 1847423824, 0);
    @NotNull
    public static final Icon MinimizeUnfocused = load("resharper/ToolWindowSizeButton/MinimizeUnfocused.svg", 620494905, 0);
  }

  /**
   * Progress0 to Progress9 are ten separate one-path constants with flags 2, not an array. Code
   * that animates through them must name each field or build its own sequence.
   */
  public static final class TreeProgress {
    @NotNull
    public static final Icon Progress0 = load("resharper/TreeProgress/Progress0.svg", 1667797898, 2);
    @NotNull
    public static final Icon Progress1 = load("resharper/TreeProgress/Progress1.svg", -1211681031, 2);
    @NotNull
    public static final Icon Progress2 = load("resharper/TreeProgress/Progress2.svg", -1708986728, 2);
    @NotNull
    public static final Icon Progress3 = load("resharper/TreeProgress/Progress3.svg", -997767874, 2);
    @NotNull
    public static final Icon Progress4 = load("resharper/TreeProgress/Progress4.svg", -136377102, 2);
    @NotNull
    public static final Icon Progress5 = load("resharper/TreeProgress/Progress5.svg", 50287819, 2);
    @NotNull
    public static final Icon Progress6 = load("resharper/TreeProgress/Progress6.svg", -1968984268, 2);
    @NotNull
    public static final Icon Progress7 = load("resharper/TreeProgress/Progress7.svg", -1721997802, 2);
    @NotNull
    public static final Icon Progress8 = load("resharper/TreeProgress/Progress8.svg", 819480500, 2);
    @NotNull
    public static final Icon Progress9 = load("resharper/TreeProgress/Progress9.svg", 1260010027, 2);
  }

  /**
   * Two-path and one-path constants are mixed, and every call passes flags 2. TestMethod and
   * TestLinker name only a classic file, while TestMethodAborted and the other TestMethod states
   * also name an expui file.
   */
  public static final class UnitTesting {

    @NotNull
    public static final Icon AppendSession = load("resharper/expui/UnitTesting/AppendSession.svg", "resharper/UnitTesting/AppendSession.svg", -1995506884, 2);
    @NotNull
    public static final Icon BuildPolicy = load("resharper/UnitTesting/BuildPolicy.svg", -641849521, 2);
    @NotNull
    public static final Icon Category = load("resharper/expui/UnitTesting/Category.svg", "resharper/UnitTesting/Category.svg", 1012369381, 2);
    @NotNull
    public static final Icon DeleteTest = load("resharper/expui/UnitTesting/DeleteTest.svg", "resharper/UnitTesting/DeleteTest.svg", -294990997, 2);
    @NotNull
    public static final Icon Kill = load("resharper/UnitTesting/Kill.svg", -611734200, 2);
    @NotNull
    public static final Icon LockSession = load("resharper/expui/UnitTesting/LockSession.svg", "resharper/UnitTesting/LockSession.svg", 1758242478, 2);
    @NotNull
    public static final Icon Mstest = load("resharper/UnitTesting/Mstest.svg", 1713957696, 2);
    @NotNull
    public static final Icon NewSession = load("resharper/expui/UnitTesting/NewSession.svg", "resharper/UnitTesting/NewSession.svg", 1792758824, 2);
    @NotNull
    public static final Icon Outdated = load("resharper/expui/UnitTesting/Outdated.svg", "resharper/UnitTesting/Outdated.svg", 1686180611, 2);
    @NotNull
    public static final Icon Rerun = load("resharper/expui/UnitTesting/Rerun.svg", "resharper/UnitTesting/Rerun.svg", -100033140, 2);
    @NotNull
    public static final Icon RunAborted = load("resharper/expui/UnitTesting/RunAborted.svg", "resharper/UnitTesting/RunAborted.svg", 307422425, 2);
    @NotNull
    public static final Icon RunAll = load("resharper/expui/UnitTesting/RunAll.svg", "resharper/UnitTesting/RunAll.svg", -1280106237, 2);
    @NotNull
    public static final Icon RunBroken = load("resharper/expui/UnitTesting/RunBroken.svg", "resharper/UnitTesting/RunBroken.svg", -821220480, 2);
    @NotNull
    public static final Icon RunBrokenError = load("resharper/expui/UnitTesting/RunBrokenError.svg", "resharper/UnitTesting/RunBrokenError.svg", 1134291141, 2);
    @NotNull
    public static final Icon RunInconclusive = load("resharper/expui/UnitTesting/RunInconclusive.svg", "resharper/UnitTesting/RunInconclusive.svg", 1699919943, 2);
    @NotNull
    public static final Icon RunningError = load("resharper/expui/UnitTesting/RunningError.svg", "resharper/UnitTesting/RunningError.svg", 397214000, 2);
    @NotNull
    public static final Icon RunningTest = load("resharper/expui/UnitTesting/RunningTest.svg", "resharper/UnitTesting/RunningTest.svg", -1895294907, 2);
    @NotNull
    public static final Icon RunTest = load("resharper/expui/UnitTesting/RunTest.svg", "resharper/UnitTesting/RunTest.svg", 854460344, 2);
    @NotNull
    public static final Icon ScrollToBottom = load("resharper/UnitTesting/ScrollToBottom.svg", -1484275650, 2);
    @NotNull
    public static final Icon Session = load("resharper/UnitTesting/Session.svg", -689260568, 2);
    @NotNull
    public static final Icon StatusAborted = load("resharper/expui/UnitTesting/StatusAborted.svg", "resharper/UnitTesting/StatusAborted.svg", -1926887106, 2);
    @NotNull
    public static final Icon StatusAll = load("resharper/expui/UnitTesting/StatusAll.svg", "resharper/UnitTesting/StatusAll.svg", 1836628542, 2);
    @NotNull
    public static final Icon StatusBroken = load("resharper/expui/UnitTesting/StatusBroken.svg", "resharper/UnitTesting/StatusBroken.svg", -68691827, 2);
    @NotNull
    public static final Icon StatusBrokenError = load("resharper/expui/UnitTesting/StatusBrokenError.svg", "resharper/UnitTesting/StatusBrokenError.svg", 1444713944, 2);
    @NotNull
    public static final Icon StatusFailed = load("resharper/expui/UnitTesting/StatusFailed.svg", "resharper/UnitTesting/StatusFailed.svg", 2104693921, 2);
    @NotNull
    public static final Icon StatusFailedPassive = load("resharper/UnitTesting/StatusFailedPassive.svg", -583737464, 2);
    @NotNull
    public static final Icon StatusIgnored = load("resharper/expui/UnitTesting/StatusIgnored.svg", "resharper/UnitTesting/StatusIgnored.svg", -1553679579, 2);
    @NotNull
    public static final Icon StatusInconclusive = load("resharper/expui/UnitTesting/StatusInconclusive.svg", "resharper/UnitTesting/StatusInconclusive.svg", 1533912405, 2);
    @NotNull
    public static final Icon StatusSuccess = load("resharper/expui/UnitTesting/StatusSuccess.svg", "resharper/UnitTesting/StatusSuccess.svg", -1424986483, 2);
    @NotNull
    public static final Icon StatusSuccessPassive = load("resharper/UnitTesting/StatusSuccessPassive.svg", 353928425, 2);
    @NotNull
    public static final Icon StatusUnknown = load("resharper/expui/UnitTesting/StatusUnknown.svg", "resharper/UnitTesting/StatusUnknown.svg", -631526854, 2);
    @NotNull
    public static final Icon StopTest = load("resharper/expui/UnitTesting/StopTest.svg", "resharper/UnitTesting/StopTest.svg", 28322045, 2);
    @NotNull
    public static final Icon TestFixture = load("resharper/expui/UnitTesting/TestFixture.svg", "resharper/UnitTesting/TestFixture.svg", 850788563, 2);
    @NotNull
    public static final Icon TestFixtureAborted = load("resharper/expui/UnitTesting/TestFixtureAborted.svg", "resharper/UnitTesting/TestFixtureAborted.svg", 2000952965, 2);
    @NotNull
    public static final Icon TestFixtureFail = load("resharper/expui/UnitTesting/TestFixtureFail.svg", "resharper/UnitTesting/TestFixtureFail.svg", 1392517622, 2);
    @NotNull
    public static final Icon TestFixtureIgnored = load("resharper/expui/UnitTesting/TestFixtureIgnored.svg", "resharper/UnitTesting/TestFixtureIgnored.svg", 20050027, 2);
    @NotNull
    public static final Icon TestFixtureRun = load("resharper/expui/UnitTesting/TestFixtureRun.svg", "resharper/UnitTesting/TestFixtureRun.svg", -930293950, 2);
    @NotNull
    public static final Icon TestFixtureSuccess = load("resharper/expui/UnitTesting/TestFixtureSuccess.svg", "resharper/UnitTesting/TestFixtureSuccess.svg", 1174940784, 2);
    @NotNull
    public static final Icon TestFixtureToolWindow = load("resharper/expui/UnitTesting/TestFixtureToolWindow.svg", "resharper/UnitTesting/TestFixtureToolWindow.svg", 1001538475, 2);
    @NotNull
    public static final Icon TestLinker = load("resharper/UnitTesting/TestLinker.svg", -1461691750, 2);
    /**
     * Names only a classic file, unlike the TestMethod state constants that follow it.
     */
    @NotNull
    public static final Icon TestMethod = load("resharper/UnitTesting/TestMethod.svg", 596547874, 2);
    @NotNull
    public static final Icon TestMethodAborted = load("resharper/expui/UnitTesting/TestMethodAborted.svg", "resharper/UnitTesting/TestMethodAborted.svg", -1798278685, 2);
    @NotNull
    public static final Icon TestMethodBroken = load("resharper/expui/UnitTesting/TestMethodBroken.svg", "resharper/UnitTesting/TestMethodBroken.svg", -275811873, 2);
    @NotNull
    public static final Icon TestMethodFail = load("resharper/expui/UnitTesting/TestMethodFail.svg", "resharper/UnitTesting/TestMethodFail.svg", 1992337059, 2);
    @NotNull
    public static final Icon TestMethodIgnored = load("resharper/expui/UnitTesting/TestMethodIgnored.svg", "resharper/UnitTesting/TestMethodIgnored.svg", -1448682753, 2);
    @NotNull
    public static final Icon TestMethodRun = load("resharper/expui/UnitTesting/TestMethodRun.svg", "resharper/UnitTesting/TestMethodRun.svg", 178876351, 2);
    @NotNull
    public static final Icon TestMethodSuccess = load("resharper/expui/UnitTesting/TestMethodSuccess.svg", "resharper/UnitTesting/TestMethodSuccess.svg", -1675223099, 2);
    @NotNull
    public static final Icon TestMethodToolWindow = load("resharper/expui/UnitTesting/TestMethodToolWindow.svg", "resharper/UnitTesting/TestMethodToolWindow.svg", 461022762, 2);
    @NotNull
    public static final Icon TestPending = load("resharper/expui/UnitTesting/TestPending.svg", "resharper/UnitTesting/TestPending.svg", 432002782, 2);
    @NotNull
    public static final Icon Time = load("resharper/expui/UnitTesting/Time.svg", "resharper/UnitTesting/Time.svg", 1604816285, 2);
    @NotNull
    public static final Icon TrackRun = load("resharper/expui/UnitTesting/TrackRun.svg", "resharper/UnitTesting/TrackRun.svg", -215219322, 2);
    @NotNull
    public static final Icon UnitSession = load("resharper/UnitTesting/UnitSession.svg", -97137288, 2);
    @NotNull
    public static final Icon UnitTestingOptionsPage = load("resharper/UnitTesting/UnitTestingOptionsPage.svg", -2129063824, 2);
    @NotNull
    public static final Icon UnitTestRunner = load("resharper/UnitTesting/UnitTestRunner.svg", 906848405, 2);
  }

  /**
   * Three one-path constants with flags 2.
   */
  public static final class UnitTestingJavaScript {
    @NotNull
    public static final Icon Jasmine = load("resharper/UnitTestingJavaScript/Jasmine.svg", 1335499088, 2);
    @NotNull
    public static final Icon Jsunit = load("resharper/UnitTestingJavaScript/Jsunit.svg", 1803549365, 2);
    @NotNull
    public static final Icon Qunit = load("resharper/UnitTestingJavaScript/Qunit.svg", -965343691, 2);
  }

  /**
   * One one-path constant with flags 2.
   */
  public static final class UnitTestingNunit {
    @NotNull
    public static final Icon Nunit = load("resharper/UnitTestingNunit/Nunit.svg", -866260685, 2);
  }

  /**
   * One two-path constant with flags 2, separate from the VsTest group's constant, which names
   * another folder and key.
   */
  public static final class UnitTestingVsTest {

    @NotNull
    public static final Icon VsTest = load("resharper/expui/UnitTestingVsTest/VsTest.svg", "resharper/UnitTestingVsTest/VsTest.svg", -1762821431, 2);
  }

  /**
   * One one-path constant with flags 2.
   */
  public static final class UnitTestingXunit {
    @NotNull
    public static final Icon Xunit = load("resharper/UnitTestingXunit/Xunit.svg", 318630506, 2);
  }

  /**
   * FileUnity is the only constant that names an expui file; the other constants here name one
   * file. Every call passes flags 2.
   */
  public static final class UnityFileType {
    @NotNull
    public static final Icon Asmdef = load("resharper/UnityFileType/Asmdef.svg", -601203214, 2);
    @NotNull
    public static final Icon AsmdefPackage = load("resharper/UnityFileType/AsmdefPackage.svg", 1634401135, 2);
    @NotNull
    public static final Icon Asmref = load("resharper/UnityFileType/Asmref.svg", 134997527, 2);
    @NotNull
    public static final Icon FileAnimationClip = load("resharper/UnityFileType/FileAnimationClip.svg", -1307590860, 2);
    @NotNull
    public static final Icon FileAnimatorController = load("resharper/UnityFileType/FileAnimatorController.svg", 139431281, 2);

    @NotNull
    public static final Icon FileUnity = load("resharper/expui/UnityFileType/FileUnity.svg", "resharper/UnityFileType/FileUnity.svg", -1192771579, 2);
    @NotNull
    public static final Icon FileUnityAsset = load("resharper/UnityFileType/FileUnityAsset.svg", 1225640071, 2);
    @NotNull
    public static final Icon FileUnityMeta = load("resharper/UnityFileType/FileUnityMeta.svg", 854742083, 2);
    @NotNull
    public static final Icon FileUnityPrefab = load("resharper/UnityFileType/FileUnityPrefab.svg", 1451596314, 2);
    @NotNull
    public static final Icon FolderPackageReferenced = load("resharper/UnityFileType/FolderPackageReferenced.svg", 1011699202, 2);
    @NotNull
    public static final Icon InputActions = load("resharper/UnityFileType/InputActions.svg", -1547842296, 2);
    @NotNull
    public static final Icon UsageAsmdef = load("resharper/UnityFileType/UsageAsmdef.svg", -688727352, 2);
    @NotNull
    public static final Icon UsageInputActions = load("resharper/UnityFileType/UsageInputActions.svg", -54458097, 2);
  }

  /**
   * HotMethod names one file; Odin and UnityLogo also name expui files. Every call passes flags 2.
   */
  public static final class UnityGutter {
    @NotNull
    public static final Icon HotMethod = load("resharper/UnityGutter/HotMethod.svg", 85554923, 2);

    @NotNull
    public static final Icon Odin = load("resharper/expui/UnityGutter/Odin.svg", "resharper/UnityGutter/Odin.svg", 2025200254, 2);

    @NotNull
    public static final Icon UnityLogo = load("resharper/expui/UnityGutter/UnityLogo.svg", "resharper/UnityGutter/UnityLogo.svg", 1012548630, 2);


  }

  /**
   * Six one-path constants with flags 2.
   */
  public static final class UnityObjectType {
    @NotNull
    public static final Icon UnityComponent = load("resharper/UnityObjectType/UnityComponent.svg", 126899185, 2);
    @NotNull
    public static final Icon UnityGameObject = load("resharper/UnityObjectType/UnityGameObject.svg", -66083233, 2);
    @NotNull
    public static final Icon UnityPackages = load("resharper/UnityObjectType/UnityPackages.svg", -31624385, 2);
    @NotNull
    public static final Icon UsageAnimationClip = load("resharper/UnityObjectType/UsageAnimationClip.svg", 1768571329, 2);
    @NotNull
    public static final Icon UsageAnimatorState = load("resharper/UnityObjectType/UsageAnimatorState.svg", 1985807537, 2);
    @NotNull
    public static final Icon UsageAnimatorStateMachine = load("resharper/UnityObjectType/UsageAnimatorStateMachine.svg", 2114387066, 2);
  }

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
   * Five two-path constants with flags 2, written in the same fully qualified style as the group
   * above.
   */
  public static final class UnrealProject {
      @NotNull() public static final javax.swing.Icon FolderPlugins = load("resharper/expui/UnrealProject/FolderPlugins.svg", "resharper/UnrealProject/FolderPlugins.svg", -1563880675, 2);
      @NotNull() public static final javax.swing.Icon FolderSettings = load("resharper/expui/UnrealProject/FolderSettings.svg", "resharper/UnrealProject/FolderSettings.svg", -327720979, 2);
      @NotNull() public static final javax.swing.Icon FolderShaders = load("resharper/expui/UnrealProject/FolderShaders.svg", "resharper/UnrealProject/FolderShaders.svg", 1132417340, 2);
      @NotNull() public static final javax.swing.Icon FolderUnrealEngine = load("resharper/expui/UnrealProject/FolderUnrealEngine.svg", "resharper/UnrealProject/FolderUnrealEngine.svg", 1664050494, 2);
      @NotNull() public static final javax.swing.Icon FolderUnrealProject = load("resharper/expui/UnrealProject/FolderUnrealProject.svg", "resharper/UnrealProject/FolderUnrealProject.svg", -13186144, 2);
  }

  /**
   * Every constant here is a one-path load with flags 0. Each name has an unavailable counterpart
   * with its own file and key, and this file does not choose between them.
   */
  public static final class VisualStudio {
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
   * Eleven one-path constants with flags 2.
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

  /**
   * Three one-path constants with flags 2. VsShortcutOptionsPage passes cacheKey 2109817114, as
   * the constant of the same name in SolBuilderDuo does, with a different folder.
   */
  public static final class VsOptionPages {
      @NotNull() public static final javax.swing.Icon Keyboard = load("resharper/VsOptionPages/Keyboard.svg", 1825580729, 2);
      @NotNull() public static final javax.swing.Icon ProductSuspended = load("resharper/VsOptionPages/ProductSuspended.svg", -1346836333, 2);
      @NotNull() public static final javax.swing.Icon VsShortcutOptionsPage = load("resharper/VsOptionPages/VsShortcutOptionsPage.svg", 2109817114, 2);
  }

  /**
   * One one-path constant with flags 2. The field repeats the class name, so inside this class
   * that simple name in an expression means the field.
   */
  public static final class VsTest {
      @NotNull() public static final javax.swing.Icon VsTest = load("resharper/VsTest/VsTest.svg", -391252834, 2);
  }

  /**
   * Three one-path constants with flags 2.
   */
  public static final class WinForms {
      @NotNull() public static final javax.swing.Icon Component = load("resharper/WinForms/Component.svg", -945130189, 2);
      @NotNull() public static final javax.swing.Icon UserControl = load("resharper/WinForms/UserControl.svg", 1736328482, 2);
      @NotNull() public static final javax.swing.Icon WinForm = load("resharper/WinForms/WinForm.svg", 731804655, 2);
  }

  /**
   * AssetsColors, AssetsIcons, AssetsImages and NoPreview are one-path loads with flags 0. Every
   * other constant here names an expui file and passes flags 2.
   */
  public static final class Xamarin {
      @NotNull() public static final javax.swing.Icon AssetsColors = load("resharper/Xamarin/AssetsColors.svg", -1600192616, 0);
      @NotNull() public static final javax.swing.Icon AssetsIcons = load("resharper/Xamarin/AssetsIcons.svg", -483235404, 0);
      @NotNull() public static final javax.swing.Icon AssetsImages = load("resharper/Xamarin/AssetsImages.svg", 1588215251, 0);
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

  /**
   * One one-path constant with flags 2.
   */
  public static final class YamlFileType {
      @NotNull() public static final javax.swing.Icon FileYaml = load("resharper/YamlFileType/FileYaml.svg", -1377610590, 2);
  }


  private static void $$$reportNull$$$0(int n) {
    // Left unassigned here. The second switch assigns it on every path, because its default arm
    // covers any code, and Java's definite-assignment rule requires that before String.format
    // reads it.
    Object[] args;
    // Template for null arguments. It takes three values: the parameter name, the class name in
    // slash form and the method name.
    String format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
    // Only codes 1 and 4 replace the template, with a two-placeholder text for null returns; any
    // other code keeps the argument template. This is a switch statement, so it needs no default
    // arm.
    switch (n) {
      case 1, 4 -> format = "@NotNull method %s.%s must not return null";
    }
    switch (n) {
      // Any code other than 1, 2 and 4 lands here and names 'path'. That covers 0 from the
      // one-path overload and 3 from the two-path one, so both report the same parameter name.
      default -> args = new Object[]{"path", "icons/ReSharperIcons", "load"};
      case 1, 4 -> args = new Object[]{"icons/ReSharperIcons", "load"};
      case 2 -> args = new Object[]{"expUIPath", "icons/ReSharperIcons", "load"};
    }
    // Each args array was chosen alongside its template above, three values for the argument text
    // and two for the return text, so the placeholder counts always match.
    String msg = String.format(format, args);
    // A switch expression serves as the throw operand: null arguments raise
    // IllegalArgumentException and null results IllegalStateException. Inside a nested class's
    // static initializer, the first reader sees this wrapped in ExceptionInInitializerError, and
    // later uses of that class fail with NoClassDefFoundError.
    throw switch (n) {
      default -> new IllegalArgumentException(msg);
      case 1, 4 -> new IllegalStateException(msg);
    };
  }
}
