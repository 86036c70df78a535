/*
 * Concrete auth state for when the app's auth status is not yet known.
 */
package app.main

class AuthStatusUnknown : AuthStatus()
