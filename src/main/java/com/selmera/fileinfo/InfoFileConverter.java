/*
 * Turns a plain text info file in private app storage into an encrypted copy, one Base64 DES line
 * for each line it keeps. It also provides the matching string decryption that GuideStringLoader
 * uses. Both directions take the key from JNIInterface.getDES2K and share one fixed seed, so a
 * line written by encodeInfoFile decrypts back with decryptString. encodeInfoFile needs the
 * constructor that supplies a ContextWrapper; the no-argument constructor leaves context null.
 */
package com.selmera.fileinfo;

import android.content.ContextWrapper;

import com.selmera.jni.JNIInterface;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public final class InfoFileConverter {
	
	
    private ContextWrapper context;
    

    public InfoFileConverter() {
	}
    
    public InfoFileConverter(ContextWrapper context) {
        this.context = context;
    }
	
	public static String decryptString(String data) {
		String result = "";
        // The key is fetched from native code on every call.
        String key = JNIInterface.getDES2K();
        try {
        	// decryptBase64 already turns failures into an empty string, so a bad line returns "".
        	result = DesCipher.decryptBase64("34667654",key,data);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
	}
	
    private static String encryptString(String data) {
        String result = "";
        String key = JNIInterface.getDES2K();
        try {
        	// If encryption fails, result stays empty and the caller writes an empty line.
        	result = DesCipher.encrypt("34667654", key, data.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
    }

    public final void encodeInfoFile(String language) {
        try {
            FileInputStream inputStream = null;
            BufferedReader bufferedReader = null;
            FileOutputStream outputStream = null;
            BufferedWriter bufferedWriter = null;
            String line = null;
            String outfile = null;
            // Only "en" selects the English file pair; every other language uses info.txt and
            // encodeinfo.txt, the same names GuideStringLoader reads back.
            if (language.equals("en")) {
                inputStream = context.openFileInput("info_en.txt");
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                outfile = "encodeinfo_en.txt";
                // MODE_PRIVATE replaces any earlier output file of the same name.
                outputStream = context.openFileOutput(outfile, android.content.Context.MODE_PRIVATE);
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "utf-8"));
            } else {
                // The input is opened before the output, so a missing input file ends the call
                // before any output file is created.
                inputStream = context.openFileInput("info.txt");
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                outfile = "encodeinfo.txt";
                outputStream = context.openFileOutput(outfile, android.content.Context.MODE_PRIVATE);
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "utf-8"));
            }
            try {
                while (null != (line = bufferedReader.readLine())) {
                    // Only lines containing both 0X and ," are kept, so a line such as 0X1234,"Hi"
                    // is encrypted and written, and any other line is dropped.
                    if (line.contains("0X") && line.contains(",\"")) {
                    	line = encryptString(line);
                        bufferedWriter.write(line + "\n");
                    }
                }
                bufferedReader.close();
                bufferedWriter.close();
                inputStream.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
