/*
 * Declares an empty subclass of AuthStatus that adds no members.
 */
package app.main

internal class FallbackHost: AuthStatus()
