// Stand-in for the platform's AllIcons: the platform's own icons, as placeholders.
package com.intellij.icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

/**
 * Each nested class here holds only a few of the icons that the platform's class of that name has.
 */
public final class AllIcons {
  private static Icon load(String path) { return IconManager.getInstance().getIcon(path, AllIcons.class); }

  public static final class Debugger {
    public static final Icon Frame = load("debugger/frame.svg");
    public static final Icon Value = load("debugger/value.svg");
    public static final Icon Db_primitive = load("debugger/db_primitive.svg");
    public static final Icon EvaluationResult = load("debugger/evaluationResult.svg");
    public static final Icon Watch = load("debugger/watch.svg");
    public static final Icon Db_exception_breakpoint = load("debugger/db_exception_breakpoint.svg");
    public static final Icon Db_disabled_exception_breakpoint = load("debugger/db_disabled_exception_breakpoint.svg");
    public static final Icon MuteBreakpoints = load("debugger/muteBreakpoints.svg");
  }

  public static final class Providers {
    public static final Icon MongoDB = load("providers/mongoDB.svg");
  }

  public static final class ToolbarDecorator {
    public static final Icon Import = load("toolbarDecorator/import.svg");
  }

  public static final class Toolwindows {
    public static final Icon ToolWindowJsonPath = load("toolwindows/toolWindowJsonPath.svg");
  }

  public static final class General {
    public static final Icon BalloonError = load("general/balloonError.svg");
    public static final Icon RunWithCoverage = load("general/runWithCoverage.svg");
    public static final Icon BalloonWarning = load("general/balloonWarning.svg");
    public static final Icon Warning = load("general/warning.svg");
    public static final Icon Error = load("general/error.svg");
    public static final Icon InspectionsOK = load("general/inspectionsOK.svg");
    public static final Icon GreenCheckmark = load("general/greenCheckmark.svg");
    public static final Icon GearPlain = load("general/gearPlain.svg");
    public static final Icon InlineRefresh = load("general/inlineRefresh.svg");
    public static final Icon New_badge = load("general/new_badge.svg");
    public static final Icon Add = load("general/add.svg");
    public static final Icon User = load("general/user.svg");
    public static final Icon Remove = load("general/remove.svg");
    public static final Icon Settings = load("general/settings.svg");
  }

  public static final class Hierarchy {
    public static final Icon Subtypes = load("hierarchy/subtypes.svg");
    public static final Icon Supertypes = load("hierarchy/supertypes.svg");
  }
  public static final class Nodes {
    public static final Icon Console = load("nodes/console.svg");
    public static final Icon Module = load("nodes/Module.svg");
    public static final Icon Annotationtype = load("nodes/annotationtype.svg");
    public static final Icon EmptyNode = load("nodes/emptyNode.svg");
    public static final Icon Enum = load("nodes/enum.svg");
    public static final Icon Field = load("nodes/field.svg");
    public static final Icon Folder = load("nodes/folder.svg");
    public static final Icon Interface = load("nodes/interface.svg");
    public static final Icon Parameter = load("nodes/parameter.svg");
    public static final Icon ReadAccess = load("nodes/readAccess.svg");
    public static final Icon RwAccess = load("nodes/rwAccess.svg");
    public static final Icon StaticMark = load("nodes/staticMark.svg");
    public static final Icon Template = load("nodes/template.svg");
    public static final Icon Variable = load("nodes/variable.svg");
    public static final Icon WriteAccess = load("nodes/writeAccess.svg");
  }
  public static final class Actions {
    public static final Icon Find = load("actions/find.svg");
    public static final Icon SetDefault = load("actions/setDefault.svg");
    public static final Icon StartMemoryProfile = load("actions/startMemoryProfile.svg");
    public static final Icon PreviewDetails = load("actions/previewDetails.svg");
    public static final Icon Compile = load("actions/compile.svg");
    public static final Icon Execute = load("actions/execute.svg");
    public static final Icon StartDebugger = load("actions/startDebugger.svg");
    public static final Icon RestartDebugger = load("actions/restartDebugger.svg");
    public static final Icon Profile = load("actions/profile.svg");
    public static final Icon TraceInto = load("actions/traceInto.svg");
    public static final Icon TraceOver = load("actions/traceOver.svg");
    public static final Icon Resume = load("actions/resume.svg");
    public static final Icon PrettyPrint = load("actions/prettyPrint.svg");
    public static final Icon Edit = load("actions/edit.svg");
    public static final Icon GC = load("actions/gC.svg");
    public static final Icon DependencyAnalyzer = load("actions/dependencyAnalyzer.svg");
    public static final Icon Refresh = load("actions/refresh.svg");
    public static final Icon ForceRefresh = load("actions/forceRefresh.svg");
    public static final Icon Forward = load("actions/forward.svg");
    public static final Icon Download = load("actions/download.svg");
    public static final Icon CheckOut = load("actions/checkOut.svg");
    public static final Icon BuildLoadChanges = load("actions/buildLoadChanges.svg");
    public static final Icon More = load("actions/more.svg");
    public static final Icon Close = load("actions/close.svg");
    public static final Icon Suspend = load("actions/suspend.svg");
    public static final Icon Cancel = load("actions/cancel.svg");
    public static final Icon Copy = load("actions/copy.svg");
    public static final Icon MoveUp = load("actions/moveUp.svg");
    public static final Icon MoveDown = load("actions/moveDown.svg");
    public static final Icon Rollback = load("actions/rollback.svg");
    public static final Icon PopFrame = load("actions/popFrame.svg");
    public static final Icon Help = load("actions/help.svg");
    public static final Icon IntentionBulb = load("actions/intentionBulb.svg");
    public static final Icon IntentionBulbGrey = load("actions/intentionBulbGrey.svg");
    public static final Icon QuickfixBulb = load("actions/quickfixBulb.svg");
    public static final Icon RealIntentionBulb = load("actions/realIntentionBulb.svg");
    public static final Icon RefactoringBulb = load("actions/refactoringBulb.svg");
  }

  public static final class FileTypes {
    public static final Icon Text = load("fileTypes/text.svg");
  }

  public static final class Gutter {
    public static final Icon ImplementedMethod = load("gutter/implementedMethod.svg");
    public static final Icon ImplementingMethod = load("gutter/implementingMethod.svg");
    public static final Icon OverridenMethod = load("gutter/overridenMethod.svg");
    public static final Icon OverridingMethod = load("gutter/overridingMethod.svg");
    public static final Icon RecursiveMethod = load("gutter/recursiveMethod.svg");
  }

  public static final class CodeWithMe {
    public static final Icon CwmScreenOn = load("codeWithMe/cwmScreenOn.svg");
  }

  public static final class RunConfigurations {
    public static final Icon Application = load("runConfigurations/application.svg");

    public static final class TestState {
      public static final Icon Run = load("runConfigurations/testState/run.svg");
    }
  }
}
