// Stand-in for the INI plugin's parser definition (lang.parserDefinition of Ini): sections, each with its name node
// and its properties (key, "=", value).
package ini4idea.lang;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * Builds a flat tree in which each header opens a section that runs to the next header or the end
 * of the file. Each key becomes a property holding a key node, the '=' when present and a value
 * node, which may be empty. Other tokens stay loose.
 */
public final class IniParserDefinition implements ParserDefinition {
  private static final IFileElementType FILE = new IFileElementType(IniLanguage.INSTANCE);

  @Override public Lexer createLexer(Project project) { return new IniLexer(); }

  @Override public PsiParser createParser(Project project) { return IniParserDefinition::parse; }

  private static ASTNode parse(IElementType root, PsiBuilder builder) {
    PsiBuilder.Marker file = builder.mark();
    PsiBuilder.Marker section = null;
    while (!builder.eof()) {
      IElementType type = builder.getTokenType();
      if (type == IniElementTypes.INI_HEADER) {
        if (section != null) section.done(IniElementTypes.INI_SECTION);
        section = builder.mark();
        wrap(builder, IniElementTypes.INI_SECTION_NAME, type);
      }
      else if (type == IniElementTypes.INI_KEY_CHARACTERS) {
        PsiBuilder.Marker property = builder.mark();
        wrap(builder, IniElementTypes.INI_KEY, type);
        if (builder.getTokenType() == IniElementTypes.INI_EQ) builder.advanceLexer();
        wrap(builder, IniElementTypes.INI_VALUE, IniElementTypes.INI_VALUE_CHARACTERS);
        property.done(IniElementTypes.INI_PROPERTY);
      }
      else builder.advanceLexer();
    }
    if (section != null) section.done(IniElementTypes.INI_SECTION);
    file.done(root);
    return builder.getTreeBuilt();
  }

  /** A node of [type] around the current token when it is a [token] (empty otherwise). */
  private static void wrap(PsiBuilder builder, IElementType type, IElementType token) {
    PsiBuilder.Marker marker = builder.mark();
    if (builder.getTokenType() == token) builder.advanceLexer();
    marker.done(type);
  }

  @Override public IFileElementType getFileNodeType() { return FILE; }

  @Override public TokenSet getCommentTokens() { return TokenSet.create(IniElementTypes.INI_COMMENT); }

  @Override public TokenSet getStringLiteralElements() { return TokenSet.EMPTY; }

  @Override public PsiElement createElement(ASTNode node) { return new ASTWrapperPsiElement(node); }

  @Override public PsiFile createFile(FileViewProvider viewProvider) {
    return new PsiFileBase(viewProvider, IniLanguage.INSTANCE) {
      @Override public FileType getFileType() { return ini4idea.file.IniFileType.INSTANCE; }
    };
  }
}
