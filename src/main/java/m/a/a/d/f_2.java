package m.a.a.d;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

import me.leolin.shortcutbadger.impl.SonyHomeBadger;

/**
 * Async query handler created by {@link SonyHomeBadger}.
 */
public class f_2 extends AsyncQueryHandler {

    /**
     * Only the resolver reaches AsyncQueryHandler. The SonyHomeBadger argument is not stored.
     */
    public f_2(SonyHomeBadger sonyHomeBadger, ContentResolver contentResolver) {
        super(contentResolver);
    }
}
