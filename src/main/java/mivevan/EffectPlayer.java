/*
 * Keeps one shared set of media players for looping background music and for click, win and lose
 * sounds, built once by getInstance from the first context passed. Each play method checks the
 * persisted sound setting and skips any player whose creation returned null. onError reports every
 * player error as handled without acting on it.
 */
package mivevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.meldenex.candycrack.R;

public class EffectPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    
	/**
	 * Class.toString() yields "class " plus the full class name, so both keys carry that prefix.
	 */
	private static final String PREFS_NAME = EffectPlayer.class.toString() + "GAME_PREFERENCES";
	private static final String SOUND_ENABLED_KEY = EffectPlayer.class.toString() + "SOUND_ENABLED";
	private static EffectPlayer instance;
	private MediaPlayer musicA, musicB, clickSound, clickSoundAlt, winSound, loseSound, currentMusic;
	private float volume;
	private boolean soundDisabled;
	private SharedPreferences settings;
	
	private EffectPlayer(Context context) {
		// initialize media players
		musicA = MediaPlayer.create(context, R.raw.music);
		musicB = MediaPlayer.create(context, R.raw.music);
		clickSound = MediaPlayer.create(context, R.raw.click);
		clickSoundAlt = MediaPlayer.create(context, R.raw.click);
		winSound = MediaPlayer.create(context, R.raw.win);
		loseSound = MediaPlayer.create(context, R.raw.lose);
		
		if (musicA != null) {
			musicA.setOnCompletionListener(this);
		}
		if (musicB != null) {
			musicB.setOnCompletionListener(this);
		}
		
		currentMusic = musicA;
		
		// calculate volume
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The float cast on the current volume forces float division; current 10 of max 15 gives
		// 10/15 * 0.3 = 0.2.
		volume = (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * .3f;
		
		// read sound setting from shared preferences
		settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// With no stored value the key reads as enabled, so sound starts on.
		soundDisabled = !settings.getBoolean(SOUND_ENABLED_KEY, true);
		
		attachErrorListeners();
	}
	
	/**
	 * Later calls ignore their context and return the first instance, whose players and
	 * preferences came from the first caller.
	 */
	public static EffectPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new EffectPlayer(context);
		}
		return instance;
	}
	
	/**
	 * A player that failed to create is null and gets no listener.
	 */
	private void attachErrorListeners() {
		if (musicA != null) musicA.setOnErrorListener(this);
		if (musicB != null) musicB.setOnErrorListener(this);
		if (currentMusic != null) currentMusic.setOnErrorListener(this);
		if (clickSound != null) clickSound.setOnErrorListener(this);
		if (clickSoundAlt != null) clickSoundAlt.setOnErrorListener(this);
		if (winSound != null) winSound.setOnErrorListener(this);
		if (loseSound != null) loseSound.setOnErrorListener(this);
	}
	
	public void pauseMusic() {
		if (currentMusic != null) {
			currentMusic.pause();
		}
	}
	
    public void setSoundDisabled(boolean soundDisabled) {
		this.soundDisabled = soundDisabled;
		// The preference stores the inverse, enabled; apply writes it asynchronously while the
		// field changes at once.
		settings.edit().putBoolean(SOUND_ENABLED_KEY, !soundDisabled).apply();
	}
	
	public void playClickSound() {
		if (!soundDisabled && clickSound != null) {
	    	// A tap while the first click is still playing goes to the alternate player, so quick
	    	// taps can overlap.
	    	if (clickSound.isPlaying()) {
		    	if (clickSoundAlt != null) {
		    		clickSoundAlt.start();
		    	}
	    	} else {
	    		clickSound.start();
	    	}
	    }
	}
	
	public void playWinSound() {
		if (!soundDisabled && winSound != null) {
	    	winSound.start();
	    }
	}
	
	public void playLoseSound() {
		if (!soundDisabled && loseSound != null) {
	    	loseSound.start();
	    }
	}
	
	/**
	 * Either music player finishing restarts the current track, so the music loops.
	 */
	public void onCompletion(MediaPlayer mp) {
		if (currentMusic != null) {
			currentMusic.start();
		}
	}
	
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// do nothing
		return true;
	}
}
