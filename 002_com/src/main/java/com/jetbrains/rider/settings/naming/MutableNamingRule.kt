package com.jetbrains.rider.settings.naming

import com.jetbrains.rider.model.NamingStyleKinds

/**
 * A naming rule as the policy editor's table edits it in place; it goes back as an immutable NamingRule.
 */
class MutableNamingRule(var kind: NamingStyleKinds, var prefix: String, var suffix: String)
