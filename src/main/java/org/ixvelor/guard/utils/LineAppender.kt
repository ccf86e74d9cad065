/*
 * A function object that appends each string it is given as one line of the wrapped StringBuilder.
 */
package org.ixvelor.guard.utils

class LineAppender(private val stringBuilder: StringBuilder) : (String) -> Unit {
    override fun invoke(line: String) {
        stringBuilder.appendLine(line)
    }
}
