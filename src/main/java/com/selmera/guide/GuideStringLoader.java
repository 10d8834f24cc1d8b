/*
 * Loads localized guide strings on a background thread as soon as the loader is built with a
 * Context, and builds a table from string id to text. It reads the encrypted file written by
 * InfoFileConverter when a large enough copy exists in private storage, and otherwise a bundled
 * raw resource. It decrypts each line and parses entries such as 0X1234,"Hi". GuideLoadTask
 * publishes the result to GuideStringCache.
 */
package com.selmera.guide;

import android.content.Context;
import android.content.res.Configuration;

import com.selmera.fileinfo.InfoFileConverter;
import com.selmera.travel.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public final class GuideStringLoader
{
	
    private Context context;
    private final String storeName = "GuideStrings";
    private final int mode = 0;
    
    public GuideStringLoader() {
    }
    
    public GuideStringLoader(Context context) {
        this.context = context;
        // The thread starts inside the constructor, after context is assigned, because the task
        // reads context right away.
        GuideLoadTask loadTask = new GuideLoadTask(this);
        Thread task = new Thread(loadTask);
        task.start();
    }
    
	final Hashtable loadGuideStrings() {
		Hashtable hashtable = null;
		hashtable = new Hashtable(2, 0.8F);
		String line = null;
		try {
			// 获取配置语言
			Configuration conf = context.getResources().getConfiguration();
			String language = conf.locale.getLanguage();
			BufferedReader bufferedReader = null;
			String fileName = null;
			// Only "en" selects the English files; any other language uses the default names.
			if (language.equals("en")) {
				fileName = "encodeinfo_en.txt";
			} else {
				fileName = "encodeinfo.txt";
			}
			// 判断本地缓存
			if (isCached(fileName)) {
				// 存在本地缓存,则进行缓存操作
				FileInputStream inputStream = context.openFileInput(fileName);
				bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
			} else {
				// 不存在本地缓存,则使用默认配置
				InputStream inputStream=null;
				if (language.equals("en")) {
					inputStream = context.getResources().openRawResource(R.raw.encodeguidestring_en);
				}else {
					inputStream = context.getResources().openRawResource(R.raw.encodeguidestring);
				}
				bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
			}
			while (null != (line = bufferedReader.readLine())) {
				// Each stored line is decrypted first; a line that fails becomes empty and the
				// check below skips it.
				line=InfoFileConverter.decryptString(line);
				if (!line.contains("0X") || !line.contains(",\"")) {
					continue;
				}
				// Trace for 0X1234,"Hi": the first quote is at 7 and 0X at 0, so the id is
				// substring(2, 6), which is 1234, ending just before the comma.
				int stringIdEnd = line.indexOf("\"");
				int stringIdStart = line.indexOf("0X");
				String stringId = line.substring(stringIdStart + 2, stringIdEnd - 1);
				// Four-character ids are left-padded to eight, so 1234 is stored under 00001234;
				// ids of any other length are kept as they are.
				if (stringIdEnd - 1 - (stringIdStart + 2) == 4) {
					stringId = "0000" + stringId;
				}
				// For 0X1234,"Hi", start is 8 and the last quote is at 10, so the text is
				// substring(8, 10), which is Hi.
				int start = line.indexOf(",\"") + 2;
				int end = line.lastIndexOf("\"", line.length());

				// start of 1 means ," was not found (indexOf gave -1); start == end + 1 means the
				// opening quote is the last quote, so there is no closing quote.
				if (start == 1 || end == -1 || start == end + 1) {
					continue;
				}
				line = line.substring(start, end);
				// A repeated id overwrites the earlier text.
				hashtable.put(stringId, line);
			}
			bufferedReader.close();

		} catch (IOException ioexception) {
			// Any read failure discards the partial table and returns null.
			return null;
		}
		return hashtable;
	}

    /**
     * The cache counts only if the file is listed in private storage and reports more than 20000
     * bytes available; a smaller file is treated as absent and the bundled resource is used.
     */
    private boolean isCached(String cachefile) {
        boolean result = false;
        boolean cachedFlag = false;
        String[] list = context.fileList();
        for (int i = 0; i < list.length; i++) {
            if (list[i].equals(cachefile)) {
                cachedFlag = true;
                break;
            }
        }
        if (cachedFlag) {
            try {
                FileInputStream fileInputStream = context.openFileInput(cachefile);
                result = fileInputStream.available() > 20000;
                fileInputStream.close();
            } catch (IOException e) {
                // If the file cannot be opened, result stays false.
                e.printStackTrace();
            }
        }
        return result;
    }
	

	
	
	
}
