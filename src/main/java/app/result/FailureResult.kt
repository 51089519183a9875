/*
 * Serializable wrapper for a Throwable. Two instances are equal when their causes are equal, and
 * the hash code is the cause's hash code.
 */
package app.result

import java.io.Serializable

class FailureResult(val cause: Throwable) : Serializable {
    override fun toString(): String {
        return "Failure($cause)"
    }

    override fun equals(other: Any?): Boolean {
        return other is FailureResult && cause == other.cause
    }

    override fun hashCode(): Int {
        return cause.hashCode()
    }
}
