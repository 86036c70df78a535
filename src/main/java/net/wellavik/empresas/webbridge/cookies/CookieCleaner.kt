/*
 * Cookie cleaner type that adds no members to CookieRemover.
 */
package net.wellavik.empresas.webbridge.cookies

import app.main.cleanup.CookieRemover

interface CookieCleaner : CookieRemover
