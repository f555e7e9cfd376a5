/*
 * Empty class that declares no fields or methods of its own.
 */
package com.renvazo.base.model;

public class MagicBaseData {
}
