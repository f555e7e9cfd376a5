/*
 * Builds a dotted class name by walking nesting: a top-level class returns getName(), and a nested
 * class appends its simple name to the enclosing class's canonical name, or returns null if that
 * name is null.
 */
package com.common.stat.util;

public class ClassUtil {
	public static String getCanonicalName(Class cls) {
		Class parent = cls.getEnclosingClass();
		if (parent == null) {
			return cls.getName();
		}
		String parentPath = parent.getCanonicalName();
		if (parentPath == null)
			return null;

		String clsName = cls.getSimpleName();
		// An empty simple name (anonymous classes) yields just the enclosing path, e.g. an
		// anonymous class inside a.B gives "a.B".
		return (clsName != null && clsName.length() > 0) ? parentPath + "."
				+ cls.getSimpleName() : parentPath;
	}
}
