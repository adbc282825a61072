package com.intellij.database.dataSource
