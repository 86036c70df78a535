package app.main

import app.util.once.ConsumeOnce

class AuthViewModel {
    val authStatus = f.p.o_2<AuthStatus>()
    /**
     * Results are wrapped in ConsumeOnce so each value is handled only once by an observer.
     */
    val uploadResults = f.p.o_2<ConsumeOnce<Any>>()
    val errorResults = f.p.o_2<ConsumeOnce<Any>>()

    fun initAuthStatus(authStatus: AuthStatus) {
        s.a.a.c.a("Initial Auth Status is $authStatus")
        this.authStatus.b(authStatus)
    }
}
