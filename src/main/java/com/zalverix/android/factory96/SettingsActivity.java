/*
 * Lets the player set music and sound volume with two seek bars and ask for a reset, and returns
 * all three in a RESULT_OK intent that is rebuilt on every change. Incoming volumes are floats
 * shown as progress times 100, and outgoing ones are progress divided by 100. Because the result
 * is already set in onCreate, leaving with Back still returns the starting values.
 */
package com.zalverix.android.factory96;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

/**
 * Music and sound volume and a game reset. The result (musicVolume, soundVolume, resetGame) is
 * kept up to date, so it comes back however the screen is left.
 */
public class SettingsActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

    private SeekBar musicVolume;
    private SeekBar soundVolume;
    private boolean resetGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        musicVolume = (SeekBar) findViewById(R.id.musicVolume);
        soundVolume = (SeekBar) findViewById(R.id.soundVolume);
        // A volume of 0.337 becomes progress 33, since the cast truncates, and comes back as 0.33.
        musicVolume.setProgress((int) (getIntent().getFloatExtra("musicVolume", 0.5f) * 100));
        soundVolume.setProgress((int) (getIntent().getFloatExtra("soundVolume", 0.5f) * 100));
        musicVolume.setOnSeekBarChangeListener(this);
        soundVolume.setOnSeekBarChangeListener(this);

        findViewById(R.id.resetGame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetGame = true;
                // Set before finish so the returned intent carries resetGame true.
                updateResult();
                finish();
            }
        });

        updateResult();
    }

    private void updateResult() {
        Intent result = new Intent();
        result.putExtra("musicVolume", musicVolume.getProgress() / 100f);
        result.putExtra("soundVolume", soundVolume.getProgress() / 100f);
        result.putExtra("resetGame", resetGame);
        setResult(RESULT_OK, result);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updateResult();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
