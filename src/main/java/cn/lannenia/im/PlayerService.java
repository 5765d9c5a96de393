/*
 * Holds a static reference to the AudioPlayer in use, with static helpers that start and stop this
 * service through an explicit intent; onBind returns null, so the service is started, not bound.
 */
package cn.lannenia.im;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.core.im.audio.player.AudioPlayer;

public class PlayerService extends Service {
    public static AudioPlayer currentPlayer;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void startService(Context context) {
        context.startService(buildIntent(context));
    }

    public static void stopService(Context context) {
        context.stopService(buildIntent(context));
    }

    public static Intent buildIntent(Context context) {
        return new Intent(context, PlayerService.class);
    }

    public static void setCurrentPlayer(AudioPlayer player) {
        // Replacing player A with B stops A first; setting the same player again stops nothing,
        // while passing null stops and clears the current one.
        if (currentPlayer != null && currentPlayer != player) {
            currentPlayer.stop();
            currentPlayer = null;
        }
        currentPlayer = player;
    }
}
