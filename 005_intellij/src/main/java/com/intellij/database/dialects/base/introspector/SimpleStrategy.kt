package com.intellij.database.dialects.base.introspector
