package app.di.factories

import app.cache.CacheStore
import app.main.AuthViewModel
import app.main.FileUploader
import app.main.TabListBuilder
import app.main.Uploader
import net.wellavik.empresas.webbridge.cookies.CookieCleaner
import net.wellavik.empresas.webbridge.cookies.SessionCookieCleaner
import app.main.store.ContextStore
import app.main.store.ContextStoreContract

/**
 * Supplies storeName and storeKey to the cookie cleaner definition below.
 */
class AppModule(val storeName: String, val storeKey: String) : Function1<q.d.b.i.a, Unit> {
    // Every definition is registered as a single instance; some are also bound to an interface type.
    override fun invoke(scopeDefinition: q.d.b.i.a) {
        // Each block follows the same order: create the definition, attach its factory, mark it
        // Single, then register it.
        val cacheStoreDefinition = q.d.b.e.b<Any>(null, null, CacheStore::class)
        cacheStoreDefinition.c = LocalStoreFactory
        cacheStoreDefinition.a(q.d.b.e.c.Single)
        scopeDefinition.a(cacheStoreDefinition, q.d.b.e.d(false, false))

        val authViewModelDefinition = q.d.b.e.b<Any>(null, null, AuthViewModel::class)
        authViewModelDefinition.c = UpdaterFactory
        authViewModelDefinition.a(q.d.b.e.c.Single)
        scopeDefinition.a(authViewModelDefinition, q.d.b.e.d(false, false))

        val tabListBuilderDefinition = q.d.b.e.b<Any>(null, null, TabListBuilder::class)
        tabListBuilderDefinition.c = ProfileFactory
        tabListBuilderDefinition.a(q.d.b.e.c.Single)
        scopeDefinition.a(tabListBuilderDefinition, q.d.b.e.d(false, false))

        val fileUploaderDefinition = q.d.b.e.b<Any>(null, null, FileUploader::class)
        fileUploaderDefinition.c = SettingsFactory
        fileUploaderDefinition.a(q.d.b.e.c.Single)
        scopeDefinition.a(fileUploaderDefinition, q.d.b.e.d(false, false))
        // Also binds the FileUploader definition to Uploader, so lookups by either type share one
        // definition.
        h.c.a.u.j_2.a(fileUploaderDefinition, Uploader::class)

        val contextStoreDefinition = q.d.b.e.b<Any>(null, null, ContextStore::class)
        contextStoreDefinition.c = ContextBoundFactory
        contextStoreDefinition.a(q.d.b.e.c.Single)
        scopeDefinition.a(contextStoreDefinition, q.d.b.e.d(false, false))
        // Also binds the ContextStore definition to ContextStoreContract.
        h.c.a.u.j_2.a(contextStoreDefinition, ContextStoreContract::class)

        // Holds a reference to this module so storeName and storeKey are read when the factory
        // runs.
        val pageStoreFactory = PageStoreFactory(this)
        val cookieCleanerDefinition = q.d.b.e.b<Any>(null, null, SessionCookieCleaner::class)
        cookieCleanerDefinition.c = pageStoreFactory
        cookieCleanerDefinition.a(q.d.b.e.c.Single)
        scopeDefinition.a(cookieCleanerDefinition, q.d.b.e.d(false, false))
        // Also binds the SessionCookieCleaner definition to CookieCleaner.
        h.c.a.u.j_2.a(cookieCleanerDefinition, CookieCleaner::class)
    }
}
