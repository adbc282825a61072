package icons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the icon constants as public static final fields, grouped into nested classes. Each nested
 * class runs its own static initializer on first access, so one group's icons are created only
 * when that group is first used, not when this outer class loads.
 */
public final class ReSharperIcons {

  /**
   * Each path's folder matches the name of the enclosing nested class, and its file name matches
   * the field name. New entries should follow this pattern so the field, folder and file stay in
   * step.
   */
  public static final class AssemblyExplorer {
    /**
     * The single-path form is used wherever this group has no "expui" variant. Switching an entry
     * to the two-path form means adding the "expui" path first and leaving the other path second.
     */
    public static final @NotNull Icon AddFromNugetCache = load("resharper/AssemblyExplorer/AddFromNugetCache.svg",-285211302, 2);
    public static final @NotNull Icon AddNugetPackage = load("resharper/AssemblyExplorer/AddNugetPackage.svg",1580545979, 2);
    public static final @NotNull Icon AddProcess = load("resharper/AssemblyExplorer/AddProcess.svg",1639770537, 2);
    /**
     * The two-path form gives an "expui" path first, followed by the same path without the "expui"
     * segment. Both name the same file and folder, so a rename has to change both strings together
     * with the field.
     */
    public static final @NotNull Icon AssembliesDiff = load("resharper/expui/AssemblyExplorer/AssembliesDiff.svg","resharper/AssemblyExplorer/AssembliesDiff.svg",-1849806314, 2);
    public static final @NotNull Icon AssemblyAdd = load("resharper/expui/AssemblyExplorer/AssemblyAdd.svg","resharper/AssemblyExplorer/AssemblyAdd.svg",-219800954, 2);
    public static final @NotNull Icon AssemblyBroken = load("resharper/AssemblyExplorer/AssemblyBroken.svg",1921483636, 2);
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
    public static final @NotNull Icon ZipFolderDiff = load("resharper/expui/AssemblyExplorer/ZipFolderDiff.svg","resharper/AssemblyExplorer/ZipFolderDiff.svg",353954927, 2);
    public static final @NotNull Icon ZipFolderOpened = load("resharper/AssemblyExplorer/ZipFolderOpened.svg",332570827, 2);
    public static final @NotNull Icon ZipFolderUnloaded = load("resharper/AssemblyExplorer/ZipFolderUnloaded.svg",-1578932734, 2);
  }

  /**
   * Every icon in this group has a single path and passes 2 as its last argument, the same as the
   * Assembly Explorer group.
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
   * This group mixes the single-path and two-path forms. Each field's form is set on its own line,
   * so adding an "expui" file for one icon does not change the others.
   */
  public static final class Bulb {
    public static final @NotNull Icon BulbFrame = load("resharper/Bulb/BulbFrame.svg",-1027238698, 2);
    public static final @NotNull Icon ContextAction = load("resharper/expui/Bulb/ContextAction.svg","resharper/Bulb/ContextAction.svg",-846686544, 2);
    public static final @NotNull Icon ContextActionVS = load("resharper/expui/Bulb/ContextActionVS.svg","resharper/Bulb/ContextActionVS.svg",639450027, 2);
    public static final @NotNull Icon DisableBulb = load("resharper/expui/Bulb/DisableBulb.svg","resharper/Bulb/DisableBulb.svg",-1679382957, 2);
    public static final @NotNull Icon GhostBulb = load("resharper/expui/Bulb/GhostBulb.svg","resharper/Bulb/GhostBulb.svg",-720132965, 2);
    public static final @NotNull Icon OptionsVS = load("resharper/Bulb/OptionsVS.svg",-1743189983, 2);
    public static final @NotNull Icon RedBulb = load("resharper/expui/Bulb/RedBulb.svg","resharper/Bulb/RedBulb.svg",924176822, 2);
    public static final @NotNull Icon RedBulbVS = load("resharper/expui/Bulb/RedBulbVS.svg","resharper/Bulb/RedBulbVS.svg",572960276, 2);
    public static final @NotNull Icon YellowBulb = load("resharper/expui/Bulb/YellowBulb.svg","resharper/Bulb/YellowBulb.svg",1697486033, 2);
    public static final @NotNull Icon YellowBulbVS = load("resharper/expui/Bulb/YellowBulbVS.svg","resharper/Bulb/YellowBulbVS.svg",1880894841, 2);
  }

  /**
   * No field in these groups reads another field, so their order within a nested class does not
   * affect initialization. They are kept alphabetical by field name, and new entries should go in
   * that order.
   */
  public static final class CallHierarchy {
    public static final @NotNull Icon Add = load("resharper/CallHierarchy/Add.svg",421883892, 2);
    public static final @NotNull Icon CalledArrow = load("resharper/expui/CallHierarchy/CalledArrow.svg","resharper/CallHierarchy/CalledArrow.svg",-1195057344, 2);
    public static final @NotNull Icon CalledByArrow = load("resharper/expui/CallHierarchy/CalledByArrow.svg","resharper/CallHierarchy/CalledByArrow.svg",2040890883, 2);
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

  public static final class CodeCompletion {
    public static final @NotNull Icon Abbreviation = load("resharper/CodeCompletion/Abbreviation.svg",-196722190, 2);
  }

  /**
   * Every icon in this group passes 0 as its last argument, while most other groups pass 2. An
   * icon added here should use 0 to match its neighbours.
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
   * This group also passes 0 as its last argument, the same as Code Insights. The field names are
   * part of the public API, so renaming one means updating every caller.
   */
  public static final class ColorIconIdOwner {
    public static final @NotNull Icon ColorIconSwatchOpaque = load("resharper/ColorIconIdOwner/ColorIconSwatchOpaque.svg",1129126078, 0);
    public static final @NotNull Icon ColorIconSwatchTransparent = load("resharper/ColorIconIdOwner/ColorIconSwatchTransparent.svg",-2096889096, 0);
  }

}
