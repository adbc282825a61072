// Stand-in for the C/C++ language engine's icons, as placeholders.
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

/**
 * Loads each icon once, at class initialization, through IconManager by a path relative to this
 * class; the FileTypes icons share the same loader.
 */
public final class CidrLangIcons {
  private static Icon load(String path) { return IconManager.getInstance().getIcon(path, CidrLangIcons.class); }

  public static final Icon AssocFile = load("icons/assocFile.svg");
  public static final Icon CodeAssistantClass = load("icons/codeAssistantClass.svg");
  public static final Icon CodeAssistantClassExtension = load("icons/codeAssistantClassExtension.svg");
  public static final Icon CodeAssistantEnum = load("icons/codeAssistantEnum.svg");
  public static final Icon CodeAssistantEnumConst = load("icons/codeAssistantEnumConst.svg");
  public static final Icon CodeAssistantField = load("icons/codeAssistantField.svg");
  public static final Icon CodeAssistantFunction = load("icons/codeAssistantFunction.svg");
  public static final Icon CodeAssistantFunctionInvocation = load("icons/codeAssistantFunctionInvocation.svg");
  public static final Icon CodeAssistantGlobal = load("icons/codeAssistantGlobal.svg");
  public static final Icon CodeAssistantLocal = load("icons/codeAssistantLocal.svg");
  public static final Icon CodeAssistantMacro = load("icons/codeAssistantMacro.svg");
  public static final Icon CodeAssistantNamespace = load("icons/codeAssistantNamespace.svg");
  public static final Icon CodeAssistantOperator = load("icons/codeAssistantOperator.svg");
  public static final Icon CodeAssistantParameter = load("icons/codeAssistantParameter.svg");
  public static final Icon CodeAssistantStruct = load("icons/codeAssistantStruct.svg");
  public static final Icon CodeAssistantType = load("icons/codeAssistantType.svg");
  public static final Icon CodeAssistantUnion = load("icons/codeAssistantUnion.svg");

  public static final class FileTypes {
    public static final Icon C = load("icons/fileTypes/c.svg");
    public static final Icon Cpp = load("icons/fileTypes/cpp.svg");
    public static final Icon H = load("icons/fileTypes/h.svg");
  }
}
