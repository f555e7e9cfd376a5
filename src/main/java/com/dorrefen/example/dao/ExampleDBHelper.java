/*
 * Declares the example app's database settings and hands them to SmartDBHelper: the constructor
 * always passes the file name, version 1, a null third argument and the array of model classes,
 * here only User.
 */
package com.dorrefen.example.dao;

import android.content.Context;

import com.dorrefen.example.model.User;
import com.dorrefen.orm.SmartDBHelper;

public class ExampleDBHelper extends SmartDBHelper {

    public final static String DATABASE_NAME = "Example_App.db";
    public final static int DATABASE_VERSION1 = 1;
    public final static int DATABASE_VERSION2 = 2;
    public final static int DATABASE_VERSION3 = 3;

    /**
     * Each class listed here is passed to SmartDBHelper along with the version; a new model class
     * must be added to this array to reach the helper.
     */
    public final static Class<?>[] modelClasses = new Class<?>[] {
            User.class
    };

    public ExampleDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION1, modelClasses);
    }
}
