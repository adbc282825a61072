// Stand-in for the platform's FindUsagesOptions: where to look for usages.
package com.intellij.find.findUsages;

import com.intellij.psi.search.SearchScope;

public class FindUsagesOptions {
  public SearchScope searchScope;

  public FindUsagesOptions(SearchScope searchScope) { this.searchScope = searchScope; }
}
