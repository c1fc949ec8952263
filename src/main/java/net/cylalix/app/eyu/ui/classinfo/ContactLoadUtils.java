/*
 * Declares the listener for a class member load: told when it starts, then handed teachers,
 * others, students and parents.
 */
package net.cylalix.app.eyu.ui.classinfo;

import java.util.ArrayList;

import net.cylalix.app.eyu.db.Contact;

/**
 * Loading a class's members.
 */
public class ContactLoadUtils {

    public interface LoadListener {
        void onLoadStart();

        void onLoadEnd(ArrayList<Contact> teachers, ArrayList<Contact> others, ArrayList<Contact> students, ArrayList<Contact> parents);
    }
}
