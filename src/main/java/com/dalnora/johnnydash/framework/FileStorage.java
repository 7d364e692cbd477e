/*
 * Interface for opening bundled files as streams and for writing and reading text through an
 * Android Context, where write returns an int status.
 */
package com.dalnora.johnnydash.framework;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public interface FileStorage {
    InputStream open(String path) throws IOException;

    public int write(String json, String string, Context context);

    public String read(String string, Context context) throws IOException;

}
