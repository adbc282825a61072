// Stand-in for the platform's SingleRootFileViewProvider: the view of a file with one language, whose PSI its
// language's parser definition makes. Files over the analysis size limit are too large, unless exempted.
package com.intellij.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

public class SingleRootFileViewProvider implements FileViewProvider {
  private static final Key<Boolean> NO_SIZE_LIMIT = Key.create("SingleRootFileViewProvider.noSizeLimit");
  /** The analysis limit in kilobytes, as the platform's property names it. */
  private static final long SIZE_LIMIT = Long.getLong("idea.max.intellisense.filesize", 2500) * 1024;

  private final PsiManager myManager;
  private final VirtualFile myFile;
  private final boolean myPhysical;
  private PsiFile myPsi;

  public SingleRootFileViewProvider(PsiManager manager, VirtualFile file, boolean eventSystemEnabled) {
    myManager = manager;
    myFile = file;
    myPhysical = eventSystemEnabled;
  }

  @Override public boolean isPhysical() { return myPhysical; }

  public PsiManager getManager() { return myManager; }

  @Override public VirtualFile getVirtualFile() { return myFile; }

  /** The file's PSI, made once by the language's parser definition; null when the language has none. */
  @Override
  public PsiFile getPsi(Language language) {
    if (myPsi == null) {
      ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
      if (definition == null) return null;
      myPsi = definition.createFile(this);
      if (myPsi instanceof PsiFileBase) ((PsiFileBase)myPsi).setProject(myManager.getProject());
    }
    return myPsi;
  }

  public static void doNotCheckFileSizeLimit(VirtualFile file) {
    file.putUserData(NO_SIZE_LIMIT, Boolean.TRUE);
  }

  public static boolean isTooLargeForIntelligence(VirtualFile file) {
    return !Boolean.TRUE.equals(file.getUserData(NO_SIZE_LIMIT)) && file.getLength() > SIZE_LIMIT;
  }
}
