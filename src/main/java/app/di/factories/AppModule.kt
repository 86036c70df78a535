/*
 * Koin module setup that registers six singletons, run as a plain function on the target Module.
 * Each definition pairs a class with a factory object whose invoke builds the instance on first
 * request, and Kind.Single makes later requests reuse that instance. Three definitions also get an
 * interface binding, so a lookup by Uploader, ContextStoreContract or CookieCleaner returns the
 * same instance as a lookup by the concrete class. The store name and key given to the constructor
 * reach only the session cookie cleaner, through a factory that keeps a reference to this module.
 */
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
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.dsl.bind

/**
 * storeName and storeKey are read only when the cookie cleaner is first created, not when the
 * definitions are registered.
 */
class AppModule(val storeName: String, val storeKey: String) : Function1<Module, Unit> {
    // Every definition is registered as a single instance; some are also bound to an interface type.
    override fun invoke(scopeDefinition: Module) {
        val cacheStoreDefinition = BeanDefinition<Any>(null, null, CacheStore::class)
        cacheStoreDefinition.definition = CacheStoreFactory
        cacheStoreDefinition.kind = Kind.Single
        // Options(false, false) keeps the instance lazy and does not mark the definition as an
        // override.
        scopeDefinition.declareDefinition(cacheStoreDefinition, Options(false, false))

        val authViewModelDefinition = BeanDefinition<Any>(null, null, AuthViewModel::class)
        authViewModelDefinition.definition = AuthViewModelFactory
        authViewModelDefinition.kind = Kind.Single
        scopeDefinition.declareDefinition(authViewModelDefinition, Options(false, false))

        val tabListBuilderDefinition = BeanDefinition<Any>(null, null, TabListBuilder::class)
        tabListBuilderDefinition.definition = TabListBuilderFactory
        tabListBuilderDefinition.kind = Kind.Single
        scopeDefinition.declareDefinition(tabListBuilderDefinition, Options(false, false))

        val fileUploaderDefinition = BeanDefinition<Any>(null, null, FileUploader::class)
        fileUploaderDefinition.definition = FileUploaderFactory
        fileUploaderDefinition.kind = Kind.Single
        scopeDefinition.declareDefinition(fileUploaderDefinition, Options(false, false))
        // bind runs after the declaration but changes the same definition object, adding Uploader
        // as a second type it answers to.
        fileUploaderDefinition.bind(Uploader::class)

        val contextStoreDefinition = BeanDefinition<Any>(null, null, ContextStore::class)
        contextStoreDefinition.definition = ContextStoreFactory
        contextStoreDefinition.kind = Kind.Single
        scopeDefinition.declareDefinition(contextStoreDefinition, Options(false, false))
        contextStoreDefinition.bind(ContextStoreContract::class)

        val pageStoreFactory = SessionCookieCleanerFactory(this)
        val cookieCleanerDefinition = BeanDefinition<Any>(null, null, SessionCookieCleaner::class)
        cookieCleanerDefinition.definition = pageStoreFactory
        cookieCleanerDefinition.kind = Kind.Single
        scopeDefinition.declareDefinition(cookieCleanerDefinition, Options(false, false))
        cookieCleanerDefinition.bind(CookieCleaner::class)
    }
}
