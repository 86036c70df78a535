/*
 * Observes an auth state and acts on the MainActivity owner, with the kind set at construction
 * choosing the reaction: kind 0 logs and clears the tab stack, and kind 1 logs, shows the login
 * dialog and removes native fragments.
 */
package unnamed;

import app.log.Logger;

import androidx.lifecycle.Observer;

import net.wellavik.empresas.screens.main.MainActivity;

public final class AuthStateListener<T> implements Observer {
    /** 0 reacts to a login, 1 to a logout. */
    public final int kind;
    public final Object owner;

    public AuthStateListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object state) {
        // The emitted state value is ignored, so each emission repeats the same reaction.
        if (this.kind == 0) {
            Logger.forwarder.debug("User has logged in!", new Object[0]);
            ((MainActivity) this.owner).clearTabStack();
        } else if (this.kind == 1) {
            Logger.forwarder.debug("User has logged out!", new Object[0]);
            MainActivity.forwardShowLoginDialog((MainActivity) this.owner);
            ((MainActivity) this.owner).removeNativeFragments();
        } else {
            throw null;
        }
    }
}
