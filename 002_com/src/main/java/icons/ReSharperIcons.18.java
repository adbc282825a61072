package icons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Holder of icon constants grouped by nested class. The JVM initializes each nested class
 * separately on its first active use, not when this outer class loads. Touching UnitTesting runs
 * only the load calls inside UnitTesting, in source order.
 */
public final class ReSharperIcons {

  /**
   * Focused and unfocused variants of one icon, kept as a pair under the same folder.
   */
  public static final class ToolWindowPattern {
    @NotNull
    public static final Icon Pattern = load("resharper/ToolWindowPattern/Pattern.svg", 2070482842, 0);
    @NotNull
    public static final Icon PatternUnfocused = load("resharper/ToolWindowPattern/PatternUnfocused.svg", -1696176194, 0);
  }

  /**
   * Maximize and Minimize each come in plain, Hover and Unfocused variants. The two sets mirror
   * each other name for name, so a new state is added to both.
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
   * Ten icons numbered 0 through 9 with no gaps. All share one folder and the ProgressN naming, so
   * field name and file name carry the same digit.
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

  public static final class UnitTesting {

    /**
     * Renaming or moving this icon means changing both paths together so they stay mirror images
     * apart from the expui segment.
     */
    @NotNull
    public static final Icon AppendSession = load("resharper/expui/UnitTesting/AppendSession.svg", "resharper/UnitTesting/AppendSession.svg", -1995506884, 2);
    /**
     * One-path form: only a file outside expui is named for this icon, unlike its two-path
     * neighbours.
     */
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
    /**
     * ScrollToBottom, Session, StatusFailedPassive, StatusSuccessPassive, TestLinker, TestMethod
     * and the last three entries of this class use the one-path form. Adding an expui file for one
     * of them means switching its call to the two-path form.
     */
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
   * Three icons in one folder, all in the one-path form with 2 as the last argument.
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
   * Single-icon group; its folder name matches the class name.
   */
  public static final class UnitTestingNunit {
    @NotNull
    public static final Icon Nunit = load("resharper/UnitTestingNunit/Nunit.svg", -866260685, 2);
  }

  public static final class UnitTestingVsTest {

    /**
     * Single icon in this group, given in the two-path form with the expui path first.
     */
    @NotNull
    public static final Icon VsTest = load("resharper/expui/UnitTestingVsTest/VsTest.svg", "resharper/UnitTestingVsTest/VsTest.svg", -1762821431, 2);
  }

  /**
   * Single-icon group in the one-path form.
   */
  public static final class UnitTestingXunit {
    @NotNull
    public static final Icon Xunit = load("resharper/UnitTestingXunit/Xunit.svg", 318630506, 2);
  }

  /**
   * Every path here lies under the UnityFileType folder, whose name matches the class.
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

    /**
     * FileUnity is the only entry in UnityFileType with an expui path. The other entries here pass
     * one path.
     */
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
    /**
     * UsageAsmdef and UsageInputActions sit in this group, while the other Usage icons live in
     * UnityObjectType.
     */
    @NotNull
    public static final Icon UsageAsmdef = load("resharper/UnityFileType/UsageAsmdef.svg", -688727352, 2);
    @NotNull
    public static final Icon UsageInputActions = load("resharper/UnityFileType/UsageInputActions.svg", -54458097, 2);
  }

  /**
   * Mixed forms: HotMethod passes one path, while Odin and UnityLogo pass an expui path first and
   * the plain path second.
   */
  public static final class UnityGutter {
    @NotNull
    public static final Icon HotMethod = load("resharper/UnityGutter/HotMethod.svg", 85554923, 2);

    /**
     * Both paths end in the same UnityGutter/Odin.svg, differing only by the expui segment.
     */
    @NotNull
    public static final Icon Odin = load("resharper/expui/UnityGutter/Odin.svg", "resharper/UnityGutter/Odin.svg", 2025200254, 2);

    @NotNull
    public static final Icon UnityLogo = load("resharper/expui/UnityGutter/UnityLogo.svg", "resharper/UnityGutter/UnityLogo.svg", 1012548630, 2);


  }

  /**
   * All entries use the one-path form and 2 as the last argument. The folder name matches the
   * class name.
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
}
