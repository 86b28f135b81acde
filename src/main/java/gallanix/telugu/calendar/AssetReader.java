/*
 * Loads a named file from the app's assets into one UTF-8 string, as the dashboard does for its
 * menu file.
 */
package gallanix.telugu.calendar;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the app's asset files as text.
 */
public class AssetReader {
	private final Context context;

	public AssetReader(Context context) {
		this.context = context;
	}

	/** The whole asset, read as UTF-8. */
	public String readAsset(String name) {
		try (InputStream in = context.getAssets().open(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read may fill less than the whole buffer, so only its n bytes are copied; -1 ends
			// the stream.
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read asset " + name, e);
		}
	}
}
