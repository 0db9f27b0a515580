// Stand-in for butterknife.ButterKnife, merging the calls of ButterKnife 8.8.1 (bind, findById; the
// real 8.8.1 library is in the build and this class shadows its ButterKnife) and of ButterKnife 6.x
// (inject, reset, Finder), which run the committed <Target>_ViewBinding and <Target>$$ViewInjector
// classes.
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ButterKnife {
    private ButterKnife() {
    }

    /** Where a 6.x injector looks its views up. */
    public enum Finder {
        VIEW {
            @Override
            protected View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }
        },
        ACTIVITY {
            @Override
            protected View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }
        },
        DIALOG {
            @Override
            protected View findView(Object source, int id) {
                return ((Dialog) source).findViewById(id);
            }
        };

        protected abstract View findView(Object source, int id);

        @SuppressWarnings("unchecked")
        public <T> T findRequiredView(Object source, int id, String who) {
            View view = findView(source, id);
            if (view == null) {
                throw new IllegalStateException("Required view with id '" + id + "' for " + who + " was not found.");
            }
            return (T) view;
        }
    }

    /** 8.x: runs the target's generated {@code <Target>_ViewBinding(target, source)}. */
    public static Unbinder bind(Object target, View source) {
        // Each call looks the binding class and its constructor up again by reflection, whereas
        // ButterKnife 8.8.1 caches the binding constructor it finds for each target class.
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            Class<?> binding = generated(cls, "_ViewBinding");
            if (binding == null) {
                continue;
            }
            try {
                Constructor<?> constructor = binding.getConstructor(cls, View.class);
                return (Unbinder) constructor.newInstance(target, source);
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException("No constructor " + binding.getName() + "(target, View)", e);
            } catch (InvocationTargetException e) {
                throw rethrow(e);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Unable to bind " + cls.getName(), e);
            }
        }
        return Unbinder.EMPTY;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    /** 6.x: injects the views of an activity. */
    public static void inject(Activity target) {
        inject(target, target, Finder.ACTIVITY);
    }

    /** 6.x: injects the views found under {@code source}. */
    public static void inject(Object target, View source) {
        inject(target, source, Finder.VIEW);
    }

    /** 6.x: sets the injected views of the target back to null. */
    public static void reset(Object target) {
        Method reset = injectorMethod(target, "reset");
        if (reset == null) {
            return;
        }
        invoke(reset, target);
    }

    private static void inject(Object target, Object source, Finder finder) {
        Method inject = injectorMethod(target, "inject");
        if (inject == null) {
            return;
        }
        invoke(inject, finder, target, source);
    }

    /** The named static method of the nearest {@code <Class>$$ViewInjector} of the target. */
    private static Method injectorMethod(Object target, String name) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            Class<?> injector = generated(cls, "$$ViewInjector");
            if (injector == null) {
                continue;
            }
            for (Method method : injector.getMethods()) {
                if (method.getName().equals(name)) {
                    return method;
                }
            }
        }
        return null;
    }

    private static Class<?> generated(Class<?> cls, String suffix) {
        String name = cls.getName();
        if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
            return null;
        }
        try {
            return Class.forName(name + suffix, true, cls.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static void invoke(Method method, Object... args) {
        try {
            method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Unable to run " + method, e);
        }
    }

    private static RuntimeException rethrow(InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new IllegalStateException(cause);
    }
}
