package cc.gallera.gallera.Playing;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays oggFilePath on this thread. Set the path before start(). Failures are only printed. The
 * player is released when playback ends or fails.
 */
public class PlayingOggFiles extends Thread{

	private MediaPlayer mediaPlayer;
	private String oggFilePath;
	
	@Override
	public void run() {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(oggFilePath);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
			mediaPlayer.release();
		}
		
		super.run();
	}

	public String getOggFilePath() {
		return oggFilePath;
	}

	public void setOggFilePath(String oggFilePath) {
		this.oggFilePath = oggFilePath;
	}
	
}
