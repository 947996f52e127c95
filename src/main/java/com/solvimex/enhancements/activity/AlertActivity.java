package com.solvimex.enhancements.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.solvimex.enhancements.Base;
import com.solvimex.enhancements.R;
import com.solvimex.enhancements.observer.SendNotify;
import com.solvimex.enhancements.utils.ACache;
import com.solvimex.enhancements.utils.UIHelper;

/**
 * Alarm screen. It loops the chosen song at alarm volume until the user presses Close.
 */
public class AlertActivity extends Base {

    private String[] Songs;

    private MediaPlayer mediaPlayer;

    private AudioManager mAudioManager;

    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        Songs = getResources().getStringArray(R.array.Songs);
        System.out.println("Alarm:" + System.currentTimeMillis());
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // This music volume is saved here and restored when the dialog is closed or the screen is
        // destroyed.
        current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final int alarmVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        // The saved song index is stored as a string. With nothing saved, the screen plays nothing,
        // leaves the volume alone and shows no dialog, and Integer.parseInt throws on a non-numeric
        // value.
        String position = ACache.get(this).getAsString("SONG_CHOOSE_POSITION");
        if (position == null) {
            return;
        }
        // Sets the music stream to the current alarm-stream level, so the song plays at the level
        // the user chose for alarms.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, alarmVolume, 0);

        // Indexes 0 to 5 each map to one raw sound. Index 0 plays the resource named none.
        switch (Integer.parseInt(position)) {
            case 0:
                mediaPlayer = MediaPlayer.create(this, R.raw.none);
                break;
            case 1:
                mediaPlayer = MediaPlayer.create(this, R.raw.butterfly);
                break;
            case 2:
                mediaPlayer = MediaPlayer.create(this, R.raw.give_me_a_chance);
                break;
            case 3:
                mediaPlayer = MediaPlayer.create(this, R.raw.jazz);
                break;
            case 4:
                mediaPlayer = MediaPlayer.create(this, R.raw.miss_you_now);
                break;
            case 5:
                mediaPlayer = MediaPlayer.create(this, R.raw.training);
                break;
        }

        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        // The dialog cannot be cancelled, so Close is the only way out. Close stops playback,
        // restores the music volume, sends ALARM_MASSAGE and opens SelectViewActivity.
        new AlertDialog.Builder(this).setTitle("ComfortEnhancements").setMessage("Alarm").setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
                SendNotify.getInstance().SendNotifyActivity("ALARM_MASSAGE", "");
                UIHelper.toActivityCommon(context, SelectViewActivity.class);
                AlertActivity.this.finish();
            }
        }).show().setCancelable(false);

    }

    /**
     * Releases the player and gives the music stream back its volume, also when the screen goes
     * without Close, so a recreated screen reads the user's own volume.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
        }
    }

    @Override
    protected String[] getObserverEventType() {
        return null;
    }

    @Override
    protected void onChange(String type, Object data) {

    }
}
