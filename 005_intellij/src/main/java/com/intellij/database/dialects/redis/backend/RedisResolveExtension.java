/*
 * Resolves and completes SQL references in Redis dialect files against the names of
 * RedisUpsertStatement elements in the same file. process returns early unless the dialect is
 * Redis and, for a named lookup, nothing has been found yet. Otherwise it searches the stub index
 * restricted to the file, or in dumb mode walks the file's statements directly. A null reference
 * name means completion, where every index key is visited; a named lookup queries only that key.
 * Both paths give each distinct statement name to the scope processor once and stop when it
 * returns false.
 */
package com.intellij.database.dialects.redis.backend;

import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.sql.dialects.redis.RedisDialect;
import com.intellij.sql.dialects.redis.psi.RedisUpsertStatement;
import com.intellij.sql.dialects.redis.psi.stubs.RedisDmlNameIndexConstants;
import com.intellij.sql.psi.SqlReference;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlResolveExtension;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.SmartHashSet;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class RedisResolveExtension implements SqlResolveExtension {
  @Override
  public boolean process(@NotNull SqlReference reference, @NotNull SqlScopeProcessor processor) {
    // Returning true here lets other resolve extensions go on. Past this point the dialect is
    // Redis and either this is completion or the processor holds no result yet.
    if (!processor.isResultEmpty() && processor.getReferenceName() != null || !(processor.getDialect() instanceof RedisDialect)) return true;

    PsiFile file = reference.getElement().getContainingFile().getOriginalFile();
    Project project = file.getProject();
    GlobalSearchScope searchScope = GlobalSearchScope.fileScope(file);
    ResolveState resolveState = ResolveState.initial();
    boolean isCompletion = processor.getReferenceName() == null;

    boolean isDumb = DumbService.getInstance(project).isDumb();
    if (isDumb) {
      // indexes are unavailable in dumb mode, iterating over all statements manually
      JBIterable<RedisUpsertStatement> statements = SqlImplUtil.sqlChildren(file).filter(RedisUpsertStatement.class);
      if (!isCompletion) {
        statements = statements.filter(s -> s.getName().equalsIgnoreCase(processor.getReferenceName()));
      }
      return processNoIndexes(processor, statements, resolveState);
    }

    if (isCompletion) {
      // The result of processAllKeys is ignored, so completion returns true even when the
      // processor stopped early.
      StubIndex.getInstance().processAllKeys(RedisDmlNameIndexConstants.KEY, key -> process(key, processor, project, searchScope, resolveState), searchScope);
    }
    else if (processor.isResultEmpty() && !process(processor.getReferenceName(), processor, project, searchScope, resolveState)) {
      return false;
    }
    return true;
  }

  private static boolean process(@NotNull String name, @NotNull SqlScopeProcessor processor, @NotNull Project project,
                                 @NotNull GlobalSearchScope searchScope, @NotNull ResolveState resolveState) {
    Set<String> processedNames = new SmartHashSet<>();
    return StubIndex.getInstance().processElements(RedisDmlNameIndexConstants.KEY, name, project, searchScope, RedisUpsertStatement.class,
                                                   given -> {
                                                     RedisUpsertStatement s = (RedisUpsertStatement)given;
                                                     // processedNames is created anew for each call, so
                                                     // only repeats within one key's elements are
                                                     // dropped, for example two upserts of the same name.
                                                     if (!processedNames.add(s.getName())) return true;
                                                     return processor.executeTarget(s, null, false, resolveState);
                                                   });
  }

  private static boolean processNoIndexes(@NotNull SqlScopeProcessor processor,
                                          @NotNull JBIterable<RedisUpsertStatement> statements,
                                          @NotNull ResolveState resolveState) {
    Set<String> processedNames = new SmartHashSet<>();
    for (RedisUpsertStatement statement : statements) {
      // Duplicates are matched by exact string, so only the first statement with each name reaches
      // the processor.
      if (!processedNames.add(statement.getName())) {
        continue;
      }
      if (!processor.executeTarget(statement, null, false, resolveState)) {
        return false;
      }
    }
    return true;
  }
}
