// Stand-in for the INI plugin's element types (the INI plugin is absent; nothing here parses INI files).
package ini4idea.lang;

import com.intellij.psi.tree.IElementType;

public interface IniElementTypes {
  IElementType INI_SECTION = new IElementType("INI_SECTION");
  IElementType INI_PROPERTY = new IElementType("INI_PROPERTY");
  IElementType INI_KEY = new IElementType("INI_KEY");
  IElementType INI_VALUE = new IElementType("INI_VALUE");
}
