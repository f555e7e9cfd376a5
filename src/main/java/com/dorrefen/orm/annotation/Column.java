/*
 * Runtime-retained field annotation carrying a column name, a type string and an int lenght,
 * readable through reflection.
 */
package com.dorrefen.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段注解类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();
    String type();
    int lenght();
}
