// Stand-in for the product's Show Context Actions action of its backend-driven editors (the platform's action here).
package com.jetbrains.rider.intentions.altEnter;

import com.intellij.codeInsight.intention.actions.ShowIntentionActionsAction;

public class RiderShowIntentionActionsAction extends ShowIntentionActionsAction {
}
