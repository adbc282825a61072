/*
 * Counts how often each SQL type name is written in a file, keyed by "<dialect id>::<type text>",
 * and stores the counts as a file-based index. The platform passes file content to the shared
 * INDEXER, reads keys and values through the descriptors returned here, and routes files through
 * getInputFilter; IS_ENABLED is read once from a JVM system property when the class loads.
 */
package com.intellij.sql.completion;

import com.intellij.openapi.application.ReadAction;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorIntegerDescriptor;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class SqlTypesStatisticIndex extends FileBasedIndexExtension<String, Integer> {
  /**
   * Returned by getVersion; raising it makes the platform discard data stored under the old
   * version and reindex.
   */
  public static final int VERSION = 0;
  public static final ID<String, Integer> NAME = ID.create("sql.types.count.index");
  /**
   * When false, getInputFilter is built with no file types instead of the SQL file type.
   */
  static final boolean IS_ENABLED = Boolean.getBoolean("idea.enable.sql.type.stat.index");
  public static final DataIndexer<String, Integer, FileContent> INDEXER = new DataIndexer<String, Integer, FileContent>() {
    @NotNull
    @Override
    public Map<String, Integer> map(@NotNull FileContent inputData) {
      var file = inputData.getPsiFile();
      // Non-SQL PSI contributes no keys, so the file simply has no entries.
      if (!(file instanceof SqlFile)) return Collections.emptyMap();

      var language = ((SqlFile)file).getSqlLanguage();
      var id = language.getID();
      Map<String, Integer> result = new HashMap<>();

      // The tree walk runs inside a read action because PSI may only be read under one.
      ReadAction.run(() -> file.accept(new PsiRecursiveElementWalkingVisitor() {
        @Override
        public void visitElement(@NotNull PsiElement element) {
          if (element instanceof SqlTypeElement) {
            var firstChild = element.getFirstChild();
            // A type element with no children has no text to key on and is skipped.
            if (firstChild != null) {
              // key is "<dialect id>::<type name text>"
              var text = id + "::" + firstChild.getText();
              var count = result.get(text);
              // Counts accumulate per file: a dialect id "X" with two types whose first child
              // reads "INT" yields "X::INT" -> 2.
              result.put(text, count != null ? count + 1 : 1);
            }
          }
          // Continues the walk into children, so type elements nested inside others are counted
          // too; without it only the root would be visited.
          super.visitElement(element);
        }
      }));
      return result;
    }
  };

  @Override
  public @NotNull ID<String, Integer> getName() {
    return NAME;
  }

  @Override
  public @NotNull DataIndexer<String, Integer, FileContent> getIndexer() {
    return INDEXER;
  }

  @Override
  public @NotNull KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @Override
  public @NotNull DataExternalizer<Integer> getValueExternalizer() {
    return EnumeratorIntegerDescriptor.INSTANCE;
  }

  @Override
  public @NotNull FileBasedIndex.InputFilter getInputFilter() {
    // With the property unset, the filter is given no file types.
    return IS_ENABLED ? new DefaultFileTypeSpecificInputFilter(SqlFileType.INSTANCE) :
           new DefaultFileTypeSpecificInputFilter();
  }

  @Override
  public boolean dependsOnFileContent() {
    // Keys are computed from each file's PSI, so the index depends on file content.
    return true;
  }

  @Override
  public int getVersion() {
    return VERSION;
  }
}
