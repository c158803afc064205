/*
 * Static helpers for storing game settings and the game board. Ints and booleans go through one
 * cached SharedPreferences file opened from the application context. The board grid is written and
 * read whole with Java serialization to a private file. Errors while saving or loading are printed
 * and shown as a long toast instead of being thrown, and loadGameData then returns null.
 */
package mivevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.meldenex.candycrack.utils.AnimalViewData;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PrefsHelper {

    /**
     * Cached on first use and reused for every later call, whatever context those calls pass.
     */
    private static SharedPreferences prefs;

    public static int getInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    private static SharedPreferences getPrefs(Context context) {
        // Taking the application context means the cached object holds no reference to an
        // Activity.
        if(prefs==null)
        prefs = context.getApplicationContext().getSharedPreferences(
                "Candy_Crack_shared_preferences", Context.MODE_PRIVATE);

        return prefs;
    }

    public static void putInt(Context context, String key, int value) {
        // commit writes synchronously and blocks the calling thread until the value is stored.
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }
    public static void saveGameData(Context context, AnimalViewData[][] gridData) {
   
        FileOutputStream outputStream;
        try {
        	outputStream = context.openFileOutput("Candy_Crack_Game_Data", Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(outputStream);
            os.writeObject(gridData);
            os.close();
       
          } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "ERROR STORING DATA, FILE NOT FOUND", Toast.LENGTH_LONG).show();
          }
    }
    public static boolean getBoolean(Context context, String key,
			boolean defaultValue) {
		return getPrefs(context).getBoolean(key, defaultValue);
	}
    public static AnimalViewData[][] loadGameData(Context context) {
    	AnimalViewData[][] data=null;
    	FileInputStream inputStream;
        
    	try {
    		inputStream=context.openFileInput("Candy_Crack_Game_Data");
        	ObjectInputStream is = new ObjectInputStream(inputStream);
        	// The cast needs the file to hold an AnimalViewData[][]; anything else throws, the
        	// exception is caught below, and data stays null.
        	data=(AnimalViewData[][])is.readObject();
        	is.close();
         
          } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "ERROR RESTORING DATA, DATA NOT FOUND", Toast.LENGTH_LONG).show();
          }
		// Null when the file is missing, unreadable or holds another type.
		return data;
    }

}
