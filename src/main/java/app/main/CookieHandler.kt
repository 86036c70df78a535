/*
 * Declares an empty internal interface, implemented by WebCookieSyncer.
 */
package app.main

internal interface CookieHandler
