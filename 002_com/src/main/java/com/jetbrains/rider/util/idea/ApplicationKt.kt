/*
 * Deprecated top-level accessors that forward to the platform's application getters, plus a
 * lifetime extension for objects that are both a UserDataHolder and a Disposable. The lifetime
 * property is delegated to a shared ReadWriteProperty bound to one user-data key. When the key
 * holds no value, the delegate builds a Lifetime from the holder's own Disposable through
 * lifetimeOf.
 */
package com.jetbrains.rider.util.idea

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ex.ApplicationEx
import com.intellij.openapi.rd.createLifetime
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.UserDataHolder
import com.jetbrains.rd.platform.util.userData
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlin.properties.ReadWriteProperty
import org.jetbrains.annotations.ApiStatus

@Deprecated(
    message = "This API was moved to platform",
    replaceWith = ReplaceWith("com.intellij.util.application"),
)
@get:ApiStatus.ScheduledForRemoval
val application: Application
    get() = com.intellij.util.application

@Deprecated(
    message = "This API was moved to rd-platform",
    replaceWith = ReplaceWith("com.jetbrains.rd.platform.util.applicationEx"),
)
@get:ApiStatus.ScheduledForRemoval
val applicationOrNull: Application?
    get() = com.jetbrains.rd.platform.util.applicationOrNull

@Deprecated(
    message = "This API was moved to rd-platform",
    replaceWith = ReplaceWith("com.jetbrains.rd.platform.util.applicationEx"),
)
@get:ApiStatus.ScheduledForRemoval
val applicationEx: ApplicationEx
    get() = com.jetbrains.rd.platform.util.applicationEx

/**
 * The cast to Disposable only holds because the lifetime property's bounds require T to be a
 * Disposable as well.
 */
private fun lifetimeOf(it: UserDataHolder): Lifetime = (it as Disposable).createLifetime()

/**
 * One key instance serves every holder, since the value is stored in each holder's own user data.
 */
private val lifetimeDelegate: ReadWriteProperty<UserDataHolder, Lifetime> =
    Key<Lifetime>("riderGenericUserDataDisposableLifetime")
        .userData { lifetimeOf(it) }

@Deprecated(
    message = "This API was moved to rd-platform",
    replaceWith = ReplaceWith("com.jetbrains.rd.platform.util.lifetime"),
)
@get:ApiStatus.ScheduledForRemoval
val <T> T.lifetime: Lifetime where T : UserDataHolder, T : Disposable by lifetimeDelegate
