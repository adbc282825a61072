// Stand-in for the C/C++ language engine's file PSI: a flat tree of the lexer's tokens. Comments, white space,
// string literals, #define and #pragma lines get their PSI kinds; a documentation comment holds its tags and text.
package com.jetbrains.cidr.lang.psi;

import com.intellij.cidr.cpp.lexer.OCHighlightingLexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocCommentBase;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.cidr.doxygen.psi.DxDocTag;
import com.jetbrains.cidr.doxygen.psi.DxTypes;
import com.jetbrains.cidr.lang.CLanguageKind;
import com.jetbrains.cidr.lang.lexer.OCLexerSettings;
import com.jetbrains.cidr.lang.parser.OCTokenTypes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OCFile extends PsiElementBase implements PsiFile, OCPsiFile {
  private static final IElementType FILE = new IElementType("OC_FILE");
  private static final Pattern DOC_PART = Pattern.compile("(?<ws>\\s+)|(?<lead>/\\*\\*|\\*/|///|//!|/\\*!|\\*)|(?<tag>[@\\\\]\\w+)|(?<data>[^\\s@\\\\*]+(?:[ \\t]+[^\\s@\\\\*]+)*)|(?<other>.)");

  private static final Pattern INCLUDE = Pattern.compile("#\\s*(?:include|import)\\s*([<\"])([^>\"]*)[>\"][\\s\\S]*");
  private final Project project;
  private final VirtualFile file;

  public OCFile(Project project, VirtualFile file, String text) {
    super(FILE, 0, text);
    this.project = project;
    this.file = file;
    // Every file is lexed as Objective-C++, whatever its name or getKind gives, while the C/C++
    // engine lexes each file in its own language kind.
    OCHighlightingLexer lexer = new OCHighlightingLexer(OCLexerSettings.forLanguage(CLanguageKind.OBJ_CPP).build());
    lexer.start(text);
    for (IElementType t; (t = lexer.getTokenType()) != null; lexer.advance()) {
      int s = lexer.getTokenStart();
      String token = text.substring(s, lexer.getTokenEnd());
      if (t == OCTokenTypes.WHITE_SPACE) add(new WhiteSpace(s, token));
      else if (t == OCTokenTypes.DOC_COMMENT) add(new DocComment(s, token));
      else if (t == OCTokenTypes.EOL_COMMENT || t == OCTokenTypes.BLOCK_COMMENT || t == OCTokenTypes.CONDITIONALLY_NON_COMPILED_COMMENT) {
        add(new Comment(t, s, token));
      }
      else if (t == OCTokenTypes.STRING_LITERAL) add(new OCLiteralExpression(t, s, token));
      else if (t == OCTokenTypes.DIRECTIVE && token.matches("#\\s*define\\b[\\s\\S]*")) add(new OCDefineDirective(s, token));
      else if (t == OCTokenTypes.DIRECTIVE && token.matches("#\\s*pragma\\b[\\s\\S]*")) add(new OCPragma(s, token));
      else if (t == OCTokenTypes.DIRECTIVE && INCLUDE.matcher(token).matches()) add(new IncludeDirective(s, token));
      else add(new LeafPsiElement(t, s, token));
    }
  }

  @Override public Project getProject() { return project; }
  @Override public VirtualFile getVirtualFile() { return file; }
  /** The language of the file, by its name; a header is taken as C++. */
  public com.jetbrains.cidr.lang.OCLanguageKind getKind() {
    CLanguageKind kind = com.jetbrains.cidr.lang.OCFileTypeHelpers.getLanguageKind(getName());
    return kind != null ? kind : CLanguageKind.CPP;
  }
  @Override public String getName() { return file == null ? "dummy.cpp" : file.getName(); }
  @Override public PsiFile getContainingFile() { return this; }
  @Override public com.intellij.openapi.fileTypes.FileType getFileType() { return com.jetbrains.cidr.lang.OCFileType.INSTANCE; }
  /** As the host's PSI: the language of the file's registered file type (a part's C/C++ type), else the engine's own. */
  @Override public com.intellij.lang.Language getLanguage() {
    com.intellij.openapi.fileTypes.FileType type = file == null ? null : file.getFileType();
    return type instanceof com.intellij.openapi.fileTypes.LanguageFileType ? ((com.intellij.openapi.fileTypes.LanguageFileType)type).getLanguage()
                                                                           : com.jetbrains.cidr.lang.OCLanguage.getInstance();
  }

  public static class WhiteSpace extends LeafPsiElement implements PsiWhiteSpace {
    public WhiteSpace(int offset, String text) { super(OCTokenTypes.WHITE_SPACE, offset, text); }
  }

  public static class Comment extends LeafPsiElement implements PsiComment {
    public Comment(IElementType type, int offset, String text) { super(type, offset, text); }
  }

  public static class LeadingAsterisk extends LeafPsiElement implements PsiWhiteSpace {
    public LeadingAsterisk(int offset) { super(DxTypes.DOC_COMMENT_LEADING, offset, "*"); }
  }

  public static class DocComment extends PsiElementBase implements PsiDocCommentBase {
    public DocComment(int offset, String text) {
      super(OCTokenTypes.DOC_COMMENT, offset, text);
      Matcher m = DOC_PART.matcher(text);
      while (m.find()) {
        int s = offset + m.start();
        if (m.group("ws") != null) add(new WhiteSpace(s, m.group()));
        else if (m.group("tag") != null) add(new DxDocTag(s, m.group()));
        else if (m.group("data") != null) add(new LeafPsiElement(DxTypes.DOC_COMMENT_DATA, s, m.group()));
        else if (m.group().equals("*")) add(new LeadingAsterisk(s)); // a line's leading '*' is layout, as white space is
        else add(new LeafPsiElement(DxTypes.DOC_COMMENT_LEADING, s, m.group()));
      }
    }
  }

  @Override public OCFile getOCFile() { return this; }

  /** A copy of the file: the same text, parsed again. */
  public OCFile copy() { return new OCFile(project, file, getText()); }

  /** The file's #include and #import directives, in order. */
  public java.util.List<OCIncludeDirective> findIncludeDirectives() {
    java.util.List<OCIncludeDirective> result = new java.util.ArrayList<>();
    for (com.intellij.psi.PsiElement child : getChildren()) if (child instanceof OCIncludeDirective) result.add((OCIncludeDirective)child);
    return result;
  }

  /** An #include line: a quoted name is looked up beside the including file; an angle-bracket one, nowhere here. */
  public class IncludeDirective extends LeafPsiElement implements OCIncludeDirective {
    IncludeDirective(int offset, String text) { super(OCTokenTypes.DIRECTIVE, offset, text); }

    private Matcher match() {
      Matcher m = INCLUDE.matcher(getText());
      m.matches();
      return m;
    }

    @Override public boolean isAngleBrackets() { return match().group(1).equals("<"); }

    @Override public String getReferenceText() { return match().group(2); }

    @Override public PsiFile getIncludedFile() {
      if (isAngleBrackets() || file == null || file.getParent() == null) return null;
      VirtualFile included = file.getParent().findFileByRelativePath(getReferenceText());
      return included == null ? null : com.intellij.psi.PsiManager.getInstance(project).findFile(included);
    }
  }
}
