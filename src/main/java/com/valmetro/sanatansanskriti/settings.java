/*
 * Lets the user show or hide three sections through switches backed by stored boolean flags.
 * onCreate reads each flag through VersionManager, sets the matching switch, and then attaches
 * listeners. The listeners write changes through SharedPrefs.preferences and copy them into the
 * fields. Each listener checks these fields to refuse turning off the last switch that is still
 * on, so the fields must stay in step with the switches.
 */
package com.valmetro.sanatansanskriti;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.valmetro.sanatansanskriti.util.VersionManager;
import com.valmetro.sanatansanskriti.util.SharedPrefs;

public class settings extends AppCompatActivity {

    private SwitchMaterial sanskritSwitch, hindiTextSwitch, durgaUpasanaSwitch;

    /**
     * Copies of the stored flags. The listeners compare against these fields, not against the
     * other switches' checked state.
     */
    private boolean sanskritEnabled, hindiTextEnabled, durgaUpasanaEnabled;
    private VersionManager versionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        versionManager = new VersionManager(this);

        sanskritSwitch = findViewById(R.id.swSanskrit);
        hindiTextSwitch = findViewById(R.id.swHindiText);
        durgaUpasanaSwitch = findViewById(R.id.swDurgaUpasana);

        // When no value is stored, sanskrit defaults to on and the other two to off, so exactly
        // one section starts out shown.
        sanskritEnabled = versionManager.getPrefBoolean("sanskrit", true);
        hindiTextEnabled = versionManager.getPrefBoolean("hinditext", false);
        durgaUpasanaEnabled = versionManager.getPrefBoolean("durgaupasana", false);

        // setChecked runs before the listeners are attached, so loading the saved values writes
        // nothing back.
        if(sanskritEnabled){
            sanskritSwitch.setChecked(true);
        }else{
            sanskritSwitch.setChecked(false);
        }

        if(hindiTextEnabled){
            hindiTextSwitch.setChecked(true);
        }else{
            hindiTextSwitch.setChecked(false);
        }

        if(durgaUpasanaEnabled){
            durgaUpasanaSwitch.setChecked(true);
        }else{
            durgaUpasanaSwitch.setChecked(false);
        }

        //Save the choice, but keep at least one section shown
        sanskritSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Example: with hinditext and durgaupasana both off, unchecking this switch shows
                // the toast and checks it again. That re-check fires this listener again with
                // isChecked true, which takes the else branch and stores true.
                if(!isChecked && (hindiTextEnabled == false && durgaUpasanaEnabled == false)){
                    Toast.makeText(settings.this, "You can not hide all.", Toast.LENGTH_SHORT).show();
                    sanskritSwitch.setChecked(true);
                }else{
                    // commit saves synchronously. The field is updated afterwards, so the other
                    // listeners see the new state.
                    SharedPreferences.Editor editor = SharedPrefs.preferences.edit();
                    editor.putBoolean("sanskrit", isChecked);
                    editor.commit();
                    sanskritEnabled = isChecked;
                }
            }
        });

        //Save the choice, but keep at least one section shown
        hindiTextSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Same rule as the sanskrit switch, checked against the other two flags.
                if(!isChecked && (sanskritEnabled == false && durgaUpasanaEnabled == false)){
                    Toast.makeText(settings.this, "You can not hide all.", Toast.LENGTH_SHORT).show();
                    hindiTextSwitch.setChecked(true);
                }else{
                    SharedPreferences.Editor editor = SharedPrefs.preferences.edit();
                    editor.putBoolean("hinditext", isChecked);
                    editor.commit();
                    hindiTextEnabled = isChecked;
                }
            }
        });

        //Save the choice, but keep at least one section shown
        durgaUpasanaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Refuses only when both other sections are already off.
                if(!isChecked && (hindiTextEnabled == false && sanskritEnabled == false)){
                    Toast.makeText(settings.this, "You can not hide all.", Toast.LENGTH_SHORT).show();
                    durgaUpasanaSwitch.setChecked(true);
                }else{
                    SharedPreferences.Editor editor = SharedPrefs.preferences.edit();
                    editor.putBoolean("durgaupasana", isChecked);
                    editor.commit();
                    durgaUpasanaEnabled = isChecked;
                }
            }
        });

    }
}
