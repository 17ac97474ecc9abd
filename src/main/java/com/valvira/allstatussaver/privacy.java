/*
 * Shows the privacy screen from the activity_privacy layout and does nothing else.
 */
package com.valvira.allstatussaver;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class privacy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }

}
