// Stand-in for the platform's CommenterDataHolder: what a self-managing commenter keeps between the lines of one commenting.
package com.intellij.codeInsight.generation;

import com.intellij.openapi.util.UserDataHolderBase;

public class CommenterDataHolder extends UserDataHolderBase {
}
