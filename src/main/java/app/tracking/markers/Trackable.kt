/*
 * Marker type for the entries that BackStack keeps in its per-tab stacks.
 */
package app.tracking.markers

interface Trackable
