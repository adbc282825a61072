// Stand-in for the platform service container's instance lookup: the application's service of the class, if it has one.
package com.intellij.serviceContainer

import com.intellij.openapi.application.ApplicationManager

fun <T : Any> instance(type: Class<T>): T? = ApplicationManager.getApplication()?.getService(type)
