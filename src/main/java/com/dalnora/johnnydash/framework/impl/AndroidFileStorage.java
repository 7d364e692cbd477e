package com.dalnora.johnnydash.framework.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.dalnora.johnnydash.framework.FileStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.acra.ACRA;

public class AndroidFileStorage implements FileStorage {
    AssetManager assets;
    String dir;

    public AndroidFileStorage(AssetManager assets) {
        this.assets = assets;
        this.dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

	@Override
    public InputStream open(String file) throws IOException {
        return assets.open(file);
    }

	/**
	 * Returns 0 on success, 1 when the device is out of space and 2 on any
	 * other error.
	 */
	@Override
	public int write(String data, String path, Context ctx) {
        // MODE_PRIVATE replaces any existing file in app-internal storage. A path containing a
        // separator is rejected and ends up returning 2. The stream is closed on every path.
        try (FileOutputStream fos = ctx.openFileOutput(path, Context.MODE_PRIVATE)) {
			// Both write and read use the platform default charset, so they match each other.
			fos.write(data.getBytes());
            return 0;
        } catch (IOException e) {
            // The out-of-space case, on opening or on writing, is recognised only from the
            // exception message.
            if (String.valueOf(e.getMessage()).contains("ENOSPC")) {
                return 1;
            } else {
                // Other failures are reported silently and never rethrown; callers see only the
                // code.
                ACRA.getErrorReporter().handleSilentException(e);
                return 2;
            }
        } catch (Exception e) {
            ACRA.getErrorReporter().handleSilentException(e);
            return 2;
        }
	}

	@Override
	public String read(String path, Context ctx) throws IOException {
		// A missing file throws FileNotFoundException, which is an IOException.
		FileInputStream fin = ctx.openFileInput(path);
		InputStreamReader isr = new InputStreamReader(fin);
		BufferedReader fjson = new BufferedReader(isr);
        StringBuilder builder = new StringBuilder();
        String nextLine;

		// readLine strips line terminators, so the returned text has no newlines.
		try {
			while ((nextLine = fjson.readLine()) != null)
				builder.append(nextLine);
		} finally {
			fin.close();
			isr.close();
		}
		return builder.toString();
	}
}
