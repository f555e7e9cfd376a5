// Stand-in for the ButterKnife runtime, written for this project: the generated binders in the sources need both generations ($$ViewBinder and _ViewBinding).
package butterknife;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.RetentionPolicy.CLASS;

/**
 * Binds a field to the view with the given id (ButterKnife 7 generation).
 * Read only by the annotation processor, which does not run here.
 */
@Retention(CLASS)
@Target(FIELD)
public @interface Bind {
    /** View ids. */
    int[] value();
}
