/*
 * Holds an optional set of bean definitions and an optional qualifier, and compares and hashes
 * only by the qualifier, so two scopes match whenever their qualifiers are equal.
 */
package app.scope

import org.koin.core.definition.BeanDefinition
import org.koin.core.qualifier.Qualifier

class Scope {
    var definitions: HashSet<BeanDefinition<*>>? = null

    var qualifier: Qualifier? = null

    override fun toString() = "Scope['$qualifier']"

    /**
     * Two scopes are equal when their qualifiers are equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (this !== other) {
            if (other is Scope) {
                if (qualifier == other.qualifier) {
                    true
                } else false
            } else false
        } else true
    }

    /**
     * A null qualifier hashes to 0, consistent with equals treating two null qualifiers as equal.
     */
    override fun hashCode() = qualifier?.hashCode() ?: 0
}
