/*
 * Exposes string values returned by native functions in the "native-lib" library, some selected by
 * an env argument; the init block loads that library on first access, before any external call.
 */
package net.wellavik.empresas.cpp

object KaluesProvider {

    external fun pusherEndPoint(): String
    external fun pusherChannelSignedPrefix(): String

    external fun appsflyerGcmProjectNumber(env: String): String

    external fun pusherPrdKey(env: String): String
    external fun pusherPreKey(env: String): String

    external fun firebaseProjectApiKey(env: String): String
    external fun firebaseProjectAppId(env: String): String

    init {
        System.loadLibrary("native-lib")
    }
}
