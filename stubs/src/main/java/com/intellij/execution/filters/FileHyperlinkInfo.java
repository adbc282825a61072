// Stand-in for the platform's FileHyperlinkInfo: a console link to a file position.
package com.intellij.execution.filters;

public interface FileHyperlinkInfo extends HyperlinkInfo {
}
