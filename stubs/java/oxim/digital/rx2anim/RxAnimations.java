// Stand-in for rx2anim (oxim.digital, not served): view animations as RxJava 2 Completables.
package oxim.digital.rx2anim;

import android.view.View;

import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

public final class RxAnimations {
    private static final long DURATION_MS = 300;

    private RxAnimations() {
    }

    public static Completable animateTogether(Completable... animations) {
        return Completable.mergeArray(animations);
    }

    /** Fades the view out, then makes it GONE. */
    public static Completable hide(View view) {
        return Completable.create(emitter -> view.animate().alpha(0f).setDuration(DURATION_MS)
                .withEndAction(() -> {
                    view.setVisibility(View.GONE);
                    emitter.onComplete();
                })).subscribeOn(AndroidSchedulers.mainThread());
    }

    /** Makes the view VISIBLE, then fades it in. */
    public static Completable show(View view) {
        return Completable.create(emitter -> {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(DURATION_MS).withEndAction(emitter::onComplete);
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    public static Completable doAfterDelay(int delayMs, Action action) {
        return Completable.timer(delayMs, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(Completable.fromAction(action));
    }
}
