// Stand-in for the platform's XML document helpers: a namespace-aware DOM document builder of the JDK.
@file:JvmName("JavaXmlDocumentKt")
package com.intellij.util

import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory

fun createDocumentBuilder(): DocumentBuilder = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }.newDocumentBuilder()
