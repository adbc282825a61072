// Stand-in for the INI plugin's element types: a section (its name node holds the "[name]" header), a property with
// its key and value; the tokens the INI lexer gives.
package ini4idea.lang;

import com.intellij.psi.tree.IElementType;

public interface IniElementTypes {
  IElementType INI_SECTION = new IElementType("INI_SECTION");
  IElementType INI_PROPERTY = new IElementType("INI_PROPERTY");
  IElementType INI_KEY = new IElementType("INI_KEY");
  IElementType INI_VALUE = new IElementType("INI_VALUE");
  IElementType INI_SECTION_NAME = new IElementType("INI_SECTION_NAME");

  IElementType INI_HEADER = new IElementType("INI_HEADER");
  IElementType INI_KEY_CHARACTERS = new IElementType("INI_KEY_CHARACTERS");
  IElementType INI_EQ = new IElementType("INI_EQ");
  IElementType INI_VALUE_CHARACTERS = new IElementType("INI_VALUE_CHARACTERS");
  IElementType INI_COMMENT = new IElementType("INI_COMMENT");
}
