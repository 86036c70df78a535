/*
 * Internal marker interface with no members, visible only within this module.
 */
package app.tracking.markers

internal interface Dismissible
