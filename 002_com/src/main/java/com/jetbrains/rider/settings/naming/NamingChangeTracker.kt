package com.jetbrains.rider.settings.naming

import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rider.model.NamingPolicy
import com.jetbrains.rider.model.NamingRuleItem
import com.jetbrains.rider.model.NamingStyleKinds

/**
 * Carries naming policy changes between the rule items of the page, the policy editor and its rule editor: the
 * selected item's policy is shown in the policy editor, and the editor's edits are set back into it. Changes made
 * while runWithoutChanges runs (loading a policy or a rule into the editors) are not taken as edits.
 */
class NamingChangeTracker(private val viewRefresher: ViewRefresher) {
  private var suppressed = 0
  private var selectedPolicy: IOptProperty<NamingPolicy>? = null
  private var updateToPolicyEditor: (NamingPolicy?) -> Unit = {}
  private var updateFromPolicyEditor: (() -> NamingPolicy)? = null
  private var updateFromRuleEditor: (String, String, NamingStyleKinds) -> Unit = { _, _, _ -> }

  fun setUpdateToPolicyEditor(update: (NamingPolicy?) -> Unit) {
    updateToPolicyEditor = update
  }

  fun setUpdateFromPolicyEditor(update: () -> NamingPolicy) {
    updateFromPolicyEditor = update
  }

  fun setUpdateFromRuleEditor(update: (String, String, NamingStyleKinds) -> Unit) {
    updateFromRuleEditor = update
  }

  fun runWithoutChanges(action: () -> Unit) {
    suppressed++
    try {
      action()
    }
    finally {
      suppressed--
    }
  }

  fun hasPolicyInEditor(): Boolean = selectedPolicy != null

  fun namingRuleSelectionChanged(item: NamingRuleItem) {
    selectedPolicy = item.policy
    runWithoutChanges { updateToPolicyEditor(item.policy.valueOrNull) }
  }

  /** The rule editor's fields changed: the selected rule of the policy editor takes them. */
  fun ruleChangedInRuleEditor(prefix: String, suffix: String, kind: NamingStyleKinds) {
    if (suppressed == 0) updateFromRuleEditor(prefix, suffix, kind)
  }

  fun policyChangedInPolicyEditor() {
    if (suppressed > 0) return
    val policy = selectedPolicy ?: return
    val edited = updateFromPolicyEditor ?: return
    runWithoutChanges { policy.set(edited()) }
    viewRefresher.refresh()
  }

  fun policyChangedOutsideThePolicyEditor(policy: IOptProperty<NamingPolicy>) {
    if (policy === selectedPolicy) runWithoutChanges { updateToPolicyEditor(policy.valueOrNull) }
    viewRefresher.refresh()
  }
}
