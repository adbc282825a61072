// Stand-in for the platform's IntentionPreviewInfo: what a fix's preview shows; this host shows none (EMPTY).
package com.intellij.codeInsight.intention.preview;

public interface IntentionPreviewInfo {
  IntentionPreviewInfo EMPTY = new IntentionPreviewInfo() { };
}
