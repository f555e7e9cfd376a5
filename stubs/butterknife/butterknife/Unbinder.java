// Stand-in for the ButterKnife runtime, written for this project: the generated binders in the sources need both generations ($$ViewBinder and _ViewBinding).
package butterknife;

/**
 * Releases what a binding set up. Returned by {@link ButterKnife#bind}; the generated
 * {@code _ViewBinding} classes implement it.
 */
public interface Unbinder {
    /** Clears the bound fields and listeners. */
    void unbind();

    /** An unbinder that does nothing, returned when the target has no generated binder. */
    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };
}
