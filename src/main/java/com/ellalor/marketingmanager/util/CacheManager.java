package com.ellalor.marketingmanager.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects (the saved report filters) in the app's files directory, one file
 * each under the given name.
 */
public class CacheManager {

    private File directory;

    private CacheManager(Context context) {
        directory = context.getFilesDir();
    }

    public static CacheManager getInstance(Context context) {
        return new CacheManager(context);
    }

    public void writeObject(String fileName, Object object) throws IOException {
        ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(new File(directory, fileName)));
        try {
            outputStream.writeObject(object);
        } finally {
            outputStream.close();
        }
    }

    /**
     * Returns null when nothing was saved under the name.
     */
    public Object readObject(String fileName) throws IOException, ClassNotFoundException {
        File file = new File(directory, fileName);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(file));
        try {
            return inputStream.readObject();
        } finally {
            inputStream.close();
        }
    }

    /**
     * Removing a file that was never written does nothing.
     */
    public void removeFile(String fileName) {
        new File(directory, fileName).delete();
    }
}
