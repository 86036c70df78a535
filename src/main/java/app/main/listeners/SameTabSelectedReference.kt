/*
 * Function reference bound to a MainActivity; invoking it with a tab index calls that activity's
 * manageOnSameTabSelected and returns Unit.
 */
package app.main.listeners

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import net.wellavik.empresas.screens.main.MainActivity

class SameTabSelectedReference(activity: MainActivity) : FunctionReference(1, activity), (Int) -> Any? {
    /**
     * Owner, name and signature describe the target for Kotlin reflection; the signature string
     * must match the method as declared, taking an Int and returning void.
     */
    override fun getOwner(): KDeclarationContainer? {
        return Reflection.getOrCreateKotlinClass(MainActivity::class.java)
    }

    override val name: String
        get() = "manageOnSameTabSelected"

    override fun getSignature(): String {
        return "manageOnSameTabSelected(I)V"
    }

    override fun invoke(p1: Int): Any? {
        (receiver as MainActivity).manageOnSameTabSelected(p1)
        return Unit
    }
}
