/*
 * Extends a custom-font EditText so that its text turns to a configured color while a Validator
 * rejects the content. Validation is wired up on attach and torn down on detach. Every text change
 * goes into a PublishSubject, which feeds two subscriptions. One marks the field valid right away
 * on each edit, and the other waits until edits stop for the configured delay, then runs the
 * Validator on the main thread against the current text. Both deliver their verdict through
 * setValid, which swaps between the saved colors and the invalid color.
 */
package com.elronor.android.base.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.elronor.android.util.Logger;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * An {@link android.widget.EditText} extension that knows about validation.
 */
public class ValidatingEditText extends CustomFontEditText {

    private static final String TAG = ValidatingEditText.class.getSimpleName();

    public interface Validator {
        public boolean isValid(CharSequence charSeq);
    }

    private ColorStateList validTextColors;
    private ColorStateList validHintColors;
    private boolean valid = true;
    private Validator validator;
    /**
     * Stays -1 when the field is built with the single-argument constructor, which skips init, or
     * when reading the attribute fails.
     */
    private int invalidTextColor = -1;
    /**
     * Quiet period after the last edit before the validator runs, by default 1500 milliseconds.
     */
    private long delay = 1500;
    private TimeUnit delayTimeUnit = TimeUnit.MILLISECONDS;
    private Subscription clearValidationSubscription;
    private Subscription validationSubscription;

    private TextWatcher textWatcher;

    public ValidatingEditText(Context context) {
        super(context);
    }

    public ValidatingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ValidatingEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void setValid(boolean valid) {
        // Acting only on a change matters here, because a second setValid(false) would otherwise
        // save the invalid colors as the valid ones, and the field could never get its original
        // colors back.
        if (valid != this.valid) {
            if (!valid) {
                this.validTextColors = getTextColors();
                this.validHintColors = getHintTextColors();

                setTextColor(invalidTextColor);
                setHintTextColor(invalidTextColor);
            } else {
                // Colors are restored only if an earlier switch to invalid saved them.
                if (validTextColors != null && validHintColors != null) {
                    setTextColor(validTextColors);
                    setHintTextColor(validHintColors);
                }
            }
            this.valid = valid;
        }
    }

    public boolean isValid() {
        return this.valid;
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    /**
     * Read only in initValidation, so a new delay takes effect at the next attach.
     */
    public void setValidationDelay(long delay, TimeUnit timeUnit) {
        this.delay = delay;
        this.delayTimeUnit = timeUnit;
    }

    public int getInvalidTextColor() {
        return invalidTextColor;
    }

    public void setInvalidTextColor(int invalidTextColor) {
        this.invalidTextColor = invalidTextColor;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor, where no validation streams are set up.
        if (!isInEditMode()) {
            initValidation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!isInEditMode()) {
            tearDownValidation();
        }
        super.onDetachedFromWindow();
    }

    protected Scheduler getValidationScheduler() {
        return Schedulers.computation();
    }

    protected void initValidation() {
        // Tearing down first keeps a repeated attach from registering a second watcher and
        // duplicate subscriptions.
        tearDownValidation();
        PublishSubject<AfterTextChangedEvent> textChangedSubject = PublishSubject.create();

        textWatcher = makeTextWatcher(textChangedSubject);
        addTextChangedListener(textWatcher);

        Observable<AfterTextChangedEvent> textObservable = textChangedSubject.asObservable();
        Scheduler eventScheduler = getValidationScheduler();

        // Immediate path: every edit maps to true, so the field shows as valid as soon as the user
        // types again, even if it was invalid a moment before.
        clearValidationSubscription = textObservable.
                observeOn(eventScheduler).
                map(toClearValidation()). // Clear the validation
                map(toSetValid()). // Set us to valid
                subscribe(runOnMainThread());

        // Delayed path: throttleWithTimeout emits only once no new edit has arrived for the delay.
        // With the 1500 ms default, typing at 0, 500 and 1000 ms runs the validator once, at about
        // 2500 ms. observeOn moves the check to the main thread, where getText is read.
        validationSubscription = textObservable.
                throttleWithTimeout(delay, delayTimeUnit, eventScheduler).
                observeOn(mainThreadScheduler()).
                map(toIsValid()). // Do the text we have passed in *right now* validate?
                map(toSetValid()). // Set valid on the appropriate thread
                subscribe(runOnMainThread());
    }

    /**
     * Each call creates a new Handler on the main Looper, and the returned action posts every
     * Runnable to it, so setValid runs on the main thread whichever scheduler produced the value.
     */
    protected Action1<Runnable> runOnMainThread() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Action1<Runnable>() {
            @Override
            public void call(Runnable runnable) {
                mainHandler.post(runnable);
            }
        };
    }

    /**
     * Adapts posting to a main-Looper Handler into an RxJava Scheduler so observeOn can move work
     * onto the UI thread.
     */
    private Scheduler mainThreadScheduler() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return Schedulers.from(new Executor() {
            @Override
            public void execute(Runnable command) {
                mainHandler.post(command);
            }
        });
    }

    private void tearDownValidation() {
        // Each part is checked separately because teardown also runs from initValidation before
        // anything has been created.
        if (textWatcher != null) {
            removeTextChangedListener(textWatcher);
        }

        if (clearValidationSubscription != null &&
                !clearValidationSubscription.isUnsubscribed()) {
            clearValidationSubscription.unsubscribe();
        }

        if (validationSubscription != null &&
                !validationSubscription.isUnsubscribed()) {
            validationSubscription.unsubscribe();
        }
    }

    private TextWatcher makeTextWatcher(final PublishSubject<AfterTextChangedEvent> publishSubject) {
        return new TextWatcher() {
            // A single event object is reused for every edit, since subscribers only care that an
            // edit happened.
            private final AfterTextChangedEvent afterTextChangedEvent = new AfterTextChangedEvent();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                publishSubject.onNext(afterTextChangedEvent);
            }
        };
    }

    private Func1<Boolean, Runnable> toSetValid() {
        return new Func1<Boolean, Runnable>() {
            @Override
            public Runnable call(final Boolean isValidated) {
                return new Runnable() {
                    @Override
                    public void run() {
                        setValid(isValidated);
                    }
                };
            }
        };
    }

    private Func1<AfterTextChangedEvent, Boolean> toClearValidation() {
        return new Func1<AfterTextChangedEvent, Boolean>() {
            @Override
            public Boolean call(AfterTextChangedEvent afterTextChangedEvent) {
                return true;
            }
        };
    }

    private Func1<AfterTextChangedEvent, Boolean> toIsValid() {
        return new Func1<AfterTextChangedEvent, Boolean>() {
            @Override
            public Boolean call(AfterTextChangedEvent afterTextChangedEvent) {
                boolean isValid = true;
                Validator validator = getValidator();
                // Without a validator every text counts as valid.
                if (validator != null) {
                    isValid = validator.isValid(getText());
                }
                return isValid;
            }
        };
    }

    private Validator getValidator() {
        return this.validator;
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray attr = context.getTheme().obtainStyledAttributes(attrs,
                com.elronor.android.R.styleable.ValidatingEditText, 0, 0);
        /*
        * Reading the invalid text color attribute may throw on some devices.
        * Rather than crashing, the error is logged and invalidTextColor keeps
        * its default of -1 unless configured otherwise.
        */
        try {
            invalidTextColor = attr.getColor(0, -1);
        } catch (UnsupportedOperationException | IllegalArgumentException e) {
            Logger.error(TAG, "Unable to read the ValidatingEditText_invalidTextColor attribute" +
                    " for " + this.toString());
        } finally {
            // Recycling in finally returns the TypedArray whether or not reading the color threw.
            attr.recycle();
        }
    }

    /**
     * We don't actually care about the content of this wrapper, only the fact that
     * the user performed some action on the {@link android.widget.EditText}.
     */
    private class AfterTextChangedEvent {
        public AfterTextChangedEvent() {}
    }
}
