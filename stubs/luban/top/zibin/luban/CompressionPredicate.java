// Stand-in for the Luban image compression library (top.zibin.luban), which no registry serves:
// only the members the app calls.
package top.zibin.luban;

public interface CompressionPredicate {
    /** Whether the image at this path is to be compressed. */
    boolean apply(String path);
}
