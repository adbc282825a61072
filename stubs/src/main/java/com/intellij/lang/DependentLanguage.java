// Stand-in for the platform's DependentLanguage: a language that lives inside files of another (no file type of its own registered).
package com.intellij.lang;

public interface DependentLanguage {
}
