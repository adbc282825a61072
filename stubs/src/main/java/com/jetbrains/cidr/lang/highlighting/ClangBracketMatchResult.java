// Stand-in for the clangd bridge's angle-bracket match answer: the position of the matching bracket, or null for none.
package com.jetbrains.cidr.lang.highlighting;

import org.eclipse.lsp4j.Position;

public record ClangBracketMatchResult(Position match) {
}
