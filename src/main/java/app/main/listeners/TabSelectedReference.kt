/*
 * Function reference bound to a MainActivity; invoking it with a tab index calls that activity's
 * manageOnTabSelected and returns Unit.
 */
package app.main.listeners

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import net.wellavik.empresas.screens.main.MainActivity

class TabSelectedReference(activity: MainActivity) : FunctionReference(1, activity), (Int) -> Any? {
    /**
     * Owner, name and signature describe the target for Kotlin reflection; the signature must
     * match the declared method, one Int in and void out.
     */
    override fun getOwner(): KDeclarationContainer? {
        return Reflection.getOrCreateKotlinClass(MainActivity::class.java)
    }

    override val name: String
        get() = "manageOnTabSelected"

    override fun getSignature(): String {
        return "manageOnTabSelected(I)V"
    }

    override fun invoke(p1: Int): Any? {
        (receiver as MainActivity).manageOnTabSelected(p1)
        return Unit
    }
}
