// Stand-in for the platform's FileBasedIndex: the registered file-based indexes, read over a project's files. The host
// keeps no index on disk: each lookup runs the index's indexer over the content files it takes.
package com.intellij.util.indexing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileBasedIndex {
  private static final FileBasedIndex INSTANCE = new FileBasedIndex();

  public static FileBasedIndex getInstance() { return INSTANCE; }

  /** The keys the index holds for the project's files. */
  public <K> Collection<K> getAllKeys(ID<K, ?> indexId, Project project) {
    Set<K> keys = new LinkedHashSet<>();
    for (Map<K, ?> map : index(indexId, project, null)) keys.addAll(map.keySet());
    return keys;
  }

  /** The values of the key, one for each file in the scope that holds it. */
  public <K, V> List<V> getValues(ID<K, V> indexId, K dataKey, GlobalSearchScope filter) {
    List<V> values = new ArrayList<>();
    for (Map<K, V> map : index(indexId, filter.getProject(), filter)) {
      V value = map.get(dataKey);
      if (value != null) values.add(value);
    }
    return values;
  }

  /** The index's maps of the project's content files that its filter and the scope take. */
  @SuppressWarnings("unchecked")
  private static <K, V> List<Map<K, V>> index(ID<K, V> indexId, Project project, GlobalSearchScope scope) {
    List<Map<K, V>> maps = new ArrayList<>();
    if (project == null) return maps;
    FileBasedIndexExtension<K, V> extension = null;
    for (FileBasedIndexExtension<?, ?> e : FileBasedIndexExtension.EXTENSION_POINT_NAME.getExtensionList()) {
      if (e.getName() == indexId) extension = (FileBasedIndexExtension<K, V>)e;
    }
    if (extension == null) return maps;
    FileBasedIndexExtension<K, V> index = extension;
    PsiManager psiManager = PsiManager.getInstance(project);
    ProjectFileIndex.getInstance(project).iterateContent(file -> {
      if (file.isDirectory() || !index.getInputFilter().acceptInput(file) || scope != null && !scope.contains(file)) return true;
      PsiFile psi = psiManager.findFile(file);
      maps.add(index.getIndexer().map(new FileContent() {
        @Override public VirtualFile getFile() { return file; }
        @Override public PsiFile getPsiFile() { return psi; }
      }));
      return true;
    });
    return maps;
  }

  /** Which files an index takes. */
  public interface InputFilter {
    boolean acceptInput(VirtualFile file);
  }
}
