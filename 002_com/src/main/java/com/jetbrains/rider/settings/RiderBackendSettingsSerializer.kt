/*
 * Converts between a map of key paths to typed values and XML children that each carry name, type
 * and value attributes. Reading skips children that lack an attribute or use an unknown type tag.
 * Writing appends one option child per map entry. The tags int, long, bool, double and string
 * match the value classes in both directions, so written entries of these classes read back with
 * the same class.
 */
package com.jetbrains.rider.settings

import com.jetbrains.rd.ide.model.BooleanValue
import com.jetbrains.rd.ide.model.DoubleValue
import com.jetbrains.rd.ide.model.IntegerValue
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.LongValue
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rd.ide.model.StringValue
import org.jdom.Element

class RiderBackendSettingsSerializer {
    companion object {
        /**
         * Adds to or overwrites entries in data without clearing it, and a null element leaves
         * data unchanged. If two children share a name, the later one wins.
         */
        fun readSettingsFromElement(data: MutableMap<KeyPathComponents, PredefinedValue>, element: Element?) {
            element?.children?.forEach {
                val keyRaw = it.getAttribute("name")?.value
                val type = it.getAttribute("type")?.value
                val value = it.getAttribute("value")?.value
                if (keyRaw != null && type != null && value != null) {
                    val key = KeyPathComponents(keyRaw)
                    val predefinedValue = when (type) {
                        "double" -> DoubleValue(value.toDouble())
                        "string" -> StringValue(value)
                        "int" -> IntegerValue(value.toInt())
                        "bool" -> BooleanValue(value.equals("true", ignoreCase = true))
                        "long" -> LongValue(value.toLong())
                        else -> null
                    }
                    // Children with an unrecognised type tag are dropped rather than stored.
                    if (predefinedValue != null) {
                        data[key] = predefinedValue
                    }
                }
            }
        }

        /**
         * Appends to childElement and does not remove any existing children.
         */
        fun writeSettingsToElement(data: Map<KeyPathComponents, PredefinedValue?>, childElement: Element) {
            data.forEach { entry ->
                val element = Element("option")
                childElement.addContent(element)
                element.setAttribute("name", entry.key.rawKey)
                val valueType = entry.value
                // A null value, or a value class not listed here, leaves the option with only its
                // name attribute, and the reader skips such a child.
                when (valueType) {
                    is IntegerValue -> {
                        element.setAttribute("value", valueType.value.toString())
                        element.setAttribute("type", "int")
                    }
                    is LongValue -> {
                        element.setAttribute("value", valueType.value.toString())
                        element.setAttribute("type", "long")
                    }
                    is BooleanValue -> {
                        // Writes lowercase true or false, which the reader's case-insensitive
                        // check accepts.
                        element.setAttribute("value", if (valueType.value) "true" else "false")
                        element.setAttribute("type", "bool")
                    }
                    is DoubleValue -> {
                        element.setAttribute("value", valueType.value.toString())
                        element.setAttribute("type", "double")
                    }
                    is StringValue -> {
                        element.setAttribute("value", valueType.value)
                        element.setAttribute("type", "string")
                    }
                }
            }
        }
    }
}
