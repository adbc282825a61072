package com.intellij.sql.script;

import com.intellij.psi.SyntaxTraverser;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;

/**
 * A script read in parts: a traverser over each part's tree, whose user data tell the part's place in the script.
 */
public interface Script<V> {
  @NotNull JBIterable<SyntaxTraverser<V>> getScript();
}
