package net.cylalix.app.eyu.ui;

import android.content.Intent;
import android.os.Bundle;

import net.cylalix.app.eyu.EyuApplication;

/**
 * The launcher: a saved user goes on to the main screen, nobody to the login screen.
 */
public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next = EyuApplication.I.getJyUser() != null ? MainActivity.class : LoginNewActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
