/*
 * Marker interface with no members; it is the type of the presenter's callbacks property.
 */
package app.webview

interface BrowserContract
