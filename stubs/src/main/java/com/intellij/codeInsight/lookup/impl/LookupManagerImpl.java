// Stand-in for the platform's LookupManagerImpl: see LookupManager.
package com.intellij.codeInsight.lookup.impl;

import com.intellij.codeInsight.lookup.LookupManager;

public class LookupManagerImpl extends LookupManager { }
