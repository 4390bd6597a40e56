/*
 * Shows the activity_billing layout and adds no other state or behavior.
 */
package com.valmetro.sanatansanskriti;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class billing extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
    }
}
