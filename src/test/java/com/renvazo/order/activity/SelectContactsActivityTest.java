/*
 * Tests the contact form that starts from contactName and contactPhone extras and returns the
 * edited pair as its result. The form is reached by position, not by id: form() takes the first
 * child of the content view, whose children 1 and 2 are the name and phone EditTexts and whose
 * child 4 is the button that submits. @Config runs it under a plain Application, with no
 * StubServer or sign-in set up.
 */
package com.renvazo.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Choosing the contact of an order: the submit screens start it for a result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectContactsActivityTest {

    /**
     * Builds the activity with the given starting name and phone and drives it to resumed with
     * setup().
     */
    private SelectContactsActivity start(String name, String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectContactsActivity.class);
        intent.putExtra("contactName", name);
        intent.putExtra("contactPhone", phone);
        ActivityController<SelectContactsActivity> c = Robolectric.buildActivity(SelectContactsActivity.class, intent);
        return c.setup().get();
    }

    private ViewGroup form(Activity a) {
        return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void returnsTheEditedContact() {
        SelectContactsActivity a = start("王小姐", "13800000000");
        ViewGroup form = form(a);
        EditText name = (EditText) form.getChildAt(1);
        EditText phone = (EditText) form.getChildAt(2);
        assertEquals("王小姐", name.getText().toString());
        assertEquals("13800000000", phone.getText().toString());

        name.setText("李先生");
        // The phone is typed with +86, spaces and dashes; the expected result 13912345678 shows
        // that the form drops the country prefix and the separators, leaving 11 digits.
        phone.setText("+86 139-1234-5678");
        form.getChildAt(4).performClick();

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        assertEquals("李先生", data.getStringExtra("contactName"));
        assertEquals("13912345678", data.getStringExtra("contactPhone"));
    }

    @Test
    public void refusesABadNumber() {
        SelectContactsActivity a = start("李先生", "");
        ViewGroup form = form(a);
        ((EditText) form.getChildAt(2)).setText("2391234567");
        form.getChildAt(4).performClick();
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getResultIntent());
    }
}
