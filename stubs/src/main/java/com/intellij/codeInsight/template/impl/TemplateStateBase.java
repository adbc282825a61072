// Stand-in for the platform's TemplateStateBase: the state of a live template running in an editor.
package com.intellij.codeInsight.template.impl;

public class TemplateStateBase {
}
