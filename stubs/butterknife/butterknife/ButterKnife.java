// Stand-in for the ButterKnife runtime, written for this project: the generated binders in the sources need both generations ($$ViewBinder and _ViewBinding).
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Binds a target's annotated fields and methods through its generated binder.
 *
 * <p>For the target's class, then each superclass (stopping at {@code android.*}, {@code androidx.*},
 * {@code java.*} and {@code javax.*} classes), {@code bind} looks for {@code <binary name>_ViewBinding}
 * and, failing that, {@code <binary name>$$ViewBinder}; the first one found is used. A
 * {@code _ViewBinding} is constructed with {@code (target, View source)} and is itself the returned
 * {@link Unbinder}. A {@code $$ViewBinder} is created once per class, its {@code bind} is called with a
 * {@link Finder} that reads views from {@code source}, and the returned {@link Unbinder} calls its
 * {@code unbind}; {@link #unbind(Object)} does the same. With no binder, {@link Unbinder#EMPTY} is
 * returned.
 */
public final class ButterKnife {
    private ButterKnife() {
        throw new AssertionError("No instances.");
    }

    /** The generated {@code $$ViewBinder} classes (ButterKnife 7 generation) implement this. */
    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    /**
     * Looks views up for a {@link ViewBinder}. The {@code source} it is given is the root view passed
     * to {@code bind} (an Activity or a Dialog source stands for its window's decor view).
     */
    public static final class Finder {
        // The last view handed out, with its id and description. The cast to the field's type is
        // compiled into the caller (the generic return type is erased), so a wrong view class shows up
        // as a ClassCastException thrown out of ViewBinder.bind; bind() uses these to name the view.
        private View lastView;
        private int lastId;
        private String lastWho;

        private Finder() {
        }

        /**
         * Returns the view with the given id under {@code source}.
         *
         * @throws IllegalStateException if there is no such view; the message names the id's
         *     resource entry and {@code who}
         */
        public <T> T findRequiredView(Object source, int id, String who) {
            T view = findOptionalView(source, id, who);
            if (view == null) {
                throw new IllegalStateException("Required view '" + resourceName(root(source), id)
                        + "' with ID " + id + " for " + who
                        + " was not found. If this view is optional add '@Nullable' annotation.");
            }
            return view;
        }

        /** Returns the view with the given id under {@code source}, or null. */
        public <T> T findOptionalView(Object source, int id, String who) {
            View view = root(source).findViewById(id);
            return castView(view, id, who);
        }

        /**
         * Returns {@code view} as the caller's type. The cast itself happens in the caller; a
         * ClassCastException it throws inside {@code bind} is turned into an IllegalStateException
         * naming this view's id and {@code who}.
         */
        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            lastView = view;
            lastId = id;
            lastWho = who;
            return (T) view;
        }

        private RuntimeException wrongType(ClassCastException e) {
            String message = e.getMessage();
            if (lastView == null
                    || (message != null && !message.contains(lastView.getClass().getName()))) {
                return e; // not about the last view handed out
            }
            return new IllegalStateException("View '" + resourceName(lastView, lastId) + "' with ID "
                    + lastId + " for " + lastWho + " was of the wrong type. See cause for more info.", e);
        }

        private static View root(Object source) {
            if (source instanceof View) {
                return (View) source;
            }
            if (source instanceof Activity) {
                return ((Activity) source).getWindow().getDecorView();
            }
            if (source instanceof Dialog) {
                return ((Dialog) source).getWindow().getDecorView();
            }
            throw new IllegalArgumentException("Cannot look up views in " + source);
        }
    }

    /** Binds {@code target} against its window's decor view. */
    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    /** Binds {@code target} against its own children. */
    public static Unbinder bind(View target) {
        return bind(target, target);
    }

    /** Binds {@code target} against its window's decor view. */
    public static Unbinder bind(Dialog target) {
        return bind(target, target.getWindow().getDecorView());
    }

    /** Binds {@code target} against the decor view of {@code source}'s window. */
    public static Unbinder bind(Object target, Dialog source) {
        return bind(target, source.getWindow().getDecorView());
    }

    /** Binds {@code target} against the views under {@code source}. */
    public static Unbinder bind(Object target, View source) {
        Binding binding = findBinding(target.getClass());
        if (binding.constructor != null) {
            return newBinding(binding.constructor, target, source);
        }
        if (binding.binder != null) {
            return bindViewBinder(binding.binder, target, source);
        }
        return Unbinder.EMPTY;
    }

    /**
     * Calls the {@code unbind} of the {@code $$ViewBinder} for {@code target}'s class, if there is
     * one. A target bound through a {@code _ViewBinding} is unbound through the {@link Unbinder} that
     * {@code bind} returned.
     */
    public static void unbind(Object target) {
        ViewBinder<Object> binder = findBinding(target.getClass()).binder;
        if (binder != null) {
            binder.unbind(target);
        }
    }

    private static final class Binding {
        final Constructor<?> constructor; // of a _ViewBinding
        final ViewBinder<Object> binder; // a $$ViewBinder

        Binding(Constructor<?> constructor, ViewBinder<Object> binder) {
            this.constructor = constructor;
            this.binder = binder;
        }
    }

    private static final Binding NONE = new Binding(null, null);

    private static final Map<Class<?>, Binding> BINDINGS = new HashMap<Class<?>, Binding>();

    private static Binding findBinding(Class<?> cls) {
        synchronized (BINDINGS) {
            Binding cached = BINDINGS.get(cls);
            if (cached != null) {
                return cached;
            }
        }
        Binding binding;
        String name = cls.getName();
        if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")
                || name.startsWith("javax.")) {
            binding = NONE;
        } else {
            Class<?> bindingClass = load(cls, name + "_ViewBinding");
            if (bindingClass != null) {
                try {
                    binding = new Binding(bindingClass.getConstructor(cls, View.class), null);
                } catch (NoSuchMethodException e) {
                    throw new RuntimeException(
                            "Unable to find binding constructor for " + bindingClass.getName(), e);
                }
            } else {
                Class<?> binderClass = load(cls, name + "$$ViewBinder");
                if (binderClass != null) {
                    binding = new Binding(null, newViewBinder(binderClass));
                } else {
                    Class<?> superclass = cls.getSuperclass();
                    binding = superclass == null ? NONE : findBinding(superclass);
                }
            }
        }
        synchronized (BINDINGS) {
            BINDINGS.put(cls, binding);
        }
        return binding;
    }

    private static Class<?> load(Class<?> cls, String name) {
        try {
            return Class.forName(name, true, cls.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Unbinder newBinding(Constructor<?> constructor, Object target, View source) {
        try {
            return (Unbinder) constructor.newInstance(target, source);
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException("Unable to invoke " + constructor, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException("Unable to create binding instance.", cause);
        }
    }

    @SuppressWarnings("unchecked")
    private static ViewBinder<Object> newViewBinder(Class<?> binderClass) {
        try {
            return (ViewBinder<Object>) binderClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create view binder " + binderClass.getName(), e);
        }
    }

    private static Unbinder bindViewBinder(final ViewBinder<Object> binder, final Object target,
            View source) {
        Finder finder = new Finder();
        try {
            binder.bind(finder, target, source);
        } catch (ClassCastException e) {
            throw finder.wrongType(e);
        }
        return new Unbinder() {
            private boolean unbound;

            @Override
            public void unbind() {
                if (unbound) {
                    throw new IllegalStateException("Bindings already cleared.");
                }
                unbound = true;
                binder.unbind(target);
            }
        };
    }

    private static String resourceName(View view, int id) {
        try {
            if (view.isInEditMode()) {
                return "<unavailable while editing>";
            }
            return view.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            // No resources, or the id is not a resource id (Resources.NotFoundException).
            return "<unknown>";
        }
    }
}
