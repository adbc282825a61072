// Stand-in for the platform's SearchScope: where a search looks.
package com.intellij.psi.search;

public abstract class SearchScope {
}
