// Stand-in for the ButterKnife runtime, written for this project: the generated binders in the sources need both generations ($$ViewBinder and _ViewBinding).
package butterknife;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.RetentionPolicy.CLASS;

/**
 * Binds a method to the checked-change listener of the views with the given ids.
 * Read only by the annotation processor, which does not run here.
 */
@Retention(CLASS)
@Target(METHOD)
public @interface OnCheckedChanged {
    /** View ids. */
    int[] value();
}
