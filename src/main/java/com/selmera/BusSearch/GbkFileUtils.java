/*
 * Maps a zip entry name to a file under a folder. Each path segment is re-decoded from ISO-8859-1
 * bytes to GB2312, and the parent folders are created as needed.
 */
package com.selmera.BusSearch;

import java.io.File;
import java.io.UnsupportedEncodingException;

public final class GbkFileUtils {
	
    /**
     * A name with no slash is used as it is, without re-decoding. For example, "a/b.db" becomes
     * dir/a/b.db after both parts are decoded, and dir/a is created first. If GB2312 is
     * unsupported, a segment keeps its original text.
     */
    public static File resolveGbkFile(String dir, String entryName) {
        String parts[] = entryName.split("/");
        File file = new File(dir);
        if(parts.length > 1) {
          for(int i = 0; i < parts.length - 1; i++) {
              String part = parts[i];
              try {
                part = new String(part.getBytes("8859_1"), "GB2312");
              }
              catch(UnsupportedEncodingException unsupportedencodingexception) {
                  unsupportedencodingexception.printStackTrace();
              }
              file = new File(file, part);
          }

          if(!file.exists())
              file.mkdirs();
          String fileName = parts[parts.length - 1];
          try {
              fileName = new String(fileName.getBytes("8859_1"), "GB2312");
          }
          catch(UnsupportedEncodingException unsupportedencodingexception1) {
              unsupportedencodingexception1.printStackTrace();
          }
          return new File(file, fileName);
        } else {
          return new File(file, entryName);
        }
      
    }
    
}
