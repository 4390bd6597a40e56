/*
 * Declares an empty activity with only inherited AppCompatActivity behaviour.
 */
package com.valmetro.sanatansanskriti;

import androidx.appcompat.app.AppCompatActivity;

public class ManageCredits extends AppCompatActivity {
}
