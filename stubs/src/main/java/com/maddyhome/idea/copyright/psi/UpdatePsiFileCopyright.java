// Stand-in for the copyright plug-in's updater of one file's copyright comment: a language's subclass scans the file
// and names, with checkComments, the leading comments that may hold the old notice (recorded here; no rewriting).
package com.maddyhome.idea.copyright.psi;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.maddyhome.idea.copyright.CopyrightProfile;

import java.util.ArrayList;
import java.util.List;

public abstract class UpdatePsiFileCopyright implements UpdateCopyright {
  private final Project project;
  private final Module module;
  private final PsiFile file;
  private final CopyrightProfile options;
  private final List<PsiComment> comments = new ArrayList<>();

  protected UpdatePsiFileCopyright(Project project, Module module, VirtualFile root, CopyrightProfile options) {
    this.project = project;
    this.module = module;
    this.file = PsiManager.getInstance(project).findFile(root);
    this.options = options;
  }

  protected abstract boolean accept();

  protected abstract void scanFile();

  protected PsiFile getFile() { return file; }

  public Project getProject() { return project; }

  public CopyrightProfile getOptions() { return options; }

  protected PsiElement getPreviousSibling(PsiElement element) { return element == null ? null : element.getPrevSibling(); }

  protected PsiElement getNextSibling(PsiElement element) { return element == null ? null : element.getNextSibling(); }

  /** Records the comments from first up to (not including) last as the candidates for the copyright notice. */
  protected void checkComments(PsiElement first, PsiElement last, boolean commentHere) {
    for (PsiElement e = first; e != null && e != last; e = getNextSibling(e)) {
      if (e instanceof PsiComment comment) comments.add(comment);
    }
  }

  /** The comments the last scan named. */
  public List<PsiComment> getComments() { return comments; }

  /** Scans the file when the updater accepts it. */
  @Override
  public void prepare() {
    comments.clear();
    if (file != null && accept()) scanFile();
  }
}
